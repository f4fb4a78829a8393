/*
 * Button handler for the alert shown by NetworkTimeoutNotice. It follows owner.owner.owner through
 * CardSwitchRunnable to the activity it holds, starts melvaLiaMainPage and finishes that activity.
 */
package com.cn.bravania;

import android.content.DialogInterface;
import android.content.Intent;

final class NetworkTimeoutNoticeClickListener implements DialogInterface.OnClickListener {

	final NetworkTimeoutNotice owner;

	NetworkTimeoutNoticeClickListener(NetworkTimeoutNotice networktimeoutnotice) {

		this.owner = networktimeoutnotice;

	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		Intent intent = new Intent(owner.owner.owner,

		melvaLiaMainPage.class);

		owner.owner.owner.startActivity(intent);

		// The finish comes after startActivity, so the main page is already requested when this
		// screen closes.
		owner.owner.owner.finish();

	}

}
