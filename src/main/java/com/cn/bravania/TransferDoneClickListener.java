/*
 * Button handler for the alert shown by TransferDoneDialog. It follows owner.owner.owner through
 * CardSwitchRunnable to the activity it holds, opens melvaLiaMainPage and finishes that activity.
 */
package com.cn.bravania;

import android.content.DialogInterface;
import android.content.Intent;

final class TransferDoneClickListener implements DialogInterface.OnClickListener {

	final TransferDoneDialog owner;

	TransferDoneClickListener(TransferDoneDialog transferdonedialog) {

		this.owner = transferdonedialog;

	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		Intent intent = new Intent(owner.owner.owner,

		melvaLiaMainPage.class);

		owner.owner.owner.startActivity(intent);

		owner.owner.owner.finish();

	}

}
