/*
 * Static helpers that turn a byte array into a big-endian short or a lowercase hex string.
 */
package com.alvotec;

/**
 * byte字节数组转其它对象
 */
public final class ByteUtils {
	public ByteUtils() {
	}

	/**
	 * Needs at least one byte, and each byte is made unsigned first. For example, {0x01, 0xFF}
	 * gives 0x01FF = 511, while {0xFF, 0xFF} wraps to -1 in the short cast. Bytes after the second
	 * are ignored.
	 */
	public static short bytesToShort(byte[] bytes) {
		short share;
		if (bytes.length < 2) {
			share = ((short) (bytes[0] < 0 ? bytes[0] + 256 : bytes[0]));
		} else {
			share = ((short) ((bytes[0] < 0 ? bytes[0] + 256 : bytes[0]) << 8 | (bytes[1] < 0 ? bytes[1] + 256
					: bytes[1])));
		}
		return share;
	}

	/**
	 * Writes two lowercase digits per byte, adding a leading zero below 16, so {0x0A, 0xFF} gives
	 * 0aff. A null array gives an empty string.
	 */
	public static String bytesToHex(byte bytes[]) {
		if (bytes != null) {
			StringBuffer tmpBuffer = new StringBuffer();
			int length = bytes.length;
			for (int i = 0; i < length; i++) {
				byte b = bytes[i];
				if ((b & 255) < 16)
					tmpBuffer.append('0');
				tmpBuffer.append(Integer.toHexString(b & 255));
			}

			return tmpBuffer.toString();
		} else {
			return "";
		}
	}
}
