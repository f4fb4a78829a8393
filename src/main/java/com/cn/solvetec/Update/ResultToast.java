/*
 * Reports a result message: logs it under the manager's log tag, then shows it as a short toast
 * using the task's activity context.
 */
package com.cn.solvetec.Update;

import android.widget.Toast;

import com.cn.solvetec.Util.Logger;

final class ResultToast implements Runnable
{
	/**
	 * Fixed at construction; both the log line and the toast use it.
	 */
	private final String message;
	final DownloadTask task;

	ResultToast(DownloadTask task, String message)
	{
		this.task = task;

		this.message = message;
	}

	public final void run()
	{
		Logger.error( this.task.manager.logTag, "-----------------result-----------------------" + this.message );

		Toast.makeText( this.task.activity.getBaseContext( ), this.message, Toast.LENGTH_SHORT ).show( );
	}// close run
}
