/*
 * Shows a timeout alert on the activity held by a CardSwitchRunnable. The alert cannot be
 * cancelled, so its one button, NetworkTimeoutClickListener, is the only way out, and it leads
 * back to the main page.
 */
package com.cn.bravania;

import com.cn.cqrcbpayeasy.R;

final class NetworkTimeoutDialog implements Runnable {

	final CardSwitchRunnable owner;

	NetworkTimeoutDialog(CardSwitchRunnable cardswitchrunnable) {

		this.owner = cardswitchrunnable;

	}

	@Override
	public final void run() {

		(new android.app.AlertDialog.Builder(owner.owner))
				.setIcon(R.drawable.alert_dialog_icon).setMessage("网络连接超时")
				.setCancelable(false).setPositiveButton(

				"确定", new NetworkTimeoutClickListener(this)).show();

	}

}
