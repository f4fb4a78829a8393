package com.cn.bravania;

public final class RechargeResponse {

	public String bankCode = null;
	public String amount = null;
	public String balance = null;
	public String transactionType = null;
	public String cardNo = null;
	public String dateTime = null;
	public String sequence = null;

	public final void parse(String data) {
		//16进制数据的解析
		bankCode = String.format("%06d", Integer.parseInt(data.substring(0, 4), 16));
		amount = String.format("%08d", Integer.parseInt(data.substring(4, 10), 16));
		balance = String.format("%08d", Integer.parseInt(data.substring(10, 18), 16));
		// The type code gets a 00 prefix, e.g. 02 becomes 0002.
		transactionType = "00" + data.substring(18, 20);
		cardNo = data.substring(20, 32);
		dateTime = data.substring(32, 46);
		sequence = data.substring(46, 54);
	}
}
