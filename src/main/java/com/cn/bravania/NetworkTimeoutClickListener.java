/*
 * Button handler for the alert built by NetworkTimeoutDialog. It follows owner.owner.owner through
 * CardSwitchRunnable to the activity it holds, opens the main page from there and finishes that
 * activity.
 */
package com.cn.bravania;

import android.content.DialogInterface;
import android.content.Intent;

final class NetworkTimeoutClickListener implements DialogInterface.OnClickListener {

	final NetworkTimeoutDialog owner;

	NetworkTimeoutClickListener(NetworkTimeoutDialog networktimeoutdialog) {

		this.owner = networktimeoutdialog;

	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		Intent intent = new Intent(owner.owner.owner,

		melvaLiaMainPage.class);

		owner.owner.owner.startActivity(intent);

		owner.owner.owner.finish();

	}

}
