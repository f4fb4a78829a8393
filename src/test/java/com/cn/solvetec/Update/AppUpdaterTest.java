package com.cn.solvetec.Update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cn.bravania.LaunchTest;
import com.cn.bravania.melvaLiaConfig;
import com.cn.stubs.BankServer;
import com.cn.stubs.Host;

import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
	@After
	public void defaultBankData() {
		System.clearProperty("bank.data");
		BankServer.reset();
	}

	@Test
	public void updateOfferedWhenVersionDiffersAndCancelAllowedForListedVersionsOnly() throws Exception {
		Host.prepare();
		Waitform activity = Robolectric.buildActivity(Waitform.class).setup().get();
		String list = melvaLiaConfig.serverHost + melvaLiaConfig.serverPort + melvaLiaConfig.bankListPath;
		// version, compatible -> update offered, cancel allowed
		Object[][] cases = { { "1.0", "1.0", false, true }, { "0.9", "1.1,1.0", true, true },
				{ "2.0", "1.00,0.9", true, false }, { "2.0", "1.0.1", true, false } };
		for (Object[] c : cases) {
			LaunchTest.bankData("list.version", (String) c[0], "list.compatible", (String) c[1]);
			AppUpdater updater = new AppUpdater(activity, 10, Waitform.class, "宜居畅通卡");
			assertTrue(updater.prepare(list));
			assertEquals(c[0] + "/" + c[1], c[2], updater.check(Waitform.class));
			assertEquals(c[0] + "/" + c[1], c[3], updater.compatible);
		}
	}

	@Test
	public void downloadHostnameCheckDelegatesToTheEarlierDefault() throws Exception {
		Host.prepare();
		Waitform activity = Robolectric.buildActivity(Waitform.class).setup().get();
		String bankHost = new URL(melvaLiaConfig.serverHost).getHost();
		HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
		try {
			// as on the download path: the size probe's verifier, then the download's own installed over it
			HttpsURLConnection.setDefaultHostnameVerifier(new HostMatchVerifier(null));
			DownloadTask task = new DownloadTask(UpdateDownloader.getInstance(), activity);
			HttpsURLConnection.setDefaultHostnameVerifier(new HostnameLoggingVerifier(task));
			HostnameVerifier installed = HttpsURLConnection.getDefaultHostnameVerifier();
			assertTrue(installed.verify(bankHost, null));
			assertFalse(installed.verify("other.example", null));
		} finally {
			HttpsURLConnection.setDefaultHostnameVerifier(platform);
		}
	}
}
