package com.cn.solvetec.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 存储SD中文件
 */
public final class StorageUtil {
	//配置文件
	private static File configFile;

	/**
	 * 读取SD中config.xml文件内容
	 * @param key
	 * @return
	 */
	public static String getConfig(String key) {
		// The file is resolved once and then reused.
		if (configFile == null) {
			if(!initConfigFile()) {
				return null;
			}
		}
		// Keys are children of <config>; key "ip" reads "/solvetec/config/ip".
		return XmlUtil.readXmlValue(configFile, "/solvetec/config/" + key);
	}

	/**
	 * 初始化SD中的config.xml文件，不存在时创建
	 * @return
	 */
	private static boolean initConfigFile() {
		boolean flag = true;
		StorageHelper.getInstance();
		if (StorageHelper.isSdCardMounted()) {
			//获取SD中的config.xml文件
	        configFile = StorageHelper.getExternalFile("config.xml");
	        if (!configFile.exists()) {
	        	try {
	        		configFile.createNewFile();
	        		FileOutputStream outputStream = new FileOutputStream(configFile);
                    // Seed document, so the /solvetec/config parent exists before the first write.
                    String content = "<?xml version=\"1.0\" encoding=\"utf-8\"?><solvetec><config></config></solvetec>";
	                outputStream.write(content.getBytes());
                    outputStream.flush();
	                outputStream.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	                configFile = null;
	                flag = false;
	            }
            }
		} else {
			// Without a mounted SD card both getConfig and setConfig fail: null and false.
			flag = false;
		}
		
		return flag;
	}

	/**
	 *  写入SD中config.xml文件内容
	 * @param key
	 * @param value
	 * @return
	 */
	 public static boolean setConfig(String key, String value) {
	 	if (configFile == null) {
	 		if(!initConfigFile()) {
	 			return false;
	 		}
	 	}
      // The trailing '/' on the parent path is required by writeXmlValue, which joins it to the
      // node name.
      return XmlUtil.writeXmlValue(configFile, "/solvetec/config/", key,
      		value).booleanValue();
     }
}
