package com.cn.bravania;

import android.view.View;

/**
 * Passes card index 0, the table's row 1, to melvaLiaChange.startCardTrade; the other row listeners pass 1 to 11.
 */
final class FirstTabClickListener implements View.OnClickListener {

	final melvaLiaChange owner;

	FirstTabClickListener(melvaLiaChange payeasychange) {

		this.owner = payeasychange;

	}

	@Override
	public final void onClick(View view) {

		owner.startCardTrade(0);

	}

}
