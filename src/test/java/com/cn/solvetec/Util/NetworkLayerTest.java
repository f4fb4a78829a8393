package com.cn.solvetec.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cn.bravania.ConfigFiles;
import com.cn.melvalia.ExternalStorage;
import com.cn.stubs.Host;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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
		assertEquals(session, BaseRequester.cookie);
	}

	@Test
	public void httpUrlGoesThroughTheApacheClient() throws Exception {
		List<String> cookies = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			byte[] body = ("<echo>" + new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "</echo>")
					.getBytes(StandardCharsets.UTF_8);
			cookies.add(String.valueOf(x.getRequestHeaders().getFirst("Cookie")));
			x.getResponseHeaders().add("Set-Cookie", "SID=" + cookies.size());
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		NetworkClient previous = HttpFactory.httpClient;
		BaseRequester.instance = null;
		HttpFactory.httpClient = null;
		BaseRequester.cookie = "";
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ydmbk/airTongKa.do";
			assertEquals("<echo><a>1</a></echo>", HttpFactory.request(url, "<a>1</a>"));
			assertTrue(HttpFactory.httpClient instanceof HttpHelper);
			HttpFactory.request(url, "<a>2</a>");
			assertEquals("SID=1", cookies.get(1));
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
		assertTrue(StorageUtil.setConfig("melvalia_status", "9"));
		assertTrue(ConfigFiles.setConfigValue("old_card", "8610000100001111"));
		assertEquals("9", StorageUtil.getConfig("melvalia_status"));
		assertEquals("8610000100001111", ConfigFiles.getConfigValue("old_card"));
	}
}
