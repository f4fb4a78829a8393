/*
 * Shows a card balance screen. onCreate sets up a full-screen window with a custom title bar,
 * shows a tip image dialog and a progress message, then runs queryTask on a new thread; queryTask
 * is given this activity. The hardware back key goes to melvaLiaMainPage, and onPause/onResume are
 * forwarded to the lifecycleHelper built in onCreate.
 */
package com.cn.bravania;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.cqrcbpayeasy.R;

/**
 * 余额查询
 */
public class melvaLiaBalanceQuery extends melvaliaInterface{
	private final String titleLabel="余额查询";
	private final String balanceLabel="您卡中的余额：";
	private final String lastTransactionLabel="上次交易记录：";
	private final String processingMessage="银行处理中...";
	private TextView titleText;
	private Context context;
	TextView balanceText;
	
	/**
     * 
     * 功能描述:点击手机返回键 返回主界面
     */
	@Override
	public void onBackPressed() {
		// Finishing after starting the main page takes this screen off the back stack instead of
		// leaving it below the main page.
		Intent mainPage=new Intent(melvaLiaBalanceQuery.this,melvaLiaMainPage.class);
		startActivity(mainPage);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before any content is set, so it runs before
		// setContentView; setFeatureInt for the title layout only works after it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_easy_balance);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.solvetec_title);
		titleText = (TextView)this.findViewById(R.id.title_type);
		titleText.setText(titleLabel);
		context = this;
		
		 //返回按钮点击事件
		 ((ImageView)this.findViewById(R.id.title_left_btn)).setOnClickListener (
				 new BalanceBackClickListener (this));
		 //去掉主页按钮
		 ((ImageView) this.findViewById(R.id.title_right_btn)).setVisibility(View.INVISIBLE);
		 
		Resources res=context.getResources();
		// Only the exact string 720*1280 gets offsets (100, -380); any other value uses (120,
		// -200).
		if(melvaLiaMainPage.screenSize.equals("720*1280")){
		ImageDialog.showImageDialog(context,BitmapFactory.decodeResource(res, R.drawable.balance_tip), 100,-380);} else{
			ImageDialog.showImageDialog(context,BitmapFactory.decodeResource(res, R.drawable.balance_tip), 120,-200);	
		}
		lifecycleHelper = new LifecycleHelper(melvaLiaBalanceQuery.this);
		 /** 以下为业务代码**/
		balanceText = (TextView)this.findViewById(R.id.melvalia_balance_text);
		showProgress(processingMessage);
		new Thread(queryTask).start();
	}
	
	/**
	 * Built at construction, before onCreate, so the thread started there never gets null.
	 */
	private Runnable queryTask = new BalanceQueryTask(this);

	@Override
	protected void onPause() {
		super.onPause();
		lifecycleHelper.pause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		lifecycleHelper.resume();
	}
}
