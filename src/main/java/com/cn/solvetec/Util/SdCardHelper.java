/*
 * Decides whether a usable SD card is present. isAvailable first checks the external storage state
 * through checkMounted, then calls findUpFilePath, which gets the card directory from
 * readSdCardPath and creates marker files when they are absent. Along the way it writes the chosen
 * paths into the shared config fields SdPath, SsdFilePath and UpFilePath, so code reading those
 * fields relies on isAvailable having run first.
 */
package com.cn.solvetec.Util;

import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class SdCardHelper {
	private static String upperSsdName0 = "mpayssd0.sys".toUpperCase();
	private static String lowerSsdName0 = "mpayssd0.sys".toLowerCase();
	private static String upperSsdName = "MPAY_SSD.SYS".toUpperCase();
	private static String lowerSsdName = "MPAY_SSD.SYS".toLowerCase();
	private static final String cardInfoDir = config.RootPath + "/swpCardInfo";

	private static String[] mountPaths = { "/mnt/extSdCard", "/storage/extSdCard", "/mnt/sdcard/external_sd",
			"/Root/extStorages/SdCard", "/mnt/extrasd_bind", "/mnt/sdcard/ext_sd", "/mnt/sdcard-ext", "/mnt/sdcard2",
			"/mnt/sdcard" };
	public static boolean mountedCache = false;

	public static boolean isAvailable() {
		boolean r = false;
		if (!checkMounted()) {
			r = false;
		} else {
			String path = findUpFilePath();
			r = path != null;

		}
		return r;

	}

	private static boolean checkMounted() {
		try {
			// Only a true result short-circuits; a false result is recomputed on every call, so a
			// card inserted later is still noticed.
			if (mountedCache)
				return mountedCache;

			String state = Environment.getExternalStorageState();
			Logger.error(cardInfoDir, "state = " + state);
			if ("unmounted".equals(state) || "bad_removal".equals(state) || "removed".equals(state)) {
				mountedCache = false;
			} else if ("mounted_ro".equals(state)) {
				mountedCache = false;
			} else {
				mountedCache = true;
			}

		} catch (Exception e) {
			mountedCache = false;
		}
		return mountedCache;
	}

	private static String findUpFilePath() {
		String filePath = null;
		String upDir = readSdCardPath();
		if (upDir == null)
			return upDir;

		// upDir already ends with a separator because readSdCardPath appends one, so the names are
		// concatenated directly.
		String upDirPath0 = upDir + upperSsdName0;
		String upDirLowerPath0 = upDir + lowerSsdName0;
		String upDirPath = upDir + upperSsdName;
		File f0 = new File(upDirPath0);
		File f1 = new File(upDirLowerPath0);
		File f = new File(upDirPath);
		if (!f.exists()) {
			try {
				f.createNewFile();
				upDirPath = null;
			} catch (IOException e) {
				if (config.runMode != 0)
					e.printStackTrace();
				Logger.error("getUpFilePath", "-=-=-=-=-=-IOException=-=-=-=");
				return filePath;
			}
		}
		config.SsdFilePath = upDirPath;
		// The upper-case name is preferred over the lower-case one; if neither exists, the
		// upper-case variant is created.
		if (f0.exists())
			upDirPath = upDirPath0;
		else if (f1.exists())
			upDirPath = upDirLowerPath0;
		else {
			try {
				f0.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return filePath;
			}
		}

		Logger.error(cardInfoDir, "upDirpath===<=" + upDirPath);
		config.UpFilePath = upDirPath;
		return upDirPath;

	}

	private static String readSdCardPath() {
		String sdcardPath = "";
		String model = android.os.Build.MODEL;
		File file = new File("/system/etc/vold.fstab");
		FileReader fileReader;
		try {
			fileReader = new FileReader(file);
		} catch (FileNotFoundException e) {
			Logger.error("getUpDirPath", "-=-=-=-=-=-FileNotFoundException=-=-=-=");
			return sdcardPath;
		}
		// These models skip fstab parsing and use /mnt/sdcard, but vold.fstab must still exist to
		// reach this check.
		if (model.contains("ZTE U985") || model.contains("9900") || model.contains("ZTE U795")
				|| model.contains("MI 1S")) {

			sdcardPath = "/mnt/sdcard";
			try {
				fileReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			config.SdPath = sdcardPath + File.separator;
			return sdcardPath + File.separator;
		}

		BufferedReader br = null;
		try {
			br = new BufferedReader(fileReader);
			while (true) {
				String line = br.readLine();
				if (line == null) {
					break;
				}
				if (line.startsWith("dev_mount")) {
					Logger.error("------", "sdpath=s-=" + line);
					// Example: "dev_mount sdcard /mnt/sdcard auto" splits on single whitespace
					// into tokens, and paths[2] is "/mnt/sdcard". Repeated spaces would produce
					// empty tokens and shift this index.
					String[] paths = line.split("\\s");
					sdcardPath = paths[2];

					Logger.error("------", "getAbsolutePath=-=" + Environment.getExternalStorageDirectory().getAbsolutePath());
					Logger.error("------", "sdpath=-=" + sdcardPath);
					// stop at the first mount point that is not the primary storage
					if (!Environment.getExternalStorageDirectory().getAbsolutePath().equals(sdcardPath)) {
						break;
					}

				}
			}
		} catch (IOException e) {
			if (config.runMode != 0)
				e.printStackTrace();
			Logger.error("getUpDirPath", "-=-=-=-=-=-IOException=-=-=-=");
		} finally {
			try {
				fileReader.close();
				if (br != null) {
					br.close();

				}
			} catch (IOException e1) {
				if (config.runMode != 0)
					e1.printStackTrace();
				Logger.error("getUpDirPath", "-=-=-=-=-=-IOException=-=2-=-=");
				return "";
			}

		}

		// When every dev_mount path equals primary storage, the last one is used; with no
		// dev_mount lines, sdcardPath stays "" and the result is just the separator.
		config.SdPath = sdcardPath + File.separator;
		return sdcardPath + File.separator;

	}
}
