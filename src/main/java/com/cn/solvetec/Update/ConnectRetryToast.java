/*
 * A Runnable that the HTTP download path posts to the UI thread after a ConnectException. It shows
 * a long toast saying a reconnect follows in five seconds.
 */
package com.cn.solvetec.Update;

import android.widget.Toast;

final class ConnectRetryToast implements Runnable {

	final DownloadTask task;
	
	ConnectRetryToast(DownloadTask dt) {
		task = dt;
	}
	
	@Override
	public final void run() {  // ConnectException
		Toast.makeText(task.activity.getBaseContext(),
				"网络中断，5秒后开始重连", Toast.LENGTH_LONG).show();
	}

}
