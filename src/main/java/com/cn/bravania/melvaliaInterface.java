/*
 * Base activity that gives every page a wait dialog and a message dialog. Their show and dismiss
 * calls are posted through runOnUiThread, so worker threads such as BalanceQueryTask can call them
 * directly.
 */
package com.cn.bravania;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.cqrcbpayeasy.R;

// melvaliaInterface - 页面基类
public class melvaliaInterface extends Activity {

	/**
	 * Created with the activity, so it is bound to the looper of the thread constructing it.
	 */
	public Handler handler = new Handler();
	
	protected LifecycleHelper lifecycleHelper;
	AlertDialog messageDialog;
	LinearLayout waitView; // 等待页面view
	TextView waitText; // 等待信息提示
	ImageView waitImage; // 等待页面图像
	AlertDialog progressDialog; // 等待信息
	AnimationDrawable progressAnimation;

	// 初始化等待页面
	static void initWaitView(melvaliaInterface page) {
		page.waitView = (LinearLayout) LayoutInflater.from(page).inflate(R.layout.waitdialog, null);
		page.waitImage = (ImageView) page.waitView.findViewById(R.id.waitdialog_img);
		page.waitImage.setBackgroundResource(R.anim.myframeanimation);
		// The cast holds only if myframeanimation is a frame animation resource, as getBackground
		// returns what was just set.
		page.progressAnimation = (AnimationDrawable) page.waitImage.getBackground();
		page.waitText = (TextView) page.waitView.findViewById(R.id.waitdialog_text);
	}
	
	// 在UI线程弹出提示对话框
	public final void showAlert(final String title, final String message,
			final String buttonLabel, final DialogInterface.OnClickListener listener) {
		// ShowMessageDialogTask takes message before title, the reverse of this method's parameter
		// order.
		this.runOnUiThread(new ShowMessageDialogTask(this, message, title,
				buttonLabel, listener));
	}
	
	public final void showProgress(String message) {
		runOnUiThread(new ShowProgressDialogTask(this, message));
	}
	
	public final void dismissMessageDialog() {
		runOnUiThread(new DismissDialogTask(this));
	}
	public final void dismissProgress() {
		runOnUiThread(new StopProgressDialogTask(this));
	}
	
}
