package com.cn.bravania;

import android.content.DialogInterface;

final class ChangeConfirmClickListener implements DialogInterface.OnClickListener {

	final melvaLiaChange owner;

	ChangeConfirmClickListener(melvaLiaChange payeasychange) {

		this.owner = payeasychange;

	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		// submitChange returns before the finish step is posted, so the screen closes only
		// afterwards.
		owner.submitChange();

		owner.runOnUiThread(new ChangeFinishRunnable(this));

	}

}
