/*
 * Wraps the platform's default HTTPS hostname verifier: each hostname is logged under the task
 * manager's log tag, then the check is delegated, so the accept or reject result is unchanged.
 */
package com.cn.solvetec.Update;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import com.cn.solvetec.Util.Logger;

final class HostnameLoggingVerifier implements HostnameVerifier 
{
	final DownloadTask task;
	/**
	 * Captured when this object is built, so later changes to the default verifier do not affect
	 * this instance.
	 */
	private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	HostnameLoggingVerifier( DownloadTask task )
	{
		this.task = task;
	}

	public final boolean verify(String hostname, SSLSession session)
	{
		Logger.error(task.manager.logTag, "hostname: " + hostname);

		return defaultVerifier.verify(hostname, session);
	}
}
