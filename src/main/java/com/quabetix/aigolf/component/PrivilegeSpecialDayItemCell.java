/*
 * Fills an inflated list-row layout with one PRIVILEGEDAY record. bindData first calls init, which
 * finds the child views by id and caches them in fields. It then writes the day name, course name,
 * date and both prices into whichever of those views were found, and sets the visibility of three
 * icons. Each view access is null-guarded, so a layout missing some ids still binds the rest. The
 * children must already be attached before bindData, because findViewById only searches the
 * current children.
 */
package com.quabetix.aigolf.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.protocol.privilege.PRIVILEGEDAY;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrivilegeSpecialDayItemCell extends LinearLayout {
	 TextView mTxtDayName;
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

	public PrivilegeSpecialDayItemCell(Context context, AttributeSet atterset) {
		super(context, atterset);
		mContext = context;
	}

	/**
	 * Looks up only fields that are still null, so a reused row keeps its first lookup; a view
	 * that is not found stays null and is searched for again on the next call.
	 */
	void init() {
			if(mTxtDayName == null){
				mTxtDayName = (TextView) findViewById(R.id.txtDayName);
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

	public void bindData(PRIVILEGEDAY specialDay){
		init();
		shared=mContext.getSharedPreferences("userInfo",Context.MODE_PRIVATE );
		editor=shared.edit();

		if (mImgIconGuan != null) {
			// iconguan needs distributortype 0 and iconxian needs it non-zero, so the two are
			// never both visible; for example, distributortype 0 with payway 2 shows only
			// iconguan.
			mImgIconGuan.setVisibility(specialDay.distributortype == 0 ? View.VISIBLE :View.GONE);
		}
		if(mImgIconHui != null){
			mImgIconHui.setVisibility(View.GONE);
		}
		if (mImgIconXian != null) {
			mImgIconXian.setVisibility(specialDay.payway == 2 && specialDay.distributortype != 0? View.VISIBLE :View.GONE);
		}
		if(mTxtDayName != null){
			mTxtDayName.setText(specialDay.dayname);
		}
		if(mTxtCourseName != null){
			mTxtCourseName.setText(specialDay.coursename);
		}
		if(mTxtDate != null){
			// date is taken as milliseconds since the epoch and is formatted in the device's
			// default time zone as a two-digit month and day.
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
			mTxtDate.setText(sdf.format(new Date(specialDay.date)));
		}
		if(mTxtOriginalPrice != null){
			mTxtOriginalPrice.setText("原价￥"+specialDay.originalprice);
		}
		if (mTxtPrice != null) {
			// The int cast truncates toward zero, so 199.9 shows as 199, while originalprice is
			// concatenated without a cast.
			mTxtPrice.setText("￥"+(int)specialDay.price);
		}
	}
}
