package com.cn.bravania;

import android.view.View;

/**
 * Selects tab index 4, the last of the five tab listeners.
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
