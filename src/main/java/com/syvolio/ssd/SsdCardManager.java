/*
 * Drives a card through SDCardJNI by wrapping each command in a framed request and unwrapping the
 * data from the reply. connect opens the card by trying two file names and card types, then takes
 * the starting sequence from the open reply. Pings, sendHex and readCardInfo put that sequence in
 * the frame's command field, and sendHex and readCardInfo advance it after each exchange. All
 * state lives in one lazily created instance, so every caller shares the card type, sequence and
 * debug flag.
 */
package com.syvolio.ssd;

import com.alvotec.ByteUtils;
import com.syvolio.SdCardDriver;
import com.syvolio.jni.SDCardJNI;

import java.io.File;

public final class SsdCardManager extends SdCardDriver implements SsdProtocol {
	private SDCardJNI jni = new SDCardJNI();
	/**
	 * Single body byte sent with the open request, sub-command 258.
	 */
	private byte mode = 0;
	/**
	 * Seeded from the open reply and stepped by advanceSequence.
	 */
	private short sequence;
	private String filePath = null;
	/**
	 * Set to 1 or 2 by openCard; type 2 adds the prefix to requests and strips it from replies.
	 */
	private int cardType = 1;
	private boolean debug = false;
	private static SsdCardManager instance = null;

	private SsdCardManager() {
	}

	// XOR checksum over the first length bytes
	private static byte computeLrc(byte[] data, int length) {
		// A null or empty array gives 0; otherwise data[0] is XORed with the following bytes up to
		// length, e.g. {0x01, 0x02, 0x04} with length 3 gives 0x07.
		byte b = 0;
		if ((data != null) && (data.length != 0)) {
			b = data[0];
			for (int i = 1; i < length; i++)
				b = (byte) (b ^ data[i]);
		}
		return b;
	}

	private static byte[] shortToBytes(short data) {
		// Big-endian: 258 becomes {0x01, 0x02}.
		return new byte[] { (byte) ((0xFF00 & data) >> 8), (byte) (0xFF & data) };
	}

	private byte[] buildFrame(short command, short sub_command, byte[] body) {
		if (this.debug)
			System.out.println("SSC:" + command);
		// Layout is command (2 bytes), sub-command (2), body length (2), body, then one LRC byte
		// over everything before it; an empty body gives a 7-byte frame.
		byte[] frame = new byte[7 + body.length];
		System.arraycopy(shortToBytes(command), 0, frame, 0, 2);
		System.arraycopy(shortToBytes(sub_command), 0, frame, 2, 2);
		System.arraycopy(shortToBytes((short) body.length), 0, frame, 4, 2);
		System.arraycopy(body, 0, frame, 6, body.length);
		frame[(-1 + frame.length)] = computeLrc(frame, -1 + frame.length);
		if (this.debug)
			System.out.println("sendData:" + ByteUtils.bytesToHex(frame));
		// The prefix is added after the LRC is computed, so the LRC does not cover it.
		if (this.cardType != 1) {
			byte[] prefixed = new byte[frame.length + prefix.length];
			System.arraycopy(prefix, 0, prefixed, 0, prefix.length);
			System.arraycopy(frame, 0, prefixed, prefix.length, frame.length);
			frame = prefixed;
		}
		return frame;
	}

