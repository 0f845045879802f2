/*
 * Shows voucher entries in a list using the view-holder pattern: a new row is inflated with its
 * three text views cached in its tag, and a recycled row reuses them. Each row shows the type
 * name, the formatted end date and one of two fixed descriptions.
 */
package com.quabetix.aigolf.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.events.adapter.ArrayListAdapter;
import com.quabetix.aigolf.protocol.BONUS;

public class BonusListAdapter extends ArrayListAdapter<BONUS> {

	public BonusListAdapter(Activity context) {
		super(context);
	}
	
	@SuppressLint({ "InflateParams", "SimpleDateFormat" }) 
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.kimssecurities_item, null);
			holder.bonus_name = (TextView) convertView.findViewById(R.id.bonus_name);
			holder.valid_time = (TextView) convertView.findViewById(R.id.valid_time);
			holder.bonus_desc = (TextView) convertView.findViewById(R.id.bonus_desc);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.bonus_name.setText(mList.get(position).type_name);
		holder.valid_time.setText("有效时间："+ DateUtil.getFullTimeString(mList.get(position).use_end_date));
		// type_id 1 gets the second text, and every other id, including 0 or a negative value,
		// gets the first.
		if (mList.get(position).type_id != 1) {
			holder.bonus_desc.setText("敬请使用本代金券购买中顺公司代理会籍，每张会籍限使用1张代金券，");
		} else {
			holder.bonus_desc.setText("敬请使用爱高APP进行球场预订或购买球具，");
		}
		return convertView;
	}
	
	/**
	 * Caches a row's text views so findViewById runs only when the row is inflated.
	 */
	class ViewHolder{
		TextView bonus_name;
		TextView valid_time;
		TextView bonus_desc;
	}
}
