/*
 * Abstract session layer over the inherited APDU command state, adding a transmit hook that
 * subclasses fill in to send a hex command and return the card's reply.
 */
package com.cn.solvetec.apdu;

import com.cn.solvetec.card.ApduCommand;
import com.cn.solvetec.card.CardException;

public abstract class ApduSession extends ApduCommand {
	private boolean connected = false;

	public ApduSession() {

	}

	protected abstract String transmit(String command) throws CardException;
}
