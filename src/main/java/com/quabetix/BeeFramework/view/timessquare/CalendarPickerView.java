package com.quabetix.BeeFramework.view.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A calendar of the days from a first date up to (not including) a last date, a week a row,
 * under a heading of weekday names. A tap on a day selects it and tells the listener.
 */
public class CalendarPickerView extends LinearLayout {
	/** One day is picked at a time. */
	public enum SelectionMode {
		SINGLE
	}

	public interface OnDateSelectedListener {
		void onDateSelected(Date date);

		void onDateUnselected(Date date);
	}

	/** Returned by init, to set the selection mode and the dates shown as selected. */
	public class FluentInitializer {
		public FluentInitializer inMode(SelectionMode mode) {
			return this;
		}

		public FluentInitializer withSelectedDate(Date date) {
			if (date != null && !date.before(minDate) && date.before(maxDate)) {
				selected.clear();
				selected.add(dayStart(date));
				refresh();
			}
			return this;
		}
	}

	private static final int SELECTED_COLOR = 0xFF3DAA3D;
	private Date minDate;
	private Date maxDate;
	private final List<Date> selected = new ArrayList<Date>();
	private OnDateSelectedListener listener;

	public CalendarPickerView(Context context) {
		this(context, null);
	}

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Shows the days from minDate (its day) up to maxDate, with nothing selected. */
	public FluentInitializer init(Date minDate, Date maxDate) {
		this.minDate = dayStart(minDate);
		this.maxDate = maxDate;
		selected.clear();
		refresh();
		return new FluentInitializer();
	}

	public void setOnDateSelectedListener(OnDateSelectedListener l) {
		listener = l;
	}

	public Date getSelectedDate() {
		return selected.isEmpty() ? null : selected.get(0);
	}

	/** What a tap on a day does. */
	public void selectDate(Date date) {
		date = dayStart(date);
		if (date.before(minDate) || !date.before(maxDate)) {
			return;
		}
		for (Date old : new ArrayList<Date>(selected)) {
			selected.remove(old);
			if (listener != null && !old.equals(date)) {
				listener.onDateUnselected(old);
			}
		}
		selected.add(date);
		refresh();
		if (listener != null) {
			listener.onDateSelected(date);
		}
	}

	private void refresh() {
		removeAllViews();
		if (minDate == null) {
			return;
		}
		SimpleDateFormat weekday = new SimpleDateFormat("E");
		Calendar cal = Calendar.getInstance();
		cal.setTime(minDate);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		LinearLayout heading = newRow();
		for (int i = 0; i < 7; i++) {
			heading.addView(newCell(weekday.format(cal.getTime()), null));
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		cal.setTime(minDate);
		LinearLayout row = newRow();
		for (int i = 1; i < cal.get(Calendar.DAY_OF_WEEK); i++) {
			row.addView(newCell("", null));
		}
		while (cal.getTime().before(maxDate)) {
			if (row.getChildCount() == 7) {
				row = newRow();
			}
			row.addView(newCell(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)), cal.getTime()));
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		while (row.getChildCount() < 7) {
			row.addView(newCell("", null));
		}
	}

	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	private TextView newCell(String text, final Date date) {
		TextView cell = new TextView(getContext());
		cell.setText(text);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 24, 0, 24);
		cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		if (date != null) {
			cell.setTag(date);
			boolean isSelected = selected.contains(date);
			cell.setBackgroundColor(isSelected ? SELECTED_COLOR : 0x00000000);
			cell.setTextColor(isSelected ? 0xFFFFFFFF : 0xFF333333);
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectDate(date);
				}
			});
		} else {
			cell.setTextColor(0xFF888888);
		}
		return cell;
	}

	private static Date dayStart(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}
}
