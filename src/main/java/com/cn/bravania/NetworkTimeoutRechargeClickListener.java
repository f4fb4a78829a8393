/*
 * Button handler for the alert shown by NetworkTimeoutRechargeDialog. It follows owner.owner.owner
 * through RechargeStatusTask to its melvaLiaRecharge activity, starts melvaLiaMainPage from there
 * and finishes the recharge screen.
 */
package com.cn.bravania;

import android.content.DialogInterface;
import android.content.Intent;

final class NetworkTimeoutRechargeClickListener implements DialogInterface.OnClickListener {

	final NetworkTimeoutRechargeDialog owner;

	NetworkTimeoutRechargeClickListener(

	NetworkTimeoutRechargeDialog networktimeoutrechargedialog) {

		this.owner = networktimeoutrechargedialog;

	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		Intent intent = new Intent(owner.owner.owner,

		melvaLiaMainPage.class);

		owner.owner.owner.startActivity(intent);

		owner.owner.owner.finish();

	}

}
