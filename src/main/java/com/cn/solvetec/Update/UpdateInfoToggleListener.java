package com.cn.solvetec.Update;

import android.view.View;
import android.widget.TextView;

final class UpdateInfoToggleListener implements View.OnClickListener {
  private final TextView infoView;
  final AppUpdater appUpdater;

  UpdateInfoToggleListener(AppUpdater paramAppUpdater, TextView infoView1) {
    this.appUpdater = paramAppUpdater;
    this.infoView = infoView1;
  }

  @Override
  public final void onClick(View view) {
    if (this.infoView.isShown())
      this.infoView.setVisibility(View.GONE);
    else
      this.infoView.setVisibility(View.VISIBLE);
  }
}
