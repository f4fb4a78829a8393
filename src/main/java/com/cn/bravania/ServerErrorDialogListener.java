package com.cn.bravania;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens melvaLiaMainPage, then finishes this activity so the back button cannot return to the
 * dialog.
 */
final class ServerErrorDialogListener implements DialogInterface.OnClickListener {
	final PayResultHandler handler;

	ServerErrorDialogListener(PayResultHandler handler) {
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
