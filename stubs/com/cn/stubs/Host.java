// Host side of a run (what Android and the phone give the app, no more): external storage mounted,
// the smart storage card's files in the storage root, the bank stand-in serving; then launching
// activities, running the main looper while the app's worker threads finish, following the
// activities the app starts, and telling what a screen shows. Used by AppStart and the tests.
package com.cn.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public final class Host {
	/** The phone's storage root; surefire runs the JVM in it (pom.xml). */
	public static final File ROOT = new File("/sdcard");
	private static final String[] CARD_FILES = { "MPAYSSD0.SYS", "MPAY_SSD.SYS" };

	/** Storage mounted, the card inserted and the bank serving. */
	public static void prepare() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(ROOT, "mnt/sdcard").mkdirs(); // the phone's mount point, which the app reaches by a relative path
		insertCard(true);
		BankServer.start();
	}

	/** Puts the smart storage card's files in the storage root, or takes them away. */
	public static void insertCard(boolean inserted) {
		ROOT.mkdirs();
		for (String name : CARD_FILES) {
			File f = new File(ROOT, name);
			try {
				if (inserted)
					f.createNewFile();
				else
					f.delete();
			} catch (IOException e) {
				throw new IllegalStateException("cannot place the card file " + f, e);
			}
		}
	}

	/** Starts the app as the launcher does. */
	public static Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return open(intent);
	}

	/** Creates, starts and resumes the activity an intent names. */
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until done holds or 20 s pass; true when it holds. */
	public static boolean await(BooleanSupplier done) {
		return await(done, 20000);
	}

	public static boolean await(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** The next activity the app started, opened as Android would; null when none comes in time. */
	public static Activity follow(long millis) {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
				millis);
		return next[0] == null ? null : open(next[0]);
	}

	/** The dialog on top, when one is showing. */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** What the activity and its showing dialogs show: texts, buttons and images with their labels. */
	public static String describe(Activity activity) {
		StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName()
				+ (activity.isFinishing() ? " (finished)" : "") + " ==\n");
		describe(activity.getWindow().getDecorView(), sb);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				sb.append("-- dialog --\n");
				describe(d.getWindow().getDecorView(), sb);
			}
		}
		return sb.toString();
	}

	private static void describe(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() > 0)
				sb.append(v.isClickable() ? "[" + t + "]" : t).append('\n');
		} else if (v instanceof ImageView && v.isClickable()) {
			CharSequence d = v.getContentDescription();
			sb.append("[").append(d == null ? "图片按钮" : d).append("]\n");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				describe(g.getChildAt(i), sb);
		}
	}
}
