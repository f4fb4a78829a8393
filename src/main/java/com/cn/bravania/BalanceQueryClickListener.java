/*
 * Handles a main-page click by starting melvaLiaBalanceQuery and then finishing the main page, so
 * the back stack no longer holds it.
 */
package com.cn.bravania;

import android.content.Intent;
import android.view.View;

final class BalanceQueryClickListener implements View.OnClickListener {

	final melvaLiaMainPage owner;

	BalanceQueryClickListener(melvaLiaMainPage payeasymainpage) {

		this.owner = payeasymainpage;

	}

	@Override
	public final void onClick(View view) {

		Intent intent = new Intent();

		intent.setClass(owner, melvaLiaBalanceQuery.class);

		owner.startActivity(intent);

		owner.finish();

	}

}
