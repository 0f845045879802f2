/*
 * Binds a list of SIMPLEGOODS to market_item rows. Each row shows a Picasso thumbnail, the name,
 * the shop price, a struck-through market price and a sales count. A tap on the row's ll_onclick
 * area opens GoodDetailActivity for that item. Rows are recycled through a view holder kept in the
 * view's tag, so getView rebinds every field and the click listener on each call. The item list
 * and host activity are mList and mActivity from ArrayListAdapter.
 */
package com.quabetix.aigolf.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.events.adapter.ArrayListAdapter;
import com.quabetix.aigolf.activity.goods.GoodDetailActivity;
import com.quabetix.aigolf.protocol.SIMPLEGOODS;

public class MarketListAdapter extends ArrayListAdapter<SIMPLEGOODS> {
	
	
	
	public MarketListAdapter(Activity context) {
		super(context);
		
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {   
        // A new row inflates market_item once and caches its child views in a Viewholder stored as
        // the tag. A recycled row reads that tag back, so both branches must yield a holder whose
        // fields are all set.
        Viewholder holder;
        if (convertView == null) {  
            holder = new Viewholder();  
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.market_item, null);  
            holder.img = (ImageView)convertView.findViewById(R.id.goods_img);
            holder.goods_name = (TextView)convertView.findViewById(R.id.goods_name);
            holder.good_jiage = (TextView)convertView.findViewById(R.id.good_jiage);
            holder.goods_market_jiage = (TextView)convertView.findViewById(R.id.goods_market_jiage);
            holder.good_sales_volume = (TextView)convertView.findViewById(R.id.good_sales_volume);
            holder.ll_onclick = (LinearLayout)convertView.findViewById(R.id.ll_onclick);
            convertView.setTag(holder);  
        }else {  
            holder = (Viewholder)convertView.getTag();  
        }  
        final SIMPLEGOODS goods = mList.get(position);  
        // The thumbnail load starts only when the item, its img, and both thumb and small are
        // non-null; otherwise a recycled row drops its pending load and shows the default image.
        if (goods != null && goods.img != null && goods.img.thumb != null && goods.img.small != null ) {
        	Picasso.with(mActivity).load(goods.img.thumb).placeholder(R.drawable.default_image).into(holder.img);
        } else {
        	Picasso.with(mActivity).cancelRequest(holder.img);
        	holder.img.setImageResource(R.drawable.default_image);
        }
        holder.goods_name.setText(goods.name);
        holder.good_jiage.setText(goods.shop_price);
        holder.goods_market_jiage.setText(goods.market_price);
        // setFlags replaces the paint's whole flag set with strike-through alone, so the next line
        // turns anti-aliasing back on.
        holder.goods_market_jiage.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.goods_market_jiage.getPaint().setAntiAlias(true);
        holder.good_sales_volume.setText("已售" + goods.salecount + "件");
        // The listener is replaced on every bind because a recycled row may now show a different
        // item. It captures this call's goods, so the intent carries that item's goods_id under
        // the key good_id.
        holder.ll_onclick.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mActivity, GoodDetailActivity.class);
				it.putExtra("good_id", goods.goods_id);
				mActivity.startActivity(it);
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
		TextView goods_name;
		TextView good_jiage;
		TextView goods_market_jiage;
		TextView good_sales_volume;
		LinearLayout ll_onclick;
	}

}
