/*
 * Posted to the UI thread after the HTTP download hits FileNotFoundException. It shows a long
 * toast asking the user to download again.
 */
package com.cn.solvetec.Update;

import android.widget.Toast;

final class FileReadErrorToast implements Runnable {

	final DownloadTask task;
	
	FileReadErrorToast(DownloadTask dt) {
		task = dt;
	}
	
	@Override
	public final void run() {  // FileNotFoundException
		Toast.makeText(task.activity.getBaseContext(),
				"文件读取出错，请重新下载！", Toast.LENGTH_LONG).show();
	}

}
