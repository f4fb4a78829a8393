/*
 * Reads a session key from the card and passes it to CardTransferService.getAmount, which yields
 * the status kept in melvaLiaChange.changeStatus. Card and IO exceptions are printed and
 * swallowed, so run always goes on to copy the service's last message into
 * melvaLiaChange.lastMessage. Any status other than 2 posts QueryStatusErrorDialog to the UI
 * thread.
 */
package com.cn.bravania;

import com.cn.solvetec.apdu.SscCard;
import com.cn.solvetec.card.CardException;
import com.cn.solvetec.card.CardIoException;

final class QueryStatusTask implements Runnable {

	final melvaLiaChange owner;

	QueryStatusTask(melvaLiaChange payeasychange) {

		this.owner = payeasychange;

	}

	@Override
	public final void run() {

		try {

			SscCard.getInstance();

			// If connectCard or getSessionKey throws, disconnectCard is skipped and changeStatus
			// keeps whatever value it had before run.
			SscCard.connectCard();

			String sesskey = SscCard.getInstance().getSessionKey();

			SscCard.getInstance();
			
			SscCard.disconnectCard();
			
			// Preset to 1. If getAmount throws, the status is not 2 and the error dialog
			// appears.
			owner.changeStatus = 1;
			
			owner.changeStatus = CardTransferService
					.getAmount(sesskey);

		} catch (CardException cardexception) {
			
			cardexception.printStackTrace();
			
		} catch (CardIoException cardioexception) {
			
			cardioexception.printStackTrace();
			
		}

		// This runs after the catch blocks, so lastMessage is refreshed even when a card step
		// threw.
		melvaLiaChange.lastMessage = CardTransferService
				.getLastMessage();

		if (2 != owner.changeStatus) {
			
			owner.runOnUiThread(new QueryStatusErrorDialog(this));
			
		}

	}

}
