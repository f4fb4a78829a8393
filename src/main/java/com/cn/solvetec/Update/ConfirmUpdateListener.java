/*
 * Handles the dialog's positive button: it checks the external storage state and either tells the
 * user why the download cannot start and finishes the activity, or hands the URL, target class,
 * updater and preferences to the shared UpdateDownloader.
 */
package com.cn.solvetec.Update;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.cn.solvetec.Util.Logger;

final class ConfirmUpdateListener implements DialogInterface.OnClickListener {
  final AppUpdater appUpdater;

  ConfirmUpdateListener(AppUpdater appUpdater) {
    this.appUpdater = appUpdater;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    this.appUpdater.dialog.dismiss();
    String url = AppUpdater.downloadUrl;
    try {
      this.appUpdater.downloadPath = url;
      String currentState = Environment.getExternalStorageState();
      Logger.error("downloadTheFile", "state = " + currentState);
      // These are the Environment.MEDIA_* state strings for missing or removed storage; the
      // read-only state gets its own message below.
      if (("unmounted".equals(currentState)) || ("bad_removal".equals(currentState))|| ("removed".equals(currentState))) {
        Toast.makeText(this.appUpdater.activity.getBaseContext(), "请插入存储卡", Toast.LENGTH_LONG).show();
        this.appUpdater.activity.finish();
      } else if ("mounted_ro".equals(currentState)) {
        Toast.makeText(this.appUpdater.activity.getBaseContext(), "请调整开通存储卡的写卡权限", Toast.LENGTH_LONG).show();
        this.appUpdater.activity.finish();
      } else {
        Logger.verbose("downloadTheFile", url);
        AppUpdater.downloader.startDownload(this.appUpdater.activity,
            url, this.appUpdater.targetClass, this.appUpdater, this.appUpdater.prefs);
        Logger.verbose("downloadTheFile", "complete");
      }
    } catch (Exception e) {
      e.printStackTrace();
      this.appUpdater.activity.finish();
    }
  }
}
