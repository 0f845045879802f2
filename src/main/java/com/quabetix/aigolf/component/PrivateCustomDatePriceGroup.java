/*
 * Shows the date, price and package name of a private custom package and wires up two actions.
 * Tapping the date row opens CalendarActivityNew for a result, and tapping order opens
 * CustomBookStageActivity with the package and the selected timestamp. bindData chooses the date:
 * a nonzero gotime in the package wins and disables the date row, otherwise the caller's date is
 * used. Every view is looked up lazily and null-checked, so the layout may leave any of them out.
 */
package com.quabetix.aigolf.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.custom.CustomBookStageActivity;
import com.quabetix.aigolf.activity.course.custom.PrivateCustomDetailActivity;
import com.quabetix.aigolf.activity.course.search.CalendarActivityNew;
import com.quabetix.aigolf.protocol.privatecustom.PRIVATECUSTOM;


public class PrivateCustomDatePriceGroup extends LinearLayout {
    private TextView tvDate,tvPrice,tvComboName;
    private RelativeLayout layoutDate;
    private Button btnOrder;
    private Context mContext;
    long mSelectedDate;
    public PrivateCustomDatePriceGroup(Context context) {
	    	super(context);
	    	mContext  = context;
    }

	public PrivateCustomDatePriceGroup(Context context, AttributeSet attr) {
		super(context, attr);
		mContext  = context;
	}
	
	public void bindData(final PRIVATECUSTOM coursedetail,long date){
		init();
		// This assignment only survives when gotime is 0; otherwise it is replaced below by
		// gotime*1000, which turns the package's seconds into the milliseconds that mSelectedDate
		// holds.
		mSelectedDate = coursedetail.gotime!=0?coursedetail.gotime:date;
		if (coursedetail.gotime!=0) {
			if (layoutDate!=null) {
				layoutDate.setEnabled(false);
			}
			mSelectedDate = coursedetail.gotime*1000;
		}else if (layoutDate!=null) {
			layoutDate.setEnabled(true);
		}
		if (tvDate != null) {
			Log.d("套餐详情", "时间 = "+mSelectedDate);
			tvDate.setText(DateUtil.getTimeStringYYMMDDWW(mSelectedDate));
		}
		if (tvPrice!=null) {
			// The package price applies only when the selected second falls within
			// starttime..endtime, both ends included; any other date shows normalprice. Both are
			// truncated to whole units.
			tvPrice.setText(coursedetail.starttime<=mSelectedDate/1000&&mSelectedDate/1000<=coursedetail.endtime?"￥"+(int)coursedetail.price:"￥"+(int)coursedetail.normalprice);
		}
		
		if (layoutDate!=null) {
			layoutDate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CalendarActivityNew.class);
					intent.putExtra("currentdate", mSelectedDate);
					((PrivateCustomDetailActivity)mContext).startActivityForResult(intent, 1);
				}
			});
		}
		if (btnOrder!=null) {
			btnOrder.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CustomBookStageActivity.class);
					// putExtra with an object accepts only Serializable or Parcelable values, so
					// PRIVATECUSTOM must be one of them; the timestamp is read at click time.
					intent.putExtra("custominfo", coursedetail);
					intent.putExtra("timestamp", mSelectedDate);
					mContext.startActivity(intent);
				}
			});
		}
		if (tvComboName!=null) {
			tvComboName.setText(coursedetail.comboname);
		}
	}
	
	void init(){
		if (btnOrder==null) {
			btnOrder = (Button) findViewById(R.id.btnorder);
		}
		if (layoutDate==null) {
			layoutDate = (RelativeLayout) findViewById(R.id.layout_date);
		}
		if (tvDate==null) {
			tvDate = (TextView) findViewById(R.id.tvdate);
		}
		if (tvPrice == null) {
			tvPrice = (TextView) findViewById(R.id.tvPrice);
		}
		if (tvComboName == null) {
			tvComboName = (TextView) findViewById(R.id.tvcomboname);
		}
	}
}
