/*
 * Process-wide settings in static fields that other classes read and overwrite at run time, so
 * each value is whatever its last writer set; runMode doubles as the log level.
 */
package com.cn.solvetec.Util;

/**
 * 全局配置
 */
public final class config {
	public static final String TAG = "solvetec";
	public static final String LOG_TAG = "solvetec";
	/**
	 * 运行模式，同时作为日志级别（melvaLiaConfig 写入）；0 关闭驱动日志
	 */
	public static int runMode = 0;
	public static boolean testMode = false;
	public static String testSessionKey = "";
	public static String appName = "";
	/**
	 * 银行服务器主机名，由 melvaLiaConfig 从交易地址取出
	 */
	public static String bankHostName = "";
	public static String RootPath = "/sdcard";
	/**
	 * 智能存储卡所在目录及通讯文件路径，由 SdCardHelper 写入
	 */
	public static String SdPath = "/sdcard/";
	public static String UpFilePath = "/sdcard/mpayssd0.sys";
	public static String SsdFilePath = null;
}
