/*
 * Failure from the SwpCardChannel frame channel, usable wherever CardIoException is declared.
 */
package com.cn.solvetec.card;

public final class CardChannelException extends CardIoException {
    public CardChannelException(String message) {
        super(message);
    }
}
