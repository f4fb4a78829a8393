/*
 * Runnable that rebuilds melvaLiaRecordsQuery's adapter from the query's current records and
 * attaches it to recordsList; records must be set before it runs.
 */
package com.cn.bravania;

/*
 * 为记录列表设置adapter
 * */
final class RecordsListUpdater implements Runnable {
	final melvaLiaRecordsQuery query;

	RecordsListUpdater(melvaLiaRecordsQuery melvaLiaRecordsQueryView)
	{
		this.query = melvaLiaRecordsQueryView;
	}


	@Override
	public final void run()
	{
		//更新数据源
		query.adapter = new RecordsAdapter(query,query, query.records);
		// Touches the list view, so this must run on the UI thread; the adapter wraps the current
		// records array.
		query.recordsList.setAdapter(query.adapter);
	}
}
