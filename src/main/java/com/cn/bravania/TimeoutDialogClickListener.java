/*
 * Handles the timeout dialog's button: opens melvaLiaMainPage from the melvaLiaChange screen,
 * reached through owner.owner.owner, then finishes that screen.
 */
package com.cn.bravania;

import android.content.DialogInterface;
import android.content.Intent;

final class TimeoutDialogClickListener implements DialogInterface.OnClickListener {
	TimeoutDialogClickListener(TimeoutDialogRunnable timeoutDialogRunnable){
		owner = timeoutDialogRunnable;
	}
	
	final TimeoutDialogRunnable owner;

	@Override
	public final void onClick(DialogInterface dialog, int which){
		//跳转到主菜单
		Intent intent  = new Intent(owner.owner.owner,melvaLiaMainPage.class);
		owner.owner.owner.startActivity(intent);
		owner.owner.owner.finish();
	}
}
