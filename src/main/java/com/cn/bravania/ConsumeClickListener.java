package com.cn.bravania;

import android.content.Intent;
import android.view.View;

/**
 * Opens MelvaliaConsume with no session-user check, then finishes the main page.
 */
final class ConsumeClickListener implements View.OnClickListener {

	final melvaLiaMainPage owner;

	ConsumeClickListener(melvaLiaMainPage payeasymainpage) {

		owner = payeasymainpage;

	}

	@Override
	public final void onClick(View view) {

		Intent intent = new Intent();

		intent.setClass(owner, MelvaliaConsume.class);

		owner.startActivity(intent);

		owner.finish();

	}

}
