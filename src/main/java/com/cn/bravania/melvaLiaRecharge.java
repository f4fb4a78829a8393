/*
 * Recharge page. onCreate hides the tip, amount field and submit button, shows a wait dialog, sets
 * the shared busy flag, reads the card status and starts queryTask on a new thread. submitTask is
 * built in the constructor and later bound to the submit button through showAmountInput, and
 * results come back through showResultDialog, which posts to the UI thread. In test mode the
 * options menu toggles two pause flags in CardTransferService.
 */
package com.cn.bravania;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.cqrcbpayeasy.R;
import com.cn.solvetec.Util.Logger;

// melvaLiaRecharge - 通卡充值页面
public class melvaLiaRecharge extends melvaliaInterface {
	// 密码/金额/上限/总限额/充值
	private final String emptyPasswordMsg; // 密码为空
	private final String emptyAmountMsg = "金额不能为空";
	private final String zeroAmountMsg = "金额不能为全0";
	private final String singleLimitMsg = "金额超过单笔限额";
	private final String totalLimitMsg = "金额超过最大总限额";
	private final String cumulativeLimitMsg = "您的充值金额和卡内余额累计不能超过";
	private final String rechargeTitle = "通卡充值"; // 标题
	private final String fetchingServerMsg = "正在获取服务器信息...";
	private final String processingMsg = "银行处理中...";
	private final String bankProcessingMsg = "银行处理中...";
	private final String successMsg = "充值成功";
	private final String failureRetryMsg = "充值失败或超时，请重试";
	private final String failureMsg = "充值失败";
	private final String cardName = "重庆通卡";
	private final String retryMsg = "请重试";
	private final String confirmLabel = "确定";
	private final boolean debugMode;
	
	/**
	 * Static, so one flag is shared by every recharge page. onCreate sets it and resetQueryState resets
	 * it.
	 */
	static boolean busy = false;
	
	// 输入框
	EditText valueInput; 
	// 提交按钮
	ImageView submitButton; 
	// 提示内容
	TextView tipText;
	// 输入金额
	String pendingValue;
	String password; // 输入密码
	// 密码输入组件
	passwordInput passwordView;
	
	private TextView titleView;
	// 开卡状态
	int status;
	// 页面启动时执行的任务
	private Runnable queryTask;
	
	AlertDialog passwordDialog;
	
	/**
	 * Runs before onCreate, so both tasks exist before any view is looked up.
	 */
	public melvaLiaRecharge() {
		super();
		this.emptyPasswordMsg = "密码不能为空";
		this.debugMode = false;
		this.queryTask = new RechargeStatusTask(this);
		// The submit task is attached to the button later through showAmountInput.
		this.submitTask = new RechargeCheckTask(this);
	}
	
	private Context context;
    Runnable submitTask;
    static String lastMessage;

    static void resetQueryState() {
    	busy = false;
    }

    // 设置提交按钮的点击事件
    static void showAmountInput(melvaLiaRecharge recharge, Runnable runnable) {
    	// submitButton is only set in onCreate, so calling this earlier fails with a
    	// NullPointerException.
    	recharge.submitButton.setOnClickListener(new RechargeSubmitClickListener(recharge, runnable));
    }

    // 弹出通卡提示对话框
    void showResultDialog(String message, String buttonLabel) {
    	// The title is fixed. message and buttonLabel are passed in showAlert's
    	// order.
    	showAlert("重庆通卡", message, buttonLabel, new RechargeDoneClickListener(this));
    }
    
    @Override
    public void onBackPressed() {
    	// Back starts the main page explicitly and then finishes this one.
    	Intent backIntent = new Intent(this, melvaLiaMainPage.class);
			startActivity(backIntent);
			this.finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    	this.setContentView(R.layout.pay_easy_recharge);
    	this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.solvetec_title);
    	
    	this.context = this;
    	
    	this.titleView = (TextView)this.findViewById(R.id.title_type);
        this.titleView.setText(this.rechargeTitle);
        ((ImageView)this.findViewById(R.id.title_left_btn)).setOnClickListener(new BackToMainClickListener(this));
        ((ImageView)this.findViewById(R.id.title_right_btn)).setVisibility(View.INVISIBLE);
        
    	this.tipText = (TextView) this.findViewById(R.id.recharge_toptext);
    	this.valueInput = (EditText)this.findViewById(R.id.recharge_value);
    	this.submitButton = (ImageView)this.findViewById(R.id.recharge_submit_btn);
    	
    	Resources res = context.getResources();
    	// The 720*1280 screen gets its own pair of offsets for the tip image; every other size
    	// uses 120 and -200.
    	if(melvaLiaMainPage.screenSize.equals("720*1280")) {
        	ImageDialog.showImageDialog(context, BitmapFactory.decodeResource(res, R.drawable.recharge_tip), 100, -380);
    	}else {
    	    ImageDialog.showImageDialog(context, BitmapFactory.decodeResource(res, R.drawable.recharge_tip), 120, -200);
    	}
    	
    	
        this.lifecycleHelper = new LifecycleHelper(this);
        this.showProgress(this.fetchingServerMsg);		
		// This static field is written through the instance; it stays true until resetQueryState
		// runs.
		this.busy = true;
		// 判断是否启用成功
		this.status = CardTransferService.getCardStatus();
		Logger.error("dev-test","状态值为："+this.status);
		// All three inputs start hidden while the server query is pending.
		this.tipText.setVisibility(View.INVISIBLE);
		this.valueInput.setVisibility(View.INVISIBLE);
		this.submitButton.setVisibility(View.INVISIBLE);
		// 启动线程
		new Thread(this.queryTask).start();
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Test entries only; outside testMode this page adds no items.
		if (melvaLiaConfig.testMode) {
			menu.add(0, 0, 0, "正常充值");
			menu.add(0, 1, 1, "重发2480");
			menu.add(0, 2, 2, "重发2062");
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 0 clears both pause flags, 1 sets only testPauseEnabled, and 2 sets only
		// creditLoadPauseEnabled; other ids change nothing.
		switch (item.getItemId()) {
		case 0:
			CardTransferService.testPauseEnabled = false;
			CardTransferService.creditLoadPauseEnabled = false;
			break;
		case 1:
			// 重发2480
			CardTransferService.testPauseEnabled = true;
			CardTransferService.creditLoadPauseEnabled = false;
			break;
		case 2:
			// 重发2062
			CardTransferService.testPauseEnabled = false;
			CardTransferService.creditLoadPauseEnabled = true;
			break;
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Empty and without a super call, so no view state, such as the entered amount, is written to
     * the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
         
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	// lifecycleHelper is created in onCreate, before pause or resume can be called.
    	this.lifecycleHelper.pause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        this.lifecycleHelper.resume();
    }
}
