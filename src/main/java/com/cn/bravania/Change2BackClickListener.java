/*
 * Leaves melvaLiaChange2 for the main page by starting melvaLiaMainPage and then finishing the
 * current screen.
 */
package com.cn.bravania;

import android.content.Intent;
import android.view.View;

final class Change2BackClickListener implements View.OnClickListener {

	final melvaLiaChange2 owner;

	Change2BackClickListener(melvaLiaChange2 payeasychange2) {

		this.owner = payeasychange2;

	}

	@Override
	public final void onClick(View view) {

		Intent intent = new Intent(owner, melvaLiaMainPage.class);// 这个intent只是***用它把下一个页面的类名传过去***。

		owner.startActivity(intent);

		// Finishing after startActivity takes this screen off the back stack, so Back will not
		// return to it.
		owner.finish();

	}

}
