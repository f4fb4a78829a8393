/*
 * Robolectric tests for the launch path: straight to the main page, the no-storage-card alert, the
 * update dialog with download, cancel and resume of a partial file, removal of an empty leftover
 * file, and CrashHandler chaining. Helpers restart BankServer with changed properties, read
 * default SharedPreferences, click dialog buttons and run the main looper. The @After method
 * restores BankServer's defaults and reinserts the card, so each test starts from the same state.
 */
package com.cn.bravania;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.cn.solvetec.Util.CrashHandler;
import com.cn.stubs.BankServer;
import com.cn.stubs.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * A full download must be exactly this many bytes, and the dialog's size text derives from it:
	 * 307200 / 1048576 is about 0.293, shown as "0.29M".
	 */
	static final int UPDATE_SIZE = 307200; // bank.properties update.size

	/** Restarts the bank stand-in from its default data with these settings changed (undone after each test). */
	public static void bankData(String... settings) throws Exception {
		// Defaults come from the classpath copy of bank.properties; the changed copy is written to
		// a temp file before the bank.data property and reset point BankServer at it.
		Properties p = new Properties();
		try (InputStream in = BankServer.class.getResourceAsStream("bank.properties")) {
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		// Settings alternate key and value, so bankData("list.version", "2.0") changes one
		// property; an odd count throws on settings[i + 1].
		for (int i = 0; i < settings.length; i += 2)
			p.setProperty(settings[i], settings[i + 1]);
		File f = File.createTempFile("bank", ".properties");
		// Removed only when the JVM exits, not after each test.
		f.deleteOnExit();
		try (Writer w = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
			p.store(w, null);
		}
		System.setProperty("bank.data", f.getPath());
		BankServer.reset();
	}

	@After
	public void defaultBankData() {
		// Clearing bank.data before reset makes BankServer load its defaults again.
		System.clearProperty("bank.data");
		BankServer.reset();
		Host.insertCard(true);
	}

	/** The update file the bank stand-in serves: its first n bytes. */
	static byte[] updateFile(int n) {
		byte[] b = new byte[n];
		// Deterministic content, with updateFile(n) always a prefix of updateFile(UPDATE_SIZE);
		// byte i is the low 8 bits of i*31 + i/256, e.g. i = 300 gives 9301, low byte 0x55.
		for (int i = 0; i < n; i++)
			b[i] = (byte) (i * 31 + i / 256);
		return b;
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Launches the app and waits for the update dialog. */
	static Activity launchToUpdateDialog() {
		Activity launcher = Host.launch();
		// Fails the test if no dialog appears within the 15000 ms given to Host.await.
		assertTrue(Host.await(() -> Host.dialog() != null, 15000));
		return launcher;
	}

	/** Clicks a button of the dialog on top and lets the main looper run its listener. */
	static void click(int button) {
		((AlertDialog) Host.dialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Confirms the update dialog and returns the install intent the finished download ends in. */
	static Intent confirmAndDownload(Activity launcher) {
		click(AlertDialog.BUTTON_POSITIVE);
		// The launcher finishing marks the end of the download; only then is the install intent
		// read.
		assertTrue(Host.await(launcher::isFinishing, 30000));
		// getNextStartedActivity removes the intent it returns, so a second call would see the
		// next one.
		Intent install = shadowOf(launcher).getNextStartedActivity();
		assertNotNull(install);
		// An ACTION_VIEW intent with the APK MIME type is the form that opens the package
		// installer.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		return install;
	}

	@Test
	public void launchWithoutNewerVersionOpensMainPage() {
		Host.prepare();
		Activity launcher = Host.launch();
		Activity main = Host.follow(10000);
		assertTrue(main instanceof melvaLiaMainPage);
		assertTrue(launcher.isFinishing());
		// The main page's description must include its recharge button label.
		assertTrue(Host.describe(main).contains("[通卡充值]"));
	}

	@Test
	public void launchWithoutCardShowsDialogWhoseButtonEndsApp() {
		Host.prepare();
		// The storage card is absent for this launch only; the @After method reinserts it.
		Host.insertCard(false);
		Activity launcher = Host.launch();
		assertTrue(Host.describe(launcher).contains("无智能存储卡"));
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(launcher.isFinishing());
		// No activity is started, so the button ends the app rather than moving on.
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void updateConfirmedDownloadsWithProgressAndOpensInstaller() throws Exception {
		Host.prepare();
		// Advertising 2.0 against the installed 1.0 is what brings up the update dialog.
		bankData("list.version", "2.0");
		Activity launcher = launchToUpdateDialog();
		String shown = Host.describe(launcher);
		assertTrue(shown, shown.contains("宜居畅通卡安装更新"));
		assertTrue(shown, shown.contains("您的版本：\n1.0\n最新版本：\n2.0\n"));
		assertTrue(shown, shown.contains("更新文件大小：0.29M"));

		Intent install = confirmAndDownload(launcher);
		File apk = new File(install.getData().getPath());
		try {
			assertEquals(new File(Host.ROOT, "mnt/sdcard/temp").getPath(), apk.getParent());
			assertTrue(apk.getName().startsWith("CardPay") && apk.getName().endsWith(".apk"));
			// Every one of the UPDATE_SIZE bytes must match the served file.
			assertArrayEquals(updateFile(UPDATE_SIZE), Files.readAllBytes(apk.toPath()));
			ProgressDialog progress = null;
			// The last ProgressDialog shown is taken; it must have reached 100 and been dismissed.
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d instanceof ProgressDialog)
					progress = (ProgressDialog) d;
			assertEquals(100, progress.getProgress());
			assertFalse(progress.isShowing());
			// After a finished download the "have temp file" flag reads "false", leaving no
			// partial download for the next launch.
			assertEquals("false", prefs().getString("have temp file", null));
		} finally {
			// Deleted in finally so a failed assertion leaves no file behind for later tests.
			apk.delete();
		}
	}

	@Test
	public void updateCancelledGoesToMainPageOnlyWhenCompatible() throws Exception {
		Host.prepare();
		// With 1.0 listed as compatible, declining the update opens the main page.
		bankData("list.version", "2.0", "list.compatible", "0.9,1.0");
		Activity launcher = launchToUpdateDialog();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(launcher.isFinishing());
		assertEquals(melvaLiaMainPage.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

		// Once 1.0 is no longer listed, declining finishes the launcher and starts nothing.
		bankData("list.version", "2.0", "list.compatible", "0.9");
		launcher = launchToUpdateDialog();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(launcher.isFinishing());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void resumedDownloadAppendsTheRestToTheTempFile() throws Exception {
		Host.prepare();
		bankData("list.version", "2.0");
		File dir = new File(Host.ROOT, "mnt/sdcard/temp");
		dir.mkdirs();
		// A temp file holding the first 100000 bytes, flagged in the preferences with its path and
		// version 2.0, is a download stopped partway.
		File part = File.createTempFile("CardPay", ".apk", dir);
		Files.write(part.toPath(), updateFile(100000));
		prefs().edit().putString("have temp file", "true").putString("temp file path", part.getPath())
				.putString("temp file version", "2.0").commit();
		try {
			Activity launcher = launchToUpdateDialog();
			assertTrue(part.exists()); // a flagged file with content survives the launcher's resume
			Intent install = confirmAndDownload(launcher);
			// The installer gets the same file, now holding all 307200 bytes, so the remaining
			// 207200 were appended to it.
			assertEquals(part.getPath(), install.getData().getPath());
			assertArrayEquals(updateFile(UPDATE_SIZE), Files.readAllBytes(part.toPath()));
		} finally {
			part.delete();
		}
	}

	@Test
	public void launcherDeletesLeftoverEmptyTempFile() throws Exception {
		Host.prepare();
		File dir = new File(Host.ROOT, "mnt/sdcard/temp");
		dir.mkdirs();
		File empty = File.createTempFile("CardPay", ".apk", dir);
		// Flagged but empty, with no version preference set.
		prefs().edit().putString("have temp file", "true").putString("temp file path", empty.getPath()).commit();
		Activity launcher = Host.launch();
		// The launch deletes the empty file and sets the flag to "false" before going on.
		assertFalse(empty.exists());
		assertEquals("false", prefs().getString("have temp file", null));
		assertTrue(Host.await(launcher::isFinishing)); // the launch goes on to the main page
	}

	@Test
	public void crashHandlerPassesTheExceptionToThePreviousHandler() {
		Throwable[] seen = new Throwable[1];
		// Installed before CrashHandler.init so it becomes the handler CrashHandler passes
		// exceptions to.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
		try {
			CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
			// A second init must not make CrashHandler its own predecessor; the exception still
			// has to reach the recording handler.
			CrashHandler.getInstance().init(RuntimeEnvironment.getApplication()); // the launcher created again
			RuntimeException ex = new RuntimeException("crash");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
			assertEquals(ex, seen[0]);
		} finally {
			// Clears the default handler so it does not carry into later tests.
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
	}
}
