/*
 * Holds state shared by every command object, namely one static adapter, the last status word and
 * a table of status messages, plus per-object header fields that a builder fills before sending.
 * transceive is the single send path: it re-asks the card on 6Cxx and 61xx replies, splits off the
 * final status word, throws on anything but 9000 and returns the data part.
 */
package com.cn.solvetec.card;

import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.Util.config;

import java.util.HashMap;

public abstract class CardBase {
	private static final String TAG = config.TAG;
	private static HashMap statusMessages = new HashMap();
	/**
	 * Static, so setCardAdapter affects every subclass instance; transceive fails with
	 * NullPointerException until an adapter is set.
	 */
	private static CardAdapter cardAdapter;
	private static short lastStatus;
	static {
		statusMessages.put(Short.valueOf((short) 0x6999), "选择应用失败");
		statusMessages.put(Short.valueOf((short) 0x6100), "无剩余字节数");
		statusMessages.put(Short.valueOf((short) 0x6fff), "");
		statusMessages.put(Short.valueOf((short) 0x6e00), "CLA字节错");
		statusMessages.put(Short.valueOf((short) 0x6986), "不满足命令执行的条件(非当前EF)");
		statusMessages.put(Short.valueOf((short) 0x6981), "命令与文件格式不相容");
		statusMessages.put(Short.valueOf((short) 0x6985), "条件不满足");
		statusMessages.put(Short.valueOf((short) 0x6c00), "正确的长度为0");
		statusMessages.put(Short.valueOf((short) 0x6984), "无效数据");
		statusMessages.put(Short.valueOf((short) 0x6282), "文件末尾");
		statusMessages.put(Short.valueOf((short) 0x6987), "数据缺失");
		statusMessages.put(Short.valueOf((short) 0x6a84), "文件已满或内存溢出");
		statusMessages.put(Short.valueOf((short) 0x6983), "认证方式被阻塞");
		statusMessages.put(Short.valueOf((short) 0x6a82), "文件不存在");
		statusMessages.put(Short.valueOf((short) 0x6a80), "文件头不一致");
		statusMessages.put(Short.valueOf((short) 0x6a81), "该功能不支持");
		statusMessages.put(Short.valueOf((short) 0x6a86), "P1P2不正确");
		statusMessages.put(Short.valueOf((short) 0x6d00), "INS字节错");
		statusMessages.put(Short.valueOf((short) 0x6a88), "未找到密钥");
		statusMessages.put(Short.valueOf((short) 0x69c1), "密钥使用错误");
		statusMessages.put(Short.valueOf((short) 0x6287), "数据返回不足");
		statusMessages.put(Short.valueOf((short) 0x9000), "命令执行成功。");
		statusMessages.put(Short.valueOf((short) 0x9302), "通卡mac2验证错误");
		statusMessages.put(Short.valueOf((short) 0x6A83), "记录不存在");
		statusMessages.put(Short.valueOf((short) 0x6A89), "记录内容没有初始化");
		statusMessages.put(Short.valueOf((short) 0x6982), "安全状态不满足");
		statusMessages.put(Short.valueOf((short) 0x6988), "数据不正确");
		statusMessages.put(Short.valueOf((short) 0x6F00), "未知错误");
		// This is the same key as 0x6a80 above, so HashMap keeps only this later message.
		statusMessages.put(Short.valueOf((short) 0x6A80), "数据错误");
		statusMessages.put(Short.valueOf((short) 0x6700), "长度错误");
		statusMessages.put(Short.valueOf((short) 0x6B00), "P1P2错误");

	}

	public byte cla = 0;
	public byte ins = 0;
	public byte p1 = 0;
	public byte p2 = 0;
	public byte lc = 0;
	public byte le = 0;
	public String data;
	public String description = ""; // 说明
	public int retryCount = 0;

	public static void setCardAdapter(CardAdapter adapter) {
		Logger.error(TAG, "setCardAdpter---=" + adapter);
		cardAdapter = adapter;
	}

	public static CardAdapter getCardAdapter() {
		return cardAdapter;
	}

	public final String transceive(String apduCommand) throws CardException {
		Logger.error(TAG, "apdu--apduDescription:=> " + description);
		Logger.error(TAG, "apdu:=> " + apduCommand);
		int ret;
		String respcode;
		String apduResponse = cardAdapter.transmit(apduCommand);

		// Cleared once the card has answered, so a builder must refill the fields before every
		// send; a transmit failure skips this and leaves them set.
		cla = 0;
		ins = 0;
		p1 = 0;
		p2 = 0;
		lc = 0;
		le = 0;
		data = ""; // 清除

		ret = apduResponse.length();
		boolean goOn = true;
		// Only a bare four-character status can trigger a retry, and both checks may fire in one
		// pass when a 6C retry comes back as 61xx.
		while (ret == 4 && goOn) {
			goOn = false;
			/*
			 * 6C -> 使用 6C xx 作为Le重发
			 */
			if (apduResponse.startsWith("6c")
					|| apduResponse.startsWith("6C")) {
				goOn = true;
				
				Logger.error(TAG, "6c apdu--apduDescription:=> " + apduCommand.substring(0, 8) + apduResponse.substring(2, 4) + apduCommand.substring(8 + 2, apduCommand.length()));
	             
				// Replaces the fifth byte with the length the card offered, so "00B0950000"
				// answered by "6C20" is resent as "00B0950020"; the command must hold at least ten
				// hex characters.
				apduResponse = cardAdapter.transmit(apduCommand.substring(0, 8) + apduResponse.substring(2, 4)
						+ apduCommand.substring(8 + 2, apduCommand.length()));
			}

			/*
			 * 61 -> 通过C0重取
			 */
			if (apduResponse.startsWith("61")) {
				goOn = true;
				// GET RESPONSE with the byte after 61 as Le: "6110" sends "00 C0 00 00" followed
				// by "10".
				apduResponse = cardAdapter.transmit("00 C0 00 00" + apduResponse.substring(2, 4));
			}

			ret = apduResponse.length();
		}

		// An empty reply, such as SdCardAdapter's mapping of a null driver answer, ends here.
		if (ret < 4) {
			throw new CardException("通讯异常：无响应码");
		}

		/*
		 * 提取响应码
		 */
		respcode = apduResponse.substring(ret - 4, ret);
		Logger.error(TAG, "respcode:<= " + respcode);
		// Parsed as int and then narrowed, so "9000" becomes (short)-28672, matching the table key
		// built from 0x9000.
		lastStatus = (short) Integer.parseInt(respcode, 16);
		if (respcode.equals("9000")) { // 再检查响应码
			ret -= 4;
		} else {
			// %04x prints the short as unsigned lowercase hex, giving for example "6a82:" plus its
			// message; a code not in the table yields "null" after the colon.
			throw new CardException(String.format("%04x", lastStatus) + ":"
					+ (String) statusMessages.get(Short.valueOf(lastStatus)));

		}

		// Strips the four status characters, so a status-only reply returns "".
		String result = (ret == 0) ? "" : apduResponse.substring(0, ret);
		Logger.error(TAG, "apdu:<= " + result);
		return result;
	}

}
