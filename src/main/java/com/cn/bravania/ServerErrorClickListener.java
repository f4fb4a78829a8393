/*
 * Button handler for the alert shown by ServerErrorDialog. It follows owner.owner.owner through
 * RechargeStatusTask to melvaLiaRecharge, opens melvaLiaMainPage and finishes the recharge screen.
 */
package com.cn.bravania;

import android.content.DialogInterface;
import android.content.Intent;

final class ServerErrorClickListener implements DialogInterface.OnClickListener {

	final ServerErrorDialog owner;

	ServerErrorClickListener(ServerErrorDialog servererrordialog) {

		this.owner = servererrordialog;

	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		Intent intent = new Intent(owner.owner.owner,

		melvaLiaMainPage.class);

		owner.owner.owner.startActivity(intent);

		owner.owner.owner.finish();

	}

}
