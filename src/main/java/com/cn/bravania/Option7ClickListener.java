package com.cn.bravania;

import android.view.View;

final class Option7ClickListener implements View.OnClickListener {
	Option7ClickListener(melvaLiaChange melvaLiaChange){
		this.owner = melvaLiaChange;
	}
	
	final melvaLiaChange owner;

	@Override
	public final void onClick(View v) {
		// Passes option number 7 to melvaLiaChange.startCardTrade for the owning screen.
		owner.startCardTrade(7);		
	}
}
