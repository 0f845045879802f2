/*
 * Shows one month at a time in a single-selection CalendarPickerView, starting at the
 * "currentdate" extra or at today. startcalendar and endcalendar bound the selectable range, and
 * every init call first recomputes endcalendar from startcalendar's year and month. The previous
 * and next buttons move startcalendar to the 1st of the neighbouring month and reinitialise the
 * view. A date tap and the Done button both end in goback, which returns mselectedtime.
 */
package com.quabetix.aigolf.activity.course.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.view.timessquare.CalendarPickerView;
import com.quabetix.aigolf.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Month calendar for picking one date; the chosen time goes back to the caller as
 * "selectedcalendar" in milliseconds.
 */
public class CalendarActivityNew extends BaseActivity {

    private static final String TAG = "SampleTimesSquareActivity";
    private CalendarPickerView calendarview;
    /**
     * Both calendars begin at now; onCreate overwrites the start with the incoming date and moves
     * the end into the following month.
     */
    private Calendar startcalendar = Calendar.getInstance();
    private Calendar endcalendar = Calendar.getInstance();
    /**
     * 0 means no date, and it is what goback returns when nothing came in and nothing was tapped.
     */
    private long mselectedtime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_calendar_picker);
        // Milliseconds since epoch; 0 or absent means start from now.
        mselectedtime = getIntent().getLongExtra("currentdate", 0);

        Date date = new Date();
        // Days before the incoming date in its month cannot be picked, since the range starts at
        // that date.
        if(mselectedtime  != 0)
        	date = new Date(mselectedtime);
        
        startcalendar.setTime(date);
        // Calendar resolves fields lazily, so setting year, month and day one after another gives
        // the intended date even if the current day-of-month does not exist in the target month.
        endcalendar.set(Calendar.YEAR, startcalendar.get(Calendar.YEAR));
        endcalendar.set(Calendar.MONTH, startcalendar.get(Calendar.MONTH));
        // Day one past the last day rolls over to the 1st of the next month. For example, March 10
        // gives a maximum of 31, so day 32 becomes April 1, an end date the picker does not
        // include.
        endcalendar.set(Calendar.DAY_OF_MONTH,startcalendar.getActualMaximum(Calendar.DAY_OF_MONTH)+1);// 设置一日
        calendarview = (CalendarPickerView) this.findViewById(R.id.calendar_view);
        // withSelectedDate highlights the start date, which is also the first selectable date.
        calendarview.init(startcalendar.getTime(), endcalendar.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(startcalendar.getTime());
        calendarview.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
        	
			@Override
			public void onDateUnselected(Date date) {
				
			}
			
			@Override
			public void onDateSelected(Date date) {
				// In SINGLE mode this equals the date passed in.
				mselectedtime =  calendarview.getSelectedDate().getTime();
				goback();
			}
		});
        
        Button nextmonth = (Button) this.findViewById(R.id.next_month);
        TextView textmonth = (TextView) this.findViewById(R.id.text_month);
        Button prevmonth = (Button) this.findViewById(R.id.previous_month);
        
        prevmonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back from a 10th gives the previous month's 10th, and the next line moves
				// it to the 1st, so the whole previous month can be picked.
				startcalendar.add(Calendar.MONTH, -1);// 设置上个月
				// Navigating shows the whole month from the 1st.
				startcalendar.set(Calendar.DAY_OF_MONTH,1);// 设置一日
				endcalendar.set(Calendar.YEAR, startcalendar.get(Calendar.YEAR));
				endcalendar.set(Calendar.MONTH, startcalendar.get(Calendar.MONTH));
				// A 28-day February gives day 29, which resolves to March 1, the exclusive end of
				// the range.
				endcalendar.set(Calendar.DAY_OF_MONTH,startcalendar.getActualMaximum(Calendar.DAY_OF_MONTH)+1);// 设置一日
				// Reinitialising drops the highlighted date; mselectedtime keeps its last value.
				calendarview.init(startcalendar.getTime(), endcalendar.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE);
			}
		});
        nextmonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From the 31st of one month, adding a month pins the day to the next month's last
				// day before it is reset to 1, so no month is skipped.
				startcalendar.add(Calendar.MONTH, 1);// 设置下个月
				startcalendar.set(Calendar.DAY_OF_MONTH,1);// 设置一日
				endcalendar.set(Calendar.YEAR, startcalendar.get(Calendar.YEAR));
				endcalendar.set(Calendar.MONTH, startcalendar.get(Calendar.MONTH));
				endcalendar.set(Calendar.DAY_OF_MONTH,startcalendar.getActualMaximum(Calendar.DAY_OF_MONTH)+1);// 设置一日
				// withSelectedDate is not called, so no date is highlighted after navigating.
				calendarview.init(startcalendar.getTime(), endcalendar.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE);
			}
		});
        
        findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the incoming date, or 0, if nothing was tapped.
				goback();
			}
		});
    }

    private void goback()
    {
		Intent intent = new Intent();
        intent.putExtra("selectedcalendar", mselectedtime);
        // The result code is RESULT_CANCELED, so callers must read the extra rather
        // than check for RESULT_OK.
        this.setResult(RESULT_CANCELED, intent);  
        finish();  
    }
}
