/*
 * Adapter over one static driver obtained from SsdCardManager. connect tears down any earlier
 * session, opens the driver on the stored path and returns its card information in upper case,
 * while transmit passes hex strings straight to the driver. The initialized flag ties connect and
 * disconnect together, so shutdown runs only after an open.
 */
package com.cn.solvetec.card;

import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.Util.config;
import com.syvolio.SdCardDriver;
import com.syvolio.ssd.SsdCardManager;

/**
 * 级联通道
 */
public final class SdCardAdapter implements CardAdapter {
    private static final String TAG = config.TAG + "/whtySDAdpter";
    private static SdCardDriver sdCard = SsdCardManager.getInstance();
    private static SdCardAdapter instance = new SdCardAdapter();
    private static boolean initialized = false;
    static String sdPath = "/sdcard/";

    /**
     * Takes effect at the next connect.
     */
    public static void setSdPath(String sdPath) {

        Logger.error(TAG, "------------" + sdPath);
        SdCardAdapter.sdPath = sdPath;
    }


    public static SdCardAdapter getInstance() {

        int sleepTime = 100;
        // keepAwake is called on every request for the instance, not just the first; sleepTime is
        // only logged.
        Logger.error(TAG, "--------------------sleepTime------------" + sleepTime);
        ((SsdCardManager) sdCard).keepAwake();

        return instance;
    }

    @Override
    public String connect() throws CardIoException {
        String ret;
        try {
            if (initialized) {
                disconnect();
            }
            Logger.error(TAG, "----------initSDCard----------" + sdPath);
            // Driver logging follows config.runMode: 0 turns it off, any other value turns it on.
            if (config.runMode == 0)
                sdCard.setLogEnabled(false);
            else {
                sdCard.setLogEnabled(true);
            }
            sdCard.connect(new String[]{sdPath});
            // Set before readCardInfo, so if reading fails the next connect or disconnect still
            // shuts the driver down.
            initialized = true;
            ret = sdCard.readCardInfo();
        } catch (Exception e) {
            e.printStackTrace();
            throw new CardIoException(e.getMessage());
        }
        // This line is outside the try, so a null card info surfaces as NullPointerException
        // rather than CardIoException.
        return ret.toUpperCase();
    }

    @Override
    public String transmit(String strCommand) throws CardException {
        try {
            String apduResponse = sdCard.sendHex(strCommand);
            // A null answer becomes "", which transceive rejects as having no status; the reply is
            // upper-cased as connect's result is.
            apduResponse = ((apduResponse == null) ? "" : apduResponse);
            return apduResponse.toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            throw new CardException(e.getMessage());
        }
    }

    @Override
    public void disconnect() throws CardIoException {
        try {
            if (initialized) {
                Logger.error(TAG, "----------shutdownSDCard----------");
                sdCard.shutdown();
                // Cleared only after shutdown succeeds, so a failed shutdown leaves it set.
                initialized = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new CardIoException(e.getMessage());
        }
    }

}
