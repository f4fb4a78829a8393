/*
 * Handles a cancelled download: it posts a cancellation toast to the UI thread, logs the event,
 * deletes the task's temporary file and then finishes the task's activity.
 */
package com.cn.solvetec.Update;

import com.cn.solvetec.Util.Logger;

final class DownloadCancelHandler implements Runnable
{
	final DownloadTask task;

	DownloadCancelHandler(
			DownloadTask task)
	{
		this.task = task;
	}

	public final void run()
	{
		task.activity.runOnUiThread(new CancelDownloadToast(this));

		Logger.error( this.task.manager.logTag, "--------------onCancelled------取消下载成功------" );

		task.deleteTempFile();

		try
		{
			// Waits half a second before finish(); if interrupted, the trace is printed and the
			// activity is still finished.
			Thread.sleep( 500 );
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		task.activity.finish();
	}
}
