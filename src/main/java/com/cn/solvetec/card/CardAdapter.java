/*
 * Contract for a card channel: connect, exchange one hex APDU string for its hex reply, and
 * disconnect.
 */
package com.cn.solvetec.card;

/**
 * Mpos手机和设备连接接口
 */
public interface CardAdapter {
    String connect() throws CardIoException;
    String transmit(String strCommand) throws CardException;
    void disconnect() throws CardIoException;
}
