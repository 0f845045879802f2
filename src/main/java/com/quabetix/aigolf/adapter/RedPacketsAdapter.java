/*
 * Lists BONUS vouchers as rows showing a name, an amount, an expiry time and a radio mark. The
 * mark is on only for the row that matches selectedPosition.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.protocol.BONUS;

import java.util.ArrayList;

/**
 * Rows of vouchers to pick one from. The selected position is the list's position, which counts
 * the list's header row first, so row i of the data is selected at position i + 1.
 */
public class RedPacketsAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final ArrayList<BONUS> list;
	/**
	 * -1 means nothing is selected: position + 1 is always at least 1, so no row can match it.
	 */
	private int selectedPosition = -1;

	public RedPacketsAdapter(Context context, ArrayList<BONUS> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Only stores the value, so the caller must call notifyDataSetChanged to redraw the marks.
	 * Pass the list position exactly as clicked.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.red_packet_item, null);
		}
		// The mark check shifts the data position by one: data row 2 shows radio_on only when
		// selectedPosition is 3. Every field is set on each call, so recycled rows carry nothing
		// over.
		BONUS bonus = list.get(position);
		((TextView) convertView.findViewById(R.id.red_packet_name)).setText(bonus.type_name);
		((TextView) convertView.findViewById(R.id.red_packet_money)).setText("￥" + bonus.type_money);
		((TextView) convertView.findViewById(R.id.red_packet_time)).setText("有效时间：" + DateUtil.getFullTimeString(bonus.use_end_date));
		((ImageView) convertView.findViewById(R.id.red_packet_check))
				.setImageResource(position + 1 == selectedPosition ? R.drawable.radio_on : R.drawable.radio_off);
		return convertView;
	}
}
