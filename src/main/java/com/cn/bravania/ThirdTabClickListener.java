package com.cn.bravania;

import android.view.View;

/**
 * Passes card index 2, the table's row 3, to melvaLiaChange.startCardTrade.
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
