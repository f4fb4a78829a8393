package com.cn.solvetec.Util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Logs each hostname checked, then defers to the verifier that was the default when this object
 * was built.
 */
final class HostVerifier implements HostnameVerifier {
	final HttpsHelper helper;
	private final HostnameVerifier defaultVerifier;

	HostVerifier(HttpsHelper httpsHelper) {
		helper = httpsHelper;
		// captured before this verifier is installed as the default
		defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
	}

	@Override
	public final boolean verify(String s, SSLSession sslsession) {
		// The comparison with config.bankHostName is only logged and does not affect the result.
		Logger.error(HttpsHelper.logTag, "hostname:-- " + s+ "config.bankHostName="+config.bankHostName+"equals"+s.equalsIgnoreCase(config.bankHostName));
		return defaultVerifier.verify(s, sslsession);
	}

}
