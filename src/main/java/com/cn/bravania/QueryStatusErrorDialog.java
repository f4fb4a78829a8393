/*
 * QueryStatusTask builds this whenever changeStatus is not 2. It shows a non-cancelable alert on
 * melvaLiaChange, and the button, handled by QueryStatusErrorClickListener, is the only way out
 * and returns to the main page.
 */
package com.cn.bravania;

import com.cn.cqrcbpayeasy.R;

/**
 * Runs on the UI thread. The text comes from CardTransferService.getResultMessage().
 */
final class QueryStatusErrorDialog implements Runnable {

	final QueryStatusTask owner;

	QueryStatusErrorDialog(QueryStatusTask querystatustask) {

		this.owner = querystatustask;

	}

	@Override
	public final void run() {

		(new android.app.AlertDialog.Builder(owner.owner))
				.setIcon(R.drawable.alert_dialog_icon)
				.setMessage(CardTransferService.getResultMessage()).setCancelable(false)
				.setPositiveButton("OK",

				new QueryStatusErrorClickListener(this)).show();

	}

}
