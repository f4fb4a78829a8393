/*
 * Decodes a hex response of at least 54 characters into the public fields: the first three hex
 * numbers become zero-padded decimal and the rest are copied as substrings.
 */
package com.cn.bravania;

public final class RechargeResponse {

	public String cardCount = null;
	public String balanceAfter = null;
	public String txnAmount = null;
	public String transactionType = null;
	public String posId = null;
	public String dateTime = null;
	public String tac = null;

	public final void parse(String data) {
		//16进制数据的解析
		cardCount = String.format("%06d", Integer.parseInt(data.substring(0, 4), 16));
		// Six hex characters here: "0003E8" parses to 1000 and is stored as "00001000".
		balanceAfter = String.format("%08d", Integer.parseInt(data.substring(4, 10), 16));
		txnAmount = String.format("%08d", Integer.parseInt(data.substring(10, 18), 16));
		// The two type characters get a "00" prefix, so "02" becomes "0002".
		transactionType = "00" + data.substring(18, 20);
		posId = data.substring(20, 32);
		dateTime = data.substring(32, 46);
		tac = data.substring(46, 54);
	}
}
