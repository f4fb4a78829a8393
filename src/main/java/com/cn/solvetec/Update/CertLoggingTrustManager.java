/*
 * A trust manager held by AppUpdater that logs the server's leaf certificate and auth type, then
 * leaves the verdict to the platform's default trust manager. On each server check it builds a
 * TrustManagerFactory for the default algorithm, takes the first X509TrustManager it offers, and
 * lets that manager throw if the chain is not trusted. Errors while setting up the factory are
 * wrapped in CertificateException, so the handshake fails instead of going on.
 */
package com.cn.solvetec.Update;

import com.cn.solvetec.Util.Logger;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class CertLoggingTrustManager implements X509TrustManager {
	
	final AppUpdater updater;

	CertLoggingTrustManager(AppUpdater ai){
		updater = ai;
	}
	
	@Override
	public final void checkClientTrusted(X509Certificate[] cert, String authType) {
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] cert, String authType)
			throws CertificateException {
		Logger.error(AppUpdater.LOG_TAG, "cert: " + cert[0].toString()
				+ ", authType: " + authType);

		// 使用系统默认的信任库校验服务器证书链
		X509TrustManager defaultManager = null;
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the system's default set of trusted CAs.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					defaultManager = (X509TrustManager) manager;
					break;
				}
			}
		} catch (NoSuchAlgorithmException e) {
			throw new CertificateException(e);
		} catch (KeyStoreException e) {
			throw new CertificateException(e);
		}
		// With no X509 manager to delegate to, the chain is rejected rather than accepted.
		if (defaultManager == null) {
			throw new CertificateException("No default X509TrustManager");
		}
		defaultManager.checkServerTrusted(cert, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return null;
	}
	
}
