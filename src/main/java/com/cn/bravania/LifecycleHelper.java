/*
 * Per-activity helper whose resume checks SdCardHelper.isAvailable and, when the card is missing,
 * posts ExitAlertRunnable to that activity's UI thread.
 */
package com.cn.bravania;

import android.app.Activity;

import com.cn.solvetec.Util.SdCardHelper;

/**
 * 页面生命周期辅助类
 * On resume, a page whose smart storage card is gone shows the exit alert.
 */
final class LifecycleHelper {

	final Activity activity;

	LifecycleHelper(Activity activity) {

		this.activity = activity;

	}

	final void resume() {

		if (!SdCardHelper.isAvailable()) {
			activity.runOnUiThread(new ExitAlertRunnable(this));
		}

	}

	final void pause() {

	}

}
