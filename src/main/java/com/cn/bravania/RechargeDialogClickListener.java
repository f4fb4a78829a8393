package com.cn.bravania;

import android.content.DialogInterface;
import android.content.Intent;

final class RechargeDialogClickListener implements DialogInterface.OnClickListener {

	final melvaLiaMainPage owner;

	RechargeDialogClickListener(melvaLiaMainPage payeasymainpage) {

		this.owner = payeasymainpage;

	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		Intent intent = new Intent(owner, melvaLiaRecharge.class);

		owner.startActivity(intent);

		// Dismiss the dialog before finish so the dialog is not left attached to a finishing
		// activity.
		owner.dialog.dismiss();

		owner.finish();

	}

}
