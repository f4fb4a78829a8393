/*
 * Click handler for row 6 of melvaLiaChange's card table, holding the screen passed in at
 * construction.
 */
package com.cn.bravania;

import android.view.View;

final class SixthRowClickListener implements View.OnClickListener {
  final melvaLiaChange activity;

  SixthRowClickListener(melvaLiaChange activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Every click is forwarded to the activity with the fixed argument 5.
    activity.startCardTrade(5);
  }
}
