/*
 * Keeps one shared ApduCommand instance for a card session and exposes static methods that each
 * build one APDU and send it. selectApplet must run first: through obtainSession it creates or
 * reconnects instance3, and every other public method except release dereferences instance3, so
 * calling them before selectApplet or after release throws NullPointerException. Each command
 * writes some of the inherited cla, ins, p1, p2, lc, le, data and description fields, then calls
 * sendCommand; fields a method does not write keep the values left by the previous command.
 */
package com.cn.bravania;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.cn.solvetec.Util.CodecUtil;
import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.card.ApduCommand;
import com.cn.solvetec.card.CardAdapterFactory;
import com.cn.solvetec.card.CardException;
import com.cn.solvetec.card.CardIoException;

/**
 * PayEasy专用命令类的单例模式实现.
 */
public final class MelvaLiaCardSession extends ApduCommand {
	private static ApduCommand channel = null;
	private static String lastCommand = "";
	private static String lastResponse = "";
	private static String defaultData = "3132333435363738";
	/**
	 * The shared session: null until selectApplet runs and again after release succeeds.
	 */
	private static MelvaLiaCardSession instance3 = null;
	private static String defaultApdu = "00A4040006D1560000000100";
	private static String lastTag = "";
	private static String lastData = "";

	/**
	 * 读记录.
	 * 
	 * @param index
	 *            记录索引.
	 * @return 记录数据.
	 * @throws CardException
	 */
	public static String readRecord(int index) throws CardException {
		// Uses the inherited prepareReadRecord to fill the command fields for the given record
		// index, then sends it and returns the raw response string.
		instance3.prepareReadRecord(index, 27, 0x1b);
		String record = instance3.sendCommand();
		return record;
	}

	/**
	 * 初始化加载指令.
	 * 
	 * @param money
	 *            金额.
	 * @return 初始化加载返回值.
	 * @throws CardException
	 */
	public static String initLoad(int money, String cardSerial)
			throws CardException {
		String initLoadCommand = null;

		// toHexString drops leading zeros, so the loop pads to eight digits: 1000 gives "3e8",
		// then "000003e8". A negative amount already yields eight digits.
		String hexMoney = Integer.toHexString(money);

		while (hexMoney.length() < 8) {
			hexMoney = "0" + hexMoney;
		}
		Logger.error("melvaliaCard", "melvalia_initForLoad money=" + money + "hex_money="
				+ hexMoney);

		// Data layout is one leading byte, four amount bytes, then the card serial, within 11
		// bytes; a serial that decodes to more than six bytes makes put throw
		// BufferOverflowException, and fewer leaves trailing zero bytes.
		byte[] dataBytes = new byte[11];
		ByteBuffer bb = ByteBuffer.wrap(dataBytes);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.put((byte) 0x01);
		bb.put(CodecUtil.hexToBytes(hexMoney));
		bb.put(CodecUtil.hexToBytes(cardSerial));
		Logger.error("melvaliaCard", "initForLoad-data:=" + CodecUtil.bytesToHex(dataBytes));
		MelvaLiaCardSession session = MelvaLiaCardSession.instance3;
		initLoadCommand = CodecUtil.bytesToHex(dataBytes);
		boolean initLoadCommand_isNotEmpty;
		if (initLoadCommand.length() == 0) {
			initLoadCommand_isNotEmpty = false;
		} else {
			session.cla = (byte) 0x80;
			session.ins = (byte) 0x50;
			session.p1 = (byte) 0;
			session.p2 = (byte) 2;
			// lc is the data length in bytes: 11 bytes give 22 hex characters, so lc is 11.
			session.lc = (byte) (initLoadCommand.length() / 2);
			session.data = initLoadCommand;
			session.description = "initForLoad";
			initLoadCommand_isNotEmpty = true;
		}
		String initializationResponse;
		// 初始化加载指令的返回值
		initializationResponse = null;
		// 判断初始化指令是否有数据
		if (initLoadCommand_isNotEmpty) {
			// Only sent when data was built; otherwise the method returns null without talking to
			// the card.
			initializationResponse = instance3.sendCommand();
		}
		return initializationResponse;
	}

	/**
	 * 充值指令并返回结果.
	 * 
	 * @return 充值返回值.
	 * @throws CardException
	 */
	public static String creditLoad(String sysDateTime, String mac2)
			throws CardException {
		// The two hex strings are joined into one data field.
		String creditLoadCommand = sysDateTime;
		// The data field is the date-time hex followed by the MAC hex, and lc is half the joined
		// length; if both are empty the fields are not rewritten and the previous command is sent
		// again.
		creditLoadCommand += mac2;
		MelvaLiaCardSession session = MelvaLiaCardSession.instance3;
		if (creditLoadCommand.length() != 0) {
			session.cla = (byte) 0x80;
			session.ins = (byte) 0x52;
			session.p1 = (byte) 0;
			session.p2 = (byte) 0;
			session.lc = (byte) (creditLoadCommand.length() / 2);
			session.data = creditLoadCommand;
			session.description = "creditForLoad";
		}
		String creditLoadResponse = instance3.sendCommand();
		return creditLoadResponse;
	}

	/**
	 * 释放会话.
	 */
	public static void release() {
		// If disconnect throws, the exception is printed and instance3 is not cleared.
		try {
			if (instance3 != null) {
				disconnect();
				instance3 = null;
			}
		} catch (CardIoException exception) {
			exception.printStackTrace();;
		}
	}

