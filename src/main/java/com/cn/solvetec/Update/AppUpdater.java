/*
 * Fetches a GB2312-encoded XML update list, finds the entry for this app's package and asks the
 * user whether to download the newer build. prepare(url) must run first: it picks the HTTP or
 * HTTPS reader, which parses the list with BankXmlParser and fills the static latestVersion and
 * downloadUrl plus the instance fields compatible and updateInfo. check() then compares versions,
 * measures the download size and posts ShowUpdateDialogRunnable to the UI thread. The dialog built
 * by showUpdateDialog hands control to the listener classes, which reach back into dialog,
 * activity, prefs and compatible. openDownloadedFile resets the temp-file preferences and opens
 * the finished file.
 */
package com.cn.solvetec.Update;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.solvetec.Util.BankXmlParser;
import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.Util.config;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.xml.sax.InputSource;

public final class AppUpdater {
  /**
   * Static, so it is shared by every instance and survives between runs of prepare; while empty,
   * check() reports no update.
   */
  public static String latestVersion = "";
  public static String pendingMessage = "";
  public static String pendingUrl = "";
  static final String LOG_TAG = config.TAG;
  /**
   * Static: written by the list readers, then read by the size probes and by ConfirmUpdateListener
   * when the download starts.
   */
  public static String downloadUrl = "";
  private static String cachedUrl = "";
  private static String cachedInfo = "";
  static UpdateDownloader downloader = UpdateDownloader.getInstance();
  /**
   * Download size in bytes: 0 before any probe, -1 when the probe fails or the server sends no
   * length; the dialog shows a size only when it is above 0.
   */
  public static int apkSize = 0;
  private String updateInfo;
  AlertDialog dialog;
  private URL url;
  public Waitform activity = null;

  public int versionCode = 0;
  public String versionName = "";
  public String packageName = "";

  private final String updateKey = "UPDATE";
  private final String versionKey = "version";

  String downloadPath = "";
  public String tempFilePath = "";
  private String savedVersion = "";
  private String savedPath = "";
  private String savedState = "";

  private String appName = "示例客户端";

  /**
   * These two key strings match the literals that openDownloadedFile clears.
   */
  private final String hasTempFileKey = "have temp file";
  private final String tempPathKey = "temp file path";
  private int flags = 0;
  SharedPreferences prefs;
  Class targetClass = null;
  /**
   * True only when the installed versionName appears in the matched entry's "compatible" field;
   * CancelUpdateListener then lets the user skip the update.
   */
  boolean compatible = false;

  /**
   * If the package lookup fails, versionCode, versionName and packageName keep their defaults of 0
   * and "", so no list entry will match the package.
   */
  public AppUpdater(Waitform activity, int flags, Class targetClass, String appName) {
    this.activity = activity;
    this.targetClass = targetClass;
    this.flags = flags;
    try {
      PackageManager pm = this.activity.getPackageManager();
      PackageInfo info = pm.getPackageInfo(this.activity.getPackageName(), 0);
      this.versionCode = info.versionCode;
      this.versionName = info.versionName;
      this.packageName = info.packageName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    this.appName = appName;
  }

  /**
   * commit() writes synchronously, so the value is on disk before the caller goes on.
   */
  private void savePref(String key, String value) {
    SharedPreferences.Editor edit = this.prefs.edit();
    edit.putString(key, value);
    edit.commit();
  }

  /**
   * Asks for "identity" encoding so that getContentLength() gives the size of the uncompressed
   * file; any exception, or a missing length header, yields -1.
   */
  private static int getApkSize() {
    int _lenth = -1;
    try {
      URL url = new URL(downloadUrl);
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      conn.setConnectTimeout(5000);
      conn.setReadTimeout(5000);
      conn.setRequestProperty("Accept-Encoding", "identity");
      _lenth = conn.getContentLength();
      Logger.error(LOG_TAG, "---------getApkSize--------------" + _lenth);
      conn.disconnect();
    } catch (Exception e) {
      e.printStackTrace();
      _lenth = -1;
    }
    return _lenth;
  }

  /**
   * Splits on commas and compares each part exactly, without trimming: for "1.0,1.1" with
   * versionName "1.1" the result is true, but for "1.0, 1.1" it is false because the second part
   * is " 1.1". Null or empty input gives false.
   */
  private boolean checkCompatible(String com) {
    Logger.error("IsCompatible", "com = " + com);
    if ((com == null) || (com.equals(""))) {
      return false;
    }
    if (com.contains(",")) {
      String[] coms = com.split(",");
      for (int i = 0; i < coms.length; i++) {
        Logger.error("IsCompatible", "coms = " + coms[i]);
        if (coms[i].equals(this.versionName)) {
          return true;
        }
      }
      return false;
    }
    return com.equals(this.versionName);
  }

  /**
   * Same probe as getApkSize over HTTPS, with 3 s timeouts. It first installs
   * CertLoggingTrustManager and HostMatchVerifier as the process-wide HttpsURLConnection defaults,
   * so they also apply to HTTPS connections opened later.
   */
  private int getApkSizeHttps() {
    int _lenth = -1;
    try {
      SSLContext defaultContext = null;
      CertLoggingTrustManager trustManager = new CertLoggingTrustManager(this);
      HostMatchVerifier hostnameVerifier = new HostMatchVerifier(this);
      try {
        defaultContext = SSLContext.getInstance("TLS");
        // If the SSLContext cannot be created or initialised, the error is ignored and the
        // existing default socket factory stays in place.
        defaultContext.init(null, new X509TrustManager[] { trustManager }, new SecureRandom());
      } catch (GeneralSecurityException ignored) {
      }
      if (defaultContext != null) {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultContext.getSocketFactory());
      }
      HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
      URL url = new URL(downloadUrl);
      HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
      conn.setConnectTimeout(3000);
      conn.setReadTimeout(3000);
      conn.setRequestProperty("Accept-Encoding", "identity");
      _lenth = conn.getContentLength();
      Logger.error(LOG_TAG, "---------getApkSize--------------" + _lenth);
      conn.disconnect();
    } catch (Exception e) {
      e.printStackTrace();
      _lenth = -1;
    }
    return _lenth;
  }

