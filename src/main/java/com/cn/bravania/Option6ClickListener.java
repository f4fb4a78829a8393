package com.cn.bravania;

import android.view.View;

final class Option6ClickListener implements View.OnClickListener {
	Option6ClickListener(melvaLiaChange melvaLiaChange){
		this.owner = melvaLiaChange;
	}
	
	final melvaLiaChange owner;

	@Override
	public final void onClick(View v) {
		// Passes option number 6 to melvaLiaChange.startCardTrade for the owning screen.
		owner.startCardTrade(6);
	}
}
