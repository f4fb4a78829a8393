/*
 * Holds one static Activity and builds files in its app-specific external files directory. Every
 * method is static, so the object from getInstance carries no state. setActivity must run before
 * deleteFile or getFile, which dereference activity.
 */
package com.cn.melvalia;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

public final class ExternalStorage {
    private static ExternalStorage instance;
    private static Activity activity;

    public static ExternalStorage getInstance() {
        if (instance == null) {
            instance = new ExternalStorage();
        }
        return instance;
    }

    public static void setActivity(Activity activity) {
        ExternalStorage.activity = activity;
    }

    public static void deleteFile(String name) {
        File file = new File(activity.getExternalFilesDir(null), name);
        file.delete();
    }

    public static File getFile(String name) {
        return new File(activity.getExternalFilesDir(null), name);
    }

    /**
     * 判断是否插入智能存储卡
     */
    public static boolean isSdCardAvailable() {
        // Returns true only when an activity is set, storage is mounted read-write or read-only,
        // and one of the two marker files under /sdcard exists.
        if (activity != null) {
            String status = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(status) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) {
                if (new File("/sdcard/MPAY_SSD").exists() || new File("/sdcard/MPAY_SSD.SYS").exists()) {
                    return true;
                }
            }
            else {
                return false;
            }
        }
        return false;
    }

}
