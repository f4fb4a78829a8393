/*
 * Click handler for row 10 of melvaLiaChange's card table; it keeps the screen passed in and
 * forwards each click to it.
 */
package com.cn.bravania;

import android.view.View;

final class TenthRowClickListener implements View.OnClickListener {
	TenthRowClickListener(melvaLiaChange melvaLiaChange){
		this.owner = melvaLiaChange;
	}
	
	final melvaLiaChange owner;

	@Override
	public final void onClick(View v) {
		// Passes card index 9, the table's row 10, to melvaLiaChange.startCardTrade for the owning screen.
		owner.startCardTrade(9);
	}
}
