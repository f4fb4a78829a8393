// Stand-in for the bank's server (https://wap.bank.example:9090, a server that can't be had): the transit card
// recharge and card-transfer messages posted to /ydmbk/airTongKa.do and /ydmbk/airTongKaYiZi.do, the bank list
// XML the updater reads and the update file it downloads. It keeps per-card state (pending load, confirmed
// transactions, limits, old cards and their bill numbers) in memory and computes every answer from the request
// and that state. Starting data: com/cn/stubs/bank.properties, or the file named by the system property bank.data.
package com.cn.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public final class BankServer {
	static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	static final String LIST_PATH = "/ydmbk/data/apk/BankList.xml";

	static final class OldCard {
		String csn, status, msg, amount, deposit, billNo, pkiNum, seq; // seq: CardSeq of the accepted 2061/87
	}

	static final class Card {
		String csn, cardId, pkiNum;
		int singleLimit, balanceLimit;
		Map<String, String> pending; // the 0000 reply fields of the unconfirmed load, null when none
		final List<String> transactions = new ArrayList<>();
		final Set<String> done = new HashSet<>();
		final List<OldCard> oldCards = new ArrayList<>();
	}

	private static Properties data;
	private static final List<Card> cards = new ArrayList<>();
	private static HttpsServer server;
	private static int sessions;

	private BankServer() {
	}

	/**
	 * Loads the data (on the first start) and starts listening on 127.0.0.1:9090; does nothing when already
	 * started. A stop and a later start keep the state, as a bank that was unreachable for a while.
	 */
	public static synchronized void start() {
		if (server != null)
			return;
		if (data == null)
			reset();
		try {
			HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 9090), 0);
			s.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
			s.createContext("/", BankServer::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "bank-server");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			server = s;
		} catch (IOException | java.security.GeneralSecurityException e) {
			throw new IllegalStateException("bank server stand-in cannot start", e);
		}
	}

	/** The server side of TLS with the build's certificate for wap.bank.example (keystore from -Dbank.keystore). */
	public static SSLContext tlsContext() throws IOException, java.security.GeneralSecurityException {
		char[] pw = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("bank.keystore", "server.p12"))) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		// Under Robolectric the JDK's own TLS engine fails on the sandbox's first security provider
		// (Conscrypt), so the server takes that provider's engine too when it is there.
		Provider conscrypt = Security.getProvider("Conscrypt");
		SSLContext ssl = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** Drops every change and reloads the starting data. */
	public static synchronized void reset() {
		Properties p = new Properties();
		String file = System.getProperty("bank.data");
		try (InputStream in = file != null && !file.isEmpty() ? new FileInputStream(file)
				: BankServer.class.getResourceAsStream("bank.properties")) {
			if (in == null)
				throw new IllegalStateException("bank data not found: com/cn/stubs/bank.properties");
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		data = p;
		cards.clear();
		for (int i = 1; p.containsKey("card." + i + ".csn"); i++) {
			String k = "card." + i + ".";
			Card c = new Card();
			c.csn = p.getProperty(k + "csn");
			c.cardId = p.getProperty(k + "cardId", "");
			c.pkiNum = p.getProperty(k + "pkiNum");
			c.singleLimit = Integer.parseInt(p.getProperty(k + "singleLimit"));
			c.balanceLimit = Integer.parseInt(p.getProperty(k + "balanceLimit"));
			for (int j = 1; p.containsKey(k + "old." + j + ".csn"); j++) {
				String o = k + "old." + j + ".";
				OldCard old = new OldCard();
				old.csn = p.getProperty(o + "csn");
				old.status = p.getProperty(o + "status");
				old.msg = p.getProperty(o + "msg");
				old.amount = p.getProperty(o + "returnAmount");
				old.deposit = p.getProperty(o + "returnDeposit");
				old.billNo = p.getProperty(o + "billNo");
				old.pkiNum = p.getProperty(o + "pkiNum");
				c.oldCards.add(old);
			}
			cards.add(c);
		}
	}

	/** The unconfirmed load's status ("2061", or "2062" once the card shows the credit), null when none. */
	public static synchronized String pendingStatus(String csn) {
		Card c = card(csn, null);
		return c == null || c.pending == null ? null : c.pending.get("status");
	}

	/**
	 * The card's settled transactions, oldest first: "2062 seq fen TAC", "2480 seq fen", "void seq fen" (a pending
	 * load that never reached the card, replaced by a new 2061), "2063/90 seq", "2063/79 seq", "3460 BillNo fen".
	 */
	public static synchronized List<String> transactions(String csn) {
		Card c = card(csn, null);
		return c == null ? List.of() : new ArrayList<>(c.transactions);
	}

	/** CardStatus of the old card with this bill number: "0", "1", "2" (transferred), "3" (transfer started). */
	public static synchronized String oldCardStatus(String billNo) {
		for (Card c : cards)
			for (OldCard o : c.oldCards)
				if (o.billNo.equals(billNo))
					return o.status;
		return null;
	}

	/** The MAC function of this bank: first 4 bytes of SHA-256 over the parts joined by '|', as 8 hex digits. */
	public static String mac(String... parts) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(String.join("|", parts).getBytes(StandardCharsets.UTF_8));
			return String.format("%02X%02X%02X%02X", d[0], d[1], d[2], d[3]);
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			if (path.equals("/ydmbk/airTongKa.do") || path.equals("/ydmbk/airTongKaYiZi.do")) {
				byte[] body = x.getRequestBody().readAllBytes();
				String cookie = x.getRequestHeaders().getFirst("Cookie");
				if (cookie == null || !cookie.contains("JSESSIONID="))
					x.getResponseHeaders().add("Set-Cookie", String.format("JSESSIONID=%08X%04d; Path=/ydmbk", path.hashCode(), ++sessions));
				send(x, 200, "text/xml; charset=UTF-8", answer(body).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals(LIST_PATH)) {
				send(x, 200, "text/xml; charset=GB2312", bankList());
			} else if (path.equals(URI.create(setting("list.url")).getPath())) {
				download(x);
			} else {
				send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			x.close();
		}
	}

	private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length); // sets Content-Length (every body here is non-empty)
		x.getResponseBody().write(body);
	}

	private static synchronized String setting(String key) {
		return data.getProperty(key, "");
	}

	// ---- messages ----

	private static synchronized String answer(byte[] body) {
		Map<String, String> q; // the request's fields; nothing here needs its <bank> part (csn, rand, epin, sign)
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = f.newDocumentBuilder();
			db.setErrorHandler(new DefaultHandler()); // a bad body is refused, not printed
			Document doc = db.parse(new ByteArrayInputStream(body));
			q = children(doc.getElementsByTagName("melvalia").item(0));
		} catch (Exception e) {
			return reply(refuse("", "3", "报文格式错误"));
		}
		String type = q.getOrDefault("MessageType", ""), trans = q.getOrDefault("TransType", "");
		Card c = card(q.get("CardCSN"), q.get("CardId"));
		if (type.equals("3480"))
			return oldCardList(c);
		if (c == null)
			return reply(refuse(type, "3", "卡片未登记"));
		Map<String, String> r;
		switch (type + "/" + trans) {
		case "0000/":
			r = posInfo(c);
			break;
		case "2061/02":
			r = rechargeInit(c, q);
			break;
		case "2061/87":
			r = transferInit(c, q);
			break;
		case "2063/90":
		case "2063/79":
			c.transactions.add(type + "/" + trans + " " + q.get("CardSeq"));
			r = ok("交易成功");
			r.put("DicMAC", mac(c.csn, q.get("CardRand"), q.get("Commander")));
			break;
		case "3460/87":
			r = transferConfirm(c, q);
			break;
		case "3481/87":
			r = c.oldCards.stream().anyMatch(o -> o.status.equals("3")) ? refuse(type, "2", "存在未完成的移资交易")
					: ok("无未完成的移资交易");
			break;
		default:
			r = type.equals("2062") || type.equals("2480") ? loadConfirm(c, q, type) : refuse(type, "3", "不支持的交易类型");
		}
		return reply(r);
	}

	private static Map<String, String> posInfo(Card c) {
		Map<String, String> r = ok("查询成功");
		r.put("result", c.pending == null ? "1" : "2");
		r.put("pkiNum", c.pkiNum);
		r.put("EDCardId", "0000" + c.pkiNum);
		r.put("edCardId", "0000" + c.pkiNum);
		r.put("posId", c.pkiNum);
		r.put("Balance", String.valueOf(c.singleLimit));
		r.put("SumBalance", String.valueOf(c.balanceLimit));
		r.put("respCode", "00");
		r.put("respMsg", c.pending == null ? "无未完成交易" : "存在未完成交易");
		r.put("TranAmt", "0");
		r.put("TranDate", "");
		if (c.pending != null)
			r.putAll(c.pending);
		return r;
	}

	/** 2061/02: checks the limits, then answers the load's date-time and MAC2 and keeps the load pending. */
	private static Map<String, String> rechargeInit(Card c, Map<String, String> q) {
		long amount = num(q.get("ReloadBal")), before = num(q.get("SrcBal"));
		String seq = q.getOrDefault("CardSeq", "");
		if (amount <= 0 || before < 0)
			return refuse("2061", "1", "充值金额有误");
		if (amount > c.singleLimit * 100L)
			return refuse("2061", "1", "超过单笔充值限额" + c.singleLimit + "元");
		if (before + amount > c.balanceLimit * 100L)
			return refuse("2061", "1", "充值后余额将超过上限" + c.balanceLimit + "元");
		if (c.pending != null && num(seq) > num(c.pending.get("cardSeq"))) {
			// the card's load counter moved on: the earlier pending load was credited but never confirmed
			c.pending.put("status", "2062");
			return refuse("2061", "1", "上笔充值尚未确认，请重新进入充值");
		}
		if (c.pending != null) // same counter: the earlier load never reached the card, it is dropped
			c.transactions.add("void " + c.pending.get("cardSeq") + " " + c.pending.get("TranAmt"));
		String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
		String mac2 = mac(c.csn, seq, String.valueOf(amount), now, q.get("EDCardId"));
		Map<String, String> p = new LinkedHashMap<>();
		p.put("status", "2061");
		p.put("lastResponseCode", "0");
		p.put("TranAmt", String.valueOf(amount));
		p.put("TranDate", now.substring(0, 8));
		p.put("cardSeq", seq);
		p.put("keyVer", q.getOrDefault("KeyVer", ""));
		p.put("algind", q.getOrDefault("AlgInd", ""));
		p.put("sysDateTime", now);
		p.put("cardRand", q.getOrDefault("CardRand", ""));
		p.put("Tac", "");
		p.put("mac2", mac2);
		p.put("cardValdate", q.getOrDefault("CardValDate", ""));
		c.pending = p;
		Map<String, String> r = ok("交易成功");
		r.put("SysDatetime", now);
		r.put("MAC2", mac2);
		return r;
	}

	/** 2062 (load confirmed) or 2480 (load reversed) of the pending load; a repeat of a settled one answers 0. */
	private static Map<String, String> loadConfirm(Card c, Map<String, String> q, String type) {
		String seq = q.getOrDefault("CardSeq", ""), cnt = q.getOrDefault("CardCnt", "");
		if (c.done.contains(type + seq) || c.done.contains(type + cnt))
			return ok("交易成功");
		Map<String, String> p = c.pending;
		if (p == null || !(seq.equals(p.get("cardSeq")) || cnt.equals(p.get("cardSeq"))))
			return refuse(type, "1", "无对应的充值交易");
		seq = p.get("cardSeq");
		c.transactions.add(type + " " + seq + " " + p.get("TranAmt") + (type.equals("2062") ? " " + q.get("TAC") : ""));
		c.done.add(type + seq);
		c.pending = null;
		return ok(type.equals("2062") ? "充值成功" : "冲正成功");
	}

	/**
	 * 2061/87: an old card's amount onto this card; the old card becomes "3" (transfer started). A refusal is
	 * code 1: for this message the app takes 0 and every code but 1 as "write the card".
	 */
	private static Map<String, String> transferInit(Card c, Map<String, String> q) {
		OldCard o = oldCard(c, q.get("BillNo"));
		String seq = q.getOrDefault("CardSeq", "");
		if (o == null)
			return refuse("2061", "1", "无此移资单");
		if (o.status.equals("2"))
			return refuse("2061", "1", "该卡已移资");
		if (o.status.equals("3") && num(seq) > num(o.seq))
			return refuse("2061", "1", "移资已写卡，请提交移资确认");
		if (!o.status.equals("0") && !o.status.equals("3"))
			return refuse("2061", "1", o.msg);
		if (num(q.get("OrigAmt")) != num(o.amount))
			return refuse("2061", "1", "移资金额不符");
		o.status = "3";
		o.msg = "移资处理中";
		o.seq = seq;
		String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
		Map<String, String> r = ok("交易成功");
		r.put("SysDatetime", now);
		r.put("MAC2", mac(c.csn, seq, String.valueOf(num(o.amount)), now, q.get("EDCardId")));
		return r;
	}

	/** 3460: the transfer was written to the card; the old card becomes "2". The same request again answers 0. */
	private static Map<String, String> transferConfirm(Card c, Map<String, String> q) {
		OldCard o = oldCard(c, q.get("BillNo"));
		String seq = q.getOrDefault("CardSeq", "");
		if (o == null)
			return refuse("3460", "2", "无此移资单");
		if (o.status.equals("2"))
			return seq.equals(o.seq) ? ok("移资成功") : refuse("3460", "2", "该卡已移资");
		if (!o.status.equals("3") || !seq.equals(o.seq))
			return refuse("3460", "2", "无对应的移资申请");
		if (num(q.get("ReturnAmount")) != num(o.amount))
			return refuse("3460", "2", "移资金额不符");
		o.status = "2";
		o.msg = "已移资";
		c.transactions.add("3460 " + o.billNo + " " + num(o.amount));
		return ok("移资成功");
	}

	/** 3480: one melvalia per old card, then bank with the response code. */
	private static String oldCardList(Card c) {
		StringBuilder b = new StringBuilder(HEAD).append("<ebank>");
		for (OldCard o : c == null ? List.<OldCard>of() : c.oldCards) {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("CardCSN", o.csn);
			m.put("CardStatus", o.status);
			m.put("ResponseMsg", o.msg);
			m.put("ReturnAmount", o.amount);
			m.put("ReturnDeposit", o.deposit);
			m.put("BillNo", o.billNo);
			m.put("PkiNum", o.pkiNum);
			b.append("<melvalia>").append(elements(m)).append("</melvalia>");
		}
		Map<String, String> r = c == null ? refuse("3480", "3", "卡片未登记") : ok("查询成功");
		return b.append("<bank>").append(elements(r)).append("</bank></ebank>").toString();
	}

	// ---- bank list and update file ----

	private static byte[] bankList() {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"GB2312\"?>\r\n<banks>\r\n<bank>\r\n");
		for (String k : new String[] { "cnname", "appname", "package", "version", "url", "compatible" })
			b.append('<').append(k).append('>').append(escape(setting("list." + k))).append("</").append(k).append(">\r\n");
		for (int i = 1; !setting("list.info." + i).isEmpty(); i++)
			b.append("<info>").append(escape(setting("list.info." + i))).append("</info>\r\n");
		String xml = b.append("</bank>\r\n</banks>\r\n").toString();
		return xml.getBytes(Charset.forName("GB2312"));
	}

	/** The update file: update.size bytes of a fixed pattern; "Range: bytes=N-" gets 206 and the rest. */
	private static void download(HttpExchange x) throws IOException {
		int size = Integer.parseInt(setting("update.size")), from = 0, to = size - 1;
		String range = x.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-", 2);
			from = Integer.parseInt(r[0].trim());
			if (r.length > 1 && !r[1].isBlank())
				to = Math.min(to, Integer.parseInt(r[1].trim()));
			if (from > to) {
				x.getResponseHeaders().set("Content-Range", "bytes */" + size);
				x.sendResponseHeaders(416, -1);
				return;
			}
			x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
		}
		byte[] body = new byte[to - from + 1];
		for (int i = 0; i < body.length; i++)
			body[i] = (byte) ((from + i) * 31 + (from + i) / 256);
		send(x, range == null ? 200 : 206, "application/vnd.android.package-archive", body);
	}

	// ---- helpers ----

	private static Card card(String csn, String cardId) {
		for (Card c : cards)
			if (c.csn.equalsIgnoreCase(String.valueOf(csn)))
				return c;
		for (Card c : cards)
			if (!c.cardId.isEmpty() && c.cardId.equals(cardId))
				return c;
		return null;
	}

	private static OldCard oldCard(Card c, String billNo) {
		for (OldCard o : c.oldCards)
			if (o.billNo.equals(billNo))
				return o;
		return null;
	}

	private static Map<String, String> children(Node parent) {
		Map<String, String> m = new LinkedHashMap<>();
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				m.put(n.getNodeName(), n.getTextContent().trim());
		return m;
	}

	private static Map<String, String> ok(String msg) {
		Map<String, String> r = new LinkedHashMap<>();
		r.put("responseCode", "0");
		r.put("responseMsg", msg);
		return r;
	}

	/** A refusal; a refused 2061 carries empty SysDatetime and MAC2 so no earlier values are reused. */
	private static Map<String, String> refuse(String type, String code, String msg) {
		Map<String, String> r = ok(msg);
		r.put("responseCode", code);
		if (type.equals("2061")) {
			r.put("SysDatetime", "");
			r.put("MAC2", "");
		}
		return r;
	}

	/** Non-list reply: the same fields in melvalia and in bank. */
	private static String reply(Map<String, String> r) {
		String e = elements(r);
		return HEAD + "<ebank><melvalia>" + e + "</melvalia><bank>" + e + "</bank></ebank>";
	}

	private static String elements(Map<String, String> m) {
		StringBuilder b = new StringBuilder();
		m.forEach((k, v) -> b.append('<').append(k).append('>').append(escape(v)).append("</").append(k).append('>'));
		return b.toString();
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