	/**
	 * 选择应用.
	 * 
	 * @param aid
	 *            应用标识.
	 * @throws CardException
	 */
	public static void selectApplet(String aid) throws CardException {
		// Every call reconnects the card through obtainSession before the select command is sent.
		instance3 = obtainSession();
		// A null aid sends whatever fields were set last.
		if (aid != null) {
			instance3.cla = (byte) 0;
			instance3.ins = (byte) 0xA4;
			instance3.p1 = (byte) 4;
			instance3.p2 = (byte) 0;
			// lc counts bytes in the hex aid, so a 14-character aid gives lc 7.
			instance3.lc = (byte) (aid.length() / 2);
			instance3.data = aid;
			instance3.description = "SelectApplet";
		}
		instance3.sendCommand();
		Logger.error("payeasyCardTESTER999988880401","第二次看看经过MAC2验收吗？");

	}

	/**
	 * 发送校验指令.
	 * 
	 * @throws CardException
	 */
	public static void verifyPin(byte[] pin) throws CardException {
		MelvaLiaCardSession session = MelvaLiaCardSession.instance3;
		// The pin bytes are sent as hex; three pin bytes give six hex characters and lc 3.
		String hexPin = CodecUtil.bytesToHex(pin);
		if (hexPin != null) {
			session.cla = (byte) 0;
			session.ins = (byte) 0x20;
			session.p1 = (byte) 0;
			session.p2 = (byte) 0;
			session.lc = (byte) (hexPin.length() / 2);
			session.data = hexPin;
			session.description = "pe-verify";
		}
		instance3.sendCommand();
	}
	
	/**
	 * 读取日志.
	 * 
	 * @return 读取日志返回结果.
	 * @throws CardException
	 */
	public static String readLog() throws CardException {
		String logResult;
		instance3.prepareReadBinary(0x05, 0x30);
		logResult = instance3.sendCommand();
		return logResult;
	}

	/**
	 * 读取记录文件.
	 *
	 * @param p2
	 *            记录索引.
	 * @return 记录.
	 * @throws CardException
	 */
	public static String readFile(int p2) throws CardException {
		String fileResult;
		instance3.prepareReadRecord(p2, 0x18, 0x17);
		fileResult = instance3.sendCommand();
		return fileResult;
	}

	/**
	 * 通用指令接口.
	 * 
	 * @param apdu
	 *            指令.
	 * @return 返回结果.
	 * @throws CardException
	 */
	public static String sendCommand(String apdu) throws CardException {
		// Sends a complete hex APDU through the inherited transceive without writing the cla to
		// description fields first.
		MelvaLiaCardSession session = MelvaLiaCardSession.instance3;
		return session.transceive(apdu);
	}

	/**
	 * 查询限额.
	 * 
	 * @return 查询限额返回结果.
	 * @throws CardException
	 */
	public static String readLimit() throws CardException {
		String limitResult;
		instance3.prepareReadBinary(0x15, 0x20);
		limitResult = instance3.sendCommand();
		return limitResult;
	}

	/**
	 * 查询卡片余额.
	 * 
	 * @return 查询余额返回结果.
	 * @throws CardException
	 */
	public static String queryBalance() throws CardException {
		MelvaLiaCardSession session = MelvaLiaCardSession.instance3;
		// Sets le to 4 but not lc or data, which keep whatever the previous command left.
		session.cla=(byte)0x80;
		session.ins=(byte)0x5C;
		session.p1=(byte)0;
		session.p2=(byte)2;
		session.le=(byte)4;
		session.description="getBalance";
		String balanceResult;
		balanceResult = instance3.sendCommand();
		return balanceResult;
	}

	/**
	 * 读取卡片序列号.
	 * 
	 * @return 卡片序列号.
	 * @throws CardException
	 */
	public static String queryCardSerial() throws CardException {
		// Like queryBalance, only the header, le of 8 and description are written; lc and data
		// remain from the previous command.
		MelvaLiaCardSession session = MelvaLiaCardSession.instance3;
		session.cla=(byte)0;
		session.ins=(byte)0xBB;
		session.p1=(byte)0x11;
		session.p2=(byte)0x22;
		session.le=(byte)8;
		session.description="getMelvaliaCSN";
		String cardSerialResponse;
		cardSerialResponse = instance3.sendCommand();
		return cardSerialResponse;
	}

	/**
	 * 查询挑战值.
	 * 
	 * @return 查询挑战值返回结果.
	 * @throws CardException
	 */
	public static String queryChallenge() throws CardException {
		// Writes the header and an le of 4; lc and data stay as the previous command left them.
		String challengeResponse;
		MelvaLiaCardSession session = MelvaLiaCardSession.instance3;
		session.cla=(byte)0;
		session.ins=(byte)0x84;
		session.p1=(byte)0;
		session.p2=(byte)0;
		session.le=(byte)4;
		session.description="getChallenge";
		challengeResponse = instance3.sendCommand();
		return challengeResponse;
	}

	/**
	 * 获取实例.
	 * 
	 * @return 实例.
	 */
	private static MelvaLiaCardSession obtainSession() {
		// The first call creates and connects the instance; later calls disconnect it, fetch an
		// adapter again and reconnect. A CardIoException is printed and the instance is still
		// returned, possibly unconnected.
		if (MelvaLiaCardSession.instance3 == null) {
			MelvaLiaCardSession.instance3 = new MelvaLiaCardSession();
			try {
				instance3.setCardAdapter(CardAdapterFactory.getCardAdapter());
				instance3.connectWithRetry();
			} catch (CardIoException e) {
				e.printStackTrace();
			}
		} else {
			try {
				instance3.disconnect();
				instance3.setCardAdapter(CardAdapterFactory.getCardAdapter());
				instance3.connectWithRetry();
			} catch (CardIoException e) {
				e.printStackTrace();
			}
		}
		return MelvaLiaCardSession.instance3;
	}
}
