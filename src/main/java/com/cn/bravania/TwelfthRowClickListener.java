/*
 * Click handler for row 12 of melvaLiaChange's card table; it keeps the screen passed in and
 * forwards each click to it.
 */
package com.cn.bravania;

import android.view.View;

final class TwelfthRowClickListener implements View.OnClickListener {
	final melvaLiaChange owner;

	TwelfthRowClickListener(melvaLiaChange melvaLiaChange) {
		this.owner = melvaLiaChange;
	}

	@Override
	public final void onClick(View v) {
		// Passes card index 11, the table's row 12, to melvaLiaChange.startCardTrade for the owning screen.
		this.owner.startCardTrade(11);
	}
}
