/*
 * Binds every AIGAOFREE item in ArrayListAdapter's mList to aigaosong_list_item rows with a
 * thumbnail, name, struck-through market price and quantity limit. getCount is not overridden, so
 * the row count comes from ArrayListAdapter. Each row's button opens GoodDetailActivity with the
 * id parsed to an int and the issong flag set, followed by a slide transition. Rows reuse a tagged
 * viewHolder and are fully rebound on each call.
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
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.events.adapter.ArrayListAdapter;
import com.quabetix.aigolf.activity.goods.GoodDetailActivity;
import com.quabetix.aigolf.protocol.AIGAOFREE;

public class PresentMoreAdapter extends ArrayListAdapter<AIGAOFREE> {

	
	public PresentMoreAdapter(Activity context) {
		super(context);
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {   
        viewHolder holder;  
        if (convertView == null) {  
            holder = new viewHolder();  
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.aigaosong_list_item, null);  
            holder.good_img = (ImageView)convertView.findViewById(R.id.good_img);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.price = (TextView)convertView.findViewById(R.id.price);
            holder.salecount = (TextView)convertView.findViewById(R.id.salecount);
            holder.commit_btn = (TextView)convertView.findViewById(R.id.commit_btn);
            convertView.setTag(holder);  
        }else {  
            holder = (viewHolder)convertView.getTag();  
        }  
       
        // Declared final so the click listener below captures this bind's item, not a later one.
        final AIGAOFREE aigaofree = mList.get(position);  
        // The thumbnail load starts only when the item, img, thumb and small are all non-null;
        // thumb is the URL loaded.
        if (aigaofree != null && aigaofree.img != null && aigaofree.img.thumb != null && aigaofree.img.small !=  null) {
        	Picasso.with(mActivity).load(aigaofree.img.thumb).placeholder(R.drawable.default_image).into(holder.good_img);
        }
        holder.name.setText(aigaofree.name); 
        holder.price.setText(aigaofree.market_price);
        // setFlags replaces every paint flag with strike-through alone.
        holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.salecount.setText("限" + aigaofree.goods_number + "份");
        
        // Replaced on each bind because a recycled row may now hold a different item.
        holder.commit_btn.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent it  = new Intent(mActivity,GoodDetailActivity.class);
        		// Parsed at tap time; a goods_id that is not a decimal integer string throws
        		// NumberFormatException.
        		it.putExtra("good_id",Integer.parseInt(aigaofree.goods_id));
        		it.putExtra("issong", true);
        		mActivity.startActivity(it);
        		// Must follow startActivity so the push_right animations apply to this activity
        		// change.
        		mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        	}
        });
       
     
        return convertView;
    }  
	
	class viewHolder {
		ImageView good_img;
		TextView name;
		TextView price;
		TextView salecount;
		TextView commit_btn;
	}
	
	
	

}
