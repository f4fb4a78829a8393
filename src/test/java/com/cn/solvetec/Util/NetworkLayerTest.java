package com.cn.solvetec.Util;

import static org.junit.Assert.assertTrue;

import com.cn.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
	@Test
	public void httpsPostReachesTheBank() throws Exception {
		Host.prepare();
		String reply = HttpFactory.request("https://wap.bank.example:9090/ydmbk/airTongKa.do",
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><ebank><melvalia><MessageType>0000</MessageType><CardCSN>8610000112345678</CardCSN><CardId>4010000100012345</CardId></melvalia><bank><csn>3F8A2C915D04E6B7</csn></bank></ebank>");
		assertTrue(reply.contains("<result>1</result>"));
	}
}
