package com.cn.bravania;

import android.view.View;

final class Option10ClickListener implements View.OnClickListener {
	Option10ClickListener(melvaLiaChange melvaLiaChange){
		this.owner = melvaLiaChange;
	}
	
	final melvaLiaChange owner;

	@Override
	public final void onClick(View v) {
		// Passes option number 10 to melvaLiaChange.startCardTrade for the owning screen.
		owner.startCardTrade(10);
	}
}
