/*
 * RechargeStatusTask posts this when the final status is 26. It shows a non-cancelable alert on
 * melvaLiaRecharge, and its single OK button is handled by RechargeMessageClickListener, which
 * returns to the main page and finishes the recharge screen.
 */
package com.cn.bravania;

import com.cn.cqrcbpayeasy.R;

/**
 * Shown for status 26. Unlike the other dialogs, it uses CardTransferService.getLastMessage().
 */
final class RechargeMessageDialog implements Runnable {

	final RechargeStatusTask owner;

	RechargeMessageDialog(RechargeStatusTask rechargestatustask) {

		this.owner = rechargestatustask;

	}

	@Override
	public final void run() {

		(new android.app.AlertDialog.Builder(owner.owner))
				.setIcon(R.drawable.alert_dialog_icon)
				.setMessage(CardTransferService.getLastMessage())
				.setCancelable(false)
				.setPositiveButton("OK",

				new RechargeMessageClickListener(this)).show();

	}

}
