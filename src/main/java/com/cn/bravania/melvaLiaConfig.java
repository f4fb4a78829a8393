/*
 * Holds process-wide static settings. When the class is first loaded, it pushes the log level and
 * run mode into the shared config, derives the bank host name from airTongKaUrl and builds the
 * shared network client.
 */
package com.cn.bravania;

import android.app.Application;

import com.cn.solvetec.Util.HttpFactory;
import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.Util.NetworkClient;
import com.cn.solvetec.Util.config;
import com.cn.solvetec.card.CardAdapterFactory;

import java.net.MalformedURLException;
import java.net.URL;

//melvaLiaConfig - 移资插件配置类
public class melvaLiaConfig extends Application{
	public static boolean testMode = false;
	public static int mode = 0; // 运行模式，同时作为日志级别
	public static String serverHost= "https://wap.bank.example";
	public static String serverPort= ":9090";
	public static String airTongKaUrl = "https://wap.bank.example:9090/ydmbk/airTongKa.do";
	public static String airTongKaYiZiUrl = "https://wap.bank.example:9090/ydmbk/airTongKaYiZi.do";
	public static String bankListPath = "/ydmbk/data/apk/BankList.xml";
	public static NetworkClient networkClient = null;
	public static String switchFlag = ""; // 开关状态

	static {
		CardAdapterFactory.resetAdapterType();
		Logger.setLogLevel(mode);
		config.runMode = mode;
		try {
			// A malformed URL leaves bankHostName unchanged and only prints the trace.
			config.bankHostName = new URL(airTongKaUrl).getHost();
			Logger.error("melvaLiaConfig", "-------------bankHostName------------"+config.bankHostName);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// The argument is true only for a non-https URL; for the https URL above it is false.
		networkClient = HttpFactory.createHttpClient(!airTongKaUrl.contains("https"));
		switchFlag = "";
	}
}
