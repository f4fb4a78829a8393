/*
 * Click handler for the records query screen that opens the main page from the stored
 * melvaLiaRecordsQuery, then finishes the query activity so it is removed from the back stack.
 */
package com.cn.bravania;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class BackToMainRecordsClickListener implements OnClickListener{
	 
	final melvaLiaRecordsQuery query;

	BackToMainRecordsClickListener(melvaLiaRecordsQuery melvaLiaRecordsQueryView)
	{
		this.query = melvaLiaRecordsQueryView;
	}


	@Override
	public final void onClick(View v)
	{
		// 跳转到主界面
		Intent mainPage = new Intent(query, melvaLiaMainPage.class);
		query.startActivity(mainPage);
		query.finish();
	}
}
