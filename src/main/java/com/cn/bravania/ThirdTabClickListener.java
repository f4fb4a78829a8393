package com.cn.bravania;

import android.view.View;

/**
 * Selects tab index 2 through melvaLiaChange.startCardTrade.
 */
final class ThirdTabClickListener implements View.OnClickListener {

	final melvaLiaChange owner;

	ThirdTabClickListener(melvaLiaChange payeasychange) {

		this.owner = payeasychange;

	}

	@Override
	public final void onClick(View view) {

		owner.startCardTrade(2);

	}

}
