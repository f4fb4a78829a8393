/*
 * Reads the amount typed on the recharge screen, runs the card transfer with the stored password,
 * then dismisses the progress dialog and shows a result dialog picked by the returned status.
 */
package com.cn.bravania;

import com.cn.solvetec.Util.Logger;

/**
 * 执行充值并显示结果的任务
 */
final class RechargeCheckTask implements Runnable {
	final melvaLiaRecharge recharge;

	RechargeCheckTask(melvaLiaRecharge rechargeView) {
		this.recharge = rechargeView;
	}

	@Override
	public final void run()
	{
		String rechargeMoney = recharge.valueInput.getText().toString();
		recharge.status = 2;
		int status = CardTransferService.runCardTransfer(rechargeMoney,
				recharge.password);
		Logger.error("payEasyRechargeTester0411", "完成充值动作后状态值status="+status);
		// 停止进度对话框
		recharge.dismissProgress();
		// 显示结果对话框
		if (0 == status) {
			recharge.showResultDialog(CardTransferService.getResultMessage(), "确定");
		} else if (-2 == status) {
			String errorMessage = CardTransferService.getResultMessage();
			// 返回交易成功或通卡成功时按充值失败处理
			if (errorMessage.contains("交易成功") || errorMessage.contains("通卡成功")) {
				errorMessage = "充值失败！";
			}
				recharge.showResultDialog(errorMessage, "确定");
		} else if (25 == status) {
			recharge.showResultDialog("网络连接超时", "确定");
		} else {
			// Any status other than 0, -2 and 25 uses the service's error message, falling back to
			// a generic retry text when it is null or empty.
			String message = CardTransferService.getErrorMessage();
			if (message == null || message.equals("")) {
				message = "充值失败或超时，请重试";
			}
			recharge.showResultDialog(message, "请重试");
		}
	}
}
