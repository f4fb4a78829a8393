/*
 * Sends form-encoded POST requests over plain HTTP and returns the response body as a string.
 * request wraps postRequest, turns I/O failures into null and strips line breaks and tabs from the
 * result. postRequest builds a new client for each call and adds the stored session cookie if
 * there is one. On a 200 response it saves any new Set-Cookie value into BaseRequester's shared
 * static fields and restarts the cookie timer. Bodies are decoded as UTF-8, after gunzip when the
 * server reports gzip.
 */
package com.cn.solvetec.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * http实现类
 */
public final class HttpHelper extends BaseRequester {
	private static final String logTag2 = config.LOG_TAG+"/httpHelper";

	private HttpHelper() {
		super();
	}

	/**
	 * 得到实例
	 * @return
	 */
	public static NetworkClient getInstance() {
		// This uses BaseRequester's shared static instance. If another subclass stored itself
		// there first, an HttpHelper takes its place.
		Logger.error("http", "------------http---" + instance);
		if (!(instance instanceof HttpHelper)) {
			instance = new HttpHelper();
		}
		return instance;
	}

	/**
	 * 请求
	 */
	@Override
	public String request(String reqURL, String reqBody) {
		// Stays null when postRequest returns null or throws; ClientProtocolException and
		// SocketException are both IOExceptions, so the last catch would also take them.
		String resData = null;
		try {
			Logger.error(logTag2, "url==http=" + reqURL);
			resData = postRequest(reqURL, reqBody);
			if (resData != null && resData.length() > 0) {
				Logger.error(logTag2, resData);
				// Carriage returns, line feeds and tabs are removed.
				resData = resData.replaceAll("\r|\n|\t", "");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resData;
	}

	@Override
	public String getLocalIp() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> ipAddr = intf.getInetAddresses();
				while (ipAddr.hasMoreElements()) {
					InetAddress inetAddress = ipAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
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
	public String postRequest(String reqURL, String reqBody) throws IOException {
		String responseBody = null;
		Logger.error(logTag2, "dohttp:" + reqURL + ',' + reqBody);
		
		// A fresh client per call means no connection reuse, and the session carries over only
		// through the static cookie; the 30000 ms connect and 900000 ms socket timeouts below
		// apply to this client alone.
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(reqURL);
		Logger.error(logTag2, "req==" + reqBody);
		StringEntity se = new StringEntity(reqBody, "UTF-8");
		se.setContentType("application/x-www-form-urlencoded");
		// 请求头
		httpPost.setHeader("Accept-Encoding", "gzip");// 支持gzip压缩
		httpPost.setHeader("xface-Version", "1.5.9953");
		httpPost.setHeader("CONTENT-TYPE", "application/x-www-form-urlencoded");
		httpPost.setHeader("xface-UserId", "000000000000000");
		httpPost.setHeader("xface-Agent", "w480h800");
		httpPost.setHeader("User-Agent", "Android;DeviceId:bravo HTC Desire;");
		httpPost.setHeader("User-Agent-Backup",
				"Android;DeviceId:bravo HTC Desire;");
		// 如果session有值发送给服务器
		if (!cookie.equals("")) {
			Logger.error(logTag2, "mCookie-------***");
			httpPost.setHeader("Cookie", cookie);
		}
		// 关闭 Expect: 100-continue
		httpclient.getParams().setBooleanParameter(
				"http.protocol.expect-continue", false);
		// 设置连接超时时间
		httpclient.getParams()
				.setParameter("http.connection.timeout", 30000);
		// 设置网络请求超时时间
		httpclient.getParams().setParameter("http.socket.timeout",
				900000);
		// 发送网络请求
		HttpResponse response;
		httpPost.setEntity(se);
		Logger.error(logTag2, "executing request"
				+ httpPost.getRequestLine());
		// Logs the body with a line break between adjacent tags, so an XML body shows one element
		// per line.
		Logger.error(logTag2, reqBody.replace("><", ">\n<"));
		try {
			// Connect timeouts and socket errors end the call with null; any other IOException,
			// such as a read timeout, goes up to the caller.
			response = httpclient.execute(httpPost);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			Logger.error(logTag2, "-----ConnectTimeoutException-------------");
			return null;
		} catch (SocketException e) {
			e.printStackTrace();
			Logger.error(logTag2, "-----SocketException-------------");
			return null;
		}

		//获取网络请求状态
		int response_status_code = response.getStatusLine().getStatusCode();
		Logger.error(logTag2,
				"----------------------------------------response.getStatusLine().getStatusCode()="
						+ response_status_code);
		Header[] headers = response.getAllHeaders();
		for (int i = 0; i < headers.length; i++) {
			// 会话Cookie不写入日志
			String headerValue = "Set-Cookie".equalsIgnoreCase(headers[i].getName()) ? "***"
					: headers[i].getValue();
			Logger.error(logTag2, "key:" + headers[i].getName() + "  value:"
					+ headerValue);
		}
		// Any status other than 200, including other 2xx codes, returns null before the cookie is
		// read or the timer restarted.
		if (HttpStatus.SC_OK != response_status_code) {
			return null;
		}
		if (response.containsHeader("Set-Cookie")) {
			Logger.error(logTag2, "-------->>");
			// Only the first Set-Cookie header is kept, and its whole value, attributes included,
			// is sent back later as the Cookie header.
			cookieHeader = response.getFirstHeader("Set-Cookie");
			cookie = cookieHeader.getValue();
			Logger.error(logTag2, "-----mCookie=***");
		}

		// Runs on every 200 response, with or without a new cookie, so each successful call
		// restarts the timer.
		recordCookieStart();
		// 判断网络发送是否成功（出错处理）
		HttpEntity entity = response.getEntity();
		// A response without an entity returns null.
		if (entity != null) {
			Logger.error(logTag2, "Response content length:"
					+ entity.getContentLength());
			// 取得请求返回的信息
			if (entity.getContentEncoding() != null
					&& entity.getContentEncoding().getValue().equals("gzip")) {
				// The encoding value must be exactly "gzip" in lower case; any other value falls
				// through to the plain read.
				GZIPInputStream in = new GZIPInputStream(entity.getContent());
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				byte[] tempbyte = new byte[1024];
				int count = 0;
				while ((count = in.read(tempbyte)) != -1) {
					bout.write(tempbyte, 0, count);
				}
				tempbyte = bout.toByteArray();

				bout.close();
				in.close();
				responseBody = new String(tempbyte, "utf-8");

				Logger.error(logTag2, "unzip buffer" + responseBody);
			} else {
				InputStream in = entity.getContent();
				int offset = 0;
				int count = 0;
				byte[] tempbyte = new byte[1024];
				// This branch reads until the end of the stream, whether or not the length is
				// known (-1). A stream that ends before a known Content-Length is an IOException.
				int len = (int) entity.getContentLength();// 取得数据长度
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				while ((count = in.read(tempbyte)) != -1) {
					offset += count;
					bout.write(tempbyte, 0, count);
				}
				// Example: with len 2000 and offset 1500 this throws, while a body longer than len
				// passes without error.
				if (offset < len) {
					throw new IOException("response ended after " + offset + " of " + len + " bytes");
				}
				tempbyte = bout.toByteArray();
				bout.close();
				in.close();
				responseBody = new String(tempbyte, "utf-8");

				// logger
				int bufferLength = responseBody.length();
				int bufferLoglen = bufferLength;
				// Only bodies over 1024 characters are logged here, in 1024-character slices: a
				// 2500-character body logs [0,1024), [1024,2048) and [2048,2500).
				if (bufferLoglen > 1024) {
					while (bufferLoglen > 0) {
						int indexstart = bufferLength - bufferLoglen;
						int indexend = indexstart + 1024 > bufferLength ? bufferLength
								: indexstart + 1024;
						Logger.error(logTag2,
								"read buffer"
										+ responseBody.substring(indexstart,
												indexend));
						bufferLoglen = bufferLoglen - 1024;
					}
				}
			}
		}
		
		return responseBody;
	}
}
