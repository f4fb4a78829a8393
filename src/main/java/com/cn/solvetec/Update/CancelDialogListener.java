/*
 * Reacts to the progress dialog being cancelled by setting the task's cancelled flag and
 * cancelling the AsyncTask with interruption.
 */
package com.cn.solvetec.Update;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
	
	final DownloadTask task;
	
	CancelDialogListener(DownloadTask dt) {
		task = dt;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancelled = true;
		task.cancel(true);
	}

}
