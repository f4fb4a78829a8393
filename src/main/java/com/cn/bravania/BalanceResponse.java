/*
 * Holds fields decoded from a hex response string; parse fills only the first six, so loadAmount,
 * commandLength and command stay null unless assigned directly.
 */
package com.cn.bravania;

public final class BalanceResponse {

	public String amount = null;
	public String serial = null;
	public String keyVersion = null;
	public String algorithmId = null;
	public String cardRandom = null;
	public String mac1 = null;
	public String loadAmount = null;
	public String commandLength = null;
	public String command = null;
	/**
	 * 解析方法.
	 */
	public final void parse(String data) {
		// Needs at least 32 hex characters. Example: "000003E8" parses to 1000 and is stored as
		// "00001000"; values above 7FFFFFFF throw NumberFormatException.
		amount = String.format("%08d", Integer.parseInt(data.substring(0, 8), 16));
		serial = String.format("%06d", Integer.parseInt(data.substring(8, 12), 16));
		keyVersion = data.substring(12, 14);
		algorithmId = data.substring(14, 16);
		cardRandom = data.substring(16, 24);
		mac1 = data.substring(24, 32);
	}
}
