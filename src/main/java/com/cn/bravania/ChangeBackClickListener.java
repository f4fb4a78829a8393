/*
 * Leaves melvaLiaChange for the main page on a click: it starts melvaLiaMainPage, then finishes
 * the change screen so that screen leaves the back stack.
 */
package com.cn.bravania;

import android.content.Intent;
import android.view.View;

final class ChangeBackClickListener implements View.OnClickListener {

	final melvaLiaChange owner;// 外部类 melvaLiaChange 对象，外部类可以在内部把这个对象传过来

	ChangeBackClickListener(melvaLiaChange tempchange) {

		this.owner = tempchange;

	}

	@Override
	public final void onClick(View view) {

		Intent intent = new Intent(owner, melvaLiaMainPage.class);

		owner.startActivity(intent);

		owner.finish();

	}

}
