/*
 * Runs one update download as an AsyncTask. The constructor shows a cancellable progress dialog,
 * doInBackground picks the HTTP or HTTPS loop by URL scheme, and each loop streams the body into a
 * temp file while publishing percent progress. Resume state lives in the UpdateDownloader.prefs
 * keys "have temp file", "temp file path" and "temp file version". deleteTempFile writes these
 * keys after failures, and the loops read them before each attempt. The returned status string
 * drives onPostExecute, which either opens the finished file or shows the message and finishes the
 * Waitform activity.
 */
package com.cn.solvetec.Update;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import com.cn.solvetec.Util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

/**
 * 下载线程
 */
final class DownloadTask extends AsyncTask {

	final UpdateDownloader manager;

	/**
	 * This activity owns the dialog and is the target of every runOnUiThread call for toasts. It
	 * is finished at the end of onPostExecute.
	 */
	Waitform activity = null;  // 等待交互的Activity

	public ProgressDialog progressDialog = null;  // 用户交互窗口

	/**
	 * Must run on the UI thread, because it builds and shows the dialog at once. Both dialog
	 * listeners set cancelled and call cancel(true) on this task.
	 */
	public DownloadTask(UpdateDownloader um, Waitform act) {
		super();
		manager = um;
		activity = act;
		// 弹出带有进度条的终止对话框
		progressDialog = new ProgressDialog(activity,
				ProgressDialog.STYLE_SPINNER);
		progressDialog.setButton("取消", new CancelButtonListener(this));
		progressDialog.setOnCancelListener(new CancelDialogListener(this));
		progressDialog.setCancelable(true);
		progressDialog.setTitle("开始下载......");
		progressDialog.setMax(100);
		// The style is switched to horizontal before show. Max is 100, so the percent values from
		// onProgressUpdate map straight onto the bar.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
	}

	/**
	 * The cancel listeners write this on the UI thread, and the read loop checks it before each
	 * chunk. Once it is true, the loop exits and the method returns the cancelled message.
	 */
	boolean cancelled = false;

