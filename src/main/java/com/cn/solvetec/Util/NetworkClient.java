package com.cn.solvetec.Util;

import java.net.SocketTimeoutException;

/**
 * 网络client
 */
public interface NetworkClient {

	/**
	 * 向服务器进行请求
	 * @param reqURL
	 * @param reqBody
	 * @return
	 * @throws SocketTimeoutException
	 */
	String request(String reqURL, String reqBody) throws SocketTimeoutException;
	
	/**
	 * 获取本地IP
	 * @return
	 */
	String getLocalIp();
}
