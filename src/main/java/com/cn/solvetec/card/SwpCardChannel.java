/*
 * Runs a request and reply frame protocol over the JNI device file: exchangeFrame writes one
 * encoded RequestFrame, then polls until a reply carries the same sequence and status 0. connect
 * reseeds the sequence counter from its SCIF_CONNECT reply, and later transmitApdu and
 * disconnectCard frames draw numbers from that counter. Both exchangeFrame and nextSequence lock
 * the class, so exchanges run one at a time.
 */
package com.cn.solvetec.card;

import com.cn.solvetec.Util.CodecUtil;
import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.Util.config;
import com.cn.solvetec.jni.solvetecJni;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class SwpCardChannel {
    private static final String TAG = config.TAG;
    static String devicePath = "/sdcard/mpayssd0.sys";
    static solvetecJni jni = new solvetecJni();
    static int sequence = 0;
    private String ppsParam = "94";

    private static synchronized ResponseFrame exchangeFrame(int requestSequence, int requestCommand, String requestApdu, String tag) throws CardChannelException {

        RequestFrame requestFrame = new RequestFrame();
        requestFrame.sequence = requestSequence;
        requestFrame.command = requestCommand;
        requestFrame.payload = CodecUtil.hexToBytes(requestApdu);

        boolean bFlag = false;
        if (1 == config.runMode) {
            bFlag = true;
        }
        if (bFlag) {


            Logger.error(TAG, tag + " req:=" + CodecUtil.bytesToHex(requestFrame.encode()));
        }

        byte[] responeData = null;

        // The request is written once; later passes only read again and never resend.
        jni.send(devicePath, 0, requestFrame.encode());


        ResponseFrame responeFrame = null;

        int tryCount = 0;
        while (tryCount < 10) {

            // Sleep values grow as (n+1)²×10, giving 10, 40, 90 up to 1000, or 3850 in total
            // across the ten reads.
            int sleep = (tryCount + 1) * (tryCount + 1) * 10;
            CodecUtil.sleep(sleep);

            responeData = jni.recv(devicePath, 0, 0);
            if (1 == config.runMode) {
                Logger.error(TAG, "SSCApdu r:=" + CodecUtil.bytesToHex(responeData));
            }
            responeFrame = new ResponseFrame();

            ByteBuffer wrap = ByteBuffer.wrap(responeData);
            wrap.order(ByteOrder.BIG_ENDIAN);

            responeFrame.sequence = wrap.getShort();//序列号
            responeFrame.status = wrap.getShort();  //执行状态字
            // getShort sign-extends, so a length of 0x8000 or more reads negative and its data is
            // skipped; a reply shorter than six bytes throws BufferUnderflowException.
            responeFrame.length = wrap.getShort();  //长度


            if (responeFrame.length < 256 && responeFrame.length >= 0) {
                byte[] data = new byte[responeFrame.length];

                if (responeFrame.length > 0) {

                    wrap.get(data, 0, responeFrame.length);
                    responeFrame.data = CodecUtil.bytesToHex(data);

                }
            }


            if (responeFrame.sequence == requestSequence && responeFrame.status == 0) {
                break;

            }
            tryCount++;
        }
        // After ten reads without a match, the last frame decides, and a mismatched sequence or
        // non-zero status throws.
        if (responeFrame.sequence != requestSequence || responeFrame.status != 0) {
            throw new CardChannelException("卡片通讯异常！");
        }

        return responeFrame;
    }

    public static String transmitApdu(String requestApdu) throws CardChannelException {
        ResponseFrame frame = exchangeFrame(nextSequence(), 260, requestApdu, "SCIF_APDU");
        // Null when the reply carried no data or claimed 256 bytes or more.
        return frame.data;
    }

    public static void disconnectCard() throws CardChannelException {
        Logger.error(TAG, "---------disconnectSWPSDCard-------------");
        exchangeFrame(nextSequence(), 257, "", "SCIF_DISCONNECT");
    }

    public static void setDevicePath(String _devicePath) {
        devicePath = _devicePath;
    }

    // 序列号在1到4095之间循环
    private static synchronized int nextSequence() {
        // Wraps only when the increment lands exactly on 4096, so 4095 is followed by 1, while a
        // seed of 4096 or above keeps counting up.
        sequence = (++sequence == 4096 ? 1 : sequence);
        return sequence;
    }

    public String connect() throws CardChannelException {

        ResponseFrame res = exchangeFrame(0, 258, "00", "SCIF_CONNECT");

        // The reply must carry at least four hex characters; the first four become the counter, so
        // "0010..." makes the following INFO, PPS and ATR frames use 17, 18 and 19.
        if (res.data == null || res.data.length() <= 3) {
            throw new CardChannelException("智能卡通讯异常");
        }
        sequence = Integer.parseInt(res.data.substring(0, 4), 16);
        res = exchangeFrame(nextSequence(), 1, "", "SCIF_INFO");

        res = exchangeFrame(nextSequence(), 261, ppsParam, "SCIF_PPS");

        res = exchangeFrame(nextSequence(), 259, "", "SCIF_ATR");


        // Returns the data of the last exchange, SCIF_ATR, or null if it had none.
        return res.data;
    }

}
