/*
 * Shows one wheel of string values in a dimmed, translucent dialog and reports the index the user
 * picks. The caller sets the values with setNums, the starting index with setCurrentItem and the
 * callback with setOnSelectNumListener, then shows the dialog. onCreate builds the adapter from
 * those fields, onStart scrolls the wheel to the starting index on each show, and onStop detaches
 * the adapter, wheel and listener. While the wheel moves, its change and scroll-end listeners
 * resize the item views so that the centred text is drawn large. A tap on OK or on the wheel
 * reports the index only when no scroll is running.
 */
package com.quabetix.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.wheel.adapters.AbstractWheelTextAdapter;
import com.quabetix.BeeFramework.view.wheel.views.OnWheelChangedListener;
import com.quabetix.BeeFramework.view.wheel.views.OnWheelClickedListener;
import com.quabetix.BeeFramework.view.wheel.views.OnWheelScrollListener;
import com.quabetix.BeeFramework.view.wheel.views.WheelView;
import com.quabetix.aigolf.R;

import java.util.ArrayList;

public class TimeWheelDialog  extends Dialog implements View.OnClickListener, OnWheelClickedListener{
	private View mNumOkBtn;
	private View mNumCancelBtn;
	protected WheelView mWheelViewTime;
	protected CalendarTextAdapter mViewAdapterTime;
	private OnItemSelectedListener mListener;
	protected Context mContext;
	private int mType;
	private String[] times ;
    /**
     * @param context the context, the dialog will show upon
     * @param theme the theme to display the content
     */
    protected TimeWheelDialog(Context context, int theme) {
        super(context, theme);
    }
	public TimeWheelDialog(Context context) {
		this(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		
	}
	private int mCurrentTime;
	/**
	 * The name argument is not used; this matches the single-context constructor.
	 */
	public TimeWheelDialog(Context context,String name) {
		this(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
	
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// A click on the wheel view takes the same path as OK, so both confirm the current item.
		case R.id.num_wheel_hour:
		case R.id.num_ok_btn:{
			// A choice made mid-scroll is ignored, so the reported index is never one the wheel is
			// still passing through.
			if (!mWheelViewTime.isScrollingPerformed) {
				if(mListener != null){
					mListener.onSelectedItem(mWheelViewTime.getCurrentItem());
				}
				this.cancel();
			}
			break;
		}
		case R.id.num_cancel_btn:{
			this.cancel();
			break;
		}
		default:break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.6f;
        getWindow().setAttributes(layoutParams);

		
		// setNums must be called before the first show, because the adapter built below reads the
		// length of times.
		setContentView(R.layout.wheel_dialog_time);
		mNumOkBtn = findViewById(R.id.num_ok_btn);
		mNumCancelBtn = findViewById(R.id.num_cancel_btn);
		mNumCancelBtn.setOnClickListener(this);
		mNumOkBtn.setOnClickListener(this);
		mWheelViewTime = (WheelView) findViewById(R.id.num_wheel_hour);
		mWheelViewTime.addClickingListener(this);
			
			// maxTextSize and minTextSize are field initialisers, so they already hold 24 and 14
			// here even though they are declared further down.
			mViewAdapterTime = new CalendarTextAdapter(mContext, times, mCurrentTime, maxTextSize, minTextSize);
			mWheelViewTime.setVisibleItems(5);
			mWheelViewTime.setViewAdapter(mViewAdapterTime);
			mWheelViewTime.addChangingListener(new OnWheelChangedListener() {
				
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					String currentText = (String) mViewAdapterTime.getItemText(wheel.getCurrentItem());
					setTextviewSize(currentText, mViewAdapterTime);
				}
			});

			mWheelViewTime.addScrollingListener(new OnWheelScrollListener() {
				
				@Override
				public void onScrollingStarted(WheelView wheel) {
				}
				
				@Override
				public void onScrollingFinished(WheelView wheel) {
					String currentText = (String) mViewAdapterTime.getItemText(wheel.getCurrentItem());
					setTextviewSize(currentText, mViewAdapterTime);
				}
			});

	}
	
	/**
	 * 设置字体大小
	 * @param currentItemText
	 * @param adapter
	 */
	public void setTextviewSize(String currentItemText, CalendarTextAdapter adapter) {
		ArrayList<View> arrayList = adapter.getTextViews();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textView = (TextView) arrayList.get(i);
			String text = textView.getText().toString();
				if (currentItemText.equals(text)) {
					textView.setTextSize(maxTextSize);
				} else {
					textView.setTextSize(minTextSize);
				}
		}
	}
	private int maxTextSize = 24;
	private int minTextSize = 14;
	
	
	/**
	 * 滚轮文字适配器
	 */
	private class CalendarTextAdapter extends AbstractWheelTextAdapter {
		String[] list;
		protected CalendarTextAdapter(Context context, String[] times,int currentItem, int maxsize, int minsize) {
			super(context, R.layout.item_birth_year, 0,currentItem, maxsize, minsize);
			this.list = times;
			setItemTextResource(R.id.tempValue);	
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}
		
		@Override
		public int getItemsCount() {
			return list.length;
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			// Concatenating with "" turns a null entry into the text "null" instead of passing
			// null on.
			return list[index]+"";
		}
	}

	
	
	/**
	 * Pads each value with three spaces on each side. setNums must supply the array before the
	 * wheel asks for items.
	 */
	class NumSelectAdapter extends AbstractWheelTextAdapter{
		private String[] mNums;
		public NumSelectAdapter(Context context) {
			super(context);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "   " + mNums[index] + "   ";
		}

		@Override
		public int getItemsCount() {
			return mNums.length;
		}
		
		@Override
		public void notifyDataChangedEvent() {
			// The array is cleared after listeners are notified, so setNums must be called again
			// before the next use.
			super.notifyDataChangedEvent();
			mNums = null;
		}
		
		public void setNums(String[] time){
			this.mNums = time;
		}
		
	}
	
	public interface OnItemSelectedListener{
		/**
		 * The argument i is the wheel's current item, which is an index into the array given to
		 * setNums.
		 */
		void onSelectedItem(int i);
	}
	
	
	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		// Animates the wheel to the tapped item rather than jumping straight to it.
		wheel.setCurrentItem(itemIndex,true);
		
	}
	private boolean isscrool=false;
	
	@Override
	protected void onStart() {
		super.onStart();
		// A dialog shown again gets back the wheel, its adapter and the OK button's listener that
		// onStop dropped; its caller sets the listener of setOnSelectNumListener again before show.
		if (mWheelViewTime == null) {
			mWheelViewTime = (WheelView) findViewById(R.id.num_wheel_hour);
			mWheelViewTime.setViewAdapter(mViewAdapterTime);
			mNumOkBtn.setOnClickListener(this);
		}
		// This runs on every show, so each show starts at the last value given to setCurrentItem,
		// not where the user left the wheel.
		mWheelViewTime.setCurrentItem(mCurrentTime);
		isscrool=true;
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.v("debug", "Dialog OnStop");
		// The wheel's adapter, click hooks and listener are dropped here, so a hidden dialog keeps
		// no callback from its caller.
		mWheelViewTime.setViewAdapter(null);
		mNumOkBtn.setOnClickListener(null);
		mWheelViewTime.addClickingListener(null);
		mListener = null;
		mContext = null;
		mWheelViewTime = null;
		isscrool = false;
	}
	
	public void setCurrentItem(int num){
		this.mCurrentTime = num;
	}
	public void setNums(String[] time){
		this.times = time;
	}
	public void setOnSelectNumListener(OnItemSelectedListener listener){
		this.mListener = listener;
	}

}
