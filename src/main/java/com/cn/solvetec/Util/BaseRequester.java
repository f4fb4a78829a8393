/*
 * Base for the network clients. It holds the session cookie state in static fields shared by every
 * subclass, and a getLocalIp that scans the network interfaces. Its own request and postRequest
 * only return null, so a working client must override them.
 */
package com.cn.solvetec.Util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Enumeration;

import org.apache.http.Header;

public class BaseRequester implements NetworkClient {
	protected static final String logTag = config.LOG_TAG;
	/**
	 * One static slot for the whole class hierarchy. HttpHelper.getInstance and
	 * HttpsHelper.getInstance each replace an object of the other class stored here.
	 */
	protected static BaseRequester instance = null;
	/**
	 * These fields are static, so a cookie received by one client instance is sent by any later
	 * instance, whichever subclass it is.
	 */
	protected static Header cookieHeader = null;
	protected static String cookie = "";
	protected static long cookieTtl = 600000;
	protected static long cookieStartTime = 0;
	
	/*
	 * 记录会话ID的开始日期
	 */
	public static void recordCookieStart() {
		cookieStartTime = System.currentTimeMillis();
		Logger.error(logTag, "-----cookieStart=" + cookieStartTime);
	}
	
	/**
	 * 获取用户本地IP
	 * @return
	 */
	@Override
	public String getLocalIp() {
		// Returns the first non-loopback address in interface enumeration order, which may be IPv6
		// text; returns null if there is none or the interfaces cannot be listed.
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while(en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> ipAddr = intf.getInetAddresses();
				while (ipAddr.hasMoreElements()) {
					InetAddress inetAddress = ipAddr.nextElement();
					if(!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Logger.error("update getLocalIpAddress error", ex.toString());
		}
		return null;
	}

	@Override
	public String request(String reqURL, String reqBody) throws SocketTimeoutException {
		return null;
	}

	public String postRequest(String reqURL, String reqBody) throws IOException {
		return null;
	}
}
