/*
 * Screen that reads card data through CardTransferService from an options menu and prints the
 * results into the TextView with id cmd. onCreate binds that view, and each show method writes to
 * it. A menu item id selects one show method, which clears the text and then appends one labelled
 * line per field. Money fields arrive as digit strings in hundredths and are shown divided by 100
 * as floats.
 */
package com.cn.solvetec.melvalia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.cn.cqrcbpayeasy.R;
import com.cn.solvetec.Util.Logger;
import com.cn.bravania.RecordItem;
import com.cn.bravania.CardTransferService;
import com.cn.bravania.RechargeResponse;
import com.cn.bravania.AppInfo;
import com.cn.bravania.CardDetail;
import com.cn.bravania.BalanceResponse;

import java.util.ArrayList;

public class MelvaliaTestActivity extends Activity {
	private TextView mText=null;
	private static final String TAG = "MelvaliaTestActivity";
	
	private void TransparencyPic(){
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.melvalia_test);
		mText=(TextView)this.findViewById(R.id.cmd);
		// %08x pads to eight lowercase hex digits, so 10 is logged as 0000000a.
		Logger.error(TAG, "hex10="+String.format("%08x", 10));
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Arguments are group id, item id and order; the item id is what onMenuItemSelected
		// switches on.
		menu.add(1,0, 0, "发卡基本信息");
		
		menu.add(1,1, 1, "应用基本信息");
		menu.add(1,2, 2, "持卡人基本信息");
		
		
		menu.add(1,3, 3, "余额");
		menu.add(1,4, 4, "交易明细");
		menu.add(1,5, 5, "充值明细");
		
		
		menu.add(2,6, 6, "圈存参数获取");
		menu.add(2,7, 7, "圈存初始化");
		menu.add(2,8, 8, "圈存");
		
		menu.add(2,9, 9, "验证pin");
		
