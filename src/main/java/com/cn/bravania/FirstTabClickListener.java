package com.cn.bravania;

import android.view.View;

/**
 * Selects tab index 0. The other tab listeners pass 1 to 4.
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
