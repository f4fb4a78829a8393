/*
 * Finishes the given activity when any button of a dialog it is attached to is clicked.
 */
package com.cn.bravania;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	FinishOnClickListener(BravaNia activity) {
		this.activity = activity;
	}

	final BravaNia activity;

	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
