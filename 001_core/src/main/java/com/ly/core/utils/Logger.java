/*
 * Writes a throwable's text and stack trace to logcat at info level under one fixed tag.
 */
package com.ly.core.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logger {
  private static final String TAG = "LySdk";

  public static void i(Throwable throwable) {
    Log.i(TAG, String.valueOf(throwable), throwable);
  }
}
