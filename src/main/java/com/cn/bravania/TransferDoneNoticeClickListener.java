/*
 * Button handler for the alert shown by TransferDoneNotice. It follows owner.owner.owner through
 * CardSwitchRunnable to the activity it holds, opens melvaLiaMainPage and finishes that activity
 * so it leaves the back stack.
 */
package com.cn.bravania;

import android.content.DialogInterface;
import android.content.Intent;

final class TransferDoneNoticeClickListener implements DialogInterface.OnClickListener {

	final TransferDoneNotice owner;

	TransferDoneNoticeClickListener(TransferDoneNotice transferdonenotice) {

		this.owner = transferdonenotice;

	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		Intent intent = new Intent(owner.owner.owner,

		melvaLiaMainPage.class);

		owner.owner.owner.startActivity(intent);

		owner.owner.owner.finish();

	}

}
