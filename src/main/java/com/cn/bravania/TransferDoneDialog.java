/*
 * Shows a fixed completion alert on the activity held by a CardSwitchRunnable. The alert cannot be
 * cancelled, and its OK button, TransferDoneClickListener, returns to the main page.
 */
package com.cn.bravania;

import com.cn.cqrcbpayeasy.R;

final class TransferDoneDialog implements Runnable {

	final CardSwitchRunnable owner;

	TransferDoneDialog(CardSwitchRunnable cardswitchrunnable) {

		this.owner = cardswitchrunnable;

	}

	@Override
	public final void run() {

		(new android.app.AlertDialog.Builder(owner.owner))
				.setIcon(R.drawable.alert_dialog_icon).setMessage("移资交易已完成！")
				.setCancelable(false).setPositiveButton("OK",

				new TransferDoneClickListener(this)).show();

	}

}
