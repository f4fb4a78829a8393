/*
 * Holds the card's issuing info file fields as strings, each null until a reader such as
 * CardTransferService.readCardDetail fills it; deposit and cardId are read by the request
 * builders.
 */
package com.cn.bravania;

/*
 * 发卡基本信息（05文件）
 * */
public final class CardDetail {

	public String issuerCode = null;
	public String cityCode = null;
	public String industryCode = null;
	public String reservedCode = null;
	/**
	 * 启用标志
	 */
	public String appTypeFlag = null;
	public String appVersion = null;
	/**
	 * 互联互通标识
	 */
	public String networkCode = null;
	/**
	 * 应用序列号
	 */
	public String cardId = null;
	public String startDate = null;
	public String cardMainType = null;
	public String cardSubType = null;
	public String endDate = null;
	/**
	 * 押金
	 */
	public String deposit = null;
	public String reservedData = null;
	public String extraFlag = null;
}
