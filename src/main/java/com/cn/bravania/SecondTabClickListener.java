package com.cn.bravania;

import android.view.View;

/**
 * Selects tab index 1 through melvaLiaChange.startCardTrade.
 */
final class SecondTabClickListener implements View.OnClickListener {

	final melvaLiaChange owner;

	SecondTabClickListener(melvaLiaChange payeasychange) {

		this.owner = payeasychange;

	}

	@Override
	public final void onClick(View view) {

		owner.startCardTrade(1);

	}

}
