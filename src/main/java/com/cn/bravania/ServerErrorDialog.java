/*
 * RechargeStatusTask posts this when the final status is 1, which includes failed card reads. It
 * shows a fixed, non-cancelable server-error alert whose button returns to the main page.
 */
package com.cn.bravania;

import com.cn.cqrcbpayeasy.R;

final class ServerErrorDialog implements Runnable {

	final RechargeStatusTask owner;

	ServerErrorDialog(RechargeStatusTask rechargestatustask) {

		this.owner = rechargestatustask;

	}

	@Override
	public final void run() {

		(new android.app.AlertDialog.Builder(owner.owner))
				.setIcon(R.drawable.alert_dialog_icon).setMessage("后台服务器异常！")
				.setCancelable(false).setPositiveButton("OK",

				new ServerErrorClickListener(this)).show();

	}

}
