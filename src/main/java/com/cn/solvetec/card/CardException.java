/*
 * Checked failure for an APDU exchange, including every non-9000 status from transceive.
 */
package com.cn.solvetec.card;

public final class CardException extends Exception {
    public CardException(String message) {
        super(message);
    }
}
