package com.cn.bravania;

public final class BalanceResponse {

	public String amount = null;
	public String serial = null;
	public String status = null;
	public String flag = null;
	public String counter = null;
	public String sequence = null;
	public String extra1 = null;
	public String extra2 = null;
	public String extra3 = null;
	/**
	 * 解析方法.
	 */
	public final void parse(String data) {
		// Needs at least 32 hex characters; amounts above 7FFFFFFF make parseInt throw
		// NumberFormatException.
		amount = String.format("%08d", Integer.parseInt(data.substring(0, 8), 16));
		serial = String.format("%06d", Integer.parseInt(data.substring(8, 12), 16));
		status = data.substring(12, 14);
		flag = data.substring(14, 16);
		counter = data.substring(16, 24);
		sequence = data.substring(24, 32);
	}
}