	private byte[] transceive(byte[] frame) {
		byte[] outData = new byte[512];
		short[] outLen = new short[1];
		short s = this.jni.interactSDCard(frame,
				(short) frame.length, outData, outLen);
		switch (this.cardType) {
		case 1: {
			if (s != 0)
				throw sneakyThrow(new Exception("interactSDCard error status:" + s));
			s = (short) (0xFFFFFFFF & outLen[0]);
			// For type 1, a nonzero native status throws, and a reply shorter than 7 bytes returns
			// null instead of throwing.
			return s < 7 ? null : parseResponse(outData, s);
		}
		default: {
			// strip the prefix from the response
			byte[] payload = new byte[outData.length - prefix.length];
			System.arraycopy(outData, prefix.length, payload, 0,
					payload.length);
			// The reported length is reduced by 32, the prefix length, so it counts only the bytes
			// after the stripped prefix; e.g. 41 becomes 9.
			outLen[0] = ((short) (outLen[0] - 32));
			if (s != 0)
				throw sneakyThrow(new Exception("interactSDCard error status:" + s));
			short s1 = (short) (0xFFFFFFFF & outLen[0]);
			// Unlike type 1, a short type-2 reply throws.
			if (s1 < 7)
				throw sneakyThrow(new Exception("interactSDCard illegal response:"
						+ ByteUtils.bytesToHex(outData)));
			return parseResponse(payload, s1);
		}
		}
	}

	private byte[] parseResponse(byte[] response, short reqAllLen) {
		if (this.debug)
			System.out.println("reqAllData:"
					+ ByteUtils.bytesToHex(response).substring(0,
							2 * (reqAllLen & 0xFFFFFFFF)) + ",reqAllLen:"
					+ reqAllLen);
		// The reply mirrors buildFrame: bytes 2-3 are a status that must be zero, bytes 4-5 the
		// data length, and data starts at offset 6.
		if ((response == null) || (reqAllLen < 6)
				|| (reqAllLen > response.length)) {
			throw sneakyThrow(new Exception("Illeaeal outBuf"));
		}
		byte lrc = computeLrc(response, reqAllLen - 1);
		// A mismatch is only printed in debug mode; the reply is still accepted.
		if ((lrc != response[(reqAllLen - 1)]) && (this.debug)) {
			System.out.println("LRC dismatch!compute LRC =" + lrc
					+ "  response LRC=" + response[(reqAllLen - 1)]);
		}
		short reqLen = ByteUtils.bytesToShort(new byte[] { response[4],
				response[5] });
		boolean status = false;
		byte[] statusBytes = { response[2], response[3] };
		status = ByteUtils.bytesToShort(statusBytes) == 0;
		if (!status)
			throw sneakyThrow(new Exception("SCIF_ILLEAGAL_STATUS,Response:"
					+ ByteUtils.bytesToHex(response).substring(0,
							2 * (reqAllLen & 0xFFFFFFFF))));
		// The data must fit after the 6-byte header; e.g. reqAllLen 9 with reqLen 2 copies bytes 6
		// and 7.
		if ((reqLen < 0) || (reqLen > reqAllLen - 6))
			throw sneakyThrow(new Exception("Illeaeal outBuf"));
		byte[] reqData = new byte[reqLen];
		System.arraycopy(response, 6, reqData, 0, reqLen);
		if (this.debug) {
			System.out.println("reqData:" + ByteUtils.bytesToHex(reqData)
					+ ",reqLen:" + reqLen);
		}
		return reqData;
	}

	// tries the type-1 file first, then the type-2 file
	private byte[] openCard(String dirPath) {
		this.jni.initSDCard();
		// Any failure in the type-1 attempt, such as a missing file or a throwing ping, falls
		// through to type 2; if that fails too, null is returned.
		try {
			this.cardType = 1;
			this.filePath = resolveFilePath(dirPath);
			if (this.filePath == null)
				throw new Exception("File Not Found");
			this.jni.setCardType(this.cardType);
			sendPing();
		} catch (Exception e) {
			this.jni.removeFile();
			try {
				this.cardType = 2;
				this.filePath = resolveFilePath(dirPath);
				if (this.filePath == null)
					throw new Exception("File Not Found");
				this.jni.setCardType(this.cardType);
				sendPing();
			} catch (Exception e1) {
				this.jni.removeFile();
				return null;
			}
		}
		// Open request: command 0, sub-command 258, body holding mode; the first two reply bytes
		// become the sequence.
		byte[] body = new byte[] { this.mode };
		byte[] outData = transceive(buildFrame((short) 0, (short) 258,
				body));
		this.sequence = ByteUtils.bytesToShort(outData);
		if (this.debug)
			System.out.println("cardConnect SSC：" + this.sequence);
		advanceSequence();
		return outData;
	}

