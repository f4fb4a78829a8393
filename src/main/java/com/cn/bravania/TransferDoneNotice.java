/*
 * Shows the same non-cancelable completion alert as TransferDoneDialog on the activity held by a
 * CardSwitchRunnable. Its button is wired to TransferDoneNoticeClickListener, which returns to the
 * main page.
 */
package com.cn.bravania;

import com.cn.cqrcbpayeasy.R;

final class TransferDoneNotice implements Runnable {

	final CardSwitchRunnable owner;

	TransferDoneNotice(CardSwitchRunnable cardswitchrunnable) {

		this.owner = cardswitchrunnable;

	}

	@Override
	public final void run() {

		(new android.app.AlertDialog.Builder(owner.owner))
				.setIcon(R.drawable.alert_dialog_icon).setMessage("移资交易已完成！")
				.setCancelable(false).setPositiveButton("OK",

				new TransferDoneNoticeClickListener(this)).show();

	}

}
