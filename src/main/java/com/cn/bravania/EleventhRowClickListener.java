/*
 * Click handler for row 11 of melvaLiaChange's card table; it keeps the screen passed in and
 * forwards each click to it.
 */
package com.cn.bravania;

import android.view.View;

final class EleventhRowClickListener implements View.OnClickListener {
	EleventhRowClickListener(melvaLiaChange melvaLiaChange){
		this.owner = melvaLiaChange;
	}
	
	final melvaLiaChange owner;

	@Override
	public final void onClick(View v) {
		// Passes card index 10, the table's row 11, to melvaLiaChange.startCardTrade for the owning screen.
		owner.startCardTrade(10);
	}
}
