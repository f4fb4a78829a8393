/*
 * Runnable that tells the user a downloaded file could not be read and asks for a new download,
 * using the base context of DownloadTask's activity.
 */
package com.cn.solvetec.Update;

import android.widget.Toast;

final class HttpsFileReadErrorToast implements Runnable
{
	final DownloadTask task;

	HttpsFileReadErrorToast( DownloadTask task )
	{
		this.task = task;
	}

	public final void run( )
	{
		// Long Toast asking for a new download; it needs a Looper thread.
		Toast.makeText( task.activity.getBaseContext( ), "文件读取出错，请重新下载！", Toast.LENGTH_LONG ).show( );
	}
}
