package com.cn.bravania;

import android.view.View;

final class Option9ClickListener implements View.OnClickListener {
	Option9ClickListener(melvaLiaChange melvaLiaChange){
		this.owner = melvaLiaChange;
	}
	
	final melvaLiaChange owner;

	@Override
	public final void onClick(View v) {
		// Passes option number 9 to melvaLiaChange.startCardTrade for the owning screen.
		owner.startCardTrade(9);
	}
}
