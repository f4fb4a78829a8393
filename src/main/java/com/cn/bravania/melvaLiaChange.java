/*
 * Shows a card-transfer screen with a table of up to twelve card rows, each with a number, status,
 * memo text and its own action button. onCreate registers this activity's handler with AppUtil,
 * hides the table, shows a tip dialog, sets the static changing flag and starts transferTask on a
 * worker thread. The worker and listener classes all get this activity and reach back through
 * startCardTrade, transferToNewCard, showCardDialog and showResult. Outcomes come back as numeric
 * messages to handler (a PayResultHandler), while showResult moves row updates onto the UI thread.
 * transferToNewCard checks the amount against a limit, runs the transfer and routes its status
 * code.
 */
package com.cn.bravania;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cn.cqrcbpayeasy.R;
import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.melvalia.util.AppUtil;

import java.util.HashMap;

/**
 * 通卡移资
 */
public class melvaLiaChange extends melvaliaInterface{
	/**
	 * Set to this activity in onCreate and used as the Context for resources and the tip dialog.
	 */
	private Context activity;
	private TextView titleText;
	private final String singleLimitMessage="金额超过单笔限额";
	private final String totalLimitMessage="金额超过最大总限额";
	private final String combinedLimitMessage="您的充值金额和卡内余额累计不能超过1000元";
	private final String cardTransferLabel="通卡移资";
	private final String fetchingServerMessage="正在获取服务器信息...";
	private final String bankProcessingMessage="银行处理中...";
	private final String bankProcessingMessage2="银行处理中...";
	private final String rechargeSuccessMessage="充值成功";
	private final String transferFailedRetryMessage="移资失败或超时，请重试";
	private final String transferFailedMessage="移资失败";
	private final String chongqingCardLabel="重庆通卡";
	private final String retryMessage="请重试";
	private final String confirmLabel="确定";
	/**
	 * View references filled in onCreate; row N pairs with cardNumberN, cardStatusN, memoTextN and
	 * changeButtonN, even where the declarations are grouped differently.
	 */
	TableLayout changeTable;
	LinearLayout descriptionLayout;
	TableRow row1,row2,row3,row4,row5,row6,row7,row8,
	row9,row10,row11,row12;
	TextView cardNumber1,cardNumber2,cardNumber3,cardNumber4,
	cardNumber5,cardNumber6,cardNumber7,cardNumber8,cardNumber9,
	cardNumber10,cardNumber11,cardNumber12;
	TextView cardStatus1,cardStatus2,cardStatus3,cardStatus4;
	Button changeButton6,changeButton7,changeButton8,changeButton9,
	changeButton10,changeButton11,changeButton12;
	TextView cardStatus5,cardStatus6,cardStatus7,cardStatus8,cardStatus9,
	cardStatus10,cardStatus11,cardStatus12;
	TextView memoText1,memoText2,memoText3,memoText4,
	memoText5,memoText6,memoText7,memoText8,
	memoText9,memoText10,memoText11,memoText12;
	Button changeButton1,changeButton2,changeButton3,changeButton4,
	changeButton5;
	
	/**
	 * Static, so it is shared by every instance and can be cleared through stopChanging without an
	 * instance; onCreate sets it to true.
	 */
	static boolean changing = false;
	static String lastMessage;
	/**
	 * Holds -1 until onCreate sets it, then the status code returned by runTransferToCard.
	 * onSaveInstanceState stores it under the key "changestatus".
	 */
	int changeStatus = -1;
	
	static void stopChanging(){
		changing = false;
	}

	/**
	 * Every dialog uses the fixed card title, and its button is handled by a
	 * ChangeConfirmClickListener bound to this activity.
	 */
	void showCardDialog(String message, String buttonText){
		showAlert(chongqingCardLabel, message, buttonText, new ChangeConfirmClickListener(this));
	}
	
	/**
	 * The try only covers creating and starting the thread; an exception thrown inside
	 * QueryStatusTask happens on that thread and never reaches this catch.
	 */
	private void startTransferQuery(){
		try{
			Logger.error("melvaLiaRecharge","进入3481撤销");
			new Thread(new QueryStatusTask(this)).start();
		}
		catch (Exception e) {
			dismissProgress();
            // Message 801 goes to whatever handler AppUtil holds; onCreate registers this
            // activity's handler before any worker starts, so it arrives here.
            AppUtil.getInstance().getHandler().sendEmptyMessage(801);
		}
	}

