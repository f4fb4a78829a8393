/*
 * Runnable that closes the owner's message dialog only when one exists and is showing, so running
 * it twice is harmless.
 */
package com.cn.bravania;

final class DismissDialogTask implements Runnable {
	final melvaliaInterface owner;

	DismissDialogTask(melvaliaInterface page)
	{
		this.owner = page;
	}
	
	@Override
	public final void run()
	{
		if (owner.messageDialog != null && owner.messageDialog.isShowing()) {
			owner.messageDialog.dismiss();
		}
	}
}
