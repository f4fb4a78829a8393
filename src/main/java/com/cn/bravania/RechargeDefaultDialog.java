package com.cn.bravania;

import com.cn.cqrcbpayeasy.R;

/**
 * Used for any status not handled above. Its button, RechargeDefaultClickListener, opens the main
 * page like the other status dialogs.
 */
final class RechargeDefaultDialog implements Runnable {

	final RechargeStatusTask owner;

	RechargeDefaultDialog(RechargeStatusTask rechargestatustask) {

		this.owner = rechargestatustask;

	}

	@Override
	public final void run() {

		(new android.app.AlertDialog.Builder(owner.owner))
				.setIcon(R.drawable.alert_dialog_icon)
				.setMessage(CardTransferService.getResultMessage())
				.setCancelable(false)
				.setPositiveButton("OK",

				new RechargeDefaultClickListener(

				this)).show();

	}

}
