/*
 * Click handler for row 9 of melvaLiaChange's card table; it keeps the screen passed in and
 * forwards each click to it.
 */
package com.cn.bravania;

import android.view.View;

final class NinthRowClickListener implements View.OnClickListener {
	NinthRowClickListener(melvaLiaChange melvaLiaChange){
		this.owner = melvaLiaChange;
	}
	
	final melvaLiaChange owner;

	@Override
	public final void onClick(View v) {
		// Passes card index 8, the table's row 9, to melvaLiaChange.startCardTrade for the owning screen.
		owner.startCardTrade(8);
	}
}
