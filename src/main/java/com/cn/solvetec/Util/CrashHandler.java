package com.cn.solvetec.Util;

import android.content.Context;

/**
 * 程序crash处理器
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private static final String logTag = config.LOG_TAG;
	
	private static CrashHandler instance;
	
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	private Context context;

	// 单例模式
	private CrashHandler() {}
	
	/**
	 * 获取实例
	 * @return
	 */
	public static CrashHandler getInstance() {
		// Lazy creation is not synchronized; the first call should come from a single thread.
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}
	
	/**
	 * 初始化
	 */
	public final void init(Context context) {
		this.context = context;
		// The previous default handler is stored, and uncaughtException passes the exception on to
		// it. A second init keeps the one from the first, so the handler never calls itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		// The exception is logged here only if no handler existed before init; otherwise that
		// handler gets it (on Android it ends the process).
		if (defaultHandler == null) {
			Logger.error(logTag, "exception >>>>>>>" + ex.getLocalizedMessage());
			Logger.error(logTag, "exception >>>>>>>" + ex.getMessage());
			ex.printStackTrace();
		} else {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
