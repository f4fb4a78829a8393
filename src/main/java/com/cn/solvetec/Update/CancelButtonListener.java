/*
 * Handles the progress dialog's cancel button. It closes the dialog, sets the task's cancelled
 * flag so the read loop stops between chunks, pauses, then cancels the AsyncTask with
 * interruption.
 */
package com.cn.solvetec.Update;

import android.content.DialogInterface;

import com.cn.solvetec.Util.Logger;

final class CancelButtonListener implements DialogInterface.OnClickListener {

	final DownloadTask task;
	
	CancelButtonListener(DownloadTask dt) {
		task = dt;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		task.cancelled = true;
    	try {
			// The half-second pause runs on the UI thread and gives the read loop a chance to see
			// the flag before cancel(true) interrupts the worker.
			Thread.sleep(500); 
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		task.cancel(true);
		Logger.verbose("just click the cancel button when download", "---- cancel ----");
	}
	
}
