/*
 * Posted to the UI thread by the HTTP download after an IOException. It shows a long toast saying
 * a reconnect starts in five seconds.
 */
package com.cn.solvetec.Update;

import android.widget.Toast;

final class HttpIoRetryToast implements Runnable {

	final DownloadTask task;
	
	HttpIoRetryToast(DownloadTask dt) {
		task = dt;
	}
	
	@Override
	public final void run() {  // IOException
		Toast.makeText(task.activity.getBaseContext(),
				"网络中断，5秒后开始重连", Toast.LENGTH_LONG).show();
	}

}
