/*
 * RechargeStatusTask posts this for status 9. It makes the recharge screen's tipText visible and
 * shows a fixed wait message while the unfinished recharge is retried.
 */
package com.cn.bravania;

import android.widget.TextView;

final class RechargePendingRunnable implements Runnable {

	final RechargeStatusTask owner;

	RechargePendingRunnable(RechargeStatusTask rechargestatustask) {

		this.owner = rechargestatustask;

	}

	@Override
	public final void run() {

		owner.owner.tipText.setVisibility(TextView.VISIBLE);

		owner.owner.tipText.setText("上次充值未完成，正在充值，请稍候");

	}

}
