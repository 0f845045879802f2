/*
 * Fills an inflated list-row layout with one PRIVILEGETEETIME record. bindData calls init to find
 * and cache the child views by id, then writes the time range, course name, date and prices into
 * whichever views exist, and sets the visibility of three icons. The price and the time range both
 * come from the nested price object, not from the record itself. Each view is null-guarded, so a
 * layout that lacks some ids still binds the others.
 */
package com.quabetix.aigolf.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.protocol.privilege.PRIVILEGETEETIME;

public class PrivilegeTeeTimeItemCell extends LinearLayout {
	 TextView mTxtTime;
	 TextView mTxtCourseName;
	 TextView mTxtDate;
	 TextView mTxtPrice;
	 TextView mTxtOriginalPrice;

	 ImageView mImgIconHui;
	 ImageView mImgIconGuan;
	 ImageView mImgIconXian;

	 Context mContext;
	 private SharedPreferences shared;
	 private SharedPreferences.Editor editor;

	public PrivilegeTeeTimeItemCell(Context context, AttributeSet atterset) {
		super(context, atterset);
		mContext = context;
	}

	/**
	 * Searches only for fields that are still null, so a recycled row reuses earlier lookups and
	 * retries any view that was not found.
	 */
	void init() {
			if(mTxtTime == null){
				mTxtTime = (TextView) findViewById(R.id.txtTime);
			}
			if(mTxtCourseName == null){
				mTxtCourseName = (TextView) findViewById(R.id.course_name);
			}
			if(mTxtDate == null){
				mTxtDate = (TextView) findViewById(R.id.txtDate);
			}
			if (mImgIconHui == null) {
				mImgIconHui = (ImageView) findViewById(R.id.iconhui);
			}
			if (mImgIconGuan == null) {
				mImgIconGuan = (ImageView) findViewById(R.id.iconguan);
			}
			if (mImgIconXian == null) {
				mImgIconXian = (ImageView) findViewById(R.id.iconxian);
			}
			if(mTxtPrice == null){
				mTxtPrice = (TextView) findViewById(R.id.course_price);
			}
            if(mTxtOriginalPrice == null){
            	mTxtOriginalPrice = (TextView) findViewById(R.id.course_original_price);
			}
	}

	public void bindData(PRIVILEGETEETIME teeTime){
		init();
		shared=mContext.getSharedPreferences("userInfo",Context.MODE_PRIVATE );
		editor=shared.edit();

		if (mImgIconGuan != null) {
			// distributortype 0 shows iconguan, while iconxian also needs a non-zero
			// distributortype and payway 2, so at most one of the two appears.
			mImgIconGuan.setVisibility(teeTime.distributortype == 0 ? View.VISIBLE :View.GONE);
		}
		if(mImgIconHui != null){
			mImgIconHui.setVisibility(View.GONE);
		}
		if (mImgIconXian != null) {
			mImgIconXian.setVisibility(teeTime.payway == 2 && teeTime.distributortype != 0? View.VISIBLE :View.GONE);
		}
		if(mTxtTime != null){
			// starttime and endtime are taken as seconds; the L suffix makes each product a long,
			// so a value such as 1,500,000,000 becomes 1,500,000,000,000 ms without int overflow.
			mTxtTime.setText(DateUtil.getTimeString(teeTime.price.starttime*1000L)+"~"+DateUtil.getTimeString(teeTime.price.endtime*1000L));
		}
		if(mTxtCourseName != null){
			mTxtCourseName.setText(teeTime.coursename);
		}
		if(mTxtDate != null){
			mTxtDate.setText(DateUtil.getDateString(teeTime.date));
		}
		if(mTxtOriginalPrice != null){
			mTxtOriginalPrice.setText("原价￥"+teeTime.originalprice);
		}
		if (mTxtPrice != null) {
			// teeTime.price must be non-null, because both the time range and this label
			// dereference it; the cast truncates a price such as 299.5 to 299.
			mTxtPrice.setText("￥"+(int)teeTime.price.price);
		}
	}
}
