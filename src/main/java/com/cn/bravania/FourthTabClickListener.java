package com.cn.bravania;

import android.view.View;

/**
 * Selects tab index 3 through melvaLiaChange.startCardTrade.
 */
final class FourthTabClickListener implements View.OnClickListener {

	final melvaLiaChange owner;

	FourthTabClickListener(melvaLiaChange payeasychange) {

		this.owner = payeasychange;

	}

	@Override
	public final void onClick(View view) {

		owner.startCardTrade(3);

	}

}
