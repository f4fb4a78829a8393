/*
 * Handles the dialog's negative button: it closes the dialog, then either just finishes the
 * activity or opens nextClass before finishing, depending on the required flag and
 * AppUpdater.compatible.
 */
package com.cn.solvetec.Update;

import android.content.DialogInterface;
import android.content.Intent;

import com.cn.solvetec.Util.Logger;

final class CancelUpdateListener implements DialogInterface.OnClickListener {
  private final boolean required;
  private final Class nextClass;
  final AppUpdater appUpdater;

  CancelUpdateListener(AppUpdater appUpdater, boolean required,
      Class intentClass) {
    this.appUpdater = appUpdater;
    this.required = required;
    this.nextClass = intentClass;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    dialogInterface.cancel();
    this.appUpdater.dialog.dismiss();
    Logger.error("showUpdateDialog", "click cancel , isCompatible = " + this.appUpdater.compatible);
    // Quitting happens only when the update is required and the installed version is not listed as
    // compatible; in every other case the user goes on to nextClass.
    if ((this.required) && (!this.appUpdater.compatible)) {
      this.appUpdater.activity.finish();
      return;
    }
    Intent intent = new Intent(this.appUpdater.activity, this.nextClass);
    this.appUpdater.activity.startActivity(intent);
    this.appUpdater.activity.finish();
  }
}
