/*
 * Drives the request layer against local servers: HttpFactory.request chooses a client by URL
 * scheme, and the HTTPS and plain clients share the session cookie through the static
 * BaseRequester.cookie, which the tests clear or swap so each starts without a session. The
 * storage test writes and reads config values through StorageUtil, ConfigFiles and XmlUtil once a
 * Robolectric activity has been handed to the storage helpers.
 */
package com.cn.solvetec.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cn.bravania.ConfigFiles;
import com.cn.melvalia.ExternalStorage;
import com.cn.stubs.BankServer;
import com.cn.stubs.Host;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
	private static final String STATUS_QUERY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ebank><melvalia><MessageType>0000</MessageType>"
			+ "<CardCSN>8610000112345678</CardCSN><CardId>4010000100012345</CardId></melvalia><bank><csn>3F8A2C915D04E6B7</csn></bank></ebank>";

	@Test
	public void httpsPostReachesTheBankAndSendsItsCookieBack() throws Exception {
		Host.prepare();
		BaseRequester.cookie = "";
		String reply = HttpFactory.request("https://wap.bank.example:9090/ydmbk/airTongKa.do", STATUS_QUERY);
		assertTrue(reply, reply.contains("<result>1</result>"));
		String session = BaseRequester.cookie;
		assertTrue(session, session.startsWith("JSESSIONID="));
		// The bank opens a new session for a request that does not carry its cookie.
		HttpFactory.request("https://wap.bank.example:9090/ydmbk/airTongKaYiZi.do", STATUS_QUERY);
		// A new session would get a higher counter in its JSESSIONID, so equality shows the second
		// request carried the stored cookie.
		assertEquals(session, BaseRequester.cookie);
	}

	@Test
	public void httpsBodyCutOffMidwayIsNoAnswer() throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(BankServer.tlsContext()));
		server.createContext("/", x -> {
			x.getRequestBody().readAllBytes();
			// A length of 0 makes the reply chunked; the handler then throws, so the stream ends
			// without its final chunk.
			x.sendResponseHeaders(200, 0);
			x.getResponseBody().write("<result>1</result>\n".getBytes());
			x.getResponseBody().flush();
			throw new IOException("the connection drops before the body's end");
		});
		server.start();
		try {
			String url = "https://wap.bank.example:" + server.getAddress().getPort() + "/ydmbk/airTongKa.do";
			// The line already received must be thrown away: a truncated body yields "", not a
			// partial answer.
			assertEquals("", HttpsHelper.getInstance().request(url, STATUS_QUERY));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void httpUrlGoesThroughTheApacheClient() throws Exception {
		// The Cookie header of each request in order, stored as "null" when it is absent.
		List<String> cookies = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			byte[] body = ("<echo>" + new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "</echo>")
					.getBytes(StandardCharsets.UTF_8);
			cookies.add(String.valueOf(x.getRequestHeaders().getFirst("Cookie")));
			x.getResponseHeaders().add("Set-Cookie", "SID=" + cookies.size());
			// Requests one and two get a fixed-length reply and later ones a chunked reply, so the
			// client must read both kinds.
			x.sendResponseHeaders(200, cookies.size() < 3 ? body.length : 0); // 0: chunked, length unknown
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		// The factory's client, the requester instance and the cookie are static and shared, so
		// they are cleared here to force new clients and restored in finally.
		NetworkClient previous = HttpFactory.httpClient;
		BaseRequester.instance = null;
		HttpFactory.httpClient = null;
		BaseRequester.cookie = "";
		try {
			HttpsHelper.getInstance(); // made first, it must not answer for the plain-HTTP client
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ydmbk/airTongKa.do";
			assertEquals("<echo><a>1</a></echo>", HttpFactory.request(url, "<a>1</a>"));
			assertTrue(HttpFactory.httpClient instanceof HttpHelper);
			HttpFactory.request(url, "<a>2</a>");
			// The second request sent back exactly the SID=1 that the first reply set.
			assertEquals("SID=1", cookies.get(1));
			// The expected echo has no CRLF, so it is dropped on the way, from the request or from
			// the reply; this third reply is the chunked one.
			assertEquals("<echo><u>a/t</u></echo>", HttpFactory.request(url, "<u>a/t</u>\r\n"));
			// Creating the plain-HTTP client must not change what HttpsHelper.getInstance returns.
			assertTrue(HttpsHelper.getInstance() instanceof HttpsHelper);
		} finally {
			server.stop(0);
			BaseRequester.instance = null;
			HttpFactory.httpClient = previous;
		}
	}

	@Test
	public void storedValuesAreReadBackFromExternalStorage() throws Exception {
		Host.prepare();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StorageHelper.setActivity(activity);
		ExternalStorage.setActivity(activity);
		// Both stores are written before either is read, so a write to one must not drop the
		// other's value.
		assertTrue(StorageUtil.setConfig("melvalia_status", "9"));
		assertTrue(ConfigFiles.setConfigValue("old_card", "8610000100001111"));
		assertEquals("9", StorageUtil.getConfig("melvalia_status"));
		assertEquals("8610000100001111", ConfigFiles.getConfigValue("old_card"));
		// An empty value is stored and read back as "", and a later write replaces it.
		assertTrue(StorageUtil.setConfig("melvalia_tac", ""));
		assertEquals("", StorageUtil.getConfig("melvalia_tac"));
		assertTrue(StorageUtil.setConfig("melvalia_tac", "1A2B"));
		assertEquals("1A2B", StorageUtil.getConfig("melvalia_tac"));
		File other = File.createTempFile("config", ".xml"); // a root without <config>, then an empty file
		other.deleteOnExit();
		Files.write(other.toPath(), "<solvetec/>".getBytes());
		// The value is expected directly under the root at /solvetec/ip, because the file has no
		// config element to hold it.
		assertTrue(XmlUtil.writeXmlValue(other, "/solvetec/config/", "ip", "1"));
		assertEquals("1", XmlUtil.readXmlValue(other, "/solvetec/ip"));
		Files.write(other.toPath(), new byte[0]);
		// An empty file does not parse as XML, so the write reports false instead of throwing.
		assertFalse(XmlUtil.writeXmlValue(other, "/solvetec/config/", "ip", "1"));
	}
}
