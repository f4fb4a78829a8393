/*
 * Drives a smart-card load against a backend by pairing card commands with XML requests sent over
 * HTTP. The card commands go through MelvaLiaCardSession: select an applet, read files, verify a
 * PIN and credit the card. The 3480 and POS-info queries read the card, send a request and copy
 * the parsed reply into shared static fields, returning an int step code such as 2, 7, 9, 25 or
 * 26. runCardSync(String, String) credits the card, saves the TAC, uploads a 2062 request built
 * from those fields and maps the reply code through runCardSync(int, String). Recovery values such
 * as status, card sequence, money, TAC and the 2062 XML are kept in StorageUtil and ConfigFiles,
 * and resetStatus puts them back to their defaults.
 */
package com.cn.bravania;

import com.cn.solvetec.Util.CodecUtil;
import com.cn.solvetec.Util.HttpFactory;
import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.Util.StorageUtil;
import com.cn.solvetec.apdu.CardInfo;
import com.cn.solvetec.card.CardException;
import com.cn.solvetec.melvalia.util.AppUtil;
import com.cn.melvalia.MakeRldPin;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.InputSource;

/**
 * 本接口功能为与卡相关底层通信接口
 */
public abstract class MelvaLiaCardUtil {

	/**
	 * All of this state is static and shared. Later steps such as runCardSync read fields left by
	 * execute3480 or executePosInfoQuery, so the steps of one transaction must not interleave with
	 * another's.
	 */
	protected static int retryCount = 0;
	protected static int initialStep = 1;
	/**
	 * runCardSync sets statusCode to 9 before its card and network steps, and getCardStatus
	 * reloads it from the stored "melvalia_status" value; nothing shown writes it back to storage.
	 */
	protected static int statusCode = -1;
	protected static int lastErrorCode = -1;
	/**
	 * A single MakeRldPin instance shared by every makeVerifyPin call, which derives the PIN bytes
	 * from the card serial.
	 */
	protected static MakeRldPin pinMaker = new MakeRldPin();
	protected static int sessionStep = 0;
	protected static String lastErrorMsg = "";
	protected static String cardNoCache = "";
	protected static String sysDateTimeCache = "";
	protected static String lastCardSeq = "";
	protected static String tranAmount = "";
	protected static String tranDate = "";
	protected static String status = "";
	protected static String responseCode = "";
	protected static String lastResponseCode = "";
	protected static String cardSeq = "";
	protected static String keyVer = "";
	protected static String algInd = "";
	protected static String sysDateTime = "";
	protected static String cardRand = "";
	protected static String tac = "";
	protected static String mac2 = "";
	protected static String cardValidDate = "";
	protected static String bankId;
	protected static String unit;
	protected static String result;
	protected static String respCode;
	protected static String respMsg;
	protected static String posId;
	protected static String edCardId;
	protected static String balance;
	protected static String sumBalance;
	protected static String pkiNumber;
	protected static String cardCsn;
	protected static CardInfo bankSession;
	protected static AppInfo appInfo;
	protected static BalanceResponse initLoadResult;
	protected static String lastRequestXml;
	protected static String lastResponseXml;
	protected static String EDCardId;
	protected static CardDetail cardDetail;
	/**
	 * Created by buildLoadResult inside runCardSync, then given the last record's branch and the
	 * parsed record 1 before it is passed to the 2062 request builder.
	 */
	protected static ParsedResponse loadResult = null;
	protected static String pInfoRespXml;
	protected static String finishReqXml;
	protected static String pos3481ReqXml;
	protected static String pos3481RespXml;

	protected static String resultBuffer = "";
	public static HashMap sessionCache = new HashMap();
	public static HashMap paramCache = new HashMap();
	public static ArrayList cachedCards = new ArrayList();

