/*
 * Startup step: with a local IP it points the updater at host, port and path joined with no
 * separator, and opens the main page after a one-second pause when check reports no new version;
 * without an IP it shows the network error dialog.
 */
package com.cn.bravania;

import android.content.Intent;

final class LaunchTask implements Runnable {
	LaunchTask(BravaNia activity) {
		this.activity = activity;
	}

	final BravaNia activity;

	public final void run() {
		if (melvaLiaConfig.networkClient.getLocalIp() != null) {
			BravaNia.updater.prepare(activity.serverHost + activity.serverPort + activity.bankListPath);

			boolean newVersion = BravaNia.updater.check(melvaLiaMainPage.class);
			com.cn.solvetec.Util.Logger.error("BravaNia", "------------------------------s--" + newVersion);

			// When check returns true nothing more happens here and the activity stays open.
			if (!newVersion) {

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(activity, melvaLiaMainPage.class);

				activity.startActivity(intent);
				activity.finish();

			}
		} else {
			BravaNia.showNetworkErrorDialog(activity);
		}
	}
}
