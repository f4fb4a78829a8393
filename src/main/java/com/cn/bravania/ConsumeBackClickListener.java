/*
 * Back-button handler for the MelvaliaConsume screen; the activity given at construction serves
 * both as the intent's context and as the page finished afterwards.
 */
package com.cn.bravania;

import android.content.Intent;
import android.view.View;

final class ConsumeBackClickListener implements View.OnClickListener{
    ConsumeBackClickListener(MelvaliaConsume consume) {
		this.activity = consume;

	}

	final MelvaliaConsume activity;

	/**
	 * Returns to the main page and finishes the consume screen, so back skips it.
	 */
	public final void onClick(View v) {
		Intent intent = new Intent(activity, melvaLiaMainPage.class);

		activity.startActivity(intent);
		activity.finish();
   }
}
