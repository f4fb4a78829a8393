/*
 * Keeps lazily resolved handles to four files on external storage: one XML key/value config file
 * and three plain-text files. Each public accessor first runs the matching ensure method while its
 * static field is null, returning null or false when storage is unavailable, and afterwards reuses
 * the cached File without checking it again. The reset methods delete a file and clear its field,
 * so the next access recreates it. The XML file goes through XmlUtil under "/solvetec/config/",
 * while the other files are overwritten whole or read whole. The 2062 file is located through
 * StorageHelper, the rest through ExternalStorage.
 */
package com.cn.bravania;

import com.cn.solvetec.Util.StorageHelper;
import com.cn.melvalia.ExternalStorage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ConfigFiles {
	/**
	 * Null until ensureConfigFile succeeds and again after resetConfig; shared by getConfigValue
	 * and setConfigValue.
	 */
	private static File configFile;

	public static String getConfigValue(String item) {
		if (ConfigFiles.configFile == null) {
			// Runs only on first use or after a reset; later calls reuse the cached handle even if
			// the file has disappeared since.
			boolean s = ensureConfigFile();
			if (!s) {
				return null;
			}
		}

		// The item is appended to a fixed path, e.g. item "x" looks up "/solvetec/config/x". Null is
		// returned when external storage is unavailable.
		return com.cn.solvetec.Util.XmlUtil.readXmlValue(ConfigFiles.configFile, "/solvetec/config/" + item);
	}

	public static void resetConfig() {
		// The instance is obtained first, as in each ensure method; the returned value is ignored
		// and only static helpers are called.
		ExternalStorage.getInstance();
		ExternalStorage.deleteFile("config.xml");

		// Clearing the handle makes the next get or set call recreate the file with the empty XML
		// skeleton.
		ConfigFiles.configFile = null;
	}

	public static boolean setConfigValue(String item, String value) {
		if (ConfigFiles.configFile == null) {
			boolean s = ensureConfigFile();
			if (!s) {
				return false;
			}
		}

		// Unlike the read path, the parent path (ending in a slash) and the item name are passed
		// separately; writeXmlValue's result is returned unchanged.
		return com.cn.solvetec.Util.XmlUtil.writeXmlValue(ConfigFiles.configFile, "/solvetec/config/", item, value);
	}

	/**
	 * Null until ensureConfig3460File succeeds and again after resetConfig3460.
	 */
	public static File config3460File;

	public static void resetConfig3460() {
		ExternalStorage.getInstance();
		ExternalStorage.deleteFile("config3460.xml");

		ConfigFiles.config3460File = null;
	}

	public static boolean writeConfig3460(String value) {
		if (ConfigFiles.config3460File == null) {
			boolean s = ensureConfig3460File();
			if (!s) {
				return false;
			}

		}
		// The whole file is overwritten in the platform default charset. False when storage is
		// unavailable or the write throws.
		try (FileOutputStream os = new FileOutputStream(ConfigFiles.config3460File)) {
			// 将byte数组写入输出流
			os.write(value.getBytes());
			os.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static String readConfig3460() {
		// Starting from "" means an empty file, or a read that fails before the first line, yields
		// "" rather than null; null signals only unavailable storage.
		String values = "";
		if (ConfigFiles.config3460File == null) {
			boolean s = ensureConfig3460File();
			if (!s) {
				return null;
			}

		}

		try (FileInputStream fin = new FileInputStream(ConfigFiles.config3460File)) {
			InputStreamReader isr = new InputStreamReader(fin);
			BufferedReader br = new BufferedReader(isr);

			String line;
			while ((line = br.readLine()) != null) {
				// readLine strips line terminators, so lines are joined with no separator, e.g.
				// "a\nb" comes back as "ab".
				values = values + line;
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return values;

	}

	/**
	 * Resolved by ensureConfig2063File; in this file only writeConfig2063 writes to it.
	 */
	public static File config2063File;

	/**
	 * Same contract as writeConfig3460: the file is replaced with value's default-charset bytes,
	 * false when storage is unavailable or the write throws.
	 */
	public static boolean writeConfig2063(String value) {
		if (ConfigFiles.config2063File == null) {
			boolean s = ensureConfig2063File();
			if (!s) {
				return false;
			}

		}
		try (FileOutputStream os = new FileOutputStream(ConfigFiles.config2063File)) {
			// 将byte数组写入输出流
			os.write(value.getBytes());
			os.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Located through StorageHelper rather than ExternalStorage, unlike the other three handles.
	 */
	private static File config2062File;

	/**
	 * Null only when storage is unavailable; otherwise the lines joined without separators, "" for
	 * an empty file, or whatever was read before an IOException.
	 */
	public static String readConfig2062() {
		String values = "";
		if (ConfigFiles.config2062File == null) {
			boolean s = ensureConfig2062File();
			if (!s) {
				return null;
			}

		}

		try (FileInputStream fin = new FileInputStream(config2062File)) {
			InputStreamReader isr = new InputStreamReader(fin);
			BufferedReader br = new BufferedReader(isr);

			String line;
			while ((line = br.readLine()) != null) {
				values = values + line;
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return values;

	}

	public static boolean writeConfig2062(String value) {
		if (config2062File == null) {
			boolean s = ensureConfig2062File();
			if (!s) {
				return false;
			}

		}
		try (FileOutputStream os = new FileOutputStream(config2062File)) {
			// 将byte数组写入输出流
			os.write(value.getBytes());
			os.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * False when the card is unavailable or creation fails; an existing file is reused unchecked.
	 * A failed creation clears the field, so the next call tries again.
	 */
	private static boolean ensureConfigFile() {
		boolean s = false;
		ExternalStorage.getInstance();
		if (ExternalStorage.isSdCardAvailable()) {
			s = true;
			ConfigFiles.configFile = ExternalStorage.getFile("config.xml");

			if (!ConfigFiles.configFile.exists()) {
				try {
					ConfigFiles.configFile.createNewFile();
					try (FileOutputStream os = new FileOutputStream(ConfigFiles.configFile)) {
						// 将byte数组写入输出流
						os.write("<?xml version=\"1.0\" encoding=\"utf-8\"?><solvetec><config></config></solvetec>".getBytes());
						os.flush();
					}

				} catch (IOException e) {
					e.printStackTrace();
					s = false;
					ConfigFiles.configFile = null;
				}

			}
		}
		return s;
	}

	/**
	 * Same contract as ensureConfigFile, but a newly created file is left empty instead of seeded
	 * with XML.
	 */
	private static boolean ensureConfig3460File() {
		boolean s = false;
		ExternalStorage.getInstance();
		if (ExternalStorage.isSdCardAvailable()) {
			s = true;
			ConfigFiles.config3460File = ExternalStorage.getFile("config3460.xml");

			if (!ConfigFiles.config3460File.exists()) {
				try {
					ConfigFiles.config3460File.createNewFile();
					FileOutputStream os = new FileOutputStream(ConfigFiles.config3460File);
					// 将byte数组写入输出流
					os.write("".getBytes());
					os.flush();
					os.close();

				} catch (IOException e) {
					e.printStackTrace();
					s = false;
					ConfigFiles.config3460File = null;
				}

			}
		}
		return s;
	}

	private static boolean ensureConfig2063File() {
		boolean s = false;
		ExternalStorage.getInstance();
		if (ExternalStorage.isSdCardAvailable()) {
			s = true;
			ConfigFiles.config2063File = ExternalStorage.getFile("config2063.xml");

			if (!ConfigFiles.config2063File.exists()) {

				try {
					ConfigFiles.config2063File.createNewFile();
					java.io.FileOutputStream os = new FileOutputStream(ConfigFiles.config2063File);
					// 将byte数组写入输出流
					os.write("".getBytes());
					os.flush();
					os.close();

				} catch (IOException e) {
					e.printStackTrace();
					s = false;
					ConfigFiles.config2063File = null;
				}

			}
		}
		return s;
	}

	/**
	 * Same contract, but availability is checked with isSdCardMounted and the file is obtained
	 * from StorageHelper.
	 */
	private static boolean ensureConfig2062File() {
		boolean s = false;
		StorageHelper.getInstance();
		if (StorageHelper.isSdCardMounted()) {
			s = true;
			ConfigFiles.config2062File = StorageHelper.getExternalFile("config2062.xml");

			if (!ConfigFiles.config2062File.exists()) {
				try {
					ConfigFiles.config2062File.createNewFile();
					java.io.FileOutputStream os = new FileOutputStream(ConfigFiles.config2062File);
					// 将byte数组写入输出流
					os.write("".getBytes());
					os.flush();
					os.close();

				} catch (IOException e) {
					e.printStackTrace();
					s = false;
					ConfigFiles.config2062File = null;
				}

			}
		}
		return s;
	}

}
