/*
 * Hostname check for AppUpdater's update-info HTTPS connection: it logs each hostname under
 * AppUpdater.LOG_TAG, then returns the browser-compatible verifier's result, so a false return
 * aborts the connection.
 */
package com.cn.solvetec.Update;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLSocketFactory;

import com.cn.solvetec.Util.Logger;

/**
 * Not every host is accepted: the result is the HttpClient browser-compatible
 * verifier's decision for this hostname and session.
 */
final class UpdateInfoHostnameVerifier implements HostnameVerifier {
	
	// Fields
	final AppUpdater owner;

	// Constructors
	UpdateInfoHostnameVerifier(AppUpdater owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final boolean verify(String hostname, SSLSession session) {
		Logger.error(AppUpdater.LOG_TAG, "hostname: " + hostname);
		// 校验主机名与证书是否匹配
		return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(hostname, session);
	}

}
