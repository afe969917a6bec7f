/*
 * Downloads an image through a URL stream and decodes it; any failure is logged and returns null.
 */
package com.ly.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * 图片工具类
 */
public class BitmapUtil {

  /**
   * 下载并解码图片，失败时返回 null。会访问网络，不要在主线程调用。
   */
  public static Bitmap getBitmapFromHttp(String url) {
    try {
      InputStream in = new URL(url).openStream();
      try {
        return BitmapFactory.decodeStream(in);
      } finally {
        // Closes the stream even if decoding throws.
        in.close();
      }
    } catch (Exception e) {
      Logger.i(e);
      return null;
    }
  }
}