  /**
   * Requests the whole resource with "Range: bytes=0-". It trims each line and joins the lines
   * with no separator, so the XML reaches the parser as one string. It returns true when the list
   * was fetched and parsed, even if no entry matched the package.
   */
  private boolean readUpdateInfoHttp() {
    HttpURLConnection urlConnection = null;
    InputStream inputStream = null;
    InputStream bis = null;
    boolean readOk = true;
    String temp = null;
    String xmlString = "";
    try {
      urlConnection = (HttpURLConnection) this.url.openConnection();
      Logger.error("readBankListFromServer", "conn1.toString()" + urlConnection.toString());
      urlConnection.setConnectTimeout(5000);
      urlConnection.setReadTimeout(5000);
      urlConnection.setRequestProperty("Range", "bytes=0-");
      inputStream = urlConnection.getInputStream();

      // The body is decoded as GB2312 and later re-encoded with the same charset, so the bytes
      // given to the parser carry the same text.
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "GB2312"));
      String line = "";
      for (temp = reader.readLine(); temp != null; temp = reader.readLine()) {
        Logger.error("readBankListFromServer", "temp==" + temp);
        line = line + temp.trim();
      }
      // readLine already strips line terminators and trim strips whitespace at the line ends, so
      // in practice this only removes tabs inside a line.
      xmlString = line.replaceAll("\\r\\n|\\t|\\r", "");
      Logger.error("readBankListFromServer", "xmlString==" + xmlString);
      bis = new ByteArrayInputStream(xmlString.getBytes("GB2312"));

