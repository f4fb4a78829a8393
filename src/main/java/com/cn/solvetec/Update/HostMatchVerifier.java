/*
 * A hostname verifier for AppUpdater that logs each hostname and returns whatever the platform's
 * default verifier decides.
 */
package com.cn.solvetec.Update;

import com.cn.solvetec.Util.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class HostMatchVerifier implements HostnameVerifier {

	final AppUpdater updater;
	/**
	 * Captured when the instance is created. If this object is later installed as the default, it
	 * still calls the earlier default rather than itself.
	 */
	private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	HostMatchVerifier(AppUpdater ai){
		this.updater = ai;
	}
	
	@Override
	public final boolean verify(String hostname, SSLSession session) {
		Logger.error(AppUpdater.LOG_TAG, "hostname: " + hostname);
		return defaultVerifier.verify(hostname, session);
	}
	
}
