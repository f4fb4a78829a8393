/*
 * Runnable that shows a long toast, through the task's activity context, announcing a network
 * interruption and a reconnect in five seconds.
 */
package com.cn.solvetec.Update;

import android.widget.Toast;

final class NetworkRetryToast implements Runnable
{
	final DownloadTask task;

	NetworkRetryToast(DownloadTask task)
	{
		this.task = task;
	}

	public final void run()
	{
		Toast.makeText( task.activity.getBaseContext( ), "网络中断，5秒后开始重连", Toast.LENGTH_LONG ).show( );
	}// close run()
}
