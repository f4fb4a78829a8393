/*
 * Reads card records through CardTransferService and turns each into a "date|yuan|type name"
 * string in the query screen's records array, then dismisses the progress dialog and asks the
 * screen to show the list.
 */
package com.cn.bravania;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 将查询记录读取并显示的任务
 */
final class RecordsLoadTask implements Runnable {
	final melvaLiaRecordsQuery query;

	RecordsLoadTask(melvaLiaRecordsQuery melvaLiaRecordsQueryView) {
		this.query = melvaLiaRecordsQueryView;
	}

	@Override
	public final void run() {
		// 调用读取记录的方法
		ArrayList<RecordItem> items = CardTransferService.readCardRecords();
		// With no records the array is not replaced, so whatever it held before, or null, is
		// shown.
		if (items != null && items.size() > 0) {
			query.records = new String[items.size()];
			for (int i = 0; i < items.size(); i++) {
				SimpleDateFormat shownFormat = 
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat cardFormat = 
						new SimpleDateFormat("yyyyMMddHHmmss");
				String date = "";
				try {
					// Converts the 14-digit card time into the dashed display form; if parsing
					// fails, the date stays empty and the record is still added.
					date=shownFormat.format(cardFormat.parse(items.get(i).dateTime));
				} catch (ParseException e) {
					query.dismissProgress();
					e.printStackTrace();
				}
				// 日期|金额(元)|交易类型
				query.records[i] = date
						+ "|"
						+ (Integer.parseInt(items.get(i).amount) / 100.0)
						+ "|"
						+ TransactionTypes.getTypeName(items.get(i).type);
			}
		}
		// 停止进度动画
		query.dismissProgress();
		// 刷新列表
		melvaLiaRecordsQuery.showRecords(query);
	}
}
