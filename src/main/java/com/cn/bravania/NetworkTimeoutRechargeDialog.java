/*
 * RechargeStatusTask posts this when the final status is 25. It shows a non-cancelable timeout
 * alert on melvaLiaRecharge, and the OK button leads back to the main page.
 */
package com.cn.bravania;

import com.cn.cqrcbpayeasy.R;

final class NetworkTimeoutRechargeDialog implements Runnable {

	final RechargeStatusTask owner;

	NetworkTimeoutRechargeDialog(RechargeStatusTask rechargestatustask) {

		this.owner = rechargestatustask;

	}

	@Override
	public final void run() {

		(new android.app.AlertDialog.Builder(owner.owner))
				.setIcon(R.drawable.alert_dialog_icon).setMessage("网络超时！")
				.setCancelable(false).setPositiveButton("OK",

				new NetworkTimeoutRechargeClickListener(this)).show();

	}

}
