/*
 * Lists INTEGRALDETAIL entries from ArrayListAdapter's mList in integral_item rows showing the
 * time, the goods name and a points line. The wording of the points line depends on mode, which
 * selectData sets: 1 labels the amount as points gained and 2 as points used. Callers therefore
 * set the mode before rows are bound.
 */
package com.quabetix.aigolf.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.events.adapter.ArrayListAdapter;
import com.quabetix.aigolf.protocol.integral.INTEGRALDETAIL;

public class MyIntegralAdapter extends ArrayListAdapter<INTEGRALDETAIL>{

	/**
	 * Starts at 0 until selectData runs; only the values 1 and 2 change the points text.
	 */
	private int mode;
	public MyIntegralAdapter(Activity context) {
		super(context);
		
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {   
        ViewHolder holder;  
        if (convertView == null) {  
            holder = new ViewHolder();  
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.integral_item, null);  
            holder.integral_time = (TextView)convertView.findViewById(R.id.integral_time);
            holder.integral_name = (TextView)convertView.findViewById(R.id.integral_name);
            holder.integral_number = (TextView)convertView.findViewById(R.id.integral_number);
  
            convertView.setTag(holder);  
        }else {  
            holder = (ViewHolder)convertView.getTag();  
        }  
        holder.integral_time.setText(mList.get(position).add_time);
        holder.integral_name.setText(mList.get(position).goods_name);
        // For any other mode, the points TextView is not set here, so a recycled row keeps the
        // text from its previous bind.
        if (mode == 1){
        	holder.integral_number.setText("获得" + mList.get(position).integral + "积分");
        }else if (mode == 2){
        	holder.integral_number.setText("使用" + mList.get(position).integral + "积分");
        }
     
        return convertView;
    }  
	
	/**
	 * Changes only the field. Rows already on screen show the new wording only after they are
	 * bound again.
	 */
	public void selectData(int mode){
		this.mode = mode;
	}

	
	class ViewHolder {
		TextView integral_time;
		TextView integral_name;
		TextView integral_number;
	}

}
