/*
 * Handles a main-page click by starting melvaLiaRecordsQuery and then finishing the main page, so
 * the back stack no longer holds it.
 */
package com.cn.bravania;

import android.content.Intent;
import android.view.View;

final class RecordsQueryClickListener implements View.OnClickListener {

	final melvaLiaMainPage owner;

	RecordsQueryClickListener(melvaLiaMainPage payeasymainpage) {

		this.owner = payeasymainpage;

	}

	@Override
	public final void onClick(View view) {

		Intent intent = new Intent();

		intent.setClass(owner, melvaLiaRecordsQuery.class);

		owner.startActivity(intent);

		owner.finish();

	}

}