	/**
	 * Same pattern as startTransferQuery, passing the chosen row index on to CardTradeTask.
	 */
	void startCardTrade(int index){
		Logger.error("melvaLiaRecharge","开始2061交易");
		try{
			new Thread(new CardTradeTask(this, index)).start();
		}
		catch (Exception e) {
			dismissProgress();
            AppUtil.getInstance().getHandler().sendEmptyMessage(801);
		}
	}

	final void startTransfer(){
		Logger.error("melvaLiaRecharge","开始移资");
		// No catch here, so an exception while starting the thread reaches the caller.
		new Thread(transferTask).start();
}

	/**
	 * index selects an entry of CardQueryData.cardResults, which must be a HashMap with String
	 * values under "ReturnAmount" and "CardCSN"; any other type throws a ClassCastException, and a
	 * non-numeric amount throws a NumberFormatException.
	 */
	void transferToNewCard(int index){
		// Integer division drops the remainder, so a ReturnAmount of "12345" gives money = 123.
		int money = Integer.parseInt((String) ((HashMap) CardQueryData.cardResults.get(index)).get("ReturnAmount")) / 100;
		// The balance string is parsed as a float below, so it must be numeric.
		String balance = CardTransferService.getBalanceYuan();
		Logger.error("payEasyRechargeTester88888","要移资的金额为：money="+money);
		// 移资金额与卡内余额合计超过上限时不移资
		if(money + Float.parseFloat(balance) > 5000.0F){
			handler.sendEmptyMessage(802);
		}else{
			showProgress("正在移资...");
			// runTransferToCard runs on the calling thread. The progress text is replaced and dismissed
			// only after it returns, whatever status it gave.
			changeStatus = CardTransferService.runTransferToCard(index);
			showProgress("换卡成功");
			dismissProgress();
			Logger.error("payEasyRecharge20130812","请注意此时换卡后的状态值status="+changeStatus);
			// Status 0 opens melvaLiaChange2; 3, 7 and 25 send messages 28, 27 and 29; any other
			// code sends 801.
			if(changeStatus == 0){
				Intent intent = new Intent(melvaLiaChange.this, melvaLiaChange2.class);
				// The raw ReturnAmount string is passed on, not the divided money value, together
				// with the row's CardCSN.
				intent.putExtra("now_change_amount", (String) ((HashMap) CardQueryData.cardResults.get(index)).get("ReturnAmount"));
				intent.putExtra("now_change_cardno", (String) ((HashMap) CardQueryData.cardResults.get(index)).get("CardCSN"));
				startActivity(intent);
				// Finishing here means back from melvaLiaChange2 does not return to this screen.
				finish();
			}else if(changeStatus == 3){
				handler.sendEmptyMessage(28);
			}else if(changeStatus == 7){
				handler.sendEmptyMessage(27);
			}else if(changeStatus == 25){
				handler.sendEmptyMessage(29);
			}else{
				handler.sendEmptyMessage(801);
			}
		}
	}

	/**
	 * Built at construction, so it already exists when onCreate hands it to AppUtil.
	 */
	Handler handler=new PayResultHandler(this);
	 
    protected final void showResult(int tag)
    {
        // Worker threads can call this; runOnUiThread posts CardResultUpdater to the UI thread, or
        // runs it at once if the caller is already on it.
        runOnUiThread(new CardResultUpdater(this, tag));
    }
	/**
	 * Bound to this instance at construction, so startTransfer can hand it to a thread any time
	 * after.
	 */
	private Runnable transferTask = new CardSwitchRunnable(this);

