/*
 * Renders BALANCEDETAIL entries into balance_item rows: a time, a description line and an amount.
 */
package com.quabetix.aigolf.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.events.adapter.ArrayListAdapter;
import com.quabetix.aigolf.protocol.BALANCEDETAIL;

/**
 * Rows of the balance log: top-ups and withdrawals, with their state.
 */
public class MyBalanceDetailAdapter extends ArrayListAdapter<BALANCEDETAIL> {

	public MyBalanceDetailAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.balance_item, null);
		}
		// The description joins admin_note, payment and a state. Only an is_paid equal to the
		// string "1" shows 已完成; any other value, null included, shows 未完成. A null note or payment
		// appears as the text "null".
		BALANCEDETAIL detail = mList.get(position);
		((TextView) convertView.findViewById(R.id.balance_time)).setText(detail.add_time);
		((TextView) convertView.findViewById(R.id.balance_name)).setText(detail.admin_note + " "
				+ detail.payment + ("1".equals(detail.is_paid) ? " 已完成" : " 未完成"));
		((TextView) convertView.findViewById(R.id.balance_amount)).setText("￥" + detail.amount);
		return convertView;
	}
}
