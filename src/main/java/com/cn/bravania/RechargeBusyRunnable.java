/*
 * RechargeStatusTask posts this for status 7. It makes the recharge screen's tipText visible and
 * puts a fixed wait message in it while the reversal runs.
 */
package com.cn.bravania;

import android.widget.TextView;

final class RechargeBusyRunnable implements Runnable {

	final RechargeStatusTask owner;

	RechargeBusyRunnable(RechargeStatusTask rechargestatustask) {

		this.owner = rechargestatustask;

	}

	@Override
	public final void run() {

		owner.owner.tipText.setVisibility(TextView.VISIBLE);

		owner.owner.tipText.setText("\n\n上次冲正未完成，正在冲正，请稍候");

	}

}
