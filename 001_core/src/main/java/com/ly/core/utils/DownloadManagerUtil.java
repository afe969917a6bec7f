/*
 * Downloads an APK through the system DownloadManager into a "lywx" folder under the app's
 * external cache. It then polls that download once a second and reports progress to the listener
 * given in the constructor. download enqueues the request, starts a Timer for that download id and
 * returns the id. Passing the same id to clearCurrentTask removes the download; the next poll then
 * finds no row and stops. Listener callbacks arrive on the Timer's thread and carry a percentage
 * from 0 to 100 together with the download id.
 */
package com.ly.core.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadManagerUtil {
  private final Context mContext;
  /**
   * The poller calls this listener without a null check, so the constructor must be given a
   * non-null listener.
   */
  DownLoadListener downLoadListener;

  public interface DownLoadListener {
    void onCallBack(int percent, long downId);
  }

  public DownloadManagerUtil(Context context, DownLoadListener downLoadListener) {
    this.mContext = context;
    this.downLoadListener = downLoadListener;
  }

  public static String getApkDownPath(Context context) {
    // The path ends with a slash so a file name can be appended directly, for example
    // <cache>/lywx/ plus "demo.apk".
    return context.getExternalCacheDir().getPath() + "/lywx/";
  }

  public long download(String title, String desc, String fileName, String url) {
    DownloadManager dManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
    Uri uri = Uri.parse(url);
    DownloadManager.Request request = new DownloadManager.Request(uri);

    // 设置下载文件显示的头部Title，Description
    request.setTitle(title);
    request.setDescription(desc);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      request.setRequiresDeviceIdle(false);
      request.setRequiresCharging(false);
    }
    request.setMimeType("application/vnd.android.package-archive");
    // 设置下载时及下载完成后在通知栏显示通知
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    // ".apk" is appended to fileName, so "demo" is saved as <external cache>/lywx/demo.apk.
    request.setDestinationUri(Uri.fromFile(new File(getApkDownPath(mContext) + fileName + ".apk")));

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // 设置此方法允许此mediascanner扫描以这种方式下载的文件，并且使其可用于用户的其他应用程序。否则，下载的文件仅可供下载管理器使用。
      request.allowScanningByMediaScanner();
    }
    // 获取此下载任务的唯一ID，可用于future 查询
    long downloadId = dManager.enqueue(request);
    // Polling starts right after enqueue, and the first query runs immediately.
    getDownloadPercent(downloadId);

    return downloadId;
  }

  //清除当前的下载任务
  public void clearCurrentTask(long downloadId) {
    DownloadManager dManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    try {
      // remove cancels the download and deletes any partial or finished file. An
      // IllegalArgumentException is printed and ignored.
      dManager.remove(downloadId);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }

  }

  /**
   * The Timer runs on its own background thread, so listener callbacks arrive off the main thread.
   * The first run is immediate and then repeats every 1000 ms, until the download succeeds,
   * fails or is removed.
   */
  private void getDownloadPercent(long downloadId) {
    DownloadManager.Query query = new DownloadManager.Query();
    // Each call creates its own Timer, so several downloads are polled independently.
    Timer timer = new Timer();
    DownloadManager downloadManager =
        (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    //循环查询下载的状态
    timer.schedule(new TimerTask() {
      @Override public void run() {
        Cursor cursor = downloadManager.query(query.setFilterById(downloadId));
        if (cursor != null && cursor.moveToFirst()) {
          int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
          if (status == DownloadManager.STATUS_SUCCESSFUL) {
            downLoadListener.onCallBack(100, downloadId);
            // cancel() here stops only this TimerTask.
            cancel();
          } else if (status == DownloadManager.STATUS_FAILED) {
            // A failed download stops polling and makes no listener call, so the listener never
            // receives 100 for it.
            cancel();
          } else {
            long totalSize =
                cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            long currentSize =
                cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            // Multiply before dividing so long arithmetic keeps precision, e.g. 512 of 2048 bytes
            // gives 25. A size not known yet (0 or -1) gives 0 instead of stopping the timer.
            int percent = totalSize > 0 ? (int) ((currentSize * 100) / totalSize) : 0;
            downLoadListener.onCallBack(percent, downloadId);
          }
        } else if (cursor != null) {
          // 下载任务已被移除（clearCurrentTask），停止查询
          cancel();
        }
        // The cursor is closed on every tick, including the ticks that cancel the task.
        if (cursor != null) {
          cursor.close();
        }
      }
    }, 0, 1000L);
  }
}
