/*
 * Renders BALANCEDRECORD entries into the same balance_item layout the balance log uses.
 */
package com.quabetix.aigolf.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.events.adapter.ArrayListAdapter;
import com.quabetix.aigolf.protocol.BALANCEDRECORD;

/**
 * Rows of the orders paid from the balance.
 */
public class MyBalanceRecordAdapter extends ArrayListAdapter<BALANCEDRECORD> {

	public MyBalanceRecordAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.balance_item, null);
		}
		// The name line is the goods name and the order number separated by a space. The amount is
		// shown as a deduction: surplus 30 shows "-￥30".
		BALANCEDRECORD record = mList.get(position);
		((TextView) convertView.findViewById(R.id.balance_time)).setText(record.add_time);
		((TextView) convertView.findViewById(R.id.balance_name)).setText(record.goods_name + " " + record.order_sn);
		((TextView) convertView.findViewById(R.id.balance_amount)).setText("-￥" + record.surplus);
		return convertView;
	}
}