	/** 3481报文处理 **/
	public static int send3481Request() {
		// getPhysicalCardNo also overwrites the shared cardCsn, and it returns null if the card
		// read throws, so the request may carry a null serial.
		String savecardcsn=getPhysicalCardNo();
		Logger.error("melvaliaAction", "getCardCSN===>" + savecardcsn);
		String savecardid=AppUtil.getInstance().getCardId();
		Logger.error("melvaliaAction", "getCardId===>" + savecardid);
		String bankCsn=AppUtil.getInstance().getBankCsn();
		Logger.error("melvaliaAction", "getBankCsn===>" + bankCsn);
		pos3481ReqXml = CardQueryData.build3481Xml(savecardcsn, savecardid, bankCsn);
		Logger.error("melvaliaAction", "3481发送的报文===》" + pos3481ReqXml);
		try {
			// Any exception from the HTTP call, a timeout included, gives -5 here, whereas the
			// 3480 and 2062 steps return 25 on SocketTimeoutException.
			pos3481RespXml = HttpFactory.request(melvaLiaConfig.airTongKaYiZiUrl, pos3481ReqXml);
			Logger.error("melvaliaAction", "3481回送的报文===》" + pos3481RespXml);
		} catch (Exception ex) {
			Logger.error("melvaliaAction", "3481报文发送异常");
			ex.printStackTrace();
			return -5;
		}
		Logger.error("melvaliaAction", "3481返回的报文===>" + pos3481RespXml);
		if (pos3481RespXml == null || pos3481RespXml.equals("")) {
			return -5;
		}

		try {
			InputStream is = new ByteArrayInputStream(
					pos3481RespXml.getBytes("UTF-8"));

			// The checks below read responseCode from CardQueryData.tradeHeadMap as left by this
			// parse.
			CardQueryData.parseResponse(new InputSource(is));


		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Logger.error("melvaliaAction", "3481报文解析异常");
			return -5;
			
		}

		Logger.error("melvaliaAction", "3481返回报文responsecode===》"
				+ (String) CardQueryData.tradeHeadMap.get("responseCode"));
		// Codes "0" and "1" both return -2. Every other value, a missing code included, returns
		// -5, which the branch below logs as needing a reversal; for example code "3" gives -5.
		if (pos3481RespXml != null && !pos3481RespXml.equals("")
				&& "0".equals(CardQueryData.tradeHeadMap.get("responseCode"))) {
			Logger.error("melvaliaAction", "3481完成");
			return -2;
		} else {
			if (pos3481RespXml != null && !pos3481RespXml.equals("")
					&& "1".equals(CardQueryData.tradeHeadMap.get("responseCode"))) {
				Logger.error("melvaliaAction", "3481遇到不需要冲退的错误");
				return -2;
			} else {
				// 需要冲退.
				Logger.error("melvaliaAction", "3481返回报文失败，状态码为===>" + (String) CardQueryData.tradeHeadMap.get("responseCode"));
				return -5;
			}
		}
	}

	/**
	 * Returns the "Balance" value that executePosInfoQuery copied from the POS-info body; it is
	 * null until that query reaches the copy step.
	 */
	public static String getSingleLimit() {
		return balance;
	}
	/**
	 * Holds the "SumBalance" value from the same POS-info reply, with the same null-until-queried
	 * rule.
	 */
	public static String getBalanceLimit() {
		return sumBalance;
	}

	/**
	 * A message that is missing or empty becomes "交易异常!". Any message containing a success phrase
	 * is replaced by "交易异常", so this getter never returns success text.
	 */
	public static String getErrorMessage() {
		String responseMsg = "";
		if (CardQueryData.tradeHeadMap != null	&& CardQueryData.tradeHeadMap.get("responseMsg") != null
				&& !CardQueryData.tradeHeadMap.get("responseMsg").equals(""))
			responseMsg = (String) CardQueryData.tradeHeadMap.get("responseMsg");
		else
			responseMsg = "交易异常!";
		if (responseMsg.contains("交易成功") || responseMsg.contains("通卡成功"))
			responseMsg = "交易异常";
		return responseMsg;
	}

	/**
	 * Same fallback as the trade-message getters but reads the POS-info header map, and success
	 * text is passed through unchanged.
	 */
	public static String getLastMessage() {
		String responseMsg = "";
		if (CardQueryData.posInfoHeadMap != null && CardQueryData.posInfoHeadMap.get("responseMsg") != null
				&& !CardQueryData.posInfoHeadMap.get("responseMsg").equals(""))
			responseMsg = (String) CardQueryData.posInfoHeadMap.get("responseMsg");
		else
			responseMsg = "交易异常!";
		return responseMsg;
	}

	/**
	 * Reads the same trade header as getErrorMessage but keeps success text as it is.
	 */
	public static String getResultMessage() {
		String responseMsg = "";
		if (CardQueryData.tradeHeadMap != null && CardQueryData.tradeHeadMap.get("responseMsg") != null
				&& !CardQueryData.tradeHeadMap.get("responseMsg").equals(""))
			responseMsg = (String) CardQueryData.tradeHeadMap.get("responseMsg");
		else
			responseMsg = "交易异常!";
		return responseMsg;
	}

	/**
	 * Reads the query header map, with the same "交易异常!" fallback for a missing or empty message.
	 */
	public static String getTransferMessage() {
		String responseMsg = "";
		if (CardQueryData.queryHeadMap != null && CardQueryData.queryHeadMap.get("responseMsg") != null
				&& !CardQueryData.queryHeadMap.get("responseMsg").equals(""))
			responseMsg = (String) CardQueryData.queryHeadMap.get("responseMsg");
		else
			responseMsg = "交易异常!";
		return responseMsg;
	}

	/**
	 * Phases 0 and 1 clear the stored state through resetStatus unless they return early. Phase 0
	 * returns 6 without clearing when the type contains "2061". Every other phase maps the type to
	 * 7, 6 or 9 and leaves the stored state untouched.
	 */
	public static int runCardSync(int phases, String type0) {
		switch (phases) {
		case 0: {
			// Phase 0 uses contains, so a type such as "206187" also returns 6 here. The default
			// branch uses exact matches: "2061" gives 7, "206187" gives 6 and anything else gives
			// 9.
			if (type0.contains("2061")) {
				return 6;
			}
			// In phase 0, a type that neither contains "2061" nor equals "2062" breaks out to the
			// shared reset and returns -2, not 0.
			if (type0.equals("2062")) {
				resetStatus();
				return 0;
			}

			break;
		}
		case 1: {
			break;
		}
		default: {
			if (type0.equals("2061")) {
				return 7;
			}
			if (type0.equals("206187")) {
				return 6;
			} else {

				return 9;
			}
		}

		}
		resetStatus();
		return -2;
	}

