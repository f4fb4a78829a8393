/*
 * Cancelling the network error dialog still opens the main page and finishes the launching
 * activity, the same result as its confirm button.
 */
package com.cn.bravania;

import android.content.DialogInterface;
import android.content.Intent;

final class NetworkErrorCancelListener implements DialogInterface.OnCancelListener {
	NetworkErrorCancelListener(NetworkErrorDialog dialog) {
		this.dialog = dialog;
	}

	final NetworkErrorDialog dialog;

	public final void onCancel(DialogInterface dialog) {
		Intent intent = new Intent(this.dialog.activity, melvaLiaMainPage.class);

		this.dialog.activity.startActivity(intent);
		this.dialog.activity.finish();
	}
}
