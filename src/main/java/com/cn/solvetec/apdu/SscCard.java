/*
 * Single shared card object whose static methods open the card, select the application and close
 * it, while its overrides add test-mode answers and a cached key state. getInstance must run
 * first: it creates the instance and installs the factory's adapter for every CardBase user, and
 * connectCard returns silently without it. fetchSessionKey ties the steps together, connecting,
 * reading and always closing, and reports caught failures as the string "false".
 */
package com.cn.solvetec.apdu;

import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.Util.config;
import com.cn.solvetec.card.CardAdapter;
import com.cn.solvetec.card.CardAdapterFactory;
import com.cn.solvetec.card.CardException;
import com.cn.solvetec.card.CardIoException;

public final class SscCard extends CardCommands {

	private static final String TAG = config.TAG;
	/**
	 * Static cache in which an empty string means nothing is cached, so an empty reply is
	 * requested again on the next call.
	 */
	private static String cachedSessionKey = "";
	private static String cachedInfo = "";
	private static SscCard instance = null;

	private SscCard() {
	}

	public static SscCard getInstance() {
         if (instance == null) {

			instance = new SscCard();
			 Logger.error(TAG, "----getInstance=====>");
            CardAdapter adapter = CardAdapterFactory.getCardAdapter();
            if (adapter != null) {
            	instance.setCardAdapter(adapter);
            }
            Logger.error(TAG, "----CardAdpter.getSWPSSDCard()=====>" + adapter);
		}
		return instance;
	}

	public static void connectCard() throws CardException {
		if (!config.testMode) {
			try {
				if (instance != null) {
					instance.connectWithRetry();
				} else {
					return;
				}
			} catch (CardIoException e) {
				e.printStackTrace();
				// If the open still fails after the one retry in connectWithRetry, callers get a
				// CardException with a fixed message.
				throw new CardException("智能卡读取失败！");
			}

			if (!config.testMode) {
				instance.sendApdu(instance.cmdSelectApp);
			}

			// The result is ignored; writeFileSafely swallows a failed write, so connectCard still
			// returns normally.
			instance.writeFileSafely("0001020304050607");
		}
	}
	
	private boolean writeFileSafely(String writeData) {
		boolean bRet = false;
		try {
			super.writeFileData(writeData);
			bRet = true;
		} catch (CardException e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	public static void disconnectCard() throws CardIoException {
		if (instance != null) {
			instance.disconnect();
		}
	}

	private static void closeCard() throws CardIoException {
		Logger.error(TAG, "-----------SSCard---close--");
		disconnectCard();

	}

	@Override
	public final String getSessionKey() throws CardException {
		if (config.testMode) {
			return config.testSessionKey;
		} else {
			if (cachedSessionKey != null && !cachedSessionKey.equals("")) {
				return cachedSessionKey;
			}
			// Sent through the shared instance, so only a card reply ever lands in the cache; test
			// mode never touches it.
			String result = instance.sendApdu(this.cmdGetKeyState);
			cachedSessionKey = result;
			return result;
		}

	}

	/**
	 * Every SscCard routes through the singleton, whose command fields transceive clears after
	 * each exchange.
	 */
	@Override
	protected final String transmit(String command) throws CardException {
		return instance.transceive(command);
	}

	@Override
	public final String getSerialNumber() throws CardException {
		return config.testMode ? "01" : this.sendApdu(this.cmdGetSerial);
	}

	public final String fetchSessionKey() {
		String result = "false";
		if (cachedSessionKey == null || cachedSessionKey.equals("")) {
			try {
				connectCard();
				result = getSessionKey();
			} catch (Exception e) {
				e.printStackTrace();
				result = "false";
			} finally {
				try {
					// Runs whether or not reading succeeded, so the connection opened here is
					// closed again; a close failure also turns the result into "false".
					closeCard();
				} catch (CardIoException e) {
					e.printStackTrace();
					result = "false";
				}
			}
		} else {
			result = cachedSessionKey;
		}
		return result;
	}
	


}
