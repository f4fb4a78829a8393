package com.cn.bravania;

import android.content.DialogInterface;

final class ChangeConfirmClickListener implements DialogInterface.OnClickListener {

	final melvaLiaChange owner;

	ChangeConfirmClickListener(melvaLiaChange payeasychange) {

		this.owner = payeasychange;

	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		// dismissMessageDialog returns before the finish step is posted, so the screen closes only
		// afterwards.
		owner.dismissMessageDialog();

		owner.runOnUiThread(new ChangeFinishRunnable(this));

	}

}
