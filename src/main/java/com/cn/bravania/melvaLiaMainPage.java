/*
 * Home page of the card app. onCreate records the screen size for the other pages, fetches the
 * switch flag once into melvaLiaConfig, and attaches the five feature button listeners only when
 * that flag is non-empty. onResume then reads the card status and, depending on flag and status,
 * offers a recharge prompt or shows an error dialog. The static screenSize and the flag in
 * melvaLiaConfig are the state the other pages share with it.
 */
package com.cn.bravania;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.cqrcbpayeasy.R;
import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.Util.NetworkClient;
import com.cn.solvetec.card.CardException;
import com.cn.solvetec.melvalia.MelvaliaTestActivity;
import com.cn.melvalia.ExternalStorage;

// melvaLiaMainPage - 通卡应用首页
public class melvaLiaMainPage extends melvaliaInterface {
	private final String title = "通卡应用"; // 标题
	private TextView titleView;
	private ImageButton changeCardButton; // 通卡搬家
	private ImageButton rechargeButton; // 通卡充值
	private ImageButton balanceQueryButton; // 余额查询
	private ImageButton recordsQueryButton; // 消费记录查询
	private ImageButton consumerButton; // 通卡消费
	/**
	 * Holds the same client object that melvaLiaConfig created when it was loaded.
	 */
	static NetworkClient networkClient = melvaLiaConfig.networkClient; // 网络客户端
	public static String screenSize = ""; //屏幕大小 
	private int switchStatus;
	
	/**
	 * Keeps the not-enabled prompt built in onResume.
	 */
	AlertDialog dialog;

	// 网络异常提示
	static void showNetworkErrorDialog(melvaLiaMainPage page) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(page);
		alertDialog.setTitle("网络出错");
		alertDialog.setMessage("检测到网络异常，如果要正常使用重庆通卡应用，请把您的网络开启");
		// A null listener means the button only closes the dialog.
		alertDialog.setPositiveButton("确定", null);
		alertDialog.create().show();
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_easy_page);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.solvetec_title);
		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Stored as width*height, e.g. 720 and 1280 give "720*1280", the exact string the recharge
		// and records pages compare against.
		screenSize = screenWidth + "*" + screenHeight;

		this.titleView = (TextView) this.findViewById(R.id.title_type);
		this.titleView.setText(title);

		((ImageView) this.findViewById(R.id.title_left_btn)).setVisibility(View.GONE);
		((ImageView) this.findViewById(R.id.title_right_btn)).setVisibility(View.GONE);

		this.lifecycleHelper = new LifecycleHelper(this);
		
		this.changeCardButton = (ImageButton) this.findViewById(R.id.melvalia_change_card);
		this.rechargeButton = (ImageButton) this.findViewById(R.id.melvalia_recharge);
		this.balanceQueryButton = (ImageButton) this.findViewById(R.id.melvalia_balancequery);
		this.recordsQueryButton = (ImageButton) this.findViewById(R.id.melvalia_recordsquery);
		this.consumerButton = (ImageButton) this.findViewById(R.id.melvalia_consumer);
		
		Logger.error("melvaLiaMainPage","===================>getSwitchFlag");
		ExternalStorage.setActivity(this);
		try {
			// The flag is fetched only while it still holds the empty literal, so later visits
			// reuse the stored value; on CardException it is reset so the next onCreate tries
			// again.
			if(melvaLiaConfig.switchFlag == "") {
				// 获取开关状态
				melvaLiaConfig.switchFlag = CardTransferService.getSwitchFlag();
				Logger.error("melvaLiaMainPage", "看看控制开关getSwitchFlag="+melvaLiaConfig.switchFlag);
			}
		} catch (CardException e) {
			e.printStackTrace();
			melvaLiaConfig.switchFlag = "";
		}
		
		// Without a non-empty flag no listeners are attached, so the feature buttons do nothing.
		if(melvaLiaConfig.switchFlag!= null && !"".equals(melvaLiaConfig.switchFlag)) {
			// 设置各功能按钮的点击事件
			Logger.error("melvaLiaMainPage", "===================>switchFlag="+melvaLiaConfig.switchFlag);
			this.changeCardButton.setOnClickListener(new ChangeCardClickListener(this));
			this.rechargeButton.setOnClickListener(new RechargeNavClickListener(this));
			this.balanceQueryButton.setOnClickListener(new BalanceQueryClickListener(this));
			this.recordsQueryButton.setOnClickListener(new RecordsQueryClickListener(this));
			this.consumerButton.setOnClickListener(new ConsumeClickListener(this));
		}	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Test entries appear only when testMode is set; the exit item with id 9 is always added.
		if (melvaLiaConfig.testMode) {
			menu.add(0, 0, 0, "测试");
			menu.add(0, 1, 1, "移资2061");
			menu.add(0, 2, 2, "移资3460");
		}
		menu.add(0, 9, 9, "退出");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		Intent i = null;
		// Items 1 and 2 are added in test mode, but only ids 0 and 9 are handled here; the rest
		// fall through to the superclass.
		switch (item.getItemId()) {
		case 0:
			i = new Intent(this, MelvaliaTestActivity.class);
			startActivity(i);
			break;
		case 9:
			this.finish();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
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
		
		// 判断是否启用成功
		if (melvaLiaConfig.switchFlag != null && !"".equals(melvaLiaConfig.switchFlag)) {
			this.showProgress("银行处理中...");
			// Card status is read synchronously here; the progress calls only post tasks, so they
			// run after onResume returns.
			this.switchStatus = CardTransferService.getCardStatus();
			Logger.error("melvaLiaMainPage", "--melvaLiaConfig.switchFlag="+melvaLiaConfig.switchFlag);
			// Prompt only when the flag is not "01" and status is below 5: flag "02" with status 3
			// prompts, while flag "01" never does.
			if (!melvaLiaConfig.switchFlag.equals("01") && this.switchStatus < 5) {
				this.dismissProgress();
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle("信息提示");
				alertDialog.setMessage("未启用宜居畅通卡，请通过充值开通");
				alertDialog.setPositiveButton("确认", new RechargeDialogClickListener(this));
				alertDialog.setNegativeButton("返回", null);
				dialog = alertDialog.create();
				dialog.show();
			}
			// Also reached after the prompt path has already dismissed; each call only posts
			// another dismiss task.
			this.dismissProgress();
		}else {
			// An empty or null flag, such as after a CardException in onCreate, shows this error
			// dialog instead.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("信息提示：");
			alertDialog.setMessage("智能卡读取出错或未申请开通宜居畅通卡业务！");
			alertDialog.setPositiveButton("确定", new FinishDialogClickListener(this));
			alertDialog.create().show();
		}
	}
	
}
