/*
 * RechargeStatusTask posts this when the status is 2. It reveals valueInput and submitButton on
 * melvaLiaRecharge, sets the prompt text and button background, and then passes the activity and
 * its submitTask to melvaLiaRecharge.showAmountInput.
 */
package com.cn.bravania;

import android.view.View;
import android.widget.TextView;

import com.cn.cqrcbpayeasy.R;

final class ShowRechargeInputRunnable implements Runnable {

	final RechargeStatusTask owner;

	ShowRechargeInputRunnable(RechargeStatusTask rechargestatustask) {

		this.owner = rechargestatustask;

	}

	@Override
	public final void run() {

		owner.owner.valueInput.setVisibility(TextView.VISIBLE);

		owner.owner.submitButton.setVisibility(View.VISIBLE);

		owner.owner.tipText.setText("请输入金额：");

		owner.owner.submitButton.setBackgroundResource(R.drawable.melvalia_recharge_btn);

		melvaLiaRecharge.showAmountInput(owner.owner,

		owner.owner.submitTask);

	}

}
