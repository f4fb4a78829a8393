/*
 * Main-page handler for the change-card button: it opens melvaLiaChange and finishes the main page
 * only when the shared networkClient reports a local IP.
 */
package com.cn.bravania;

import android.content.Intent;
import android.view.View;

import com.cn.solvetec.Util.Logger;

final class ChangeCardClickListener implements View.OnClickListener {

	final melvaLiaMainPage owner;

	ChangeCardClickListener(melvaLiaMainPage payeasymainpage) {

		this.owner = payeasymainpage;
	}

	@Override
	public final void onClick(View view) {
		Logger.verbose("melvaLiaMainPage", "click recharge");

		// Without a local IP (getLocalIp()), the network error dialog is shown and this page stays open.
		// melvaLiaChange is not started.
		if (melvaLiaMainPage.networkClient.getLocalIp() != null) {
			// Finishing right after the start removes the main page from the back stack, so Back
			// from melvaLiaChange does not return here.
			Intent intent = new Intent(owner, melvaLiaChange.class);
			owner.startActivity(intent);
			owner.finish();
		}
		else
			melvaLiaMainPage.showNetworkErrorDialog(owner);
	
	}
}
