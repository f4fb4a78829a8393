package com.cn.bravania;

import android.view.View;

final class Option8ClickListener implements View.OnClickListener {
	Option8ClickListener(melvaLiaChange melvaLiaChange){
		this.owner = melvaLiaChange;
	}
	
	final melvaLiaChange owner;

	@Override
	public final void onClick(View v) {
		// Passes option number 8 to melvaLiaChange.startCardTrade for the owning screen.
		owner.startCardTrade(8);
	}
}
