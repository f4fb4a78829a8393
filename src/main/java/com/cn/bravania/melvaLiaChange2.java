/*
 * Shows the result screen for moving funds to a card. onCreate reads the amount and card number
 * from the launching intent, shows a wait dialog and starts processingTask on a new thread; that
 * task is built in the constructor with this page as its owner. The hardware back key returns to
 * the main page, and lifecycleHelper is told of each pause and resume.
 */
package com.cn.bravania;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.cqrcbpayeasy.R;
import com.cn.solvetec.Util.Logger;

// melvaLiaChange2 - 移资结果页面
public class melvaLiaChange2 extends melvaliaInterface {
	private final String resultTitle; // 移资结果标题
	private Context context;
	private TextView titleView; // 移资结果标题
	private Intent intent;
	/**
	 * Overwritten in onCreate by the intent extra, so this default is only seen before onCreate
	 * runs.
	 */
	private String amount = "10.00"; // 默认移资金额
	String amountYuan = ""; // 移资元
	TextView resultView; // 移资结果
	String cardNo = "0900000037"; // 需要移资的卡号
	private final String processingMessage; // 银行处理中

	public melvaLiaChange2() {
		this.resultTitle = "通卡移资结果";
		this.processingMessage = "银行处理中...";
		this.processingTask = new TransferResultTask(this);
	}

	// 移资插件执行主要在该线程执行的
	private Runnable processingTask;

	@Override
	public void onBackPressed() {
		Intent backIntent = new Intent(this, melvaLiaMainPage.class);
		startActivity(backIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A custom title must be requested before setContentView, and setFeatureInt can only
		// follow it, which fixes this order.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_easy_change2);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.solvetec_title);

		this.titleView = (TextView) this.findViewById(R.id.title_type);
		this.titleView.setText(this.resultTitle);
		((ImageView) this.findViewById(R.id.title_left_btn))
				.setOnClickListener(new Change2BackClickListener(this));
		this.context = this;
		((ImageView) this.findViewById(R.id.title_right_btn))
				.setVisibility(View.INVISIBLE);
		context.getResources();

		this.intent = this.getIntent();
		this.amount = intent.getStringExtra("now_change_amount");
		// Hundredths are divided by 100 with integer division, e.g. "1050" gives "10"; the extra
		// must parse as an int or onCreate throws.
		this.amountYuan = String.valueOf(Integer.parseInt(amount)/100);
		this.cardNo = intent.getStringExtra("now_change_cardno");

		// Created here, before onPause or onResume can run, since both call it without a null
		// check.
		this.lifecycleHelper = new LifecycleHelper(this);
		this.resultView = (TextView) this.findViewById(R.id.melvalia_change_text);
		this.showProgress(this.processingMessage);
		// 启动线程执行移资
		new Thread(this.processingTask).start();
	}

	@Override
	protected void onDestroy() { // activity销毁
		Logger.error("melvaLiaRecharge", "activity被销毁");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.lifecycleHelper.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.lifecycleHelper.resume();
	}

}
