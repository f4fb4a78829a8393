package com.cn.bravania;

import java.text.ParseException;
import java.text.SimpleDateFormat;

final class BalanceQueryTask implements Runnable {
	 
	 final melvaLiaBalanceQuery query;
	 
	 BalanceQueryTask(melvaLiaBalanceQuery balanceQuery) {
		 query = balanceQuery;
     }

	 /**
	  * Runs on a worker thread. The text is applied through runOnUiThread at the end.
	  */
	 public final void run() {
		// 获取余额
		 String balance = CardTransferService.getBalanceYuan();
	     // 查询最近一次业务信息
		 RecordItem lastRecord = CardTransferService.getLastRecord();
		 SimpleDateFormat shownFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 SimpleDateFormat cardFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		 String date = "";
		 try {
			// Turns the 14-digit compact timestamp into the dashed form. If parsing fails, date stays
			// "" and the wait dialog is closed early.
			date = shownFormat.format(cardFormat.parse(lastRecord.dateTime));
		 } catch (ParseException e) {
			// 关闭等待页面
			query.dismissProgress();
			e.printStackTrace();
		 }
		 // The amount is in hundredths, e.g. "1050" shows as 10.5.
		 String lastTransaction = "\n"+date+"\n"+ ((double)Integer.parseInt(lastRecord.amount)/100) +"元     "+ TransactionTypes.getTypeName(lastRecord.type);
	     String text = "您卡中的余额："+balance+"元\n上次交易记录："+ lastTransaction;
	     // 关闭等待页面
	     query.dismissProgress();
	     // 更新余额
	     query.runOnUiThread(new BalanceTextUpdater(this, text));
	}
  }
