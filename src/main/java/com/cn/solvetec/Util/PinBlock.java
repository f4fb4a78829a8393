/*
 * Builds a PIN block as bytes. It writes the PIN's length in hex, padded to two digits, then the
 * PIN, then F digits up to a multiple of 16 characters. The result is converted by
 * CodecUtil.hexToBytes.
 */
package com.cn.solvetec.Util;

public final class PinBlock {
	private static final String logTag = config.LOG_TAG+"/SolvetecDes";
	public static String defaultKey = "1111111111111111";//默认密钥

	/**
	 *  左填充方法 如果是1 左边补0 变是01
	 * @param str
	 * @param placeHolder
	 * @return
	 */
	 private static String padLeft(String str, String placeHolder) {
	        // Only strings shorter than two characters are padded: the placeholder is repeated
	        // twice and cut to leave room for str, so "6" becomes "00" cut to "0" plus "6", which
	        // is "06".
	        if (str.length() < 2) {
	            int size = 2;
	            if (placeHolder == null || placeHolder.equals("")) {
	                placeHolder = "0";
	            }
	            String strTmp = "";
	            for (int i = 0; i < size; i++) {
	                strTmp = strTmp + placeHolder;
	            }
	            strTmp = strTmp.substring(0, strTmp.length() - str.length());
	            return strTmp + str;
	        } else {
	            return str;
	        }
	    }

	 /**
	  * 生成PIN块：两位十六进制的密码长度 + 密码，末尾以F补足为16的倍数，再转换为字节
	  * @param pin 密码
	  * @return
	  */
	public static byte[] buildPinBlock(String pin) {//password
		//计算pin长度，并转成16进制 如pin为4，“04”
		String pinLen = Integer.toHexString(pin.length());
		pin = padLeft(pinLen, "0") + pin;
		Logger.error(logTag, "pinFill_1 -- pin length:" + pin.length());
		//以F补足长度
		while (pin.length() % 16 != 0) {
			pin += "F";
		}
		Logger.error(logTag, "pinFill_1 Util.unhexba(pin)lenth:" + pin.length());
		return CodecUtil.hexToBytes(pin);
	}

}
