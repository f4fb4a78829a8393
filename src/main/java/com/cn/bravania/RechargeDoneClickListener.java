/*
 * Result dialog button handler: it dismisses the message dialog, then posts RechargeDoneRunnable
 * to the UI thread, which opens the main page and finishes the recharge screen.
 */
package com.cn.bravania;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * 充值完成点击处理监听器
 * 清除对话框并回到主界面
 */
final class RechargeDoneClickListener implements OnClickListener {
	final melvaLiaRecharge recharge;

	RechargeDoneClickListener(melvaLiaRecharge rechargeView) {
		this.recharge = rechargeView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		// 清除对话框
		recharge.dismissMessageDialog();
		recharge.runOnUiThread(new RechargeDoneRunnable(this));
	}
}
