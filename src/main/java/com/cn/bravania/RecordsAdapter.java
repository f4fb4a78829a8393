/*
 * List adapter for transaction records, where each record is a "date|amount|type" string such as
 * those RecordsLoadTask builds. getView splits a record on "|", inflates a row layout chosen by
 * screen size, fills the three text views and alternates row backgrounds by position.
 */
package com.cn.bravania;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.cqrcbpayeasy.R;

/*
 * 交易记录列表的adapter
 * */
public final class RecordsAdapter extends BaseAdapter {
	final melvaLiaRecordsQuery query;

	private Context context;
	private String[] records;

	public RecordsAdapter(melvaLiaRecordsQuery melvaLiaRecordsQueryView,Context context, String[] records) {
		super();
		this.query = melvaLiaRecordsQueryView;
		this.context = context;
		this.records = records;
	}

	@Override
	public final int getCount() {
		// A null array reads as an empty list; getItem does not check and throws for null.
		return records == null ? 0 : records.length;
	}

	@Override
	public final Object getItem(int position) {
		return records[position];
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the item id, so ids change when the array is reordered.
		return (long)position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout linearLayout;
		// "[|]" is a regex character class; a bare "|" would be an empty alternation and split
		// between every character.
		String[] allTextCombine = records[position].split("[|]");
		if (allTextCombine != null
				&& allTextCombine.length >= 3) {
			// Only the exact value "720*1280" picks melvalia_list1; any other value uses
			// melvalia_list. screenSize must be non-null or equals throws.
			if(melvaLiaMainPage.screenSize.equals("720*1280"))
			{
				linearLayout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.melvalia_list1, null);
			}
			else
			{
				linearLayout = (LinearLayout) LayoutInflater.from(context)
						.inflate(R.layout.melvalia_list, null);
			}
			
			TextView date = (TextView) linearLayout
					.findViewById(R.id.melvalia_list_date);
			date.setText(allTextCombine[0]);
			TextView money = (TextView) linearLayout
					.findViewById(R.id.melvalia_list_value);
			money.setText(allTextCombine[1]);
			TextView type = (TextView) linearLayout
					.findViewById(R.id.melvalia_list_type);
			type.setText(allTextCombine[2]);
			// Even positions get list_background1 and odd ones list_background2, striping the
			// rows.
			if (position % 2 == 0) {
				date.setBackgroundResource(R.drawable.list_background1);
				money.setBackgroundResource(R.drawable.list_background1);
				type.setBackgroundResource(R.drawable.list_background1);
			} else {
				date.setBackgroundResource(R.drawable.list_background2);
				money.setBackgroundResource(R.drawable.list_background2);
				type.setBackgroundResource(R.drawable.list_background2);
			}
		} else {
			return null;
		}
		convertView = linearLayout;
		return convertView;
	}
}
