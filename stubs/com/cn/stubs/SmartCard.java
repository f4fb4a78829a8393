// Stand-in for the secure element of the smart storage card (a device): an in-memory card holding the
// transit e-purse application, the PSE and the bank security applet. It answers the APDUs the app sends
// from its own state. It uses no real keys and checks no MACs. Its starting content is read from
// com/cn/stubs/card.properties, or from the file named by the system property card.data.
package com.cn.stubs;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Random;

public final class SmartCard {
	static final String ADF = "A00000000386980701";
	static final String PSE = "315041592E5359532E4444463031";
	static final String FROAD = "66726F61642E63617264";
	private static final int SLOTS = 10;
	private static final int RECORD = 23;
	private static final int LOAD_RECORD = 27;
	private static SmartCard card;

	// persistent state
	private final byte[] csn, sessionKey, serial, detail, appInfo;
	private int balance, onlineSeq;
	private final LinkedList<byte[]> records = new LinkedList<>(); // SFI 18h, newest first
	private final LinkedList<byte[]> loadRecords = new LinkedList<>(); // SFI 1Bh, newest first
	private final Random random;

	// volatile state, cleared at power-on
	private String selected;
	private int pendingAmount = -1;
	private byte[] pendingTerminal;

	/** The card, loaded from the data file on first use. */
	public static synchronized SmartCard get() {
		if (card == null)
			card = load();
		return card;
	}

	/** Reloads the card from the data file, dropping every change made so far. */
	public static synchronized SmartCard reset() {
		card = load();
		return card;
	}

