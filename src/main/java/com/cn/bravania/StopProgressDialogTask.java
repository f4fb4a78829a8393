/*
 * Stops the wait animation and cancels the progress dialog, doing nothing when no progress dialog
 * has been created.
 */
package com.cn.bravania;

final class StopProgressDialogTask implements Runnable {
	final melvaliaInterface owner;

	StopProgressDialogTask(melvaliaInterface page) {
		this.owner = page;
	}

	@Override
	public final void run()
	{
		if (owner.progressDialog != null) {
			owner.progressAnimation.stop();
			owner.progressDialog.cancel();
		}
	}
}
