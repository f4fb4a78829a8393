/*
 * Handles the password dialog's submit button: stores the entered password on the recharge screen,
 * then either shows an empty-password toast or starts the given task on a new thread behind a
 * progress dialog.
 */
package com.cn.bravania;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

/**
 * 处理确认密码输入的任务
 *
 */
final class ConfirmPasswordClickListener implements OnClickListener {
	final RechargeSubmitClickListener parent;
	private final Runnable task;

	ConfirmPasswordClickListener(RechargeSubmitClickListener rechargeSubmitClickListener,Runnable task) {
		this.parent = rechargeSubmitClickListener;
		this.task = task;
	}

	@Override
	public final void onClick(View v) {
		// 获得输入的密码
		parent.recharge.password = parent.recharge.passwordView.getPassword();
		// The dialog is dismissed on both branches, so after an empty entry the user must press
		// submit on the recharge screen again to reopen it.
		if ("".equals(parent.recharge.password)) {
			parent.recharge.passwordDialog.dismiss();
			Toast.makeText(parent.recharge, "密码不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			// 转到充值处理中
			parent.recharge.passwordDialog.dismiss();
			parent.recharge.showProgress("银行处理中...");
			new Thread(task).start();
		}
	}
}
