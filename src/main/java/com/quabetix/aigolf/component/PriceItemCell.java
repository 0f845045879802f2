/*
 * Holds the views of one course price row and fills them from a COURSENORMALPRICE. distributortype
 * decides which texts the row shows, the pay mode and service flags become labels, and the book
 * button opens CourseBookStageActivity. bindData records the chosen date and time-slot index,
 * which the button listener checks through isTimeValid before starting the booking screen. Nothing
 * in this class assigns the public view fields, so whoever owns the holder sets them before
 * calling bindData.
 */
package com.quabetix.aigolf.component;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.search.CourseBookStageActivity;
import com.quabetix.aigolf.protocol.course.COURSENORMALPRICE;

import java.text.DecimalFormat;

import org.json.JSONException;

public class PriceItemCell {

	public TextView areaname;
	public TextView starttime, payway, leftnum, distributorame;
	public TextView servicedetail;
	public TextView price;
	public Button book;
	public int position;
	DecimalFormat df = new DecimalFormat("###.00");
	Context mContext;
	/**
	 * Both values are overwritten on every bindData, and the listener reads them when the button
	 * is clicked, so a reused holder books with the most recently bound date and slot.
	 */
	long mSelectedDate;
	int mTimeindex;

	public PriceItemCell(Context context) {
		mContext = context;
	}

	public void bindData(final COURSENORMALPRICE coursenormalprice,final String coursename,long date,int timeindex) {
		mSelectedDate = date;
		mTimeindex = timeindex;
		// A null price leaves every view untouched, including the listener from the previous bind.
		if (coursenormalprice != null) {
			areaname.setText(coursenormalprice.areaname);
			book.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isTimeValid()) {
						Intent intent = new Intent(mContext,
								CourseBookStageActivity.class);
						// If toJson throws, the exception is only printed, and startActivity below
						// still runs.
						try {
							intent.putExtra("price", coursenormalprice.toJson()
									.toString());
							intent.putExtra("coursename", coursename);
							intent.putExtra("date", mSelectedDate);
							intent.putExtra("timeindex", mTimeindex);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mContext.startActivity(intent);
					}
				}
			});

			// A type of 0 shows the area, start time and remaining-count texts and hides the
			// distributor name; a type of 1 does the reverse; any other value keeps whatever
			// visibility the views already had.
			if (coursenormalprice.distributortype == 0) {
				distributorame.setVisibility(View.INVISIBLE);
				areaname.setVisibility(View.VISIBLE);
				starttime.setVisibility(View.VISIBLE);
				leftnum.setVisibility(View.VISIBLE);

				areaname.setText(coursenormalprice.area + "场");
				areaname.setVisibility(coursenormalprice.teetimeprice == null ? View.GONE
						: View.VISIBLE);

				String strdistributorname = "";
				// With a tee-time price, its starttime in seconds is multiplied by the long
				// literal 1000L, so the product is computed as a long in milliseconds; without
				// one, the distributor name is shown instead.
				strdistributorname = coursenormalprice.teetimeprice == null ? coursenormalprice.distributorname
						: DateUtil
								.getTimeString(coursenormalprice.teetimeprice.starttime * 1000L);
				// A holecount of 1 appends the 9-hole suffix and 3 appends the 27-hole suffix; any
				// other count, such as 2, adds nothing.
				switch (coursenormalprice.holecount) {
				case 1:
					strdistributorname += " (9洞)";
					break;
				case 3:
					strdistributorname += " (27洞)";
					break;
				}

				starttime.setText(strdistributorname);
				leftnum.setText("剩余" + coursenormalprice.residue + "人");
				leftnum.setVisibility(coursenormalprice.teetimeprice == null ? View.GONE
						: View.VISIBLE);
			} else if (coursenormalprice.distributortype == 1) {
				distributorame.setVisibility(View.VISIBLE);
				areaname.setVisibility(View.INVISIBLE);
				starttime.setVisibility(View.INVISIBLE);
				leftnum.setVisibility(View.INVISIBLE);

				String strdistributorname = "";
				strdistributorname = coursenormalprice.distributorname;
				switch (coursenormalprice.holecount) {
				case 1:
					strdistributorname += " (9洞)";
					break;
				case 3:
					strdistributorname += " (27洞)";
					break;
				}
				distributorame.setText(strdistributorname);
			}
			
			// Pay-way codes 2, 3 and 4 map to fixed labels; every other code clears the text, so a
			// recycled row never keeps an old label.
			switch (coursenormalprice.payway) {
			case 2:
				payway.setText("前台现付");
				break;
			case 3:
				payway.setText("全额预付");
				break;
			case 4:
				payway.setText("部分预付");
				break;
			default:
				payway.setText("");
				break;
			}
			// The cast truncates rather than rounds, so a price of 399.9 is shown as ￥399.
			if (coursenormalprice.teetimeprice!=null) {
				price.setText("￥"
						+ (int) coursenormalprice.teetimeprice.price);
			}else{
				price.setText("￥"
						+ (int) coursenormalprice.price);
			}
			// Each flag after the first brings its own leading slash, so with isGreen false and
			// only isCaddie and isWithCar true the text is "/僮/车".
			String strservicedetail = "";
			strservicedetail += coursenormalprice.isGreen ? "18洞果岭" : "";
			strservicedetail += coursenormalprice.isCaddie ? "/僮" : "";
			strservicedetail += coursenormalprice.isWithCar ? "/车" : "";
			strservicedetail += coursenormalprice.isWithCabinet ? "/柜" : "";
			strservicedetail += coursenormalprice.isWithMeal ? "/餐" : "";
			strservicedetail += coursenormalprice.isWithInsurance ? "/险" : "";
			strservicedetail += coursenormalprice.isWithTips ? "/小费" : "";
			servicedetail.setText(strservicedetail);
		}
	}

	/**
	 * Joins the date part of mSelectedDate with the times-array entry at mTimeindex, parses the
	 * result to milliseconds and compares it with now; a past slot shows a toast and returns
	 * false. mTimeindex must be a valid index into R.array.times.
	 */
	private boolean isTimeValid(){
		boolean ret = false;
		String fullTimeString = DateUtil.getDateString(mSelectedDate);
		long value = DateUtil.getTimeValue(fullTimeString+mContext.getResources().getStringArray(R.array.times)[mTimeindex]);
		if (value < System.currentTimeMillis()) {
			Toast.makeText(mContext, "您选择的是过去的时间", Toast.LENGTH_SHORT).show();
		}else{
			ret = true;
		}
		return ret;
	}
}
