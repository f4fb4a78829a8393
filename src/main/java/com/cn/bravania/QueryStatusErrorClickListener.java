/*
 * Button handler for the alert shown by QueryStatusErrorDialog. It follows owner.owner.owner
 * through QueryStatusTask to its melvaLiaChange activity, opens melvaLiaMainPage and finishes the
 * change screen.
 */
package com.cn.bravania;

import android.content.DialogInterface;
import android.content.Intent;

final class QueryStatusErrorClickListener implements DialogInterface.OnClickListener {

	final QueryStatusErrorDialog owner;

	QueryStatusErrorClickListener(

	QueryStatusErrorDialog querystatuserrordialog) {

		this.owner = querystatuserrordialog;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		Intent intent = new Intent(owner.owner.owner,

		melvaLiaMainPage.class);

		owner.owner.owner.startActivity(intent);

		owner.owner.owner.finish();

	}

}
