/*
 * Builds and shows an alert with a title, a message and one confirm button; confirming and
 * cancelling both lead to the main page through listeners that reach the activity via this
 * object's field.
 */
package com.cn.bravania;

import android.app.AlertDialog;

final class NetworkErrorDialog implements Runnable {
	NetworkErrorDialog(BravaNia activity) {
		this.activity = activity;
	}

	final BravaNia activity;

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("网络出错");
		builder.setMessage("检测到网络异常，如果要正常进行自动更新或者使用通卡充值功能，请把您的网络开启");
		builder.setPositiveButton("确定", new NetworkErrorOkListener(this));
		builder.setOnCancelListener(new NetworkErrorCancelListener(this));
		builder.create().show();
		
	}
}
