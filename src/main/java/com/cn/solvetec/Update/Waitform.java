/*
 * The activity type that hosts the download dialog, with a static flag that DownloadTask sets
 * while a download runs.
 */
package com.cn.solvetec.Update;

import android.app.Activity;

public class Waitform extends Activity {

	public static boolean isDownloading = false;

}
