/*
 * Adapter over SwpCardChannel's frame protocol, sharing one channel and one eagerly created
 * instance; the device path set here is static, so it applies to every frame exchanged.
 */
package com.cn.solvetec.card;

/**
 * SWPSD通道
 * <p/>
 */
public final class JniCardAdapter implements CardAdapter {

    private static SwpCardChannel channel = new SwpCardChannel();
    private static JniCardAdapter instance = new JniCardAdapter();

    public static void setDevicePath(String devicePath) {
        channel.setDevicePath(devicePath);
    }

    public static JniCardAdapter getInstance() {
        return instance;
    }

    @Override
    public String connect() throws CardChannelException {
        return channel.connect();
    }

    @Override
    public String transmit(String strCommand) throws CardException {
        try {
            return channel.transmitApdu(strCommand);
        } catch (CardChannelException e) {
            // Channel failures during an APDU become CardException with the same message, as the
            // interface requires.
            throw new CardException(e.getMessage());
        }

    }

    @Override
    public void disconnect() throws CardChannelException {
        channel.disconnectCard();
    }
}
