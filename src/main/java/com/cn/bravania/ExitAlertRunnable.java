/*
 * Shows the no-storage-card alert over LifecycleHelper's activity; because it builds a dialog it
 * has to run on the UI thread, where resume posts it.
 */
package com.cn.bravania;

import android.app.AlertDialog;

/**
 * 无智能存储卡提示，按钮关闭当前页面
 */
final class ExitAlertRunnable implements Runnable {

	final LifecycleHelper owner;

	ExitAlertRunnable(LifecycleHelper helper) {

		this.owner = helper;

	}

	@Override
	public final void run() {

		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
		builder.setTitle("无智能存储卡");
		builder.setMessage("检测到手机未插入智能存储卡，如果要正常使用重庆通卡应用，请确认手机已经插入智能存储卡");
		builder.setPositiveButton("确定", new ExitClickListener(this));
		// Not cancelable, so Back or an outside touch cannot dismiss it; only the button, through
		// ExitClickListener, closes it.
		builder.setCancelable(false);
		builder.create().show();

	}

}
