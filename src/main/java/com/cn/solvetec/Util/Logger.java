/*
 * Gates Android log output on one static level: 0 silences every method, 1 enables all of them, 2
 * enables only error and verbose, and any other value enables only error.
 */
package com.cn.solvetec.Util;

import android.util.Log;

public final class Logger {
	public static int logLevel = 1;

	public static void setLogLevel(int level) {
		logLevel = level;
	}

	public static void error(String tag, String msg) {
		if (logLevel != 0)
			Log.e(tag, msg);
	}

	public static void infoWithThrowable(String tag, String msg, Throwable throwable) {
		if (1 == logLevel)
			Log.i(tag, msg, throwable);
	}

	public static void info(String tag, String msg) {
		if (1 == logLevel)
			Log.i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		if (1 == logLevel)
			Log.d(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		if ((1 == logLevel) || (2 == logLevel))
			Log.v(tag, msg);
	}

}
