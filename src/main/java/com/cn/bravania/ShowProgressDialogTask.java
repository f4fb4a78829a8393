/*
 * Shows a non-cancelable progress dialog whose content is the owner's wait view with the given
 * text, then posts StartProgressAnimationTask 50 ms later to start the animation.
 */
package com.cn.bravania;

import android.app.AlertDialog;

final class ShowProgressDialogTask implements Runnable {
	final melvaliaInterface owner;

	private final String message;

	ShowProgressDialogTask(melvaliaInterface page, String szMessage)
	{
		this.owner = page;
		
		this.message = szMessage;
	}
	
	@Override
	public final void run()
	{
		// Must run first so waitView, waitText and progressAnimation exist.
		melvaliaInterface.initWaitView(owner);
		AlertDialog.Builder builder = new AlertDialog.Builder(owner);
		owner.progressDialog = builder.create();
		owner.progressDialog.setCancelable(false);
		owner.progressDialog.show();
		
		owner.progressDialog.setContentView(owner.waitView);

		owner.waitText.setText(message);

		owner.handler.postDelayed(new StartProgressAnimationTask(this), 50);
	}
}