    private Runnable refreshTask = new ChangeStatusTask(this);
    

    
	/**
     * 
     * 功能描述:点击手机返回键 返回主界面
     */
	@Override
	public void onBackPressed() {
		Intent mainPage=new Intent(melvaLiaChange.this,melvaLiaMainPage.class);
		startActivity(mainPage);
		finish();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.error("melvaLiaRecharge","onCreat方法被调用.....");
        // Registered first, before any worker thread starts, so messages sent through AppUtil
        // reach this instance.
        AppUtil.getInstance(this).setHandler(handler);
        // Window features must be requested before content is set, so this precedes super.onCreate
        // and setContentView.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		
		// The exact string 720*1280 picks pay_easy_change3; every other screen size uses
		// pay_easy_change.
		if(melvaLiaMainPage.screenSize.equals("720*1280")){
			this.setContentView(R.layout.pay_easy_change3);
		}else{
		this.setContentView(R.layout.pay_easy_change);
		}
		activity = this;
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.solvetec_title);
		titleText = (TextView)this.findViewById(R.id.title_type);
		changeTable = (TableLayout)this.findViewById(R.id.melvalia_change_tablelayout);
		descriptionLayout = (LinearLayout)this.findViewById(R.id.change_description);
		// The table and description start invisible, so no empty rows show while the bank call
		// runs.
		changeTable.setVisibility(View.INVISIBLE);
		descriptionLayout.setVisibility(View.INVISIBLE);
		row1 = (TableRow)this.findViewById(R.id.tablerow1);		
		row2 = (TableRow)this.findViewById(R.id.tablerow2);
		row3 = (TableRow)this.findViewById(R.id.tablerow3);
		row4 = (TableRow)this.findViewById(R.id.tablerow4);
		row5 = (TableRow)this.findViewById(R.id.tablerow5);
		row6 = (TableRow)this.findViewById(R.id.tablerow6);
		row7 = (TableRow)this.findViewById(R.id.tablerow7);
		row8 = (TableRow)this.findViewById(R.id.tablerow8);
		row9 = (TableRow)this.findViewById(R.id.tablerow9);
		row10 = (TableRow)this.findViewById(R.id.tablerow10);
		row11 = (TableRow)this.findViewById(R.id.tablerow11);   
		row12 = (TableRow)this.findViewById(R.id.tablerow12);
		cardNumber1 = (TextView)this.findViewById(R.id.cardnum1);		
		cardNumber2 = (TextView)this.findViewById(R.id.cardnum2);		
		cardNumber3 = (TextView)this.findViewById(R.id.cardnum3);		
		cardNumber4 = (TextView)this.findViewById(R.id.cardnum4);		
		cardNumber5 = (TextView)this.findViewById(R.id.cardnum5);		
		cardNumber6 = (TextView)this.findViewById(R.id.cardnum6);		
		cardNumber7 = (TextView)this.findViewById(R.id.cardnum7);		
		cardNumber8 = (TextView)this.findViewById(R.id.cardnum8);
		cardNumber9 = (TextView)this.findViewById(R.id.cardnum9);		
		cardNumber10 = (TextView)this.findViewById(R.id.cardnum10);		
		cardNumber11 = (TextView)this.findViewById(R.id.cardnum11);		
		cardNumber12 = (TextView)this.findViewById(R.id.cardnum12);		
		cardStatus1 = (TextView)this.findViewById(R.id.cardstatus1);		
		cardStatus2 = (TextView)this.findViewById(R.id.cardstatus2);		
		cardStatus3 = (TextView)this.findViewById(R.id.cardstatus3);		
		cardStatus4 = (TextView)this.findViewById(R.id.cardstatus4);		
		changeButton7 = (Button)this.findViewById(R.id.btn_change7);
		changeButton8 = (Button)this.findViewById(R.id.btn_change8);
		changeButton9 = (Button)this.findViewById(R.id.btn_change9);
		changeButton10 = (Button)this.findViewById(R.id.btn_change10);
		changeButton11 = (Button)this.findViewById(R.id.btn_change11);
		changeButton12= (Button)this.findViewById(R.id.btn_change12);   		
		cardStatus5 = (TextView)this.findViewById(R.id.cardstatus5);		
		cardStatus6 = (TextView)this.findViewById(R.id.cardstatus6);		
		cardStatus7 = (TextView)this.findViewById(R.id.cardstatus7);		
		cardStatus8 = (TextView)this.findViewById(R.id.cardstatus8);		
		cardStatus9 = (TextView)this.findViewById(R.id.cardstatus9);		
		cardStatus10 = (TextView)this.findViewById(R.id.cardstatus10);		
		cardStatus11 = (TextView)this.findViewById(R.id.cardstatus11);		
		cardStatus12 = (TextView)this.findViewById(R.id.cardstatus12);		
		memoText1 = (TextView)this.findViewById(R.id.memo1);		
		memoText2 = (TextView)this.findViewById(R.id.memo2);		
		memoText3 = (TextView)this.findViewById(R.id.memo3);		
		memoText4 = (TextView)this.findViewById(R.id.memo4);		
		memoText5 = (TextView)this.findViewById(R.id.memo5);		
		memoText6 = (TextView)this.findViewById(R.id.memo6);		
		memoText7 = (TextView)this.findViewById(R.id.memo7);		
		memoText8 = (TextView)this.findViewById(R.id.memo8);		
		memoText9 = (TextView)this.findViewById(R.id.memo9);		
		memoText10 = (TextView)this.findViewById(R.id.memo10);		 
		memoText11 = (TextView)this.findViewById(R.id.memo11);	     
		memoText12 = (TextView)this.findViewById(R.id.memo12);  
		changeButton1 = (Button)this.findViewById(R.id.btn_change1);
		changeButton2 = (Button)this.findViewById(R.id.btn_change2);
		changeButton3 = (Button)this.findViewById(R.id.btn_change3);
		changeButton4 = (Button)this.findViewById(R.id.btn_change4);
		changeButton5 = (Button)this.findViewById(R.id.btn_change5);
		changeButton6 = (Button)this.findViewById(R.id.btn_change6);
		titleText.setText(cardTransferLabel);		
		
