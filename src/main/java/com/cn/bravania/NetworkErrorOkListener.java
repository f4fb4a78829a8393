/*
 * Confirming the network error dialog opens the main page and finishes the activity held by the
 * dialog runner, the same result as cancelling.
 */
package com.cn.bravania;

import android.content.DialogInterface;
import android.content.Intent;

final class NetworkErrorOkListener implements DialogInterface.OnClickListener {
	NetworkErrorOkListener(NetworkErrorDialog dialog) {
		this.dialog = dialog;
	}

	final NetworkErrorDialog dialog;

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.dialog.activity, melvaLiaMainPage.class);

		this.dialog.activity.startActivity(intent);
		this.dialog.activity.finish();
	}
}
