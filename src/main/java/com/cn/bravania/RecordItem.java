package com.cn.bravania;

/*
 * 交易记录项
 * */
public final class RecordItem {

	public String branch = null;
	public String terminal = null;
	/**
	 * 交易金额
	 */
	public String amount = null;
	/**
	 * 交易类型
	 */
	public String type = null;
	public String cardNo = null;
	/**
	 * 交易日期和时间
	 */
	public String dateTime = null;

	/**
	 * 解析记录数据
	 */
	protected final void parse(String data) {
		// Needs at least 46 hex characters, or substring throws. Branch, terminal and amount go
		// through MelvaLiaCardUtil.parseHex and are zero padded; type, card number and time are
		// copied as is.
		branch = String.format("%06d", MelvaLiaCardUtil.parseHex(data.substring(0, 4)));
		terminal = String.format("%06d", MelvaLiaCardUtil.parseHex(data.substring(4, 10)));
		amount = String.format("%08d", MelvaLiaCardUtil.parseHex(data.substring(10, 18)));
		type = data.substring(18, 20);
		cardNo = data.substring(20, 32);
		dateTime = data.substring(32, 46);
	}
}
