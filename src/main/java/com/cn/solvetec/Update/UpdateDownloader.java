/*
 * Starts update downloads through a lazily created single instance. startDownload stores the
 * caller's AppUpdater and SharedPreferences, then starts a DownloadTask for the URL. The task
 * reads its settings back through this object: the retry limit, the keepTempFile and
 * resumeDownload flags, and the temp path. It reads prefs through the static field, which is
 * assigned before the task is built.
 */
package com.cn.solvetec.Update;

import android.content.SharedPreferences;

import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.Util.config;

public final class UpdateDownloader {

	private static String currentUrl = "";

	final String logTag = config.LOG_TAG;

	private static UpdateDownloader instance = null;  // 单例

	private static DownloadTask task = null;
	
	/**
	 * Static so DownloadTask can reach it. Each startDownload call replaces it before the task
	 * starts.
	 */
	public static SharedPreferences prefs;
	
	public static UpdateHolder records = new UpdateHolder();

	// 文件下载过程中产生的临时文件的存放路径
	String tempFilePath = "";
	
	private final String successMessage = "下载成功";
	private final String cancelMessage = "下载已取消";
	private final String errorMessage = "下载出错";
	
	/**
	 * When true, failures record the partial file for resume. DownloadTask switches it off for one
	 * cleanup after FileNotFoundException.
	 */
	boolean keepTempFile = true;
	
	/**
	 * The upper limit on connection attempts in each download loop; every failed attempt is
	 * followed by a five-second sleep.
	 */
	final int maxRetries = 5;
	private final int connectTimeoutMs = 5000;
	
	boolean resumeDownload = false;
	
	public UpdateDownloader () {
	}

	/**
	 * 获取该类的唯一实例。线程非安全。
	 */
	public static UpdateDownloader getInstance() {
		if (instance == null) {
			instance = new UpdateDownloader();
		}
		return instance;
	}

	private Class callbackClass = null;
	
	AppUpdater updater = null;
	
	/**
	 * Must be called on the UI thread, because DownloadTask's constructor shows a dialog and
	 * AsyncTask.execute requires the UI thread. Each call replaces the static task and prefs.
	 */
	public final void startDownload(Waitform wt, String url, Class cc,
			AppUpdater ai, SharedPreferences pr) {
		currentUrl = url;
		Logger.error(logTag, "doDownLoadFile-----" + currentUrl);

		callbackClass = cc;

		updater = ai;
		
		prefs = pr;

		task = new DownloadTask(this, wt);
		
		task.execute(new String[] { currentUrl });
	}

}
