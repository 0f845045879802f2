/*
 * Shows brands in a grid, each cell with the brand name and its logo loaded from a URL with a
 * default image. Tapping the cell's logo button opens the goods list filtered to that brand. Items
 * are read by position from the list passed to the constructor.
 */
package com.quabetix.aigolf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.goods.GoodsListActivity;
import com.quabetix.aigolf.protocol.BRAND;
import com.quabetix.aigolf.protocol.FILTER;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GoodsFragmentBrandGridViewAdapter extends BaseAdapter {
    public  List<BRAND> data;
    private Context mContext;

    public GoodsFragmentBrandGridViewAdapter(Context context, ArrayList<BRAND> dataList) {
        this.data = dataList;
        this.mContext = context;

    }
    @Override
    public int getCount() {
        return data.size();
    }
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	 // Inflates a new cell on every call and ignores convertView, so each cell gets its own
    	 // click listener bound to its position.
    	 View view = LayoutInflater.from(mContext).inflate(R.layout.goods_fragment_brandgriditem, null);
         TextView text =(TextView) view.findViewById(R.id.name);
         text.setText(data.get(position).brand_name);
         WebImageView imageview =(WebImageView) view.findViewById(R.id.brand_logo);
         imageview.setImageWithURL(mContext, data.get(position).imageurl,R.drawable.default_image);
         imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
      
         view.findViewById(R.id.btn_logo).setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {

				 Intent it  = new Intent(mContext,GoodsListActivity.class);
				 FILTER filter = new FILTER();
				 filter.brand_id = String.valueOf(data.get(position).brand_id);
				 filter.brand_name = String.valueOf(data.get(position).brand_name);
				 // The filter goes as a JSON string under the "filter" extra; if serializing
				 // fails, the activity still starts, just without the extra.
				 try {
					it.putExtra("filter", filter.toJson().toString());
				 } catch (JSONException e1) {
				 }
				 // The transition cast that follows requires the context given to the constructor
				 // to be an Activity.
				 mContext.startActivity(it);
				 ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,   R.anim.push_right_out);
			 }
		 });
		 return view;
    }
}
