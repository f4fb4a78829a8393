/*
 * Static helpers that convert bytes to upper-case hex and back, format one byte as two hex digits,
 * and Base64-encode messages for storage, plus a sleep that absorbs interruption.
 */
package com.cn.solvetec.Util;

import android.util.Base64;

import com.alvotec.ByteUtils;

/**
 * 编码转换工具：十六进制、字节与存储用编码
 */
public final class CodecUtil {

	public static String bytesToHex(byte[] bytes) {
		return ByteUtils.bytesToHex(bytes).toUpperCase();
	}

	/**
	 * 十六进制字符串转字节，忽略其中的空格
	 */
	public static byte[] hexToBytes(String hex) {
		String s = hex.replace(" ", "");
		// An odd length drops the last digit: "ABC" yields one byte, 0xAB; an empty string yields
		// an empty array.
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// parseInt accepts either letter case and throws NumberFormatException on a non-hex
			// pair; values above 7F wrap on the cast, so "FF" becomes -1.
			bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/**
	 * 一个字节长度的十六进制，如 3 转为 "03"
	 */
	public static String intToHex(int n) {
		// Masking keeps only the low byte, so 256 gives "00" and -1 gives "FF".
		return String.format("%02X", n & 0xFF);
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// The interrupt only ends the sleep early; the thread's interrupt flag stays cleared
			// after the catch.
			e.printStackTrace();
		}
	}

	/**
	 * 保存报文前的编码，与 decode 互逆
	 */
	public static String encode(byte[] data) {
		// NO_WRAP writes one line with no breaks; decode with DEFAULT ignores line breaks, so it
		// reads this form back.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
