/*
 * Runnable that shows a long toast saying the network dropped and reconnection starts in five
 * seconds.
 */
package com.cn.solvetec.Update;

import android.widget.Toast;

final class NetworkInterruptToast implements Runnable
{
	final DownloadTask task;

	NetworkInterruptToast( DownloadTask task )
	{
		this.task = task;
	}

	public final void run()
	{
		Toast.makeText( task.activity.getBaseContext( ), "网络中断，5秒后开始重连", Toast.LENGTH_LONG ).show( );
	}// close run()
}
