/*
 * Shows the same non-cancelable timeout alert as NetworkTimeoutDialog on the activity held by a
 * CardSwitchRunnable. Its one button is wired to NetworkTimeoutNoticeClickListener, which is the
 * only way to leave the alert.
 */
package com.cn.bravania;

import com.cn.cqrcbpayeasy.R;

final class NetworkTimeoutNotice implements Runnable {

	final CardSwitchRunnable owner;

	NetworkTimeoutNotice(CardSwitchRunnable cardswitchrunnable) {

		this.owner = cardswitchrunnable;

	}

	@Override
	public final void run() {

		(new android.app.AlertDialog.Builder(owner.owner))
				.setIcon(R.drawable.alert_dialog_icon).setMessage("网络连接超时")
				.setCancelable(false).setPositiveButton(

				"确定", new NetworkTimeoutNoticeClickListener(this)).show();

	}

}
