package com.cn.bravania;

import android.view.View;

/**
 * Passes card index 3, the table's row 4, to melvaLiaChange.startCardTrade.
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
