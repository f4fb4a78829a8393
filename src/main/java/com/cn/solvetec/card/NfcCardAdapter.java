/*
 * Adapter over an Android IsoDep tag that turns hex commands into bytes, exchanges them with
 * IsoDep.transceive and turns the reply back into hex. setIsoDep must be called first, because
 * connect, transmit and disconnect all use the static tag and fail with NullPointerException
 * without it. IOExceptions are rewrapped as the interface's checked exceptions.
 */
package com.cn.solvetec.card;

import android.nfc.tech.IsoDep;

import com.cn.solvetec.Util.CodecUtil;
import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.Util.config;

import java.io.IOException;

/**
 * NFC通道
 * <p/>
 */
public final class NfcCardAdapter implements CardAdapter {
    private static final String TAG = config.TAG + "/SmartCardAdpter";
    private static IsoDep isoDep = null;
    private static NfcCardAdapter instance = new NfcCardAdapter();
    /**
     * Reflects only this object's own successful connect and disconnect calls.
     */
    public boolean connected = false;

    public static void setIsoDep(IsoDep isoDep) {
        NfcCardAdapter.isoDep = isoDep;
    }

    @Override
    public String connect() throws CardIoException {
        try {
            isoDep.connect();
            this.connected = true;
            // Unlike the SD adapter, it returns no card information.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            throw new CardIoException(e.getMessage());
        }
    }

    @Override
    public String transmit(String strCommand) throws CardException {
        try {
            byte[] cmd = CodecUtil.hexToBytes(strCommand);
            byte[] recv = isoDep.transceive(cmd);
            return CodecUtil.bytesToHex(recv);
        } catch (IOException e) {
            e.printStackTrace();
            throw new CardException(e.getMessage());
        }
    }

    @Override
    public void disconnect() throws CardIoException {
        Logger.error(TAG, "------------close-------");
        try {
            isoDep.close();
            this.connected = false;
        } catch (IOException e) {
            e.printStackTrace();
            throw new CardIoException(e.getMessage());
        }
    }
}