      InputSource inp = new InputSource(bis);
      BankXmlParser.parse(inp);
      int bankCnt = BankXmlParser.bankList.size();
      Logger.error(LOG_TAG, "bankCnt==" + bankCnt);
      // The first entry whose "package" equals this app's package name wins. If none match, the
      // statics keep their earlier values, which is "" on a first run, so check() later returns
      // false.
      for (int i = 0; i < bankCnt; i++) {
        boolean isFind = this.packageName.equals(((HashMap) BankXmlParser.bankList.get(i)).get("package"));
        if (!isFind)
          continue;
        latestVersion = (String) ((HashMap) BankXmlParser.bankList.get(i)).get("version");
        downloadUrl = (String) ((HashMap) BankXmlParser.bankList.get(i)).get("url");
        this.compatible = checkCompatible((String) ((HashMap) BankXmlParser.bankList.get(i)).get("compatible"));
        this.updateInfo = (String) ((HashMap) BankXmlParser.bankList.get(i)).get("info");
        Logger.error("update", "newVersion = " + latestVersion);
        Logger.error("update", "strURL = " + downloadUrl);
        break;
      }
      Logger.error("read text", "get info finish");
      readOk = true;
    } catch (ConnectException c) {
      Logger.error("readText", "read error, ConnectException");
      c.printStackTrace();
      readOk = false;
    } catch (SocketTimeoutException e) {
      Logger.error("readText", "read error, SocketTimeoutException");
      e.printStackTrace();
      readOk = false;
    } catch (IOException e) {
      Logger.error("readText", "read error, IOException");
      e.printStackTrace();
      readOk = false;
    } catch (Exception e) {
      Logger.error("readText", "read error, Exception");
      e.printStackTrace();
      readOk = false;
    } finally {
      if (bis != null)
        try {
          bis.close();
        } catch (IOException e) {
          e.printStackTrace();
          readOk = false;
        }
      if (inputStream != null)
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
          readOk = false;
        }
      urlConnection.disconnect();
      // returning here also swallows any other throwable raised above
      return readOk;
    }
  }

  /**
   * HTTPS twin of readUpdateInfoHttp, which first installs UpdateInfoTrustManager and
   * UpdateInfoHostnameVerifier as the process-wide defaults. ConnectException has no branch of its
   * own and is handled by the IOException branch. Unlike the HTTP reader, a failure to close a
   * stream here does not change the result.
   */
  private boolean readUpdateInfoHttps() {
    HttpsURLConnection conn = null;
    InputStream is = null;
    InputStream inputStream = null;
    boolean readOk = true;
    String temp = null;
    String xmlString = "";
    UpdateInfoTrustManager trustManager = new UpdateInfoTrustManager(this);
    UpdateInfoHostnameVerifier hostnameVerifier = new UpdateInfoHostnameVerifier(this);
    SSLContext defaultContext = null;
    try {
      defaultContext = SSLContext.getInstance("TLS");
      defaultContext.init(null, new X509TrustManager[] { trustManager }, new SecureRandom());
    } catch (GeneralSecurityException ignored) {
    }
    if (defaultContext != null) {
      HttpsURLConnection.setDefaultSSLSocketFactory(defaultContext.getSocketFactory());
    }
    HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
    try {
      conn = (HttpsURLConnection) this.url.openConnection();
      Logger.error("readBankListFromServer", "conn1s.toString()" + conn.toString());
      conn.setConnectTimeout(5000);
      conn.setReadTimeout(5000);
      conn.setRequestProperty("Range", "bytes=0-");
      inputStream = conn.getInputStream();
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "GB2312"));
      String line = "";
      for (temp = reader.readLine(); temp != null; temp = reader.readLine()) {
        Logger.error("readBankListFromServer", "temp==" + temp);
        line = line + temp.trim();
      }
      xmlString = line.replaceAll("\\r\\n|\\t|\\r", "");
      Logger.error("readBankListFromServer", "xmlString==" + xmlString);
      is = new ByteArrayInputStream(xmlString.getBytes("GB2312"));

      InputSource inp = new InputSource(is);
      BankXmlParser.parse(inp);
      int bankCnt = BankXmlParser.bankList.size();
      Logger.error(LOG_TAG, "bankCnt==" + bankCnt);
      for (int i = 0; i < bankCnt; i++) {
        boolean isFind = this.packageName.equals(((HashMap) BankXmlParser.bankList.get(i)).get("package"));
        if (!isFind)
          continue;
        latestVersion = (String) ((HashMap) BankXmlParser.bankList.get(i)).get("version");
        downloadUrl = (String) ((HashMap) BankXmlParser.bankList.get(i)).get("url");
        this.compatible = checkCompatible((String) ((HashMap) BankXmlParser.bankList.get(i)).get("compatible"));
        this.updateInfo = (String) ((HashMap) BankXmlParser.bankList.get(i)).get("info");
        Logger.error("update", "newVersion = " + latestVersion);
        Logger.error("update", "strURL = " + downloadUrl);
        break;
      }
      Logger.error("read text", "get info finish");
      readOk = true;
    } catch (SocketTimeoutException e) {
      Logger.error("readText", "read error, SocketTimeoutException");
      e.printStackTrace();
      readOk = false;
    } catch (IOException e) {
      Logger.error("readText", "read error, IOException");
      e.printStackTrace();
      readOk = false;
    } catch (Exception e) {
      Logger.error("readText", "read error, Exception");
      e.printStackTrace();
      readOk = false;
    } finally {
      if (is != null)
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      if (inputStream != null)
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      conn.disconnect();
      // returning here also swallows any other throwable raised above
      return readOk;
    }
  }

  /**
   * The dialog is kept in this.dialog so the listeners can dismiss it. The positive button starts
   * the download, the negative button applies the forceCompatible rule, and a back-key cancel
   * finishes the activity.
   */
  public final void showUpdateDialog(int dialogIco, Class targetClass, boolean forceCompatible) {
    String message;
    if (apkSize > 0) {
      // Converts bytes to megabytes: an apkSize of 5242880 is shown as "5.00".
      String size = String.format("%.2f", (float) (apkSize / 1024.0 / 1024.0));
      message = "您的版本：\n" + this.versionName + "\n最新版本：\n" + latestVersion + "\n\n更新文件大小：" + size + "M\n是否开始下载更新？\n\n" + this.appName + "需要更新到最新版本才能使用，如果您在更新下载过程中点击取消，将无法完成更新。\n\n提示：下面的操作会产生流量，您可开启wifi进行下载";
    } else {
      message = "您的版本是" + this.versionName + "\n最新版本是" + latestVersion + "\n是否开始下载更新？\n\n" + this.appName + "需要更新到最新版本才能使用，如果您在更新下载过程中点击取消，将无法完成更新。\n\n提示：下面的操作会产生流量，您可开启wifi进行下载";
    }
    LinearLayout layout = new LinearLayout(this.activity);
    layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(5, 5, 5, 5);
    TextView msgView = new TextView(this.activity);
    msgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    msgView.setText(message);
    TextView infoView = new TextView(this.activity);
    infoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    infoView.setTextColor(Color.WHITE);
    // With no release notes the info view stays empty, but the toggle button is still shown.
    if ((this.updateInfo != null) && (this.updateInfo.length() > 0)) {
      infoView.setText(this.updateInfo);
    }
    // The notes start hidden; UpdateInfoToggleListener shows or hides them.
    infoView.setVisibility(View.GONE);
    Button button = new Button(this.activity);
    button.setGravity(Gravity.CENTER);
    button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    button.setText("显示/隐藏 更新信息");
    button.setOnClickListener(new UpdateInfoToggleListener(this, infoView));
    layout.addView(msgView);
    layout.addView(button);
    layout.addView(infoView);
    this.dialog = new AlertDialog.Builder(this.activity).setTitle(this.appName + "安装更新").setIcon(dialogIco).setView(layout).setPositiveButton("确定", new ConfirmUpdateListener(this)).setNegativeButton("取消", new CancelUpdateListener(this, forceCompatible, targetClass)).setOnCancelListener(new UpdateCancelListener(this)).show();
  }

  /**
   * Needs showUpdateDialog to have run first, since it dismisses this.dialog. It clears the
   * temp-file flag and path, zeroes the long stored under the file's path key, launches a VIEW
   * intent and finishes the activity.
   */
  public final void openDownloadedFile(File file, String currentTempFilePath) {
    Intent intent = new Intent();
    String tFilePath = "";
    savePref("have temp file", "false");
    savePref("temp file path", tFilePath);
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putLong(currentTempFilePath, 0L);
    editor.commit();
    this.dialog.dismiss();
    intent.setAction("android.intent.action.VIEW");
    String fName = file.getName();
    // When the name has no dot, lastIndexOf returns -1 and the whole lowercased name becomes the
    // extension, which ends in the "*" case.
    String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
    String type = "";
    if ((end.equals("m4a")) || (end.equals("mp3")) || (end.equals("mid")) || (end.equals("xmf")) || (end.equals("ogg")) || (end.equals("wav")))
      type = "audio";
    else if ((end.equals("3gp")) || (end.equals("mp4")))
      type = "video";
    else if ((end.equals("jpg")) || (end.equals("gif")) || (end.equals("png")) || (end.equals("jpeg")) || (end.equals("bmp")))
      type = "image";
    else if (end.equals("apk"))
      type = "application/vnd.android.package-archive";
    else {
      type = "*";
    }
    if (!end.equals("apk")) {
      type = type + "/*";
    }
    Uri _uri = Uri.fromFile(file);
    intent.setDataAndType(_uri, type);
    this.activity.startActivity(intent);
    Logger.debug("openFile", "currentTempFilePath = " + this.tempFilePath);
    this.activity.finish();
  }

  /**
   * Any difference in the version strings counts as an update; there is no ordering, so an older
   * listed version also triggers the dialog. The size probe blocks on the network, so on Android
   * this must be called off the main thread. true means the dialog was posted.
   */
  public final boolean check(Class targetClass) {
    Logger.error(LOG_TAG, "newVersion=" + latestVersion + "----versionName=" + this.versionName);
    if ((latestVersion != null) && (!latestVersion.equals(""))) {
      boolean result = !this.versionName.equals(latestVersion);
      if (result) {
        if (URLUtil.isHttpsUrl(downloadUrl))
          apkSize = getApkSizeHttps();
        else {
          apkSize = getApkSize();
        }
        this.activity.runOnUiThread(new ShowUpdateDialogRunnable(this, targetClass));
      }
      return result;
    }

    return false;
  }

  /**
   * A malformed URL returns false without touching the network. Otherwise the URL's scheme chooses
   * the reader, and its result is returned.
   */
  public final boolean prepare(String s) {
    try {
      this.url = new URL(s);
      Logger.error("readBankListFromServer", "url=" + s);
    } catch (MalformedURLException e) {
      Logger.error("readBankListFromServer", "url error,can't create the url");
      e.printStackTrace();
      return false;
    }
    if (URLUtil.isHttpsUrl(s)) {
      return readUpdateInfoHttps();
    }
    return readUpdateInfoHttp();
  }
}
