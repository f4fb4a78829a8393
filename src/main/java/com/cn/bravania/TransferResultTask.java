/*
 * Builds the success text from melvaLiaChange2's amountYuan and cardNo, dismisses the progress
 * indicator, and then posts SetResultTextRunnable so the text appears on screen.
 */
package com.cn.bravania;

final class TransferResultTask implements Runnable {

	final melvaLiaChange2 owner;

	TransferResultTask(melvaLiaChange2 payeasychange2) {

		this.owner = payeasychange2;

	}

	@Override
	public final void run() {

		String text = "移资成功，本次移资金额：\n" + owner.amountYuan
				+ "元，移入卡号：" + owner.cardNo
				+ "请查询\n余额核实移资充值记录。";

		owner.dismissProgress();

		// The text reaches resultView through runOnUiThread.
		owner.runOnUiThread(new SetResultTextRunnable(this, text));

	}

}
