/*
 * Binds PREFERENCEGOOD items from ArrayListAdapter's mList to xueqiu_list_item rows. Each row has
 * a Picasso thumbnail, the name, the shop price, a quantity line, and a button that opens
 * TeachDetailActivity. Rows reuse a tagged Viewholder, and each bind resets the text and the
 * button's listener for the item now at that position.
 */
package com.quabetix.aigolf.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.TeachDetailActivity;
import com.quabetix.aigolf.activity.course.events.adapter.ArrayListAdapter;
import com.quabetix.aigolf.protocol.PREFERENCEGOOD;

public class XQListAdapter extends ArrayListAdapter<PREFERENCEGOOD> {

	public XQListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.xueqiu_list_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.xueqiu_img);
			holder.xueqiu_title = (TextView) convertView
					.findViewById(R.id.xueqiu_title);
			holder.xueqiu_shop_price = (TextView) convertView
					.findViewById(R.id.xueqiu_shop_price);
			holder.xueqiu_number = (TextView) convertView
					.findViewById(R.id.xueqiu_number);
			holder.xueqiu_commit = (Button) convertView
					.findViewById(R.id.xueqiu_commit);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		final PREFERENCEGOOD preferencegood = mList.get(position);
		// Loads thumb, with default_image as the placeholder, only when the item, img, thumb and
		// small are all non-null. Otherwise the ImageView is not touched here.
		if (preferencegood != null && preferencegood.img != null
				&& preferencegood.img.thumb != null
				&& preferencegood.img.small != null) {
			Picasso.with(mActivity).load(preferencegood.img.thumb)
					.placeholder(R.drawable.default_image).into(holder.img);
		}
		holder.xueqiu_title.setText(preferencegood.name);
		holder.xueqiu_shop_price.setText(preferencegood.shop_price);
		// goods_number is placed between a fixed prefix and suffix, so a value of 5 appears as 5
		// inside that text.
		holder.xueqiu_number.setText("数量" + preferencegood.goods_number
				+ "份");

		// Replaced on each bind so it captures this call's item. It passes goods_desc and goods_id
		// under keys of the same names.
		holder.xueqiu_commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, TeachDetailActivity.class);
				intent.putExtra("goods_desc", preferencegood.goods_desc);
				intent.putExtra("goods_id", preferencegood.goods_id);
				mActivity.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views, found once at inflation, so a rebind does not repeat
	 * findViewById.
	 */
	class Viewholder {
		ImageView img;
		TextView xueqiu_title;
		TextView xueqiu_shop_price;
		TextView xueqiu_number;
		Button xueqiu_commit;
	}

}
