/*
 * Defers a call to AppUpdater.showUpdateDialog: the constructor fixes the icon to R.drawable.icon,
 * sets the forced flag to true and keeps the given class, and run passes all three to the owner on
 * whichever thread executes it.
 */
package com.cn.solvetec.Update;

import com.cn.cqrcbpayeasy.R;

final class ShowUpdateDialogRunnable implements Runnable {
	
	// Fields
	final AppUpdater owner;
	private final int iconRes;
	private final Class targetClass;
	private final boolean isForced;

	// Constructors
	ShowUpdateDialogRunnable(AppUpdater owner, Class targetClass) {
		super();
		this.owner = owner;
		this.iconRes = R.drawable.icon;
		this.targetClass = targetClass;
		this.isForced = true;
	}

	// Methods
	@Override
	public final void run() {
		this.owner.showUpdateDialog(this.iconRes, this.targetClass, this.isForced);
	}

}
