package com.cn.solvetec.Update;

import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.Util.config;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class HostMatchVerifier implements HostnameVerifier {

	final AppUpdater updateInfo;

	HostMatchVerifier(AppUpdater ai){
		this.updateInfo = ai;
	}
	
	@Override
	public final boolean verify(String hostname, SSLSession session) {
		Logger.error(AppUpdater.LOG_TAG, "hostname: " + hostname);
		return hostname.equalsIgnoreCase(config.bankHostName);
	}
	
}
