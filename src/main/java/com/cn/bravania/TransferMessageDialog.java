/*
 * Shows CardTransferService.getTransferMessage() in a non-cancelable alert on the activity held by
 * a CardSwitchRunnable. Its OK button, TransferMessageClickListener, returns to the main page.
 */
package com.cn.bravania;

import com.cn.cqrcbpayeasy.R;

final class TransferMessageDialog implements Runnable {

	final CardSwitchRunnable owner;

	TransferMessageDialog(CardSwitchRunnable cardswitchrunnable) {

		this.owner = cardswitchrunnable;

	}

	@Override
	public final void run() {

		(new android.app.AlertDialog.Builder(owner.owner))
				.setIcon(R.drawable.alert_dialog_icon)
				.setMessage(CardTransferService.getTransferMessage()).setCancelable(false)
				.setPositiveButton("OK",

				new TransferMessageClickListener(this)).show();

	}

}
