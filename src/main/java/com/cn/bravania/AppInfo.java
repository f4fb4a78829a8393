/*
 * Holds the card's application info file fields as strings, each null until a reader such as
 * CardTransferService.readAppInfo assigns it.
 */
package com.cn.bravania;

/*
 * 应用基本信息（15文件）
 * */
public final class AppInfo {

	public String cardVerNo = null;
	/**
	 * 启用标志，"01" 为已启用
	 */
	public String enableFlag = null;
	public String controlCode = null;
	public String limitValue = null;
	/**
	 * 应用有效日期
	 */
	public String cardValDate = null;
}