		menu.add(0,15, 15, "退出");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int id = item.getItemId();
		// Each case label matches an item id added in onCreateOptionsMenu; ids with no case go to
		// default and only reach the super call.
		switch(id){
		case 0: 
			showCardBaseInfo();
			break;
		case 1:
			showAppBaseInfo();
			break;
		case 3:
			showBalance();
			break;
		case 4:
			showConsumptionDetail();
			break;
		case 5:
			showDepositDetail();
			break;
		case 6:
			showLastPosInfo();
			break;
		case 7:
			showInitForLoad();
			break;
		case 9:
			showVerifyPin();
			break;
		
		case 15:
			finish();
			break;
		
		default:
			break;
		}
		// Passing the event to super keeps the default menu handling after the local action.
		return super.onMenuItemSelected(featureId, item);
	}
	
	private void showCardBaseInfo(){
		CardDetail cardDetail=null;
		// If readCardDetail throws, the earlier text stays on screen, because setText runs only
		// after the read returns; any Throwable is printed and swallowed.
		try{
			cardDetail=CardTransferService.readCardDetail();
			mText.setText("");
			mText.append("\n发卡方代码：  " +cardDetail.issuerCode);
			mText.append("\n城市代码：  " +cardDetail.cityCode);
			mText.append("\n行业代码：  " +cardDetail.industryCode);
			mText.append("\nRFU：  " +cardDetail.reservedCode);
			mText.append("\n启用标志：  " +cardDetail.appTypeFlag);
			mText.append("\n应用版本：  " +cardDetail.appVersion);
			mText.append("\n互联互通标识：  " +cardDetail.networkCode);
			mText.append("\n应用序列号：  " +cardDetail.cardId);
			mText.append("\n发行日期：  " +cardDetail.startDate);
			mText.append("\n卡主类型：  " +cardDetail.cardMainType);
			mText.append("\n卡子类型：  " +cardDetail.cardSubType);
			mText.append("\n发行设备信息：  " +cardDetail.endDate);
			mText.append("\n押金：  " +cardDetail.deposit);
			mText.append("\n售卡日期：  " +cardDetail.reservedData);
			mText.append("\n应用开通位图：  " +cardDetail.extraFlag);
		}catch(Throwable tor){
			tor.printStackTrace();
		}
	}
	private void showAppBaseInfo(){
		AppInfo appInfo=null;
		// Same pattern as showCardBaseInfo: a failed read leaves the earlier text, and the error
		// is only printed.
		try{
			appInfo=CardTransferService.readAppInfo();
			mText.setText("");
			mText.append("\n应用版本号：  " +appInfo.cardVerNo);
			mText.append("\n应用启用标志：  " +appInfo.enableFlag);
			mText.append("\n互联互通标识：  " +appInfo.controlCode);
			mText.append("\n应用启动日期：  " +appInfo.limitValue);
			mText.append("\n应用有效日期：  " +appInfo.cardValDate);
		}catch(Throwable tor){
			tor.printStackTrace();
		}
	}
	private void showCardHolderInfo(){
	}
	private void showBalance(){
		String lastBal_N8=null;
		// There is no try block here, so an exception from the service reaches the menu callback.
		lastBal_N8 = CardTransferService.getBalanceYuan();
		mText.setText("");
		mText.append("\n余额：  " +lastBal_N8);
	}
	
	private void showConsumptionDetail(){
	      ArrayList<RecordItem> recordInfoList=CardTransferService.readCardRecords();
	      mText.setText("");
	      // Loops over every returned record; an empty list leaves the view blank.
	      for(int i=0;i<recordInfoList.size();i++){
	         RecordItem recordItem=recordInfoList.get(i);
	         // Records whose branch is 000000 are skipped. For the rest, the amount is parsed as
	         // hundredths, so "1250" shows as 12.5; a non-numeric amount makes parseInt throw,
	         // uncaught.
	         if(!recordItem.branch.equals("000000")){
	            mText.append("\n电子钱包消费、充资交易序号：  " +recordItem.branch);
	            mText.append("\n透支限额：  " +recordItem.terminal);
	            mText.append("\n交易金额：  " +Integer.parseInt(recordItem.amount)/100.0f);
	            mText.append("\n交易类型：  " +recordItem.type);
	            mText.append("\n交易终端编号：  " +recordItem.cardNo);
	            mText.append("\n交易时间：  " +recordItem.dateTime);
	         }
	      }
	}
	
	private void showDepositDetail(){
	      ArrayList<RechargeResponse> recharList=CardTransferService.getDepositRecords();
	      mText.setText("");
	      for(int i=0;i<recharList.size();i++){
	         RechargeResponse recor=recharList.get(i);
	         // Entries whose cardCount is 000000 are skipped, as in the consumption list.
	         if(!recor.cardCount.equals("000000")){
	            mText.append("\n电子钱包充资交易序号：  " +recor.cardCount);
	            Logger.error(TAG, "LastBal_N8="+recor.balanceAfter);
	            // Both the balance and the amount are divided by 100.0f, so a balanceAfter of
	            // "5000" shows as 50.0.
	            mText.append("\n交易后余额：  " +Integer.parseInt(recor.balanceAfter)/100.0f);
	            mText.append("\n交易金额：  " +Integer.parseInt(recor.txnAmount)/100.0f);
	            mText.append("\n交易类型：  " +recor.transactionType);
	            mText.append("\n交易终端编号：  " +recor.posId);
	            mText.append("\n交易时间：  " +recor.dateTime);
	            mText.append("\nTAC：  " +recor.tac);
	         }
	      }
	}
	
	private void showLastPosInfo(){
		String lastPosInfoSend=null;
		String lastPosInfoReceive=null;
		// The send and receive values are fetched before the view is cleared and are printed as
		// returned, including null.
		lastPosInfoSend=CardTransferService.getLastPosInfoSend();
		lastPosInfoReceive=CardTransferService.getLastPosInfoReceive();
		mText.setText("");
		mText.append("\nLastPosInfoSend：  " +lastPosInfoSend);
		mText.append("\nLastPosInfoReceive：  " +lastPosInfoReceive);
	}
	
	private void showInitForLoad(){
		mText.setText("");
		// The old balance is shown in hundredths, divided by 100, while loadAmount is printed as
		// the raw string.
		BalanceResponse balanceResponse=CardTransferService.initForLoad();
		mText.append("\nCSN：  " +CardTransferService.getCsn());
		mText.append("\n电子钱包旧余额：  " +Integer.parseInt(balanceResponse.amount)/100.0f);
		mText.append("\n电子钱包交易序号：  " +balanceResponse.serial);
		mText.append("\n密钥版本号：  " +balanceResponse.keyVersion);
		mText.append("\n算法标识：  " +balanceResponse.algorithmId);
		mText.append("\n用户卡随机数：  " +balanceResponse.cardRandom);
		mText.append("\nMAC1：  " +balanceResponse.mac1);
		mText.append("\n充值金额：  " +balanceResponse.loadAmount);
		mText.append("\nLastInitReqXml：  " +CardTransferService.getLastInitReqXml());
		mText.append("\nLastInitRespXml：  " +CardTransferService.getLastInitRespXml());
	}
	
	
	
	private void showVerifyPin(){
		mText.setText("");
		// The physical card number is passed as the PIN input, with both flags true, and the input
		// and output are printed side by side.
		String pin=CardTransferService.getPhysicalCardNo();
		String outputPin=CardTransferService.makeVerifyPin(pin,true,true);
		mText.append("\ninput-pin：  " +pin);
		mText.append("\noutput-pin：  " +outputPin);
	}
}
