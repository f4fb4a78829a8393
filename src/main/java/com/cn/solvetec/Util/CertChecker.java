/*
 * Validates HTTPS server certificate chains by delegating to the platform's default X509 trust
 * manager, which is looked up once when the object is built. Each server check logs the leaf
 * certificate and auth type. It then rejects the chain outright when no default manager was found.
 */
package com.cn.solvetec.Util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class CertChecker implements X509TrustManager {
	final HttpsHelper helper;
	private final X509TrustManager defaultTrustManager;

	CertChecker(HttpsHelper httpsHelper) {
		this.helper = httpsHelper;
		this.defaultTrustManager = findDefaultTrustManager();
	}

	// the platform's trust manager, used to validate server certificates
	private static X509TrustManager findDefaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default set of trusted CA
			// certificates.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
		}
		// Reached when no X509 manager is offered or the lookup threw; checkServerTrusted then
		// rejects every chain.
		return null;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) {
	}
	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// chain[0] is the leaf certificate, so an empty chain fails here before any validation.
		Logger.error(HttpsHelper.logTag, "cert: " + chain[0].toString() + ", " + "authType: " + authType);
		if (defaultTrustManager == null) {
			throw new CertificateException("No default trust manager available");
		}
		defaultTrustManager.checkServerTrusted(chain, authType);
	}
	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		if (defaultTrustManager == null) {
			// Returns an empty array rather than null when no default manager exists.
			return new X509Certificate[0];
		}
		return defaultTrustManager.getAcceptedIssuers();
	}
	
}
