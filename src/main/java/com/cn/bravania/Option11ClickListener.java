package com.cn.bravania;

import android.view.View;

final class Option11ClickListener implements View.OnClickListener {
	final melvaLiaChange owner;

	Option11ClickListener(melvaLiaChange melvaLiaChange) {
		this.owner = melvaLiaChange;
	}

	@Override
	public final void onClick(View v) {
		// Passes option number 11 to melvaLiaChange.startCardTrade for the owning screen.
		this.owner.startCardTrade(11);
	}
}
