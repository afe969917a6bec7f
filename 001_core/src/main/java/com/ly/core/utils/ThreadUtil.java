/*
 * Runs a task on the main thread: directly when the caller is already on it, otherwise posted to
 * the main looper's queue.
 */
package com.ly.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程工具类
 */
public class ThreadUtil {

  /**
   * 在主线程上运行：已在主线程时立即运行，否则投递到主线程
   */
  public static void runOnUiThread(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      new Handler(Looper.getMainLooper()).post(runnable);
    }
  }
}
