/*
 * Task for the melvaLiaChange screen. It reads the card's session key as its CSN, stores it in
 * MelvaLiaCardUtil, and asks CardTransferService for the pending transfer status. Status 2 means a
 * transfer may need finishing. The saved 3460 request and the old card's state in CardQueryData
 * then decide between showing the card list and resending the request. A successful resend moves
 * to melvaLiaChange2 with the amount and old card number. Statuses 1, -3 and 25 each show a
 * dialog; the dialog classes reach back to owner through this instance.
 */
package com.cn.bravania;

import android.content.Intent;

import com.cn.solvetec.apdu.SscCard;
import com.cn.solvetec.card.CardException;
import com.cn.solvetec.card.CardIoException;
import com.cn.solvetec.Util.Logger;

final class CardSwitchRunnable implements Runnable {
	CardSwitchRunnable(melvaLiaChange melvaLiaChange){
		this.owner = melvaLiaChange;
	}
	
	final melvaLiaChange owner;
	
	@Override
    public final void run() {
    	Logger.error("melvaLiaRecharge", "开始换卡的线程");
    	// Stays null if a card call throws; the null is still saved and passed to getAmount.
    	String cardCsn = null;
    	//先读取一次卡的CSN
				try { 			        	
					// If connectCard or getSessionKey throws, disconnectCard is skipped.
					SscCard.getInstance().connectCard();
					cardCsn = SscCard.getInstance().getSessionKey();
					SscCard.getInstance().disconnectCard();
				} catch (CardIoException e) {
					Logger.error("melvaLiaRecharge", "卡操作失败");
					e.printStackTrace();
				} catch (CardException e) {
					Logger.error("melvaLiaRecharge", "卡操作失败");
					e.printStackTrace();
				}
				//保存读到的CSN
				MelvaLiaCardUtil.cardCsn = cardCsn;
    	// Only statuses 2, 1, -3 and 25 lead to any action below.
    	int status = CardTransferService.getAmount(cardCsn);
		Logger.error("payEasyRecharge20130507wang", "getAmount获取的状态码是==》"+status);
    	if(2==status){
			String preCardNum = CardTransferService.getOldCardNo();// 保存过的旧卡卡号
			String serialNo = CardTransferService.getSerialNo();
			String changeAmount = CardTransferService.getChangeAmount();
			// 本地保存的3460报文
			String str3460ReqXml = CardTransferService.get3460ReqXml();
			Logger.error("payEasyRechargeliuyang20130820","保存过的旧卡卡号为：" + preCardNum);
			Logger.error("payEasyRechargeliuyang20130820","请注意此时为重发3460本地读取的str3460ReqXml="+ str3460ReqXml);
			// serialNo must not be null here, since String.contains(null) throws.
			Logger.error("payEasyRechargeliuyang20130820","判断本地3460报文是不是与交易流水号对应的报文："
							+ (str3460ReqXml != null && str3460ReqXml.contains(serialNo)));
			Logger.error("payEasyRechargeliuyang20130820","查找对应旧卡卡号的状态值为："+ CardQueryData.getCardState(preCardNum));

			// With no saved 3460 request there is nothing to resend, so the card list is shown and
			// the task stops. Past this point each branch needs the request to contain serialNo;
			// the old card's state "0" to "3" then picks the branch, and any other case shows the
			// card list as well.
			if (str3460ReqXml == null || str3460ReqXml.equals("")) {
				owner.showResult(CardQueryData.cardResults.size());
				owner.dismissProgress();
				Logger.error("wangming0813", "看看此时卡的数目：cardNum="+ CardQueryData.cardResults.size());
				melvaLiaChange.stopChanging();					
				return;	
			}
			// 3460报文不为空进入具体的换卡操作判断段
			if (str3460ReqXml.contains(serialNo) && CardQueryData.getCardState(preCardNum).equals("0")) {
				// 进入移资成功的分支
				ConfigFiles.resetConfig();
				// States "0" and "1" take the same steps: clear both saved configs, show the card
				// list and end the changing mode.
				ConfigFiles.resetConfig3460();
				owner.showResult(CardQueryData.cardResults.size());
				owner.dismissProgress();
				Logger.error("wangming0813", "看看此时卡的数目：cardNum="+ CardQueryData.cardResults.size());
				melvaLiaChange.stopChanging();
				Logger.error("payEasyRechargeliuyang20130820","进入移资成功的分支");
			} else if (str3460ReqXml.contains(serialNo)&& CardQueryData.getCardState(preCardNum).equals("2")) {
				Logger.error("payEasyRechargeliuyang20130820", "进入移资不成功需要重发的分支");
				// 跳出一个进度框继续发送上次未完成的移资确认3460
				owner.showProgress("继续发送上次未完成的移资确认");
				// A return of 0 counts as success; 25 and any other value pick different dialogs,
				// each posted through runOnUiThread so it is built on the UI thread.
				int status3460 = CardTransferService.resend3460(str3460ReqXml);
				Logger.error("payEasyRechargeliuyang20130820","请注意此时为重发3460后的状态值status="+ status3460);

				// On success the config files are deleted before switching to melvaLiaChange2.
				// deleteFile needs ExternalStorage.setActivity to have run.
				if (status3460 == 0) {
					owner.showProgress("提交移资确认成功");
					owner.dismissProgress();
					// 提交移资成功后删除配置文件
					com.cn.melvalia.ExternalStorage.getInstance()
												  .deleteFile("config3460.xml");
					com.cn.melvalia.ExternalStorage.getInstance()
												  .deleteFile("config.xml");
					Intent intent = new Intent(owner, melvaLiaChange2.class);
					// 把卡号和金额传递给payEasyChange2
					intent.putExtra("now_change_amount", changeAmount);
					intent.putExtra("now_change_cardno", preCardNum);
					// finish after startActivity removes this screen from the back stack, so Back
					// does not return to a confirmed transfer.
					owner.startActivity(intent);
					owner.finish();
				} else if (status3460 == 25) {
					owner.dismissProgress();
					owner.runOnUiThread(new TimeoutDialogRunnable(this));
				} else {
					owner.dismissProgress();
					owner.runOnUiThread(new NetworkTimeoutDialog(this));
				}
			} else if (str3460ReqXml.contains(serialNo)&& CardQueryData.getCardState(preCardNum).equals("1")) {
				ConfigFiles.resetConfig();
				ConfigFiles.resetConfig3460();
				owner.showResult(CardQueryData.cardResults.size());
				owner.dismissProgress();
				Logger.error("wangming0813", "看看此时卡的数目：cardNum="+ CardQueryData.cardResults.size());
				melvaLiaChange.stopChanging();
			} else if (str3460ReqXml.contains(serialNo)&& CardQueryData.getCardState(preCardNum).equals("3")) {
				Logger.error("payEasyRechargeliuyang20130820", "进入移资不成功需要重发的分支");
				// 跳出一个进度框继续发送上次未完成的移资确认3460
				owner.showProgress("继续发送上次未完成的移资确认");
				int status3460 = CardTransferService.resend3460(str3460ReqXml);
				Logger.error("payEasyRechargeliuyang20130820","请注意此时为重发3460后的状态值status="+ status3460);

				// Unlike state "2", success here clears the saved configs through ConfigFiles.
				if (status3460 == 0) {
					owner.showProgress("提交移资确认成功");
					owner.dismissProgress();
					ConfigFiles.resetConfig();
					ConfigFiles.resetConfig3460();
					Intent intent = new Intent(owner, melvaLiaChange2.class);
					// 把卡号和金额传递给payEasyChange2
					intent.putExtra("now_change_amount", changeAmount);
					intent.putExtra("now_change_cardno", preCardNum);
					owner.startActivity(intent);
					owner.finish();
				} else if (status3460 == 25) {
					owner.dismissProgress();
					// Here 25 and other failures use TransferDoneDialog and TransferDoneNotice,
					// not the dialogs of state "2".
					owner.runOnUiThread(new TransferDoneDialog(this));
				} else {
					owner.dismissProgress();
					owner.runOnUiThread(new TransferDoneNotice(this));
				}
			} else {
				// A saved request for another bill, or an old card the list does not show in state
				// "0" to "3", leaves nothing to resend here.
				owner.showResult(CardQueryData.cardResults.size());
				owner.dismissProgress();
				melvaLiaChange.stopChanging();
			}
    	}else if(1==status||-3==status){
    		owner.dismissProgress();
    		owner.runOnUiThread(new NetworkTimeoutNotice(this));
    	}else if(25==status){
    		owner.dismissProgress();
    		owner.runOnUiThread(new TransferMessageDialog(this));
    	}
    }
}
