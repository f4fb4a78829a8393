/*
 * Builds and shows a non-cancelable alert on the owner page with a centered 20sp text body, a
 * title and one positive button wired to the given listener, storing it in messageDialog so
 * DismissDialogTask can close it.
 */
package com.cn.bravania;

import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;
import android.view.Gravity;
import android.widget.TextView;

final class ShowMessageDialogTask implements Runnable {
	final melvaliaInterface owner;

	private final String message;

	private final String title;
	private final String buttonText;
	private final OnClickListener listener; 

	ShowMessageDialogTask(melvaliaInterface page, String szMessage, String szTitle, String szButtonText, OnClickListener clickListener)
	{
		this.owner = page;
		
		this.message = szMessage;
		this.title = szTitle;
		this.buttonText = szButtonText;
		this.listener = clickListener;
	}

	@Override
	public final void run()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(owner);
		TextView tv = new TextView(owner);
		tv.setTextSize(20);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		
		tv.setText(message);
		builder.setView(tv);
		
		builder.setTitle(title);
		builder.setPositiveButton(buttonText, listener);
		
		// Replaces any earlier messageDialog reference without dismissing that dialog.
		owner.messageDialog = builder.create();
		// Back presses do not close it; only the button or dismissing messageDialog does.
		owner.messageDialog.setCancelable(false);
		owner.messageDialog.show();
	}
}
