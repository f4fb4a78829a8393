/*
 * Turns result codes posted to this handler into dialogs on the melvaLiaChange activity passed to
 * the constructor. Each handled code first dismisses the activity's progress indicator. Codes 27,
 * 28, 29, 801 and 802 show an alert with one button, whose listener opens melvaLiaMainPage and
 * finishes the activity. Code 800 passes the CardTransferService result text to the activity's own
 * card dialog. Any other code is ignored.
 */
package com.cn.bravania;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class PayResultHandler extends Handler {
	final melvaLiaChange activity;

	PayResultHandler(melvaLiaChange activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.what selects the outcome, so these numbers must match the values used by whoever
		// sends the messages.
		switch (msg.what) {
		case 27:
			activity.dismissProgress();
			// setCancelable(false) stops the back key from closing the dialog, so the button
			// listener is the only way out and it always finishes the activity.
			new AlertDialog.Builder(activity)
					.setIcon(
							com.cn.cqrcbpayeasy.R.drawable.alert_dialog_icon)
					.setMessage("写卡失败！").setCancelable(false)
					.setPositiveButton("重试", new RetryDialogListener(this))
					.show();
			break;
		case 28:
			activity.dismissProgress();
			new AlertDialog.Builder(activity)
					.setIcon(
							com.cn.cqrcbpayeasy.R.drawable.alert_dialog_icon)
					.setMessage("连接服务器失败，移资失败！").setCancelable(false)
					.setPositiveButton("确定", new ServerErrorDialogListener(this))
					.show();
			break;
		case 29:
			activity.dismissProgress();
			new AlertDialog.Builder(activity)
					.setIcon(
							com.cn.cqrcbpayeasy.R.drawable.alert_dialog_icon)
					.setMessage("连接服务器失败，移资确认失败！").setCancelable(false)
					.setPositiveButton("确定", new ConfirmDialogListener(this))
					.show();
			break;
		case 800:
			activity.dismissProgress();
			activity.showCardDialog(
					CardTransferService.getResultMessage(), "确定");
			break;
		case 801:
			activity.dismissProgress();
			String message = CardTransferService.getResultMessage();
			// a success text here still means the transfer did not complete
			if ((message.contains("交易成功")) || (message.contains("通卡成功"))) {
				message = "移资失败！";
			}
			new AlertDialog.Builder(activity)
					.setIcon(
							com.cn.cqrcbpayeasy.R.drawable.alert_dialog_icon)
					.setMessage(message)
					.setCancelable(false)
					.setPositiveButton("确定",
							new TransferResultDialogListener(this)).show();
			break;
		case 802:
			activity.dismissProgress();
			// Tells the user that the transfer amount plus the card balance may not exceed 1000
			// yuan.
			new AlertDialog.Builder(activity)
					.setIcon(
							com.cn.cqrcbpayeasy.R.drawable.alert_dialog_icon)
					.setTitle("重庆通卡")
					.setMessage("您的移资金额和卡内余额累计不能超过1000元！")
					.setCancelable(false)
					.setPositiveButton("确定", new LimitDialogListener(this))
					.show();
		}
	}
}
