/*
 * Dialog button handler that finishes melvaLiaMainPage without starting any other screen, so the
 * main page just closes.
 */
package com.cn.bravania;

import android.content.DialogInterface;

final class FinishDialogClickListener implements DialogInterface.OnClickListener {

	final melvaLiaMainPage owner;

	FinishDialogClickListener(melvaLiaMainPage payeasymainpage) {

		this.owner = payeasymainpage;

	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		owner.finish();

	}

}