	/**
	 * Downloads url over HTTPS into a temp file. It resumes from a saved partial file when the
	 * prefs record one for AppUpdater.latestVersion. It returns one of the fixed status strings
	 * that onPostExecute compares against.
	 */
	private String downloadHttps(String url) {
		HttpsURLConnection conn2 = null;
		int slashIndex;
		DownloadTrustManager certLoggingTrustManager = new DownloadTrustManager(
				this);
		HostnameLoggingVerifier hostnameLoggingVerifier = new HostnameLoggingVerifier(
				this);
		SSLContext sslContext = null;
		try {
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new X509TrustManager[] { certLoggingTrustManager },
					new SecureRandom());
		} catch (GeneralSecurityException e) {
		}
		if (sslContext != null) {
			// These static setters change the defaults for every HttpsURLConnection opened later
			// in the process, not only this download's.
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
					.getSocketFactory());
		}
		HttpsURLConnection.setDefaultHostnameVerifier(hostnameLoggingVerifier);

		// Each pass opens a fresh connection. Retried failures sleep five seconds first, so at
		// most maxRetries attempts are made unless the counter is reset below.
		for (int retries = 0; retries < manager.maxRetries; ++retries) {
			try {

				URL url2 = new URL(url);
				conn2 = (HttpsURLConnection) url2.openConnection();
				Logger.error("doInBackground","conn2.toString()"+conn2.toString());
				conn2.setConnectTimeout(3000);
				// Three-second connect and read limits; a timeout arrives as
				// SocketTimeoutException and goes to the retry branch.
				conn2.setReadTimeout(3000);

				long sourceSize = 0L;

				Logger.error(manager.logTag, "------------doInBackground--------https----------");
				SharedPreferences prefs = UpdateDownloader.prefs;
				String sVersion = prefs.getString("temp file version", "no version");

				// Asking for an uncompressed body keeps the received byte count comparable with
				// AppUpdater.apkSize and keeps a byte-offset Range meaningful.
				conn2.setRequestProperty("Accept-Encoding", "identity");

				// Resume is chosen only when a temp file was recorded and its version equals the
				// version being fetched. This code only ever sets the flag and never clears it.
				if (prefs.getString("have temp file", "false").equals("true")
						&& AppUpdater.latestVersion.equals(sVersion)) {
					manager.resumeDownload = true;
				}

				String myStrTempFilePath = prefs.getString(
						"temp file path", "no file");

				File myTempFileToAppend = null;

				// 之前下载过该文件,并且之前下载的文件还没有被删除,那么
				// 在之前的文件上继续下载内容
				if (manager.resumeDownload && !myStrTempFilePath.equals("no file")
						&& (new File(myStrTempFilePath)).isFile()) {
					// 得到之前下载过的文件
					myTempFileToAppend = new File(myStrTempFilePath);

					Logger.error("download doInBackground", "continue download path = "
									+ myStrTempFilePath);

					manager.updater.tempFilePath = myTempFileToAppend.getAbsolutePath();
					// 得到文件大小
					sourceSize = myTempFileToAppend.length();

					// Asks for the bytes after what is already on disk. For example, a 40960-byte
					// partial file sends bytes=40960-, and counting below starts at 40960.
					String sProperty = "bytes=" + sourceSize + "-";
					Logger.error("download doInBackground",
							"URLConnection sProperty = " + sProperty);

					// 设置请求头的属性
					conn2.setRequestProperty("Range", sProperty);
				} else {
					// 创建临时文件

					// 得到文件名
					slashIndex = url.lastIndexOf("/");
					// The name and extension come from the last slash and the last dot. For
					// example, .../files/update.apk gives prefix update and suffix .apk for
					// createTempFile, which needs a prefix of at least three characters.
					int dotIndex = url.lastIndexOf(".");

					String fileNa, fileEx;
					fileNa = url.substring(slashIndex + 1, dotIndex);
					fileEx = url.substring(dotIndex + 1);

					Logger.error("doDownloadTheFile", "fileNa = " + fileNa
							+ "|fileEx = " + fileEx);

					File File_temp = new File("mnt/sdcard/temp/");
					File_temp.mkdir();

					// 创建临时文件对象
					myTempFileToAppend = File.createTempFile(fileNa, "." + fileEx,
							File_temp);

					// The path is stored on both the updater and the manager, because
					// deleteTempFile reads the updater's copy and onPostExecute reads the
					// manager's copy.
					manager.updater.tempFilePath = myTempFileToAppend.getAbsolutePath();
					Logger.error("doInBackground",
							"myTempFile.getAbsolutePath()="
									+ myTempFileToAppend.getAbsolutePath());
				}

				Logger.error(manager.logTag, "tempsize = " + sourceSize + "|tempversion = "
								+ sVersion + "|new version = "
								+ AppUpdater.latestVersion);

				manager.tempFilePath = myTempFileToAppend.getAbsolutePath();
				Logger.error(manager.logTag, "------------------tmpFilePath-----"
								+ manager.tempFilePath);

				// 连接
				conn2.connect();
				// 获得输入源
				InputStream is = conn2.getInputStream();
				// 得到待下载文件大小
				final long fileLength = AppUpdater.apkSize;

				long currentLength;  // 当前已经下载的字节数
				// When resuming, progress counts the bytes already on disk, so the percentage
				// covers the whole file.
				if (manager.resumeDownload) {
					currentLength = sourceSize;
				} else {
					currentLength = 0L;
				}
				FileOutputStream fos;
				// 输出流，以追加方式写入之前被创建的那个临时文件
				fos = new FileOutputStream(myTempFileToAppend, true);

				// Reads go in chunks of at most 1024 bytes. Right after this, retries is set back
				// to 0, so a failure once the stream is open restarts the retry count.
				byte[] buf = new byte[1024];

				// 连接成功后重置重试次数
				retries = 0;

				// 读取文件
				while (!cancelled) {  // 未取消
					int numread;
					try {
						numread = is.read(buf);
					} catch (IOException e) {
						e.printStackTrace();
						throw e;
					}
					// End of stream leaves the if/else and falls into the closing code below,
					// which decides between success and an incomplete file.
					if (numread == -1) {
						// 数据读取完毕
						Logger.error("file over", "currentLength = "
										+ currentLength);
					} else {
						// Progress uses long arithmetic. For example, 40960 bytes already saved
						// plus 1024 read, of a 204800-byte file, gives 41984 * 100 / 204800 = 20.
						fos.write(buf, 0, numread);
						currentLength += numread;

						// 确定下载进度
						int iProgress = (int) (currentLength * 100 / fileLength);

						Logger.error("download file", "\n currentLength = "
										+ currentLength + "\n fileLength="
										+ fileLength + "\n iProgress=" + iProgress);

						// 更新用户交互界面
						publishProgress(new Integer[] { iProgress });

						// 未达到文件大小,继续读取
						if (currentLength != fileLength) {
							// Reading continues until exactly apkSize bytes are written. Reaching
							// that count ends the download even before the stream reports its end.
							continue;
						}
						Logger.error("file over", "currentLength = "
										+ currentLength);
					}

					// 下载完毕
					fos.flush();
					fos.close();
					is.close();
					conn2.disconnect();

					// Both exits close the streams first. A short file is reported as a network
					// error and returned without another retry.
					if (currentLength < fileLength) {
						// 文件未下载完整
						return "下载出错：网络连接出现异常";
					}
					return "下载成功";
				}

				Logger.error(manager.logTag, "file stop download currentLength = "
								+ currentLength);
				// Reached only when cancelled stops the loop; the partial file stays on disk as it
				// is.
				return "下载已取消";

			} catch (SocketTimeoutException e) {
				// SocketTimeoutException, ConnectException and FileNotFoundException are
				// subclasses of IOException, so they must be caught before it. Each retry branch
				// calls deleteTempFile, which with keepTempFile true records the partial file in
				// prefs so the next pass resumes from it.
				conn2.disconnect();
				e.printStackTrace();
				Logger.error("do in background",
						"SocketTimeoutException  次数:" + (retries + 1));
				activity.runOnUiThread(new NetworkInterruptToast(this));
				deleteTempFile();
				try {
					// 暂停5秒中后,进行重新连接
					Thread.sleep(5000L);
				} catch (InterruptedException err) {
					err.printStackTrace();
				}
			} catch (ConnectException e1) {
				conn2.disconnect();
				e1.printStackTrace();
				Logger.error("do in background", "ConnectException  次数:"
								+ (retries + 1));
				activity.runOnUiThread(new NetworkRetryToast(this));
				deleteTempFile();
				try {
					// 暂停5秒中后,进行重新连接
					Thread.sleep(5000L);
				} catch (InterruptedException err) {
					err.printStackTrace();
				}
			} catch (FileNotFoundException e4) {
				conn2.disconnect();
				e4.printStackTrace();
				Logger.error("do in background", "FileNotFoundException  次数:"
								+ (retries + 1));

				activity.runOnUiThread(new HttpsFileReadErrorToast(this));
				// Clearing keepTempFile for this one call makes deleteTempFile wipe the prefs and
				// delete the file. It is set back to true so later failures keep their partial
				// files again.
				manager.keepTempFile = false;
				deleteTempFile();
				manager.keepTempFile = true;
				try {
					// 暂停5秒
					Thread.sleep(5000L);
				} catch (InterruptedException err) {
					err.printStackTrace();
				}
				// No retry in this case: after the five-second pause the task ends with the
				// file-read error message.
				return "下载出错 文件读取出错，请重新下载！";
			}

			catch (IOException e) {
				// Any other I/O failure, including a read error rethrown from the loop, takes the
				// same save-progress-and-retry path as a timeout.
				e.printStackTrace();
				conn2.disconnect();
				e.printStackTrace();
				Logger.error("do in background", "IOException  次数:"
								+ (retries + 1));
				activity.runOnUiThread(new HttpsIoRetryToast(this));
				deleteTempFile();
				try {
					// 暂停5秒中后,进行重新连接
					Thread.sleep(5000L);
				} catch (InterruptedException err) {
					err.printStackTrace();
				}

			}

		}
		// Reached when every attempt has ended in a retried branch.
		return "下载出错：网络连接出现异常";
	}

	/**
	 * The result depends on manager.keepTempFile. When true, it saves the partial file's path and
	 * the current AppUpdater.latestVersion so the next download can resume. When false, it clears
	 * those keys and removes the file.
	 */
	final void deleteTempFile() {
		Logger.error(manager.logTag, "--------------DeleteTempFile------------");

		if (manager.keepTempFile) {
			// 保留临时文件
			File f = new File(
					(manager.updater.tempFilePath));
			Logger.error("DeleteTempFile", "temp file size1 = " + f.length());

			FileInputStream fis;
			try {
				// Opening the file checks that it exists and can be read. If it cannot, nothing is
				// saved to prefs and the method returns.
				fis = new FileInputStream(f);
				Logger.error("DeleteTempFile", "get temp file sucessed");
			} catch (FileNotFoundException e3) {
				e3.printStackTrace();
				Logger.error("DeleteTempFile", "get temp file false");
				return;
			}

			try {
				Logger.error("DeleteTempFile", "temp file size2 = "
						+ fis.available());
				fis.close();
			} catch (IOException e2) {
				e2.printStackTrace();
				Logger.error("DeleteTempFile", "get file size false");
				return;
			}

			// Both download loops read these keys: "true", a matching version and a file that
			// still exists together select resume.
			SharedPreferences sp = UpdateDownloader.prefs;
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("have temp file", "true");

			editor.putString("temp file path", (manager.updater.tempFilePath));
			editor.putString("temp file version", (AppUpdater.latestVersion));
			editor.putLong("temp file size", 0);
			editor.commit();
			Logger.error("DeleteTempFile", "save temp file path sucessed");

		} else {
			// With the path blanked, the next attempt finds no file at the stored path and creates
			// a new temp file.
			SharedPreferences sp = UpdateDownloader.prefs;
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("have temp file", "false");
			editor.putString("temp file path", "");
			editor.putString("temp file version", "");
			editor.putLong("temp file size", 0);
			editor.commit();

			String tmpFilePath = manager.updater.tempFilePath;

			Logger.info("DemoApp delFile()", "The TempFile("
					+ tmpFilePath + ") was deleted.");

			File f = new File(tmpFilePath);
			if (f.exists()) {
				f.delete();
			}

		}
	}

	/**
	 * 通过HTTP下载更新文件，支持断点续传
	 */

	private String downloadHttp(String url) {

		// Follows the same flow as downloadHttps but over plain HttpURLConnection. It leaves the
		// process-wide SSL defaults alone, and its read errors go straight to the IOException
		// branch.
		HttpURLConnection conn2 = null;
		int slashIndex;

		for (int retries = 0; retries < manager.maxRetries; ++retries) {
			try {

				// 建立URL
				URL url2 = new URL(url);
				// 打开URL链接
				conn2 = (HttpURLConnection) url2.openConnection();
				Logger.error("doInBackground","conn2.toString()"+conn2.toString());
				// 设置连接超时时间
				conn2.setConnectTimeout(3000);
				conn2.setReadTimeout(3000);

				long sourceSize = 0L;

				Logger.error(manager.logTag, "------------doInBackground--------http----------");

				// 取得存储信息的SharedPreferences
				SharedPreferences prefs = UpdateDownloader.prefs;

				// 获得临时文件的版本信息,如果取不到则设定为“no version”
				String sVersion = prefs.getString("temp file version", "no version");

				// 关闭服务器的内容压缩查询
				conn2.setRequestProperty("Accept-Encoding", "identity");

				Logger.error(manager.logTag, "HaveTempFile="
								+ prefs.getString("have temp file", "false"));
				Logger.error(manager.logTag, "newVersion=" + AppUpdater.latestVersion
								+ "---tempversion=" + sVersion);

				// 如果已经存在之前下载的文件,并且这些文件的版本和现在下载
				// 的文件版本匹配,那么可以继续之前下载的文件的下载
				if (prefs.getString("have temp file", "false").equals("true")
						&& AppUpdater.latestVersion.equals(sVersion)) {
					manager.resumeDownload = true;
				}

				// 之前下载文件的存放路径
				String myStrTempFilePath = prefs.getString(
						"temp file path", "no file");

				File myTempFileToAppend = null;

				// 之前下载过该文件,并且之前下载的文件还没有被删除,那么
				// 在之前的文件上继续下载内容
				if (manager.resumeDownload && !myStrTempFilePath.equals("no file")
						&& (new File(myStrTempFilePath)).isFile()) {
					// 得到之前下载过的文件
					myTempFileToAppend = new File(myStrTempFilePath);

					Logger.error("download doInBackground", "continue download path = "
									+ myStrTempFilePath);

					// As in the HTTPS path, the found file becomes the updater's temp path, so a
					// later deleteTempFile records the same file again.
					manager.updater.tempFilePath = myTempFileToAppend.getAbsolutePath();
					// 得到文件大小
					sourceSize = myTempFileToAppend.length();

					String sProperty = "bytes=" + sourceSize + "-";
					Logger.error("download doInBackground",
							"URLConnection sProperty = " + sProperty);

					// 设置请求头的属性
					conn2.setRequestProperty("Range", sProperty);
				} else {
					// 创建临时文件
					

					slashIndex = url.lastIndexOf("/");
					int dotIndex = url.lastIndexOf(".");

					String fileNa, fileEx;
					fileNa = url.substring(slashIndex + 1, dotIndex);
					fileEx = url.substring(dotIndex + 1);

					Logger.error("doDownloadTheFile", "fileNa = " + fileNa
							+ "|fileEx = " + fileEx);

					File File_temp = new File("mnt/sdcard/temp/");
					// If the folder cannot be made, createTempFile throws IOException and the
					// attempt goes through the IOException retry branch.
					File_temp.mkdir();
					// 创建临时文件对象
					myTempFileToAppend = File.createTempFile(fileNa, "." + fileEx,
							File_temp);

					manager.updater.tempFilePath = myTempFileToAppend.getAbsolutePath();
					Logger.error("doInBackground",
							"myTempFile.getAbsolutePath()="
									+ myTempFileToAppend.getAbsolutePath());
				}

				Logger.error(manager.logTag, "tempsize = " + sourceSize + "|tempversion = "
								+ sVersion + "|new version = "
								+ AppUpdater.latestVersion);

				// onPostExecute opens this path when the download succeeds.
				manager.tempFilePath = myTempFileToAppend.getAbsolutePath();
				Logger.error(manager.logTag, "------------------tmpFilePath-----"
								+ manager.tempFilePath);

				// 连接
				conn2.connect();
				// 获得输入源
				InputStream is = conn2.getInputStream();
				// 得到待下载文件大小
				final long fileLength = AppUpdater.apkSize;

				long currentLength;  // 当前已经下载的字节数
				if (manager.resumeDownload) {
					currentLength = sourceSize;
				} else {
					currentLength = 0L;
				}
				FileOutputStream fos;
				// 输出流，以追加方式写入之前被创建的那个临时文件
				fos = new FileOutputStream(myTempFileToAppend, true);

				byte[] buf = new byte[1024];

				// 连接成功后重置重试次数
				retries = 0;

				// 读取文件
				while (!cancelled) {  // 未取消
					int numread = is.read(buf);
					if (numread == -1) {
						// 数据读取完毕
						Logger.error("file over", "currentLength = "
										+ currentLength);
					} else {
						fos.write(buf, 0, numread);
						currentLength += numread;

						// 确定下载进度
						int iProgress = (int) (currentLength * 100 / fileLength);

						Logger.error("download file", "\n currentLength = "
										+ currentLength + "\n fileLength="
										+ fileLength + "\n iProgress=" + iProgress);

						// 更新用户交互界面
						publishProgress(new Integer[] { iProgress });

						// 未达到文件大小,继续读取
						if (currentLength != fileLength) {
							continue;
						}
						Logger.error("file over", "currentLength = "
										+ currentLength);
					}

					// 下载完毕
					fos.flush();
					fos.close();
					is.close();
					conn2.disconnect();

					if (currentLength < fileLength) {
						// 文件未下载完整
						return "下载出错：网络连接出现异常";
					}
					return "下载成功";
				}

				Logger.error(manager.logTag, "file stop download currentLength = "
								+ currentLength);
				return "下载已取消";

			} catch (SocketTimeoutException e) {
				conn2.disconnect();
				e.printStackTrace();
				Logger.error("do in background",
						"SocketTimeoutException  次数:" + (retries + 1));
				// The HTTP path uses its own toast Runnables. All of them are posted through
				// runOnUiThread because this code runs on the worker thread.
				activity.runOnUiThread(new TimeoutRetryToast(this));
				deleteTempFile();
				try {
					// 暂停5秒中后,进行重新连接
					Thread.sleep(5000L);
				} catch (InterruptedException err) {
					err.printStackTrace();
				}
			} catch (ConnectException e1) {
				conn2.disconnect();
				e1.printStackTrace();
				Logger.error("do in background", "ConnectException  次数:"
								+ (retries + 1));
				activity.runOnUiThread(new ConnectRetryToast(this));
				deleteTempFile();
				try {
					// 暂停5秒中后,进行重新连接
					Thread.sleep(5000L);
				} catch (InterruptedException err) {
					err.printStackTrace();
				}
			} catch (FileNotFoundException e4) {
				conn2.disconnect();
				e4.printStackTrace();
				Logger.error("do in background", "FileNotFoundException  次数:"
								+ (retries + 1));

				activity.runOnUiThread(new FileReadErrorToast(this));
				manager.keepTempFile = false;
				deleteTempFile();
				manager.keepTempFile = true;
				try {
					// 暂停5秒
					Thread.sleep(5000L);
				} catch (InterruptedException err) {
					err.printStackTrace();
				}
				// Returns without a retry. The prefs were cleared above, so the next start
				// downloads from the beginning.
				return "下载出错 文件读取出错，请重新下载！";
			}

			catch (IOException e) {
				e.printStackTrace();
				conn2.disconnect();
				Logger.error("do in background", "IOException  次数:"
								+ (retries + 1));
				activity.runOnUiThread(new HttpIoRetryToast(this));
				deleteTempFile();
				try {
					// 暂停5秒中后,进行重新连接
					Thread.sleep(5000L);
				} catch (InterruptedException err) {
					err.printStackTrace();
				}

			}

		}
		return "下载出错：网络连接出现异常";
	}

	/**
	 * paras is the String[] given to execute. A single array passed to a varargs parameter arrives
	 * as that same array, so the cast holds; only element 0 is used.
	 */
	@Override
	protected final Object doInBackground(Object... paras) {
		String strPath = ((String[]) paras)[0];

		Logger.info(manager.logTag, "getDataSource()");

		String sResult = "无效下载地址";
		// Anything that is not an http or https URL skips the download and returns the
		// invalid-address message.
		if (!URLUtil.isNetworkUrl(strPath)) {
			Logger.info(manager.logTag, "getDataSource() It's a wrong URL!");
		} else {
			Logger.error(manager.logTag, "------------download-file-strPath=" + strPath);
			// Set only around the download call and reset after either method returns.
			Waitform.isDownloading = true;
			Logger.error(manager.logTag, "------------------------activity.isDownloading-----"
					+ Waitform.isDownloading);
			if (URLUtil.isHttpsUrl(strPath)) {
				sResult = downloadHttps(strPath);
			} else {
				sResult = downloadHttp(strPath);
			}
		}

		Waitform.isDownloading = false;
		Logger.error(manager.logTag, "------------------------activity.isDownloading-----"
				+ Waitform.isDownloading);
		return sResult;
	}

	@Override
	protected final void onCancelled() {
		// Posts DownloadCancelHandler to the UI thread. A cancelled AsyncTask gets this callback
		// instead of onPostExecute.
		activity.runOnUiThread(new DownloadCancelHandler(this));
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String sResult = (String) result;
		Logger.error("onPostExecute", "result = " + sResult
				+ "tmpFilePath==" + manager.tempFilePath);

		// Success is recognised by comparing with the exact string the download loops return.
		if ("下载成功".equals(sResult)) {
			// 打开APK
			manager.updater.tempFilePath = "";
			AppUpdater.latestVersion = "";

			// The File is built before manager.tempFilePath is cleared; swapping these two lines
			// would open an empty path.
			File f = new File(manager.tempFilePath);

			manager.tempFilePath = "";

			// The stored path and version were cleared just before, and the finished file is then
			// handed to the updater.
			manager.updater.openDownloadedFile(f, "temp file size");

			activity.finish();
		} else {
			// 显示提示信息
			activity.runOnUiThread(new ResultToast(this, sResult));
			// With keepTempFile true, this records the partial file for resume rather than
			// removing it.
			deleteTempFile();

			// 等待0.5秒后，退出该Activity
			try {
				// This half-second pause runs on the UI thread after the toast is queued and
				// before the activity is finished.
				Thread.sleep(500);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity.finish();
		}

		// 更新用户交互界面
		progressDialog.setTitle(sResult + "......");
		// The title is changed just before the dialog is dismissed, so the result text is shown
		// mainly by the toast.
		progressDialog.dismiss();

	}

	@Override
	protected final void onPreExecute() {
		progressDialog.setTitle("开始下载......");
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		// values is the Integer[] given to publishProgress, passed through as the varargs array;
		// element 0 is the percent.
		Integer[] iCount = (Integer[]) values;
		// 更新用户交互界面
		progressDialog.setTitle("正在下载......");
		progressDialog.setProgress(iCount[0]);
	}

}
