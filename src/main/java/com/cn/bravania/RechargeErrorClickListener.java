/*
 * Button handler for the alert shown by RechargeErrorDialog. It follows owner.owner.owner through
 * RechargeStatusTask to melvaLiaRecharge, opens melvaLiaMainPage and finishes the recharge screen.
 */
package com.cn.bravania;

import android.content.DialogInterface;
import android.content.Intent;

final class RechargeErrorClickListener implements DialogInterface.OnClickListener {

	final RechargeErrorDialog owner;

	RechargeErrorClickListener(

	RechargeErrorDialog rechargeerrordialog) {

		this.owner = rechargeerrordialog;

	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		Intent intent = new Intent(owner.owner.owner,

		melvaLiaMainPage.class);

		owner.owner.owner.startActivity(intent);

		owner.owner.owner.finish();

	}

}
