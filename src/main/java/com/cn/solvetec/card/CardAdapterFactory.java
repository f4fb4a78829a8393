/*
 * Builds one card adapter on the first request and returns that same object afterwards.
 * adapterType 1 picks the JNI frame channel and 2 the SD driver, and each gets its path from
 * config before first use.
 */
package com.cn.solvetec.card;

import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.Util.config;

/**
 * 智能卡通道工厂
 */
public final class CardAdapterFactory {
    private static final String TAG = config.TAG + "/CardAdpter";
    private static JniCardAdapter jniAdapter = null;
    private static NfcCardAdapter smartCardAdapter = null;
    private static CardAdapter adapter = null;
    private static int adapterType = 2;

    /**
     * Affects only the next build; an adapter already cached keeps being returned.
     */
    public static void resetAdapterType() {
        adapterType = 2;
    }

    public static CardAdapter getCardAdapter() {

        String devicePath_ = config.UpFilePath;
        String _sdPath = config.SdPath;

        if (adapter == null) {
            Logger.error(TAG, "-------cardTpey---" + adapterType);
            // Any other type leaves adapter null, and null is returned.
            switch (adapterType) {
                case 1:
                    JniCardAdapter.setDevicePath(devicePath_);
                    adapter = JniCardAdapter.getInstance();
                    break;
                case 2:
                    SdCardAdapter.setSdPath(_sdPath);
                    adapter = SdCardAdapter.getInstance();
                    break;
            }
        }
        Logger.error(TAG, "----mICard--=" + adapter);
        return adapter;
    }
}
