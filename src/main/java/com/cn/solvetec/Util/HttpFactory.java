/*
 * Chooses between the plain and the TLS client and keeps the chosen one in the static httpClient,
 * which request then uses for every call.
 */
package com.cn.solvetec.Util;

import java.net.SocketTimeoutException;

/**
 * http创建
 */
public final class HttpFactory {
	private static final String logTag = config.LOG_TAG + "/Ihttp/Factory";
	public static NetworkClient httpClient = null;

	/**
	 * http创建
	 * @param isHttp
	 */
	public static NetworkClient createHttpClient(boolean isHttp) {
		Logger.error(logTag, "--------------isHttp----" + isHttp);
		if (isHttp) {
			httpClient = HttpHelper.getInstance();
		} else {
			httpClient = HttpsHelper.getInstance();
		}
		Logger.error(logTag, "--------------isHttp----" + httpClient);
		return httpClient;
	}

	/**
	 * 请求数据
	 * @param reqURL
	 * @param reqBody
	 * @return
	 * @throws SocketTimeoutException
	 */
	public static String request(String reqURL, String reqBody)
			throws SocketTimeoutException {
		// The client is picked only on the first request, and later URLs reuse it whatever their
		// scheme.
		if (httpClient == null) {
			Logger.error(logTag, "-----------------url=" + reqURL);
			Logger.error(logTag, "-----------------url.contains="
					+ reqURL.contains("https"));

			httpClient = createHttpClient(!reqURL.contains("https"));
			Logger.error(logTag, "-----------------htt=" + httpClient);
		}
		return httpClient.request(reqURL, reqBody);
	}
}
