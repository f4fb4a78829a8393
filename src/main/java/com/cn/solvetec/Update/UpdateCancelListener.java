/*
 * Finishes the activity when the update dialog is cancelled, for example by the back key, so that
 * dismissing it never skips the update.
 */
package com.cn.solvetec.Update;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnCancelListener {
  final AppUpdater appUpdater;

  UpdateCancelListener(AppUpdater appUpdater) {
    this.appUpdater = appUpdater;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    this.appUpdater.activity.finish();
  }
}
