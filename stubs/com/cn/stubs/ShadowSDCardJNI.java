// Stand-in for the smart storage card's native driver libSDCard (a device): a Robolectric shadow of the
// native methods of com.syvolio.jni.SDCardJNI. It accepts the card file when it exists, answers
// SsdCardManager's frames (ping, connect, card info, APDU) and hands the APDUs to SmartCard.
package com.cn.stubs;

import com.syvolio.jni.SDCardJNI;

import java.io.File;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SDCardJNI.class)
public class ShadowSDCardJNI {
	private static final byte[] PREFIX = { 6, 15, 25, 22, 31, 22, 12, 11, 31, 31, 24, 14, 26, 25, 3, 2, 31, 12,
			4, 18, 22, 15, 5, 13, 6, 27, 13, 21, 26, 3, 27, 18 };
	private static final int PING = 0x101, CONNECT = 0x102, INFO = 0x103, APDU = 0x104;

	private String file;
	private int cardType = 1;

	@Implementation
	public int initSDCard() {
		return 0;
	}

	@Implementation
	public int shutdownSDCard() {
		return 0;
	}

	/** 0 when the file exists (its name compared case-insensitively within its folder), else 1. */
	@Implementation
	public int setFileName(String fileNameParameter) {
		file = null;
		if (fileNameParameter == null)
			return 1;
		File f = new File(fileNameParameter);
		File dir = f.getAbsoluteFile().getParentFile();
		String[] names = dir == null ? null : dir.list();
		for (String name : names == null ? new String[0] : names)
			if (name.equalsIgnoreCase(f.getName()))
				file = fileNameParameter;
		return file != null ? 0 : 1;
	}

	@Implementation
	public boolean setPrintLog(boolean set) {
		return set;
	}

	@Implementation
	public void setCardType(int type) {
		cardType = type;
	}

	@Implementation
	public int removeFile() {
		file = null;
		return 0;
	}

	@Implementation
	public void setCountSleepTimer(long sleeptimer) {
	}

	/** Request: seq(2) sub(2) len(2) body LRC; reply: seq(2) status(2) len(2) data LRC. Type 2 adds the prefix. */
	@Implementation
	public short interactSDCard(byte[] in, short inLen, byte[] out, short[] outLen) {
		int skip = cardType == 2 ? PREFIX.length : 0;
		if (file == null || in == null || inLen > in.length || inLen < skip + 7)
			return -1;
		if (skip > 0 && !Arrays.equals(in, 0, skip, PREFIX, 0, skip))
			return -2;
		byte[] frame = Arrays.copyOfRange(in, skip, inLen);
		int sub = (frame[2] & 0xFF) << 8 | frame[3] & 0xFF;
		int length = (frame[4] & 0xFF) << 8 | frame[5] & 0xFF;
		byte[] body = Arrays.copyOfRange(frame, 6, frame.length - 1);
		int status = 0;
		byte[] data = new byte[0];
		if (length != body.length || lrc(frame, frame.length - 1) != frame[frame.length - 1])
			status = 1;
		else if (sub == CONNECT) {
			SmartCard.get().powerOn();
			data = new byte[] { 0x00, 0x01 };
		} else if (sub == INFO)
			data = SmartCard.get().atr();
		else if (sub == APDU)
			data = SmartCard.get().transmit(body);
		else if (sub != PING)
			status = 2;
		byte[] reply = SmartCard.cat(Arrays.copyOf(frame, 2), new byte[] { 0, (byte) status },
				new byte[] { (byte) (data.length >> 8), (byte) data.length }, data, new byte[1]);
		reply[reply.length - 1] = lrc(reply, reply.length - 1);
		if (skip > 0)
			reply = SmartCard.cat(PREFIX, reply);
		if (reply.length > out.length)
			return -3;
		System.arraycopy(reply, 0, out, 0, reply.length);
		outLen[0] = (short) reply.length;
		return 0;
	}

	private static byte lrc(byte[] b, int length) {
		byte x = 0;
		for (int i = 0; i < length; i++)
			x ^= b[i];
		return x;
	}
}
