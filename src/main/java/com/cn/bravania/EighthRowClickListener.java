/*
 * Click handler for row 8 of melvaLiaChange's card table; it keeps the screen passed in and
 * forwards each click to it.
 */
package com.cn.bravania;

import android.view.View;

final class EighthRowClickListener implements View.OnClickListener {
	EighthRowClickListener(melvaLiaChange melvaLiaChange){
		this.owner = melvaLiaChange;
	}
	
	final melvaLiaChange owner;

	@Override
	public final void onClick(View v) {
		// Passes card index 7, the table's row 8, to melvaLiaChange.startCardTrade for the owning screen.
		owner.startCardTrade(7);		
	}
}