		activity = this;
		
		 //返回按钮点击事件
		 ((ImageView)this.findViewById(R.id.title_left_btn)).setOnClickListener (
				 new ChangeBackClickListener(this));
		 // Each button gets its own listener class bound to this activity, so each row's action is
		 // handled separately.
		 changeButton1.setOnClickListener(new FirstTabClickListener(this));
		 changeButton2.setOnClickListener(new SecondTabClickListener(this));
		 changeButton3.setOnClickListener(new ThirdTabClickListener(this));
		 changeButton4.setOnClickListener(new FourthTabClickListener(this));
		 changeButton5.setOnClickListener(new FifthTabClickListener(this));
		 changeButton6.setOnClickListener(new SixthRowClickListener(this));
		 changeButton7.setOnClickListener(new SeventhRowClickListener(this));
		 changeButton8.setOnClickListener(new EighthRowClickListener(this));
		 changeButton9.setOnClickListener(new NinthRowClickListener(this));
		 changeButton10.setOnClickListener(new TenthRowClickListener(this));
		 changeButton11.setOnClickListener(new EleventhRowClickListener(this));
		 changeButton12.setOnClickListener(new TwelfthRowClickListener(this));
		 //去掉主页按钮
		 ((ImageView) this.findViewById(R.id.title_right_btn)).setVisibility(View.INVISIBLE);
		 // Tip offsets follow the same screen test as the layout: (150, -470) for 720*1280, else
		 // (120, -200).
		 Resources res=activity.getResources();
		 if(melvaLiaMainPage.screenSize.equals("720*1280")){
		ImageDialog.showImageDialog(activity,BitmapFactory.decodeResource(res, R.drawable.change_tip), 150,-470);
		 }
		 else{
			 ImageDialog.showImageDialog(activity,BitmapFactory.decodeResource(res, R.drawable.change_tip), 120,-200);	 
		 }
		lifecycleHelper = new LifecycleHelper(melvaLiaChange.this); 
		 
		// Set before the worker starts, so code reading the flag sees a transfer in progress until
		// stopChanging clears it.
		changing = true;
		// With changeStatus set to 0 here, the switch takes case 0: it shows the bank-processing
		// message and starts transferTask.
		changeStatus = 0;
		Logger.error("melvaLiaRecharge","程序启动时获取的状态码===》"+changeStatus);
		switch (changeStatus) {
		case 1:
			showProgress(bankProcessingMessage2);
			startTransferQuery();
			break;
		case 0:
			showProgress(bankProcessingMessage);
			startTransfer();
			break;
		case -2:
			showProgress(bankProcessingMessage);
			startTransfer();
			break;
		case -5:
			showProgress(bankProcessingMessage2);
			startTransferQuery();
			break;
		case 10:					
			showProgress(bankProcessingMessage2);				
			break;
		case 9:
			showProgress(bankProcessingMessage2);
			break;
		case 8:
			showProgress(bankProcessingMessage2);
			break;
		case 7:
			showProgress(bankProcessingMessage2);
			break;
		case 6:
			showProgress("银行处理中");
			break;
		case 5:
			showProgress("银行处理中");
			break;
		case 4:
			showProgress("银行处理中");
			break;
		case 3:
			showProgress("银行处理中");
			break;
		case 2:
			showProgress("银行处理中");
			break;
		}
		
	}
	@Override
	protected void onDestroy() {
		Logger.error("melvaLiaRecharge","activity被销毁");
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {	
		super.onSaveInstanceState(outState);
		// Runs after super so the status is added to the bundle the framework has already filled.
		outState.putInt("changestatus", changeStatus);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// lifecycleHelper is assigned in onCreate, which always runs before onPause and onResume.
		lifecycleHelper.pause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		lifecycleHelper.resume();
	}
}
