/*
 * Sends HTTPS POST requests through one shared requester instance and returns the response body as
 * a string. Building that instance installs a TLS context around CertChecker, plus a HostVerifier,
 * as the process-wide defaults for every HttpsURLConnection. So the constructor affects
 * connections made elsewhere too. request and postRequest both end in execute. execute writes the
 * parameters as the body, sends and refreshes the session cookie held in the inherited field, and
 * inflates gzip responses.
 */
package com.cn.solvetec.Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class HttpsHelper extends BaseRequester {

	private static final TrustManager[] trustManagers = null;
	private X509TrustManager trustManager = null;
	private HostnameVerifier hostnameVerifier = null;
	private HttpsHelper() {
		trustManager = new CertChecker(this);
		hostnameVerifier = new HostVerifier(this);
		Logger.error(logTag, "----https------httpsHelper--");
		SSLContext sslContext = null;
		try {
			sslContext = SSLContext.getInstance("TLS");
			// Null key managers means no client certificate is offered; the only trust manager is
			// the CertChecker.
			sslContext.init(null, new X509TrustManager[]{trustManager}, new SecureRandom());
		} catch (GeneralSecurityException e) {
		}

		// If TLS setup threw, the existing default socket factory stays, but the hostname verifier
		// below is still replaced.
		if (sslContext != null) {
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		}
		HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
	}
	
	public static NetworkClient getInstance() {
		Logger.error(logTag, "----https------getInstance--"+instance);
		// Created on the first call, or when the shared slot holds an HttpHelper; otherwise the
		// stored instance is returned without re-running the constructor.
		if (!(instance instanceof HttpsHelper)) {
			instance = new HttpsHelper();
		}
		return instance;
	}
	 
	private String execute(String url,String parms) throws SocketTimeoutException {
		String responseData = "";
		HttpsURLConnection urlCon = null;
		StringBuffer value = new StringBuffer();
		try {
			URL requestUrl = new URL(url);
			urlCon = (HttpsURLConnection) requestUrl.openConnection();
			// The verifier is set on this connection directly as well as through the process-wide
			// default.
			urlCon.setHostnameVerifier(hostnameVerifier);
			BufferedReader in = null;
			
			Logger.error(logTag, "----------------url="+requestUrl);
			// Because gzip is requested, the response handling branches on Content-Encoding below.
			urlCon.addRequestProperty("Accept-Encoding", "gzip");
			if(cookie != null) {
				urlCon.addRequestProperty("Cookie", cookie);
			}
			// Read timeout is 80 s and connect timeout 15 s, in milliseconds; a timeout is the
			// only failure rethrown to the caller.
			urlCon.setReadTimeout(80000);
			urlCon.setConnectTimeout(15000);
			// Enabling output makes this a POST; the body must be written before the response is
			// read.
			urlCon.setDoOutput(true);
			OutputStreamWriter writer = new OutputStreamWriter(urlCon.getOutputStream());
			writer.write(parms);
			writer.flush();
			writer.close();
			// getResponseCode completes the request, so the headers read next are available.
			Logger.error(logTag, "urlCon.getContentEncoding()==" + urlCon.getContentEncoding() +"getResponseCode=="+urlCon.getResponseCode());

			if (urlCon.getHeaderField("Set-Cookie") != null) {
				// Replaces any earlier cookie; the shared instance sends it on every later
				// request.
				cookie = urlCon.getHeaderField("Set-Cookie");
				Logger.error(logTag, "-----mCookie received");
			}
			String str = urlCon.getContentEncoding();
			// Case-sensitive match: any other encoding value falls through to the plain text
			// reader.
			if (str != null && str.equals("gzip")) {
				GZIPInputStream gzipIn = new GZIPInputStream(urlCon.getInputStream());

				ByteArrayOutputStream outStr = new ByteArrayOutputStream();
				int size;
				byte[] data = new byte[1024];
				while ((size = gzipIn.read(data)) != -1) {
					outStr.write(data, 0, size);
				}
				// get all the decompressed data
				byte[] outByte = outStr.toByteArray();

				outStr.close();
				gzipIn.close();

				// Gzip bodies are decoded as UTF-8, while the plain path below uses the platform
				// default charset.
				responseData = new String(outByte,"utf-8");
				return responseData;
			}
			in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
			String line;
			try {
				while ((line = in.readLine()) != null) {
					System.out.print(line);
					// readLine strips line terminators, so a multi-line body comes back joined
					// without newlines.
					responseData = responseData + line;
				}
			} catch (Exception e) {
				// A failed read drops the lines already read, so a cut-off body is not taken as
				// complete.
				responseData = "";
				Logger.infoWithThrowable(logTag, "Ignoring exception while reading result", e);
			}
			in.close();

		} catch (MalformedURLException e) {
			// Other failures are printed and swallowed, and the method returns what responseData
			// holds at that point, usually the empty string.
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (urlCon != null) {
				// Runs on every path, including the early gzip return and the rethrown timeout.
				urlCon.disconnect();
			}
		}
		
		return responseData;
	}

	@Override
	public final String postRequest(String url, String parms) throws SocketTimeoutException {
		return execute(url,parms);
	}
	@Override
	public final String request(String url, String parms) throws SocketTimeoutException {
		Logger.error(logTag, "url==https="+url);
		return postRequest(url,parms);
	}

}
