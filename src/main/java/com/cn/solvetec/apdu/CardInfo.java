/*
 * Plain holder for the replies CardCommands.initSession collects, one public string per exchange.
 */
package com.cn.solvetec.apdu;

public final class CardInfo {
	public String sessionKey;
	public String serialNumber;  //序列号
	public String cardNo;		//卡号
	public String sessionInfo;	//会话秘钥
	public String status;
}