	private static SmartCard load() {
		String file = System.getProperty("card.data");
		Properties p = new Properties();
		try (InputStream in = file != null && !file.isEmpty() ? new FileInputStream(file)
				: SmartCard.class.getResourceAsStream("card.properties")) {
			if (in == null)
				throw new IllegalStateException("card data not found: com/cn/stubs/card.properties");
			p.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new SmartCard(p);
	}

	private SmartCard(Properties p) {
		csn = field(p, "csn", 8);
		sessionKey = field(p, "sessionKey", -1);
		serial = field(p, "serial", -1);
		detail = field(p, "detail", 48);
		appInfo = p.containsKey("appInfo") ? field(p, "appInfo", 32) : null; // none: the card has no transit application
		balance = Integer.parseInt(p.getProperty("balance", "0").trim());
		onlineSeq = Integer.parseInt(p.getProperty("onlineSeq", "0").trim());
		for (int i = 1; i <= SLOTS && p.containsKey("record." + i); i++)
			records.add(field(p, "record." + i, RECORD));
		for (int i = 1; i <= SLOTS && p.containsKey("loadRecord." + i); i++)
			loadRecords.add(field(p, "loadRecord." + i, LOAD_RECORD));
		random = new Random(Arrays.hashCode(csn));
	}

	private static byte[] field(Properties p, String key, int length) {
		String value = p.getProperty(key);
		if (value == null)
			throw new IllegalArgumentException("card data: no " + key);
		byte[] b = hex(value);
		if (length >= 0 && b.length != length)
			throw new IllegalArgumentException("card data: " + key + " must be " + length + " bytes");
		return b;
	}

	/** Power cycle: forgets the selected application and the pending load. */
	public synchronized void powerOn() {
		selected = null;
		pendingAmount = -1;
		pendingTerminal = null;
	}

	/** Some ATR-like bytes. */
	public synchronized byte[] atr() {
		return cat(hex("3B6C0000"), csn);
	}

	public synchronized String transmit(String apdu) {
		return hex(transmit(hex(apdu)));
	}

	/** One C-APDU in, the R-APDU (data + SW1 SW2) out. */
	public synchronized byte[] transmit(byte[] apdu) {
		if (apdu == null || apdu.length < 4)
			return sw(0x6700);
		int command = (apdu[0] & 0xFF) << 8 | apdu[1] & 0xFF;
		int p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF;
		int p3 = apdu.length > 4 ? apdu[4] & 0xFF : 0;
		byte[] data = new byte[0];
		if (apdu.length > 5) {
			if (apdu.length < 5 + p3)
				return sw(0x6700);
			data = Arrays.copyOfRange(apdu, 5, 5 + p3);
		}
		if (command == 0x00A4)
			return select(p1, data);
		if (selected == null)
			return sw(0x6985);
		switch (selected) {
		case PSE:
			return pse(command, p1, p3);
		case ADF:
			return purse(command, p1, p2, p3, data);
		default:
			return froad(command, p1, data);
		}
	}

	private byte[] select(int p1, byte[] aid) {
		if (p1 != 0x04)
			return sw(0x6A86);
		String name = hex(aid);
		if (!name.equals(ADF) && !name.equals(PSE) && !name.equals(FROAD) || name.equals(ADF) && appInfo == null)
			return sw(0x6A82);
		selected = name;
		pendingAmount = -1;
		return sw(0x9000);
	}

	private byte[] pse(int command, int p1, int le) {
		switch (command) {
		case 0x00BB: // card serial number
			return read(csn, le);
		case 0x00B0: // READ BINARY
			return p1 == 0x85 ? read(detail, le) : sw(0x6A82);
		default:
			return sw(0x6D00);
		}
	}

	private byte[] purse(int command, int p1, int p2, int p3, byte[] data) {
		switch (command) {
		case 0x00B0: // READ BINARY
			return p1 == 0x95 ? read(appInfo, p3) : sw(0x6A82);
		case 0x805C: // GET BALANCE
			return read(int4(balance), p3);
		case 0x0084: // GET CHALLENGE
			if (p3 != 4 && p3 != 8)
				return sw(0x6700);
			byte[] challenge = new byte[p3];
			// The challenge comes from a Random seeded with the CSN's hash, so each reload repeats
			// the same sequence of challenges, whereas a real card's GET CHALLENGE gives
			// unpredictable bytes.
			random.nextBytes(challenge);
			return ok(challenge);
		case 0x00B2: // READ RECORD
			return readRecord(p1, p2, p3);
		case 0x0020: // VERIFY: any 12 bytes are accepted
			if (data.length != 12)
				return sw(0x6700);
			return sw(0x9000);
		case 0x8050: // INITIALIZE FOR LOAD
			return initForLoad(p1, p2, data);
		case 0x8052: // CREDIT FOR LOAD
			return creditForLoad(data);
		case 0x04D6: // UPDATE BINARY with MAC
			if (p1 != 0x95)
				return sw(0x6A82);
			if (data.length < 4 || p2 + data.length - 4 > appInfo.length)
				return sw(0x6700);
			System.arraycopy(data, 0, appInfo, p2, data.length - 4);
			return sw(0x9000);
		case 0x04E2: // APPEND RECORD with MAC
			if (p2 != 0xD8)
				return sw(0x6A82);
			if (data.length != LOAD_RECORD + 4)
				return sw(0x6700);
			addFirst(loadRecords, Arrays.copyOf(data, LOAD_RECORD));
			return sw(0x9000);
		default:
			return sw(0x6D00);
		}
	}

	private byte[] readRecord(int number, int p2, int le) {
		if ((p2 & 7) != 4)
			return sw(0x6A86);
		LinkedList<byte[]> list = p2 >> 3 == 0x18 ? records : p2 >> 3 == 0x1B ? loadRecords : null;
		if (list == null)
			return sw(0x6A82);
		if (number < 1 || number > SLOTS)
			return sw(0x6A83);
		int size = list == records ? RECORD : LOAD_RECORD;
		return read(number <= list.size() ? list.get(number - 1) : new byte[size], le);
	}

	private byte[] initForLoad(int p1, int p2, byte[] data) {
		if (p1 != 0 || p2 != 2)
			return sw(0x6A86);
		if (data.length != 11)
			return sw(0x6700);
		int amount = ByteBuffer.wrap(data, 1, 4).getInt();
		byte[] terminal = Arrays.copyOfRange(data, 5, 11);
		byte[] rand = new byte[4];
		random.nextBytes(rand);
		byte[] head = cat(int4(balance), short2(onlineSeq), new byte[] { 0x01, 0x00 }, rand);
		pendingAmount = amount;
		pendingTerminal = terminal;
		return ok(cat(head, digest(4, "MAC1", head, amount, terminal)));
	}

	private byte[] creditForLoad(byte[] data) {
		if (pendingAmount < 0)
			return sw(0x6985);
		if (data.length != 11)
			return sw(0x6700);
		byte[] dateTime = Arrays.copyOf(data, 7);
		balance += pendingAmount;
		addFirst(records, cat(short2(onlineSeq), new byte[3], int4(pendingAmount), new byte[] { 0x02 },
				pendingTerminal, dateTime));
		byte[] tac = digest(4, "TAC", csn, onlineSeq, pendingAmount, pendingTerminal, dateTime);
		onlineSeq = (onlineSeq + 1) & 0xFFFF;
		pendingAmount = -1;
		pendingTerminal = null;
		return ok(tac);
	}

	private byte[] froad(int command, int p1, byte[] data) {
		switch (command) {
		case 0x8030: // write file: acknowledged
			return sw(0x9000);
		case 0x8041: // session key
			return ok(sessionKey);
		case 0x8044: // serial number
			return ok(serial);
		case 0x80FA: // session steps: bytes computed from the input
			if (p1 != 0x10 && p1 != 0x20 && p1 != 0x30)
				return sw(0x6A86);
			return ok(digest(8, "FA", p1, data, csn));
		default:
			return sw(0x6D00);
		}
	}

	// Le 0 or longer than the data: 6Cxx with the right length; shorter: the first Le bytes.
	private static byte[] read(byte[] data, int le) {
		// A real card takes Le 00 as a request for all available data, up to 256 bytes. This stub
		// answers 6Cxx instead, for example 6C04 for the 4-byte balance, so the caller must resend
		// with the exact length.
		if (le == 0 || le > data.length)
			return sw(0x6C00 | data.length);
		return ok(Arrays.copyOf(data, le));
	}

	private static void addFirst(LinkedList<byte[]> list, byte[] record) {
		list.addFirst(record);
		while (list.size() > SLOTS)
			list.removeLast();
	}

	private static byte[] ok(byte[] data) {
		return cat(data, sw(0x9000));
	}

	private static byte[] sw(int sw) {
		return short2(sw);
	}

	private static byte[] short2(int v) {
		return new byte[] { (byte) (v >> 8), (byte) v };
	}

	private static byte[] int4(int v) {
		return ByteBuffer.allocate(4).putInt(v).array();
	}

	static byte[] cat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts)
			out.writeBytes(part);
		return out.toByteArray();
	}

	/** The first n bytes of SHA-256 over the parts (byte arrays as hex, the rest as text). */
	static byte[] digest(int n, Object... parts) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			for (Object part : parts)
				md.update((part instanceof byte[] b ? hex(b) : String.valueOf(part)).getBytes(StandardCharsets.UTF_8));
			return Arrays.copyOf(md.digest(), n);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] hex(String s) {
		s = s.replaceAll("\\s", "");
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02X", x));
		return sb.toString();
	}
}