	public static synchronized SsdCardManager getInstance() {
		// The class lock keeps two first callers from creating two instances.
		if (instance == null)
			instance = new SsdCardManager();
		return instance;
	}

	private String resolveFilePath(String filePath) {
		String str = null;
		if (this.cardType == 1)
			str = filePath.concat(File.separator).concat("MPAYSSD0.sys");
		else
			str = filePath.concat(File.separator).concat("MPAY_SSD.sys");
		// A nonzero result from setFileName means the file was not accepted, so null is returned.
		if (this.jni.setFileName(str) != 0)
			str = null;
		return str;
	}

	private byte[] sendPing() {
		// Sub-command 257 with an empty body; the current sequence is sent but not advanced.
		return transceive(buildFrame(this.sequence, (short) 257, new byte[] {}));
	}

	private void advanceSequence() {
		if (this.debug)
			System.out.println("increaseSSC:" + this.sequence);
		// Only the low 12 bits are tested: 4095 restarts the counter at 1, and any other value
		// increments, e.g. 10 becomes 11.
		if ((short) (this.sequence & 0xFFF) == 4095)
			this.sequence = 1;
		else
			this.sequence = ((short) (1 + this.sequence));
	}

	@Override
	public final int shutdown() {
		sendPing();
		return this.jni.shutdownSDCard();
	}

	@Override
	public final int connect(String... args) {
		int ret = 0;
		// keepAwake later raises this sleep timer count from 15 to 100.
		this.jni.setCountSleepTimer(15L);
		byte[] outData = null;
		// Any argument count other than one falls back to "/sdcard/".
		if (args.length != 1) {
			outData = openCard("/sdcard/");
		} else {
			outData = openCard(args[0]);
		}
		if (outData == null)
			ret = -1;
		else
			readCardInfo();
		return ret;
	}

	@Override
	public final String sendHex(String hexCmd) {
		byte[] inData = null;
		// Spaces are removed first; an empty or odd-length result returns null without touching
		// the card.
		hexCmd = hexCmd.replace(" ", "");
		byte[] outData;
		if ((hexCmd == null) || (hexCmd.length() == 0)
				|| (hexCmd.length() % 2 != 0)) {
			outData = null;
			return null;
		} else {
			inData = new byte[hexCmd.length() / 2];
			StringBuffer buffer = new StringBuffer(hexCmd);
			// Each pair of hex digits becomes one byte, e.g. "00A4" gives {0x00, (byte) 0xA4}; a
			// non-hex pair makes parseInt throw NumberFormatException.
			for (int i = 0; i < buffer.length() - 1; i += 2) {
				String subStr = hexCmd.substring(i, i + 2);
				inData[(i / 2)] = ((byte) Integer.parseInt(subStr, 16));
			}
		}

		// Sub-command 260 carries the command bytes, and the reply data is returned as hex.
		outData = transceive(buildFrame(this.sequence, (short) 260, inData));
		advanceSequence();
		return ByteUtils.bytesToHex(outData);
	}

	@Override
	public final boolean setLogEnabled(boolean enabled) {
		this.debug = enabled;
		return this.jni.setPrintLog(this.debug);
	}

	@Override
	public final String readCardInfo() {
		byte[] data = new byte[0];
		// Sub-command 259 with an empty body.
		data = transceive(buildFrame(this.sequence, (short) 259, data));
		advanceSequence();
		return ByteUtils.bytesToHex(data);
	}

	public final void keepAwake() {
		this.jni.setCountSleepTimer(100L);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so a checked exception passes through undeclared; the method
		// never returns, and its return type only lets callers write throw.
		throw (T) thrown;
	}
}
