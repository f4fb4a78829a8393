/*
 * Posted by RechargeDoneClickListener; reaches the recharge activity through that listener, starts
 * the main page and finishes the recharge activity.
 */
package com.cn.bravania;

import android.content.Intent;

/**
 * 充值事务完成之后回到主界面
 *
 */
final class RechargeDoneRunnable implements Runnable {
	final RechargeDoneClickListener parent;

	RechargeDoneRunnable(RechargeDoneClickListener rechargeDoneClickListener) {
		this.parent = rechargeDoneClickListener;
	}

	@Override
	public final void run() {
		// 返回到主界面
		Intent mainPage = new Intent(parent.recharge, melvaLiaMainPage.class);
		parent.recharge.startActivity(mainPage);
		parent.recharge.finish();
	}
}
