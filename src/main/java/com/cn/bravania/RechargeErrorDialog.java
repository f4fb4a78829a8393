/*
 * RechargeStatusTask posts this when the final status is 0. It shows a non-cancelable alert on
 * melvaLiaRecharge, and its only button, RechargeErrorClickListener, returns to the main page and
 * finishes the recharge screen.
 */
package com.cn.bravania;

import com.cn.cqrcbpayeasy.R;

/**
 * Shown for status 0. The text comes from CardTransferService.getResultMessage().
 */
final class RechargeErrorDialog implements Runnable {

	final RechargeStatusTask owner;

	RechargeErrorDialog(RechargeStatusTask rechargestatustask) {

		this.owner = rechargestatustask;

	}

	@Override
	public final void run() {

		(new android.app.AlertDialog.Builder(owner.owner))
				.setIcon(R.drawable.alert_dialog_icon)
				.setMessage(CardTransferService.getResultMessage()).setCancelable(false)
				.setPositiveButton("OK",

				new RechargeErrorClickListener(this)).show();

	}

}
