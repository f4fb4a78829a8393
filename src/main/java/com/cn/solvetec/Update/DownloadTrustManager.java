/*
 * X509 trust manager for DownloadTask's connection: a server check first logs the leaf certificate
 * under the task manager's log tag, then hands the chain to a platform default manager built fresh
 * for that call. That manager's CertificateException, or one raised while building it, rejects the
 * chain and fails the handshake.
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

final class DownloadTrustManager implements X509TrustManager 
{
	/**
	 * Read only to reach task.manager.logTag for the certificate log line.
	 */
	final DownloadTask task;

	DownloadTrustManager( DownloadTask task )
	{
		this.task = task;
	}

	public final void checkClientTrusted( X509Certificate[] cert, String authType )
	{
	}

	/**
	 * Logs the leaf certificate, then leaves the decision to the platform default trust manager.
	 * Any CertificateException it throws rejects the connection.
	 */
	public final void checkServerTrusted( X509Certificate[] cert, String authType ) throws CertificateException 
	{
		// Reads cert[0], so a null or empty chain throws here before validation.
		Logger.error(task.manager.logTag, "cert: " + cert[0].toString() + ", authType: " + authType);

		// Validate the chain against the platform's trusted CAs
		defaultTrustManager().checkServerTrusted(cert, authType);
	}

	public final X509Certificate[] getAcceptedIssuers() 
	{
		return null;
	}

	/**
	 * Builds a default manager from the system CA store (null KeyStore) on every call. Lookup
	 * failures become CertificateException, so the handshake fails.
	 */
	private static X509TrustManager defaultTrustManager() throws CertificateException
	{
		try
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// The first X509TrustManager in the factory's array is used; entries of other
			// TrustManager kinds are skipped.
			for (TrustManager manager : factory.getTrustManagers())
			{
				if (manager instanceof X509TrustManager)
				{
					return (X509TrustManager) manager;
				}
			}
		}
		catch (GeneralSecurityException e)
		{
			// NoSuchAlgorithmException and KeyStoreException are GeneralSecurityException
			// subclasses; wrapping keeps the cause while matching the checked exception the
			// interface declares.
			throw new CertificateException(e);
		}
		// Reached only when the factory offers no X509 manager, which also rejects the server.
		throw new CertificateException("No default X509TrustManager");
	}
}