	public static int runCardSync(String csNow, String mac2) {
		// 7 covers every failure up to and including buildLoadResult, that is empty inputs or a
		// card credit that throws.
		int returnInt = 7;
		try {
			Logger.error("melvaliaAction", "current time=" + csNow);
			if (csNow == null || csNow.equals("") || mac2 == null
					|| mac2.equals("")) {
				return returnInt;
			}
			Logger.error("payeasyActionliuming0326", "SysDatetime="
					+ csNow);
			Logger.error("payeasyActionliuming0326", "MAC2=" + mac2);
			// buildLoadResult credits the card unless csNow is fourteen zeros, in which case it
			// reuses the TAC stored by an earlier run.
			loadResult = buildLoadResult(csNow, mac2);
			Logger.error("payeasyActionliuming0326","对象mcli的内容为" + loadResult.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return returnInt;
		} catch (Throwable rtn) {
			rtn.printStackTrace();
			return returnInt;
		}

		// From here the credit has happened, so each failure returns 9, or 25 on a 2062 timeout,
		// instead of 7.
		int re = 9;
		// 圈存成功获取TAC存储
		statusCode = re;
		String recordData=null;
		try {
			// If record 1 cannot be read, 9 is returned before the TAC is saved.
			recordData=MelvaLiaCardSession.readRecord(1);
		} catch (Throwable e1) {
			e1.printStackTrace();
			return re;
		}
		RechargeResponse rechargeRecord=new RechargeResponse();
		rechargeRecord.parse(recordData);
		// The responseCode sent in the 2062 request is the branch field of CardTransferService's
		// last record, not a backend code.
		RecordItem lastRecord=CardTransferService.getLastRecord();
		loadResult.responseCode=lastRecord.branch;
		loadResult.detail=rechargeRecord;
		// The TAC is saved before the upload, so a later buildLoadResult call with the all-zero
		// time can take it from storage if the upload does not finish.
		saveTac2(loadResult.tac);// 存储最新的TAC码
		Logger.error("payeasyActionliuming20130401", "今天4月1日TAC码为======>"
				+ loadResult.tac);
		
		statusCode = re;
		// When there is no cardMainType, the card detail is read again and 9 is returned even if that
		// read succeeds. The 2062 upload only happens on a later call.
		if (cardDetail.cardMainType == null || cardDetail.cardMainType.equals("")) {
			// 卡信息不完整时重新读取卡信息
			try {
				cardDetail = readCardDetail();
			} catch (Exception rtn) {
				rtn.printStackTrace();
				return re;
			} catch (Throwable e) {
				e.printStackTrace();
				return re;
			}
			return re;
		}

		// The request is built from static fields left by earlier steps: EDCardId, cardCsn, bankSession,
		// cardDetail, appInfo and initLoadResult.
		cmd2062Xml = CardQueryData.build2062Xml(EDCardId, cardCsn, loadResult,
				bankSession.sessionInfo, cardDetail, appInfo, initLoadResult);

		String strCmd2062RespXml;
		try {
			statusCode = re;
			// 圈存成功后将结果上传后台发送指令2062
			strCmd2062RespXml = HttpFactory.request(melvaLiaConfig.airTongKaUrl, cmd2062Xml);
		} catch (SocketTimeoutException se) {
			se.printStackTrace();
			return 25;
		} catch (Exception rtn) {
			rtn.printStackTrace();
			return re;
		}

		if (strCmd2062RespXml == null || strCmd2062RespXml.equals("")) {
			return re;
		}
		Logger.error("payeasyAction20130622", "后台返回的2062报文2062_RespXml=="
				+ strCmd2062RespXml);
		try {
			InputStream is = new ByteArrayInputStream(
					strCmd2062RespXml.getBytes("UTF-8"));
			// This parse fills the trade maps that getMaxResponseCodeEF reads just below.
			CardQueryData.parseResponse(new InputSource(is));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return re;
		}
		// runCardSync(getMaxResponseCodeEF(), "2062") works out as follows. Code 0 clears the
		// stored recovery state and returns 0. Code 1 clears it and returns -2. Any other code,
		// including 2 for a missing code, returns 9 and keeps the state.
		re=runCardSync(getMaxResponseCodeEF(), "2062");
		return re;
	}

	public static String getLastPosInfoSend() {
		// Returns the request XML built by the last executePosInfoQuery, or null if none has been
		// built yet.
		return strPosinfoReqXml;
	}

	public static String getConfigOrEmpty(String key) {
		// Both null and an empty stored value come back as "".
		String nstr = StorageUtil.getConfig(key);
		if (nstr == null || nstr.equals(""))
			nstr = "";
		return nstr;
	}

	/**
	 * The first 12 bytes of the MakeRldPin output are used as the PIN. A shorter output or any
	 * card failure returns null. The session is released only when release is true; otherwise the
	 * caller must release it.
	 */
	public static String makeVerifyPin(String csn, boolean selectApplet, boolean release) {
		String pin = null;
		try {
			if (selectApplet) {
				// The caller can skip the applet selection when the right applet is already
				// selected on the open session.
				MelvaLiaCardSession.selectApplet("A00000000386980701");
			}

			Logger.error("melvalia_verifyPin", "+++++++++++=data=>csn=" + csn);
			byte[] pinnumber = pinMaker.MakeRldPin(csn);
			
			byte[] pindata = new byte[12];
			System.arraycopy(pinnumber, 0, pindata, 0, pindata.length);
			
			MelvaLiaCardSession.verifyPin(pindata);
			Logger.error("melvalia_verifyPin", "+++++++++++=data=");
			if (release)
				MelvaLiaCardSession.release();
			// The 12 PIN bytes are turned into a String with the platform default charset only
			// after verifyPin succeeds. If verifyPin throws, release is skipped even when release
			// is true.
			pin = new String(pindata);
		} catch (Throwable thr) {
			thr.printStackTrace();
		}
		return pin;
	}

	public static ParsedResponse buildLoadResult(
			String sysDatetime, String mac2) throws CardException {
		ParsedResponse re = new ParsedResponse();

		String tac = "";
		// Fourteen zeros skip the card credit and take the TAC from "melvalia_tac", using
		// "00000000" when none is stored.
		if (!sysDatetime.equals("00000000000000")) {
			Logger.error("payeasyActionliuming8888888", "SysDatetime="
					+ sysDatetime);
			Logger.error("payeasyActionliuming8888888", "MAC2=" + mac2);
			// A CardException from creditLoad propagates to the caller, where runCardSync turns it
			// into 7.
			tac = MelvaLiaCardSession.creditLoad(sysDatetime, mac2);
			Logger.error("payeasyActionliuming999999", "sTac=" + tac);
		} else {
			tac = StorageUtil.getConfig("melvalia_tac");

			Logger.error("melvaliaAction", "getTac()==" + tac);
			if (tac == null || tac.equals(""))
				tac = "00000000";
		}
		Logger.error("返回的时间", sysDatetime);
		// The TAC travels in tac, and runCardSync saves it from there.
		re.tac = tac;
		return re;
	}

	public static String getLastPosInfoReceive() {
		return strPosinfoRespXml;
	}

	public static void saveSysCenterTime2(String time) {
		StorageUtil.setConfig("melvalia_SysCenter_time", time);
		Logger.error("melvaliaAction", "saveSysCenterTime()==" + time);
	}

	public static String updateAppBaseInfo(String center_time, String mac) {
		// The APDU is a fixed prefix, then "24", then center_time and mac joined with no length
		// check, so the caller must pass hex of the sizes the card expects.
		String command = "04D69500"
				+ "24"
				+ center_time
				+ mac;
		String re = "";
		try {
			Logger.error("melvaliaAction", "----updateAppBaseInfo--mac="
					+ mac);
			Logger.error("melvaliaAction", "----updateAppBaseInfo--apdu="
					+ command);
			// sendApdu catches its own errors and returns null, so a card failure shows up as an
			// empty result rather than in the catch below. sendApdu has already released the
			// session on success.
			re = sendApdu(command);
			Logger.error("melvaliaAction", "----updateAppBaseInfo--re=" + re);
		} catch (Throwable e) {
			e.printStackTrace();
			MelvaLiaCardSession.release();
		}
		MelvaLiaCardSession.release();
		return re;
	}
	/* 重置状态位 */
	protected static void resetStatus() {
		// Status goes back to "0", which getCardStatus treats the same as a missing value. The TAC
		// default "00000000" matches the one buildLoadResult falls back to.
		StorageUtil.setConfig("melvalia_status", "0");
		Logger.error("melvaliaAction", "saveStatus()==0");
		saveCardSeq("000000");
		saveMoney2("00000000");
		saveTac2("00000000");
		save2062Response("");
	}

	public static void saveMoney2(String money) {
		StorageUtil.setConfig("melvalia_money", money);
		Logger.error("melvaliaAction", "saveMoney()==" + money);
	}

	public static String getSwitchFlag() throws CardException {
		String code = null;
		// readAppInfo returns null when the card read fails, and in that case this method returns
		// null too.
		AppInfo info = readAppInfo();
		if (info != null) {
			code = info.enableFlag;
		}
		return code;
	}

	public static void saveCardSeq(String seq) {
		StorageUtil.setConfig("melvalia_cardSeq", seq);
		Logger.error("melvaliaAction", "liuming0327saveCardSeq()==" + seq);
	}

	public static AppInfo readAppInfo() {
		String limit = null;
		try {
			MelvaLiaCardSession.selectApplet("A00000000386980701");
			limit = MelvaLiaCardSession.readLimit();
		} catch (CardException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The session is released in finally on both paths, before the reply is split.
			MelvaLiaCardSession.release();
		}
		AppInfo info = new AppInfo();
		// The limit reply is split at fixed offsets: 2 characters of version, 2 of flag, 4 of
		// control code, 8 of limit value and 8 of valid date. It must therefore hold at least 24
		// characters, or substring throws.
		info.cardVerNo = limit.substring(0, 2);
		info.enableFlag = limit.substring(2, 4);
		info.controlCode = limit.substring(4, 8);
		info.limitValue = limit.substring(8, 16);
		info.cardValDate = limit.substring(16, 24);
		return info;
	}

	public static void saveTac2(String tac) {
		StorageUtil.setConfig("melvalia_tac", tac);
		Logger.error("payeasyActionliuming20130401", "saveTac()==" + tac);
	}

	public static int getCardStatus() {
		// This local status hides the static field of the same name.
		String status = StorageUtil.getConfig("melvalia_status");

		if (status != null && !status.equals("")) {
			// A stored value that is not a decimal number makes parseInt throw
			// NumberFormatException, which is not caught here.
			statusCode = Integer.parseInt(status);
		} else {
			statusCode = 0;
		}
		Logger.error("melvaliaAction", "getStatus()==" + statusCode);
		return statusCode;
	}

	public static void save2062Response(String responseXml) {
		// resetStatus clears this slot by passing "".
		ConfigFiles.writeConfig2062(responseXml);
		Logger.error("melvaliaActionliuming——20130814", "本地sd卡上保存过的上发2062报文==" + responseXml);
	}

	/**
	 * 十六进制字符串转整数，空值返回0
	 * 
	 * @param hexStr
	 */
	public static int parseHex(String hexStr) {
		int value = 0;
		// For example "01F4" gives 500, and null or "" gives 0. Non-hex text throws
		// NumberFormatException.
		if (hexStr != null && !hexStr.equals("")) {
			value = Integer.parseInt(hexStr, 16);
		}
		return value;
	}

	public static String sendApdu(String apdu) {
		String response = null;
		try {
			// Any failure returns null, and release is skipped when sendCommand throws.
			response = MelvaLiaCardSession.sendCommand(apdu);
			
			MelvaLiaCardSession.release();
		} catch (Throwable rtn) {
			rtn.printStackTrace();
		}
		return response;
	}

	public static int getAmount(String bankCsn) {
		// Return codes come from execute3480: 2 on success, 1 for a local card failure or an empty
		// result list, -3 for network, empty or single-result failures, and 25 on timeout.
		return execute3480(bankCsn);
	}

	/**
	 * Uses the same default "000000" that resetStatus writes.
	 */
	public static String getCardSeq2() {
		String seq = StorageUtil.getConfig("melvalia_cardSeq");
		Logger.error("melvaliaAction", "getCardSeq()==" + seq);
		if (seq == null || seq.equals("")) {
			seq = "000000";
		}
		return seq;
	}

	public static int queryRechargeStatus(String bankCsn) {
		// Returns executePosInfoQuery's step code: 2 to proceed, 7 or 9 for recovery states, 26
		// for a nonzero reply code and 1 for failures.
		return executePosInfoQuery(bankCsn);
	}

	public static void save3460Response(String responseXml) {
		ConfigFiles.writeConfig3460(responseXml);
		Logger.error("melvaliaActionliuming——20130812", "本地保存过的上发3460报文=="
				+ responseXml);
	}

	/**
	 * 获取特殊账单号
	 */
	public static String getSerialNo() {
		// A missing or empty bill number comes back as "0".
		String billNo = ConfigFiles.getConfigValue("special_billNo");
		if (billNo == null || billNo.equals("")) {
			billNo = "0";
		}
		return billNo;
	}

	public static String get2062Cache() {
		String responseXml = ConfigFiles.readConfig2062();
		Logger.error("payeasyActionliuming0814", "——get2062()==" + responseXml);
		return responseXml;
	}

	public static String getChangeAmount() {
		// A missing or empty amount comes back as "00000000".
		String amount = ConfigFiles.getConfigValue("old_card_amount");
		if (amount == null || amount.equals(""))
			amount = "00000000";
		return amount;
	}

	public static String getOldCardNo() {
		// A missing or empty card number comes back as "0000000000".
		String card = ConfigFiles.getConfigValue("old_card");
		if (card == null || card.equals(""))
			card = "0000000000";
		return card;
	}

	public static String get3460ReqXml() {
		String responseXml = ConfigFiles.readConfig3460();
		Logger.error("payeasyActionliuming0812", "——get3460()==" + responseXml);
		return responseXml;
	}

	public static String buildCommand2061(String amount) {
		String re = "";
		// Only null fields are filled from AppUtil; an empty string is kept as it is.
		if (EDCardId == null) {
			EDCardId = AppUtil.getInstance().getEDCardId();
		}
		if (cardCsn == null) {
			cardCsn = AppUtil.getInstance().getCardCSN();
		}
		if (cardDetail == null) {
			// Layout is "2061" + EDCardId + "2062" + cardId + "02" + cardCsn + amount. cardId
			// comes from cardDetail once a card detail has been read, and from AppUtil otherwise.
			re = "2061" + EDCardId + "2062"
					+ AppUtil.getInstance().getCardId() + "02" + cardCsn
					+ amount;
		} else {
			re = "2061" + EDCardId + "2062" + cardDetail.cardId + "02" + cardCsn
					+ amount;
		}
		return re;
	}

	/**
	 * 获取物理卡号
	 */
	public static String getPhysicalCardNo() {
		String cardNo = null;
		try {
			// 输出物理卡号
			MelvaLiaCardSession.selectApplet("315041592E5359532E4444463031");
			// The serial is stored in the shared cardCsn. Any result that is not 16 characters
			// long is replaced by the fixed fallback below.
			cardCsn = MelvaLiaCardSession.queryCardSerial();
			MelvaLiaCardSession.release();
			if (cardCsn == null || cardCsn.equals("") || 16 != cardCsn.length()) {
				cardCsn = "6781000111223344";
			}
		} catch (Throwable thr) {
			thr.printStackTrace();
			// If a card call throws, null is returned and cardCsn keeps whatever value it already
			// had.
			return cardNo;
		}
		return cardCsn;
	}

	/**
	 * An odd-length value gets one leading zero, so "ABC" becomes "0ABC"; null is returned
	 * unchanged.
	 */
	public static String padLeftEven(String value) {
		if (value == null) {
			return value;
		}
		if (value.length() % 2 != 0) {
			return "0" + value;
		}
		return value;
	}

	/**
	 * 3480联机交易
	 * 
	 * @param bankCsn
	 * @return
	 */
	private static int execute3480(String bankCsn) {
		int result = 1;
		try {
			// 本地清空报文缓冲区
			clearResponseMaps();
			// 本地读取卡信息、物理卡号
			cardDetail = readCardDetail();
			cardCsn = getPhysicalCardNo();
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		} catch (Throwable rtn) {
			rtn.printStackTrace();
			return result;
		}
		finishReqXml = CardQueryData.build3480Xml(cardCsn, bankCsn, cardDetail);
		try {
			pInfoRespXml = HttpFactory.request(melvaLiaConfig.airTongKaYiZiUrl, finishReqXml);
		} catch (SocketTimeoutException tr) {
			tr.printStackTrace();
			return 25;
		} catch (Exception thr) {
			thr.printStackTrace();
			return -3;
		}
		// 检验成功与否
		if (pInfoRespXml == null || pInfoRespXml.equals("")) {
			return -3;
		}
		Logger.error("payeasyActionliuming0507", "注意下面是3480后台返回报文"
				+ pInfoRespXml);

		try {
			InputStream is = new ByteArrayInputStream(
					pInfoRespXml.getBytes("UTF-8"));
			// The parse is expected to fill CardQueryData.cardResults, which the checks below
			// inspect.
			CardQueryData.parse3480Response(new InputSource(is));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -3;
		}

		// 圈存金额解析
		if(CardQueryData.cardResults.size()<=0){		
			// With no results the handler gets message 801, and the method still returns 1.
			AppUtil.getInstance().getHandler().sendEmptyMessage(801);
		}else if((CardQueryData.cardResults.size()==1)&&((String)((HashMap)CardQueryData.cardResults.get(0)).get("ReturnAmount")==null||((String)((HashMap)CardQueryData.cardResults.get(0)).get("ReturnAmount")).equals(""))){
			return -3;
		}else{
		// EDCardId becomes "0000" followed by this fixed 12-character value, 16 characters in all.
		pkiNumber ="400010050797";

		// This condition only decides whether the result count is logged.
		if (!"".equals(((HashMap) CardQueryData.cardResults.get(0)).get("ReturnAmount"))
				|| (((HashMap) CardQueryData.cardResults.get(0)).get("ReturnAmount") != null)) {
			Logger.error("payeasyActionzhou8888888888", "解析后卡的数目cardNum="
					+ CardQueryData.cardResults.size());
		}
		EDCardId = "0000" + pkiNumber;
		result=2;
		}
		return result;
	}

	public static String getBalanceYuan() {
		// The card balance is read as hex in hundredths and divided by 100. For example "000003E8"
		// gives 1000 and then "10.0". A failed read gives null, which parses to 0 and returns
		// "0.0".
		float re = (float) parseHex(readBalanceData()) / (float) 100;
		return re + "";
	}

	/**
	 * 执行POS信息查询操作
	 * 
	 * @param bankCsn
	 * @return
	 */
	private static int executePosInfoQuery(String bankCsn) {
		int re = 1;
		try {
			// 本地清空报文缓冲区
			clearResponseMaps();
			// 本地读取卡信息、物理卡号
			cardDetail = readCardDetail();

			Logger.error("melvaliaActionliuming",
					"liuming0307:mcbi(卡的具体信息)===>" + cardDetail.toString());

			cardCsn = getPhysicalCardNo();
			Logger.error("melvaliaActionliuming", "liuming0307:物理卡号为===>"
					+ cardCsn);
		} catch (Exception ex) {
			ex.printStackTrace();
			return re;
		} catch (Throwable rtn) {
			rtn.printStackTrace();
			return re;
		}
		strPosinfoReqXml = CardQueryData
				.buildPosInfoXml(cardCsn, bankCsn, cardDetail);

		Logger.error("payeasyAction0314", "strPosinfoReqXml=" + strPosinfoReqXml);

		try {
			Logger.error("melvaliaAction", "strPosinfoReqXml="
					+ strPosinfoReqXml);
			strPosinfoRespXml = HttpFactory.request(melvaLiaConfig.airTongKaUrl, strPosinfoReqXml);
			Logger.error("melvaliaAction", "刘明做标记：strPosinfoRespXml="
					+ strPosinfoRespXml);
		} catch (SocketTimeoutException tim) {
			tim.printStackTrace();
			// Unlike execute3480, a timeout here returns 1, the same code as any other failure.
			return re;
		} catch (Exception ex) {
			ex.printStackTrace();
			return re;
		}
		// 检验成功与否
		if (strPosinfoRespXml == null || strPosinfoRespXml.equals("")) {
			return re;
		}
		Logger.error("payeasyAction0318", ""+strPosinfoRespXml.replace("><", ">\n<"));

		try {
			InputStream is = new ByteArrayInputStream(
					strPosinfoRespXml.getBytes("UTF-8"));
			// An encoding failure is only logged, and the check below then runs on whatever the
			// POS-info maps already hold.
			CardQueryData.parsePosInfoResponse(new InputSource(is));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// 当responseCode不为0时要冲退

		Logger.error("payeasyAction0318", "刘明看看checkResponse()="+getMaxResponseCodeHI());
		// For example header "0" and body "3" give 3, which returns 26. A missing code gives 2,
		// which also returns 26.
		if (getMaxResponseCodeHI() != 0) {
			return 26;
		}
		
		pkiNumber = (String) CardQueryData.posInfoBodyMap.get("pkiNum");
		EDCardId = (String) CardQueryData.posInfoBodyMap.get("EDCardId");
		responseCode = (String) CardQueryData.posInfoBodyMap.get("responseCode");
		// result is dereferenced below, so the body must carry it whenever the reply code is 0.
		result = (String) CardQueryData.posInfoBodyMap.get("result");
		tranAmount = (String) CardQueryData.posInfoBodyMap.get("TranAmt");
		tranDate = (String) CardQueryData.posInfoBodyMap.get("TranDate");
		respCode = (String) CardQueryData.posInfoBodyMap.get("respCode");
		respMsg = (String) CardQueryData.posInfoBodyMap.get("respMsg");
		posId = (String) CardQueryData.posInfoBodyMap.get("posId");
		edCardId = (String) CardQueryData.posInfoBodyMap.get("edCardId");
		balance = (String) CardQueryData.posInfoBodyMap.get("Balance");
		sumBalance = (String) CardQueryData.posInfoBodyMap.get("SumBalance");
		

		// 解析并判断结果，返回2进入写卡步骤.
		if (result.equals("1")) {
			return 2;
		} else if (result.equals("2")) {
			status = (String) CardQueryData.posInfoBodyMap.get("status");
			lastResponseCode = (String) CardQueryData.posInfoBodyMap.get("lastResponseCode");
			cardSeq = (String) CardQueryData.posInfoBodyMap.get("cardSeq");
			keyVer = (String) CardQueryData.posInfoBodyMap.get("keyVer");
			algInd = (String) CardQueryData.posInfoBodyMap.get("algind");
			sysDateTime = (String) CardQueryData.posInfoBodyMap.get("sysDateTime");
			cardRand = (String) CardQueryData.posInfoBodyMap.get("cardRand");
			tac = (String) CardQueryData.posInfoBodyMap.get("Tac");
			if(tac==null||tac.equals(""))
				tac = "00000000";
			mac2 = (String) CardQueryData.posInfoBodyMap.get("mac2");
			cardValidDate = (String) CardQueryData.posInfoBodyMap.get("cardValdate");
			Logger.error("liuming20130622",
					"看看本地保存的卡流水号是" + getCardSeq2());

			// status must be present when result is "2". "2061" and "2480" give 7, "2062" gives 9,
			// and any other status falls through to 2.
			if (status.equals("2061")) {// 2061
				return 7;
			} else if (status.equals("2480")) {
				Logger.error("payeasyAction20130622", "走到2480");
				return 7;
			} else if (status.equals("2062")) {// 2062
				Logger.error("payeasyAction20130622", "走到2062");
				return 9;
			}
		}
		// 正常返回2，执行后续操作
		return 2;
	}

	public static String readChallenge() {
		String challenge = null;
		try {
			MelvaLiaCardSession.selectApplet("A00000000386980701");
			// The session is left open after this read, so the caller must release it. null is
			// returned on failure.
			challenge = MelvaLiaCardSession.queryChallenge();
		} catch (Throwable rtn) {
			rtn.printStackTrace();
		}
		return challenge;
	}

	public static void clearResponseMaps() {
		CardQueryData.tradeBodyMap.clear();
		CardQueryData.tradeHeadMap.clear();
	}

	public static BalanceResponse initForLoad() {
		return initLoadResult;
	}

	public static String getLastInitReqXml(){
		return lastRequestXml;
	}

	public static String getLastInitRespXml() {
		return lastResponseXml;
	}

	public static String getCsn() {
		return cardCsn;
	}

	/**
	 * Reads file 1 through readFile, not readRecord, and does not release the session. Any failure
	 * returns null.
	 */
	public static RecordItem getLastRecord() {
		String recordData = null;
		RecordItem om = null;
		try {
			om = new RecordItem();
			
			MelvaLiaCardSession.selectApplet("A00000000386980701");
			
			recordData = MelvaLiaCardSession.readFile(1);
			
			om.parse(recordData);
		} catch (Throwable rtn) {
			rtn.printStackTrace();
			om = null;
		}
		return om;
	}

	public static ArrayList getDepositRecords() {
		ArrayList tacList = new ArrayList();
		try {
			MelvaLiaCardSession.selectApplet("A00000000386980701");
			
			// Records 1 to 4 are read in turn. The loop stops at the first read that throws and
			// keeps what it has, so if record 3 fails the list holds two entries.
			for (int i = 1; i < 5; i++) {
				
				String tacData = null;
				try {
					tacData = MelvaLiaCardSession.readRecord(i);
				} catch (Throwable rtn) {
					rtn.printStackTrace();
					break;
				}
				RechargeResponse ma = new RechargeResponse();
				// A parse or applet failure escapes to the outer catch, which returns null instead
				// of a partial list.
				ma.parse(tacData);
				tacList.add(ma);
			}
			MelvaLiaCardSession.release();
			return tacList;
		} catch (Throwable rtn) {
			rtn.printStackTrace();
			tacList = null;
		}
		return tacList;
	}

	public static String readBalanceData() {
		String balance = null;
		try {
			MelvaLiaCardSession.selectApplet("A00000000386980701");
			Logger.error("melvalia_getBalance", "+++++++++++=data=>");
			String data = MelvaLiaCardSession.queryBalance();
			Logger.error("payeasyActionchenfang99998888", "读取卡里面的余额+++++++++++=data="
					+ data);
			// On failure the release is skipped and null is returned.
			MelvaLiaCardSession.release();
			return data;
		} catch (Throwable rtn) {
			rtn.printStackTrace();
		}
		return balance;
	}

	public static int getMaxResponseCodeHI() {
		// The result is 2 unless both header and body carry a code; then it is the larger of the
		// two, so header "1" and body "0" give 1. Non-numeric codes throw NumberFormatException.
		int code = 2;
		if (CardQueryData.posInfoHeadMap != null && CardQueryData.posInfoHeadMap.get("responseCode") != null
				&& !(CardQueryData.posInfoHeadMap.get("responseCode").equals(""))) {
			if (CardQueryData.posInfoBodyMap != null && CardQueryData.posInfoBodyMap.get("responseCode") != null
					&& !(CardQueryData.posInfoBodyMap.get("responseCode").equals(""))) {
				int h = Integer.parseInt((String) CardQueryData.posInfoHeadMap.get("responseCode"));
				int i = Integer.parseInt((String) CardQueryData.posInfoBodyMap.get("responseCode"));
				code = h > i ? h : i;
			}
		}
		return code;
	}

	/**
	 * Applies the same rule to the trade maps; the result feeds runCardSync after the 2062
	 * upload.
	 */
	public static int getMaxResponseCodeEF() {
		int code = 2;
		if (CardQueryData.tradeHeadMap != null && CardQueryData.tradeHeadMap.get("responseCode") != null
				&& !(CardQueryData.tradeHeadMap.get("responseCode").equals(""))) {
			if (CardQueryData.tradeBodyMap != null && CardQueryData.tradeBodyMap.get("responseCode") != null
					&& !(CardQueryData.tradeBodyMap.get("responseCode").equals(""))) {
				int e = Integer.parseInt((String) CardQueryData.tradeHeadMap.get("responseCode"));
				int f = Integer.parseInt((String) CardQueryData.tradeBodyMap.get("responseCode"));
				code = e > f ? e : f;
			}
		}
		return code;
	}

	public static CardDetail readCardDetail() throws CardException {

		String recordData;
		try {
			// CardException propagates, and the finally block releases the session on both paths.
			MelvaLiaCardSession.selectApplet("315041592E5359532E4444463031");

			recordData = MelvaLiaCardSession.readLog();
		} finally {
			MelvaLiaCardSession.release();
		}

		CardDetail bb = new CardDetail();
		// The record is cut at fixed offsets up to 72 characters, so a shorter reply throws
		// StringIndexOutOfBoundsException.
		bb.issuerCode = recordData.substring(0, 4);
		bb.cityCode = recordData.substring(4, 8);
		bb.industryCode = recordData.substring(8, 12);
		bb.reservedCode = recordData.substring(12, 16);
		bb.appTypeFlag = recordData.substring(16, 18);
		bb.appVersion = recordData.substring(18, 20);
		bb.networkCode = recordData.substring(20, 24);
		bb.cardId = recordData.substring(24, 40);
		bb.startDate = recordData.substring(40, 48);
		bb.cardMainType = recordData.substring(48, 50);
		bb.cardSubType = recordData.substring(50, 52);
		bb.endDate = recordData.substring(52, 60);
		// One hex byte is turned into decimal, padded to six digits and given "00" at the end. For
		// example "14" gives 20 and then "00002000".
		bb.deposit = String.format("%06d00", Integer.parseInt(
				recordData.substring(60, 62), 16));
		bb.reservedData = recordData.substring(62, 70);
		bb.extraFlag = recordData.substring(70, 72);

		return bb;
	}

	protected static String cmd2062Xml;
	/**
	 * Hold the last POS-info request and reply, as returned by getLastPosInfoSend and
	 * getLastPosInfoReceive.
	 */
	protected static String strPosinfoReqXml;
	protected static String strPosinfoRespXml;
	protected static String fixedCommandHeader = "0000110100000001";
	protected static String defaultPinHex = "3132333435363738";
	protected static String shortCommandHeader = "110100000001";
}
