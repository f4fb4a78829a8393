/*
 * Back-button handler for the balance query screen: it opens the main page and finishes the
 * melvaLiaBalanceQuery given at construction.
 */
package com.cn.bravania;

import android.content.Intent;
import android.view.View;

final class BalanceBackClickListener implements android.view.View.OnClickListener {

	final melvaLiaBalanceQuery activity;

	BalanceBackClickListener(melvaLiaBalanceQuery balanceQuery) {
		activity = balanceQuery;
	}

	public final void onClick(View view) {
		
		// 转到通卡首页
		Intent intent = new Intent(activity, melvaLiaMainPage.class);
		// Finishing after the start keeps the balance page off the back stack.
		activity.startActivity(intent);
		activity.finish();
	}
}
