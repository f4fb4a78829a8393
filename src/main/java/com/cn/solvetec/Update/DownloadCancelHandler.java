package com.cn.solvetec.Update;

import com.cn.solvetec.Util.Logger;

final class DownloadCancelHandler implements Runnable
{
	final DownloadTask activity;

	DownloadCancelHandler(
			DownloadTask task)
	{
		activity = task;
	}

	public final void run()
	{
		activity.activity.runOnUiThread(new CancelDownloadToast(this));

		Logger.error( this.activity.manager.logTag, "--------------onCancelled------取消下载成功------" );

		activity.deleteTempFile();

		try
		{
			// Sleeps 500 ms on the calling thread; an interrupt cuts the wait short, and finish
			// still runs.
			Thread.sleep( 500 );
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		activity.activity.finish();
	}
}
