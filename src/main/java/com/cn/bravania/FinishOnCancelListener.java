/*
 * Finishes the given activity when a dialog it is attached to is cancelled.
 */
package com.cn.bravania;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	FinishOnCancelListener(BravaNia activity) {
		this.activity = activity;
	}

	final BravaNia activity;

	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
