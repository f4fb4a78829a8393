/*
 * Adds connection handling with one retry, plus two builders that fill the inherited header fields
 * for READ BINARY and READ RECORD. sendCommand packs those fields into a hex APDU and sends it
 * through transceive, which resets them, so each prepare call serves one send.
 */
package com.cn.solvetec.card;

import com.cn.solvetec.Util.CodecUtil;
import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.Util.config;

/**
 * Apdu指令基类：继承于卡片基类CardBase, 处理连接和断开以及READ BINARY/READ RECORD指令
 */
public abstract class ApduCommand extends CardBase {
	private static final String TAG = config.TAG + "/ApduCommand";
	private static ApduCommand instance = null;

	public static String connectWithRetry() throws CardIoException {
		try {
			Logger.error(TAG, "-----------connect---once-----");
			return getCardAdapter().connect();
		} catch (CardIoException e) {
			// After a first failure it waits two seconds, disconnects and connects once more; a
			// failure in that disconnect or in the second connect is rethrown as a new
			// CardIoException with the same message.
			try {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				Logger.error(TAG, "-----------connect---twice-----");
				getCardAdapter().disconnect();
				return getCardAdapter().connect();
			} catch (CardIoException e1) {
				e1.printStackTrace();

				throw new CardIoException(e1.getMessage());
			}
		}
	}
	public static void disconnect() throws CardIoException {
		getCardAdapter().disconnect();
	}

	/**
	 * 准备READ BINARY指令:
	 * @param sfi :  文件标识符
	 * @param length : 期望返回长度(Le)
	 */
	public final void prepareReadBinary(int sfi, int length) {
		cla = 0;
		ins = (byte) 0xB0;
		// Only the low five bits of sfi are kept, so sfi 0x15 gives P1 0x95.
		p1 = (byte) (0x80 | (sfi & 0x1F));
		p2 = 0;
		le = (byte) length;
		description = "ReadBinary";
	}

	/**
	 * 准备READ RECORD指令
	 * @param recordNumber : 记录号
	 * @param sfi :  文件标识符
	 * @param length : 期望返回长度(Le)
	 */
	public final void prepareReadRecord(int recordNumber, int sfi, int length) {
		cla = 0;
		ins = (byte) 0xB2;
		p1 = (byte) recordNumber;
		// sfi 1 gives P2 0x0C.
		p2 = (byte) (((sfi << 3) & 0xF8) | 0x04);
		le = (byte) length;
		description = "ReadRecord";
	}

	/**
	 * 发送Apdu指令， 并返回响应数据
	 * @return 响应数据
	 * @throws CardException
	 */
	public final String sendCommand() throws CardException {
		byte[] tmp;
		String cmd;
		
		// A le of (byte)254 marks a command sent without Le, leaving a four-byte header.
		if ((byte) 254 == le) {
			tmp = new byte[4];
		} else {
			tmp = new byte[5];
		}

		tmp[0] = cla;
		tmp[1] = ins;
		tmp[2] = p1;
		tmp[3] = p2;

		if (lc != 0) {
			tmp[4] = lc;
			cmd = CodecUtil.bytesToHex(tmp) + data;
		} else {
			if ((byte) 254 != le) {
				tmp[4] = le;
			}
			cmd = CodecUtil.bytesToHex(tmp);
		}

		return transceive(cmd);
	}

}
