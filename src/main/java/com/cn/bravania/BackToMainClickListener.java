/*
 * Click handler that leaves the recharge screen: it starts the main page activity from the stored
 * melvaLiaRecharge and then finishes that recharge activity.
 */
package com.cn.bravania;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 从界面返回主页的监听器
 * 
 */
final class BackToMainClickListener implements OnClickListener {
	final melvaLiaRecharge recharge;
	BackToMainClickListener(melvaLiaRecharge rechargeView) {
		this.recharge = rechargeView;
	}

	@Override
	public final void onClick(View v) {
		Intent mainPage = new Intent(recharge, melvaLiaMainPage.class);
		recharge.startActivity(mainPage);
		recharge.finish();
	}
}
