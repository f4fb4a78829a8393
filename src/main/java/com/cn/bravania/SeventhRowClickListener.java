/*
 * Click handler for row 7 of melvaLiaChange's card table; it keeps the screen passed in and
 * forwards each click to it.
 */
package com.cn.bravania;

import android.view.View;

final class SeventhRowClickListener implements View.OnClickListener {
	SeventhRowClickListener(melvaLiaChange melvaLiaChange){
		this.owner = melvaLiaChange;
	}
	
	final melvaLiaChange owner;

	@Override
	public final void onClick(View v) {
		// Passes card index 6, the table's row 7, to melvaLiaChange.startCardTrade for the owning screen.
		owner.startCardTrade(6);
	}
}
