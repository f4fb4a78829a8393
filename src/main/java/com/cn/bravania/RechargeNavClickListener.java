package com.cn.bravania;

import android.content.Intent;
import android.view.View;

import com.cn.solvetec.Util.Logger;

final class RechargeNavClickListener implements View.OnClickListener {

	final melvaLiaMainPage owner;

	RechargeNavClickListener(melvaLiaMainPage payeasymainpage) {

		owner = payeasymainpage;

	}

	@Override
	public final void onClick(View view) {
		Logger.verbose("melvaLiaMainPage", "click recharge");

		// With no local IP (getLocalIp()), melvaLiaRecharge is not opened. The network error dialog appears
		// and the main page stays.
		if (melvaLiaMainPage.networkClient.getLocalIp() != null) {
			Intent intent = new Intent();

			intent.setClass(owner, melvaLiaRecharge.class);

			owner.startActivity(intent);

			owner.finish();

		}
		else
			melvaLiaMainPage.showNetworkErrorDialog(owner);
		
	}

}
