/*
 * Holds a static Activity used to resolve app-specific external files and to look for SD card
 * marker files. setActivity must be called first, because getExternalFile dereferences the
 * Activity and isSdCardMounted returns false without it.
 */
package com.cn.solvetec.Util;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

public final class StorageHelper {
	private static StorageHelper instance;
	private static Activity activity;

	public static File getExternalFile(String fileName) {
		return new File(activity.getExternalFilesDir(null), fileName);
	}

	public static void setActivity(Activity activity) {
		StorageHelper.activity = activity;
	}

	public static boolean isSdCardMounted() {
		boolean bool = true;
		int i = 0;
		if (activity != null) {
			String str = Environment.getExternalStorageState();
			// Read-only media counts here, unlike in SdCardHelper, and either marker path under
			// /sdcard is enough.
			if (("mounted".equals(str)) || ("mounted_ro".equals(str))) {
				if ((new File("/sdcard/MPAYSSD").exists()) || (new File("/sdcard/MPAYSSD0.SYS").exists()))
					i = 1;
			}
		}
		if (i == 0)
			bool = false;
		return bool;
	}

	public static StorageHelper getInstance() {
		if (instance == null)
			instance = new StorageHelper();
		return instance;
	}

}
