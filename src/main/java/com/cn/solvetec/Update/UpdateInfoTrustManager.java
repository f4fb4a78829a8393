/*
 * X509 trust manager for AppUpdater's update-info connection: a server check logs the leaf
 * certificate under AppUpdater.LOG_TAG, then delegates to a platform default manager built for
 * that call. A CertificateException from that manager, or from building it, rejects the chain and
 * fails the handshake.
 */
package com.cn.solvetec.Update;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.cn.solvetec.Util.Logger;

/**
 * Server certificates are not accepted blindly: each server check is handed to
 * the platform's default X509 trust manager, and its exception rejects the chain.
 */
final class UpdateInfoTrustManager implements X509TrustManager {
	
	// Fields
	final AppUpdater owner;

	// Constructors
	UpdateInfoTrustManager(AppUpdater owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] certificates, String authType) {
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
		// certificates[0] requires a non-empty chain; an empty array throws here before any
		// validation runs.
		Logger.error(AppUpdater.LOG_TAG, "cert: " + certificates[0].toString() + ", authType: " + authType);
		// 交由系统默认的证书校验
		systemTrustManager().checkServerTrusted(certificates, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return null;
	}

	/**
	 * 获取系统默认的证书管理器
	 */
	private static X509TrustManager systemTrustManager() throws CertificateException {
		try {
			// The default algorithm name comes from the security provider configuration, so the
			// validation rules are the platform's own.
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trusted CAs. A new
			// factory is built on every check.
			factory.init((KeyStore) null);
			// Returns the first X509 manager in the factory's array; other TrustManager kinds are
			// passed over.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// Algorithm and keystore failures are wrapped with their cause so callers only ever
			// see the CertificateException the interface declares.
			throw new CertificateException(e);
		}
		// Reached only when the factory offers no X509 manager; throwing here rejects the server.
		throw new CertificateException("no system X509TrustManager");
	}

}
