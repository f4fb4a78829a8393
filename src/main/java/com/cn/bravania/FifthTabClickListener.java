package com.cn.bravania;

import android.view.View;

/**
 * Passes card index 4, the table's row 5, to melvaLiaChange.startCardTrade.
 */
final class FifthTabClickListener implements View.OnClickListener {

	final melvaLiaChange owner;

	FifthTabClickListener(melvaLiaChange payeasychange) {

		this.owner = payeasychange;

	}

	@Override
	public final void onClick(View view) {

		owner.startCardTrade(4);

	}

}
