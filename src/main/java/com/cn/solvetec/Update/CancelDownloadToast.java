/*
 * Shows a long toast confirming the download was cancelled, reaching the activity through the
 * handler's task; DownloadCancelHandler posts it to the UI thread.
 */
package com.cn.solvetec.Update;

import android.widget.Toast;

final class CancelDownloadToast implements Runnable
{
	final DownloadCancelHandler owner;

	CancelDownloadToast( DownloadCancelHandler handler )
	{
		owner = handler;
	}

	@Override
	public final void run()
	{
		Toast.makeText( owner.task.activity.getBaseContext( ), "取消下载成功", Toast.LENGTH_LONG ).show( );
	}
}
