package com.cn.bravania;

import android.app.AlertDialog;

import com.cn.cqrcbpayeasy.R;

final class TimeoutDialogRunnable implements Runnable{
	TimeoutDialogRunnable(CardSwitchRunnable cardSwitchRunnable){
		owner = cardSwitchRunnable;
	}
	
	final CardSwitchRunnable owner;

	@Override
	public final void run() {
		// owner.owner is the melvaLiaChange screen. The dialog cannot be cancelled, so its button
		// is the only way out.
		new AlertDialog.Builder(owner.owner)
		  .setIcon(R.drawable.alert_dialog_icon)
		  .setMessage("网络连接超时")
		  .setCancelable(false)
		  .setPositiveButton("确定",new TimeoutDialogClickListener(this))
		  .show();
	}
}
