package com.cn.bravania;

import android.view.View;

/**
 * Passes card index 1, the table's row 2, to melvaLiaChange.startCardTrade.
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
