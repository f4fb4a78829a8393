/*
 * Builds card commands from space-separated hex templates and runs each through sendApdu, which
 * strips the spaces before handing the string to the subclass's transmit. initSession chains the
 * setup exchanges in a fixed order and collects each reply into a CardInfo. The key-state and
 * serial getters can be overridden, so initSession uses a subclass's cached or test-mode answers.
 */
package com.cn.solvetec.apdu;

import com.cn.solvetec.Util.CodecUtil;
import com.cn.solvetec.card.CardException;

public abstract class CardCommands extends ApduSession {
	public CardCommands() {
		super();
	}

	protected String cmdSelectApp = "00 a4 04 00 0A 66 72 6F 61 64 2E 63 61 72 64";
	public static String cmdInit1 = "80 51 00 10 00";// 取终端随机数
	public static String cmdInit2 = "80 51 00 20 00";// 取终端随机数--取现金通卡号
	public static String cmdInit3 = "80 51 00 30 00";// 取终端随机数--写现金通卡号
	public static String cmdInit4 = "80 51 00 40 00";// 取终端随机数--写终端号
	public static String cmdGetSerial = "80 44 00 00 00";// 取序列号
	public static String cmdLoadKey1 = "80 FA 15 01"; // 导入主密钥
	public static String cmdLoadKey2 = "80 FA 15 02"; // 导入工作密钥
	public static String cmdLoadKey3 = "80 FA 15 03"; // 导入其他密钥
	protected String cmdGetRandom1 = "80 50 01 10 "; // 获取随机数1
	protected String cmdGetRandom2 = "80 50 01 20 "; // 获取随机数2
	protected String cmdGetRandom3 = "80 50 01 30 "; // 获取随机数3
	protected String cmdExternalAuth1 = "80 50 02 20 "; // 外部认证1
	protected String cmdExternalAuth2 = "80 50 02 30 "; // 外部认证2
	protected String cmdExternalAuth3 = "80 50 02 35 "; // 外部认证3
	protected String cmdInternalAuth = "80 50 02 40 "; // 内部认证
	public static String cmdSelectFile = "80 FA 10 00 00"; // 选择文件
	public static String cmdAuth1 = "80 FA 20 01";
	public static String cmdAuth2 = "80 FA 20 02";
	public static String cmdWriteLength = "80 FA 20 03";
	public static String cmdWriteHeader = "80 FA 30 00";

	protected String cmdWriteFile = "80 30 00 10 "; // 写文件
	public static String cmdCreateFile = "80 F2 10 00 ";// 创建文件
	public static String cmdDeleteFile = "80 F2 00 00 00";// 删除文件
	protected String cmdReadFile = "80 40 00 00 ";
	protected String cmdGetKeyState = "80 41 00 00 00 ";
	private String cmdGetRecordInfo = "80 53 00 00 00";// 获取交易记录流水

	public  final CardInfo initSession(String sessionKey,
			String headerData) {
		CardInfo cardInfo = new CardInfo();
		try {
          cardInfo.status=sendApdu(cmdSelectFile);
			// The length byte is the hex string's character count halved and passed to
			// CodecUtil.intToHex, so a 16-character key gives 8; a null key throws
			// NullPointerException, which the CardException catch below does not handle.
			String cmd = cmdWriteLength + CodecUtil.intToHex((sessionKey.length() / 2))
					+ sessionKey;
			cardInfo.sessionKey=sendApdu(cmd);
			 cmd = cmdWriteHeader + CodecUtil.intToHex(headerData.length() / 2)
					+ headerData;
			// cardNo stores the reply to this header write, as sessionKey stored the reply to the
			// length write above.
			cardInfo.cardNo=sendApdu(cmd);
			cardInfo.sessionInfo=getSessionKey();
			cardInfo.serialNumber = getSerialNumber();

		} catch (CardException e) {
			e.printStackTrace();
			// A CardException at any step discards the partly filled result, so callers get either
			// a CardInfo from a full run or null.
			cardInfo=null;
		}
		return cardInfo;
	}

	public String getSessionKey() throws CardException {
		return sendApdu(cmdGetKeyState);
	}

	public String getSerialNumber() throws CardException {
		return  sendApdu(cmdGetSerial);
	}


	public final boolean writeFileData(String writeData)
			throws CardException {
		// A card error comes back as CardException, never as false; "0001020304050607" is sent
		// with length 8.
		sendApdu(cmdWriteFile + CodecUtil.intToHex(writeData.length() / 2)+ writeData);
		return true;
	}

	public final String sendApdu(String command) throws CardException {
		// Templates carry spaces between bytes, and removing them here joins a template, its
		// length and its data into one unbroken hex string.
		command = command.replace(" ", "");
		return transmit(command);
	}

}
