package com.cn.bravania;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Starts melvaLiaMainPage and finishes the activity; no card operation is repeated from here.
 */
final class RetryDialogListener implements DialogInterface.OnClickListener {
	final PayResultHandler handler;

	RetryDialogListener(PayResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent(handler.activity,
				melvaLiaMainPage.class);
		handler.activity.startActivity(i);
		handler.activity.finish();
	}
}
