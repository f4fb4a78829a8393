package com.cn.solvetec.Update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cn.bravania.LaunchTest;
import com.cn.bravania.melvaLiaConfig;
import com.cn.stubs.BankServer;
import com.cn.stubs.Host;

import java.io.File;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
	@After
	public void defaultBankData() {
		// LaunchTest.bankData points bank.data at changed data; clearing and resetting restores
		// the defaults.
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
			// prepare reads the list, then check compares versions and sets compatible.
			assertTrue(updater.prepare(list));
			assertEquals(c[0] + "/" + c[1], c[2], updater.check(Waitform.class));
			assertEquals(c[0] + "/" + c[1], c[3], updater.compatible);
		}
	}

	@Test
	public void downloadHostnameCheckDelegatesToTheEarlierDefault() throws Exception {
		Host.prepare();
		Waitform activity = Robolectric.buildActivity(Waitform.class).setup().get();
		URL bank = new URL(melvaLiaConfig.serverHost + melvaLiaConfig.serverPort);
		HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
		try (SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket(bank.getHost(), bank.getPort())) {
			// as on the update path: the info read's verifier, the size probe's over it, then the download's own
			HttpsURLConnection.setDefaultHostnameVerifier(new UpdateInfoHostnameVerifier(null));
			HttpsURLConnection.setDefaultHostnameVerifier(new HostMatchVerifier(null));
			DownloadTask task = new DownloadTask(UpdateDownloader.getInstance(), activity);
			// The task is made while the second verifier is the default, so the final verifier can
			// delegate to the one in place before it.
			HttpsURLConnection.setDefaultHostnameVerifier(new HostnameLoggingVerifier(task));
			HostnameVerifier installed = HttpsURLConnection.getDefaultHostnameVerifier();
			// the stand-in's session, whose certificate is issued for the bank host
			assertTrue(installed.verify(bank.getHost(), socket.getSession()));
			assertFalse(installed.verify("other.example", socket.getSession()));
		} finally {
			// Restored so later tests get the platform's verifier.
			HttpsURLConnection.setDefaultHostnameVerifier(platform);
		}
	}

	@Test
	public void updateInfoKeepsSlashTAndSlashRInItsText() throws Exception {
		Host.prepare();
		Waitform activity = Robolectric.buildActivity(Waitform.class).setup().get();
		String url = melvaLiaConfig.serverHost + melvaLiaConfig.serverPort + "/ydmbk/data/release/temp/CardPay.apk";
		// The path holds /r and /t (in release and temp), which must reach downloadUrl unchanged.
		LaunchTest.bankData("list.url", url);
		AppUpdater updater = new AppUpdater(activity, 10, Waitform.class, "宜居畅通卡");
		assertTrue(updater.prepare(melvaLiaConfig.serverHost + melvaLiaConfig.serverPort + melvaLiaConfig.bankListPath));
		assertEquals(url, AppUpdater.downloadUrl);
	}

	@Test
	public void downloadEndingShortOfTheExpectedSizeIsNoSuccess() throws Exception {
		Host.prepare();
		Waitform activity = Robolectric.buildActivity(Waitform.class).setup().get();
		UpdateDownloader manager = UpdateDownloader.getInstance();
		manager.updater = new AppUpdater(activity, 10, Waitform.class, "宜居畅通卡");
		UpdateDownloader.prefs = manager.updater.prefs;
		// 307200 + 1024 = 308224 bytes are expected, so the stream ends 1024 bytes short.
		AppUpdater.apkSize = 307200 + 1024; // the stand-in serves update.size (307200) bytes, then closes
		try {
			String url = melvaLiaConfig.serverHost + melvaLiaConfig.serverPort + "/ydmbk/data/apk/CardPay.apk";
			// Run on this thread, so the returned error text can be compared directly.
			assertEquals("下载出错：网络连接出现异常", new DownloadTask(manager, activity).doInBackground((Object[]) new String[] { url }));
		} finally {
			// Deletes the partial file and resets the static size, so other tests see neither.
			new File(manager.tempFilePath).delete();
			AppUpdater.apkSize = 0;
		}
	}
}
