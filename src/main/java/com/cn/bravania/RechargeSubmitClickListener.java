/*
 * Validates the recharge amount typed on the screen and, when it passes, opens a password dialog
 * whose submit and exit buttons go to ConfirmPasswordClickListener and
 * CancelPasswordClickListener. The confirm listener later starts the task passed in here, and both
 * listeners reach the screen through this object's recharge field.
 */
package com.cn.bravania;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.cn.solvetec.Util.Logger;

/*
 * 接收用户输入的充值金额
 * **/
final class RechargeSubmitClickListener implements OnClickListener {
	final melvaLiaRecharge recharge;

	private final int mode;
	private final Runnable task;

	RechargeSubmitClickListener(melvaLiaRecharge rechargeView,Runnable task) {
		this.recharge = rechargeView;
		this.mode = 0;
		this.task = task;
	}

	/*
	 * 点击充值按钮时执行
	 * */
	@Override
	public final void onClick(View v) {
		if (mode != 0) {
			// 开启转圈动画
			recharge.showProgress("银行处理中...");
			do{try{Logger.error("melvaLiaRecharge", "--------sleep--");
				Thread.sleep(200);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			}while(melvaLiaRecharge.busy);
			
			new Thread(task).start();
		} else {
			// 用户输入的充值金额
			String rechargeMoney = recharge.valueInput.getText().toString();
			Logger.info("TAG", rechargeMoney+":1");
			Logger.info("TAG", CardTransferService.getSingleLimit()+"：2");
			
			// Checks run in order: empty, one to four zeros, above the single limit, then amount
			// plus balance above the balance limit; the first that fails shows a toast and the
			// dialog is not opened.
			if ("".equals(rechargeMoney)) {
				Toast.makeText(recharge, "金额不能为空", Toast.LENGTH_SHORT).show();
			} else if ("0".equals(rechargeMoney) || "00".equals(rechargeMoney)
					|| "000".equals(rechargeMoney)
					|| "0000".equals(rechargeMoney)) {
				Toast.makeText(recharge, "金额不能为全0", Toast.LENGTH_SHORT).show();
			} else if (Integer.parseInt(rechargeMoney) > Integer	//充值金额超过单笔限额
					.parseInt(CardTransferService.getSingleLimit())) {
				Toast.makeText(recharge, "金额超过单笔限额", Toast.LENGTH_SHORT).show();
			} else if (Float.parseFloat(rechargeMoney) + Float	// 充值金额加卡内余额
					.parseFloat(CardTransferService.getBalanceYuan()) > Float
					.parseFloat(CardTransferService.getBalanceLimit())) {
				Toast.makeText(
						recharge,
						"您的充值金额和卡内余额累计不能超过"
								+ Integer.parseInt(CardTransferService.getBalanceLimit())
								+ "元", Toast.LENGTH_LONG).show();
			} else {
				// 从界面获得密码
				recharge.passwordView = new passwordInput(recharge);
				recharge.passwordView.setExitListener(new CancelPasswordClickListener(this));
				// 创建密码确认处理任务
				recharge.passwordView.setSubmitListener(new ConfirmPasswordClickListener(this,task));
				AlertDialog.Builder builder = new AlertDialog.Builder(recharge);
				recharge.passwordDialog = builder.create();
				// Content is set after show because AlertDialog installs its own layout when first
				// shown, which would replace an earlier content view.
				recharge.passwordDialog.show();
				// 把密码输入设置给对话框
				recharge.passwordDialog.setContentView(recharge.passwordView);
			}
		}
	}
}
