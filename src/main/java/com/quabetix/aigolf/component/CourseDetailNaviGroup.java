/*
 * Detail header for a course: shows its address, the chosen play date and a time slot, and wires
 * three rows to navigation, a calendar and a time wheel. bindData keeps the date in milliseconds
 * and the slot as an index into the times string array. The host must be a CourseDetailActivity,
 * which receives the calendar result and each accepted slot change. A slot picked on the wheel is
 * accepted only if it differs from the current one and, joined with the selected day, is not
 * already past.
 */
package com.quabetix.aigolf.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.view.TimeWheelDialog;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.RoutePlanActivity;
import com.quabetix.aigolf.activity.course.search.CalendarActivityNew;
import com.quabetix.aigolf.activity.course.search.CourseDetailActivity;
import com.quabetix.aigolf.protocol.course.COURSE;

import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONException;

public class CourseDetailNaviGroup extends LinearLayout implements
		TimeWheelDialog.OnItemSelectedListener {
	private Context mContext;

	private TextView tvAddress;
	private RelativeLayout layoutNavi;
	private RelativeLayout layoutDate;
	private RelativeLayout layoutTime;
	/**
	 * Selected day in epoch milliseconds; 0 is read as the current day wherever it is shown or
	 * checked.
	 */
	long mSelectedDate;
	int mTimeindex;
	private TextView tvTime;
	private TextView tvDate;
	String[] timesarray;

	public CourseDetailNaviGroup(Context context) {
		super(context);
		mContext = context;
	}

	public CourseDetailNaviGroup(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
	}

	public void bindData(final COURSE coursedetail, long date, int timeindex) {
		init();
		mSelectedDate = date;
		mTimeindex = timeindex;

		if (tvAddress != null) {
			tvAddress.setText(coursedetail.address);
		}
		if (tvDate != null) {
			// The pattern gives month, day and weekday name in the default locale. java.sql.Date
			// only serves as a Date carrying the millisecond value.
			SimpleDateFormat df = new SimpleDateFormat("MM月dd日 E");
			tvDate.setText(df.format(new Date(mSelectedDate == 0 ? System
					.currentTimeMillis() : mSelectedDate)));

		}

		if (tvTime != null) {

			timesarray = getResources().getStringArray(R.array.times);
			// timeindex must be a valid index into the times array, or this throws. The array is
			// also kept for the dialog and for the validity check.
			tvTime.setText(timesarray[mTimeindex]);
		}

		if (layoutNavi != null) {
			layoutNavi.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty address gives a toast instead of navigation. If JSON conversion
					// fails, the route screen still opens, just without the course extra.
					if (!"".equalsIgnoreCase(coursedetail.address)) {
						Intent intent = new Intent(mContext,
								RoutePlanActivity.class);
						try {
							intent.putExtra("course",
									coursedetail.toJson().toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mContext.startActivity(intent);
					} else {
						ToastView toast = new ToastView(mContext, "当前位置暂不支持导航！");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			});

		}
		if (layoutDate != null) {
			layoutDate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							CalendarActivityNew.class);
					// Passes the raw value, which may be 0. The result returns under request code
					// 1, so this cast requires CourseDetailActivity as the host.
					intent.putExtra("currentdate", mSelectedDate);
					((CourseDetailActivity) mContext).startActivityForResult(
							intent, 1);
				}
			});

		}
		
		if (layoutTime != null) {
			layoutTime.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showTimeWheelDialog();
				}
			});
		}
	}

	/**
	 * Each view is looked up only while it is still null. bindData sets the listeners again on
	 * each call, replacing the previous ones.
	 */
	void init() {

		if (tvAddress == null) {
			tvAddress = (TextView) findViewById(R.id.address);
		}
		if (layoutNavi == null) {
			layoutNavi = (RelativeLayout) findViewById(R.id.layout_navi);
		}
		if (layoutDate == null) {
			layoutDate = (RelativeLayout) findViewById(R.id.daylayout);
		}
		if (layoutTime == null) {
			layoutTime = (RelativeLayout) findViewById(R.id.timelayout);
		}
		if (tvTime == null) {
			tvTime = (TextView) findViewById(R.id.tvtime);
		}
		if (tvDate == null) {
			tvDate = (TextView) findViewById(R.id.tvdate);
		}
		if (layoutTime == null) {
			layoutTime = (RelativeLayout) findViewById(R.id.timelayout);
		}
	}

	private void showTimeWheelDialog() {
		TimeWheelDialog dialog = new TimeWheelDialog(mContext);
		dialog.setNums(timesarray);
		dialog.setCurrentItem(mTimeindex);
		dialog.setOnSelectNumListener(this);
		dialog.show();
	}

	@Override
	public void onSelectedItem(int index) {
		// Reselecting the shown slot does nothing. Otherwise the field, the label and the activity
		// are updated only after the time check passes.
		if (mTimeindex != index && isTimeValid(index)) {
			mTimeindex = index;
			tvTime.setText(timesarray[mTimeindex]);
			((CourseDetailActivity) mContext).onSelectedTime(mTimeindex);
		}
	}

	// checks the newly selected time slot, not the one still shown
	private boolean isTimeValid(int index) {
		boolean isvalid = false;

		// Joins the selected day's date string with the slot text and compares the result to now.
		// Any slot earlier than the current moment is rejected. A date of 0 is today, as shown.
		String fulltimestring = DateUtil.getDateString(mSelectedDate == 0 ? System.currentTimeMillis() : mSelectedDate);
		long value_timevalue = DateUtil.getTimeValue(fulltimestring
				+ timesarray[index]);

		if (value_timevalue < System.currentTimeMillis()) {
			// A rejected slot leaves mTimeindex and the label unchanged.
			Toast.makeText(mContext, "您选择的是过去的时间", Toast.LENGTH_SHORT).show();
		} else {
			isvalid = true;
		}
		return isvalid;
	}
}
