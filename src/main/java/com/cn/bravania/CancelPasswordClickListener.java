/*
 * Click handler for the password view's exit button: through the parent submit listener it reaches
 * the recharge screen and dismisses its password dialog without touching the stored password.
 */
package com.cn.bravania;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 处理取消密码输入的监听器
 * */
final class CancelPasswordClickListener implements OnClickListener {
	final RechargeSubmitClickListener parent;

	CancelPasswordClickListener(RechargeSubmitClickListener clickListener) {
		this.parent = clickListener;
	}

	@Override
	public final void onClick(View v) {
		// 取消密码输入对话框
		parent.recharge.passwordDialog.dismiss();
	}
}
