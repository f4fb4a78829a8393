/*
 * Checks the card's recharge state before a new top-up. It reads a session key from the card, asks
 * CardTransferService.queryRechargeStatus for a status, and first runs an unfinished reversal (7)
 * or recharge (9) before passing the final status to a dialog. Screen changes are posted with
 * runOnUiThread, while dismissProgress and resetQueryState run directly once the card and server
 * work ends. The current status lives in melvaLiaRecharge.status, and every later branch reads it
 * from there.
 */
package com.cn.bravania;

import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.apdu.SscCard;
import com.cn.solvetec.card.CardException;
import com.cn.solvetec.card.CardIoException;

final class RechargeStatusTask implements Runnable {

	final melvaLiaRecharge owner;
	RechargeStatusTask(melvaLiaRecharge payeasyrecharge) {

		this.owner = payeasyrecharge;

	}

	@Override
	public final void run() {
		
		Logger.error("melvaLiaRecharge","lihua:当前你进入非同步线程->getInfoFromService");

		try {

			// Preset to 1 before the card is read. If the card read fails or queryRechargeStatus
			// throws, the server-error dialog is shown below.
			owner.status = 1;

			SscCard.getInstance();

			SscCard.connectCard();

			String sesskey = SscCard.getInstance().getSessionKey();

			SscCard.getInstance();
			
			SscCard.disconnectCard();

			owner.status = CardTransferService
					.queryRechargeStatus(sesskey);
			
			Logger.error("payEasyRecharge20130622","在发交易之前看看当前的状态：status="+owner.status);

			// For status 7 the reversal's result replaces the status; for example, a reversal
			// returning 0 leads to RechargeErrorDialog below.
			if (7 == owner.status) {

				owner.runOnUiThread(new RechargeBusyRunnable(this));

				// 仅校验金额格式，结果未使用
				Integer.parseInt(CardTransferService.tranAmount);
				// This line is reached only if tranAmount parsed. A NumberFormatException is not
				// caught here, so it ends run before dismissProgress and before any dialog is
				// posted.
				owner.status = CardTransferService.runReversal();
			} else if (9 == owner.status) {

				owner.runOnUiThread(new RechargePendingRunnable(this));

				// 仅校验金额格式，结果未使用
				Integer.parseInt(CardTransferService.tranAmount);
				owner.status = CardTransferService.runRecharge();
			} else if (2 == owner.status) {

				// Status 2 shows the amount input, and because the dialog chain below skips 2, no
				// alert is raised.
				owner.runOnUiThread(new ShowRechargeInputRunnable(this));

			}
			
			Logger.error("payEasyRecharge8888888+0621", "看好了此时交易返回的状态status="+owner.status);

		} catch (CardException cardexception) {

			cardexception.printStackTrace();

		} catch (CardIoException cardioexception) {

			cardioexception.printStackTrace();

		}

		melvaLiaRecharge.lastMessage = CardTransferService.getLastMessage();

		owner.dismissProgress();

		melvaLiaRecharge.resetQueryState();

		// The outcome maps to dialogs as follows: 0 to the result message, 1 to the server error,
		// 25 to the timeout, 26 to the last message, and anything else to RechargeDefaultDialog.
		if (2 != owner.status)
			if (0 == owner.status) {

				owner.runOnUiThread(new RechargeErrorDialog(this));

			} else if (1 == owner.status) {

				owner.runOnUiThread(new ServerErrorDialog(this));

			} else if (25 == owner.status) {

				owner.runOnUiThread(new NetworkTimeoutRechargeDialog(
						this));

			} else if (26 == owner.status) {

				owner.runOnUiThread(new RechargeMessageDialog(
						this));

			} else {

				owner.runOnUiThread(new RechargeDefaultDialog(this));

			}

	}

}
