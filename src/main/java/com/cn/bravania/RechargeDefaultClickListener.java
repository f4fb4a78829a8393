/*
 * Dialog button listener for RechargeDefaultDialog: whichever button it is attached to, it sends
 * the activity behind the dialog to the main page and finishes it.
 */
package com.cn.bravania;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

/**
 * 点击对话框按钮后返回主界面的监听器
 *
 */
final class RechargeDefaultClickListener implements OnClickListener{
	/**
	 * The dialog's own owner field leads one step further to the activity that onClick starts from
	 * and finishes.
	 */
	final RechargeDefaultDialog owner;


	RechargeDefaultClickListener(RechargeDefaultDialog rechargeDefaultDialog)
	{
		this.owner = rechargeDefaultDialog;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Opens the main page from the activity behind the dialog, then finishes that activity so
		// Back does not return to it.
		Intent mainPage = new Intent(owner.owner.owner, melvaLiaMainPage.class);
		owner.owner.owner.startActivity(mainPage);
		owner.owner.owner.finish();
	}
}
