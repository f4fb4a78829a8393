package com.cn.bravania;

import android.content.Intent;

/**
 * Posted by ChangeConfirmClickListener after dismissMessageDialog. It opens the main page and closes the
 * change screen.
 */
final class ChangeFinishRunnable implements Runnable {

	final ChangeConfirmClickListener owner;

	ChangeFinishRunnable(ChangeConfirmClickListener changeconfirmclicklistener) {

		this.owner = changeconfirmclicklistener;

	}

	@Override
	public final void run() {

		Intent intent = new Intent(owner.owner, melvaLiaMainPage.class);

		owner.owner.startActivity(intent);

		owner.owner.finish();

	}

}
