/*
 * Posted to the UI thread by the HTTP download after a SocketTimeoutException. It shows a long
 * toast saying a reconnect starts in five seconds.
 */
package com.cn.solvetec.Update;

import android.widget.Toast;

final class TimeoutRetryToast implements Runnable {

	final DownloadTask task;
	
	TimeoutRetryToast(DownloadTask dt) {
		task = dt;
	}
	
	@Override
	public final void run() {  // SocketTimeoutException
		Toast.makeText(task.activity.getBaseContext(),
				"网络中断，5秒后开始重连", Toast.LENGTH_LONG).show();
	}

}
