/*
 * Shows at most four AIGAOFREE items from ArrayListAdapter's mList in present_home_item cells.
 * Each cell has a thumbnail, the name, a struck-through market price and a quantity limit.
 * getCount caps the cell count, so getView is asked only for the first positions of the list. The
 * per-cell button opens GoodDetailActivity with the item's id parsed to an int and the issong flag
 * set, then plays a slide transition.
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

public class PresentHomeAdapter extends ArrayListAdapter<AIGAOFREE> {

	
	public PresentHomeAdapter(Activity context) {
		super(context);
	}

	// shows at most four items on the home page
	@Override
	public int getCount() {
		int count = 0;
		if (mList.size() > 0) {
			// A list of 7 gives 4, a list of 2 gives 2, and an empty list gives 0.
			count = Math.min(mList.size(), 4);
		}
		return count;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {   
        viewHolder holder;  
        if (convertView == null) {  
            holder = new viewHolder();  
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.present_home_item, null);  
            holder.good_img = (ImageView)convertView.findViewById(R.id.good_img);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.price = (TextView)convertView.findViewById(R.id.price);
            holder.salecount = (TextView)convertView.findViewById(R.id.salecount);
            holder.commit_btn = (TextView)convertView.findViewById(R.id.commit_btn);
            convertView.setTag(holder);  
        }else {  
            holder = (viewHolder)convertView.getTag();  
        }  
        if (mList.size() > 0) {
        	final AIGAOFREE aigaofree = mList.get(position);  
        	// Picasso loads thumb, with default_image as the placeholder, only when the item, img,
        	// thumb and small are all non-null. Otherwise the ImageView is not touched here.
        	if (aigaofree != null && aigaofree.img != null && aigaofree.img.thumb != null && aigaofree.img.small !=  null) {
        		Picasso.with(mActivity).load(aigaofree.img.thumb).placeholder(R.drawable.default_image).into(holder.good_img);
        	}
        	holder.name.setText(aigaofree.name); 
        	holder.price.setText(aigaofree.market_price);
        	// setFlags replaces every paint flag with strike-through alone.
        	holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        	holder.salecount.setText("限" + aigaofree.goods_number + "份");
        	
        	// The listener is set on each bind so that it captures the item now at this position.
        	holder.commit_btn.setOnClickListener(new OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			Intent it  = new Intent(mActivity,GoodDetailActivity.class);
        			// Integer.parseInt runs at tap time and throws NumberFormatException if
        			// goods_id is not a decimal integer string; for example, "12" becomes 12.
        			it.putExtra("good_id",Integer.parseInt(aigaofree.goods_id));
        			it.putExtra("issong", true);
        			mActivity.startActivity(it);
        			// Called right after startActivity so the push_right animations apply to this
        			// activity change.
        			mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        		}
        	});
        }
       
     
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
