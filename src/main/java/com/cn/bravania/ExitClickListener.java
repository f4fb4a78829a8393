/*
 * Dialog button handler that follows ExitAlertRunnable's owner to its activity and finishes it,
 * which closes that screen.
 */
package com.cn.bravania;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {

	final ExitAlertRunnable outer;

	ExitClickListener(ExitAlertRunnable alertdialog) {

		this.outer = alertdialog;

	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		outer.owner.activity.finish();

	}

}
