/*
 * Button handler in the update dialog that shows or hides the release-notes view each time it is
 * pressed.
 */
package com.cn.solvetec.Update;

import android.view.View;
import android.widget.TextView;

final class UpdateInfoToggleListener implements View.OnClickListener {
  private final TextView infoView;
  final AppUpdater appUpdater;

  UpdateInfoToggleListener(AppUpdater appUpdater, TextView infoView) {
    this.appUpdater = appUpdater;
    this.infoView = infoView;
  }

  @Override
  public final void onClick(View view) {
    // isShown() is true only when the view and all its ancestors are visible.
    if (this.infoView.isShown())
      this.infoView.setVisibility(View.GONE);
    else
      this.infoView.setVisibility(View.VISIBLE);
  }
}
