/*
 * Auto-advancing banner that wraps a ViewPager and an underline indicator from its inflated
 * layout. After inflation, initView caches both views and swaps the pager's internal scroller for
 * one with a fixed animation time, so setAdapter must come after inflation. A runnable that
 * re-posts itself moves one page every TIME ms. Page events received through the indicator stop it
 * while a page is moving and restart it once scrolling settles. onPause and onResume let the host
 * stop and restart that loop.
 */
package com.quabetix.aigolf.component;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.external.viewpagerindicator.UnderlinePageIndicator;
import com.quabetix.aigolf.R;

import java.lang.reflect.Field;

public class BannerScrollView extends FrameLayout implements ViewPager.OnPageChangeListener {

	private PagerAdapter mPageAdapter;
	private ViewPager mViewPager;
	private UnderlinePageIndicator mIndicator;
	private Handler mHandler = new Handler();
	private final static long TIME = 2000;
	
	private static final int TIME_ANIM = 1000;
	/**
	 * Quintic ease-out, (t-1)^5 + 1: 0 maps to 0 and 1 maps to 1. Halfway, at t = 0.5, it already
	 * reaches 0.96875, so the slide slows sharply near the end.
	 */
	private static final Interpolator sInterpolator = new Interpolator() {

		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}

	};

	public BannerScrollView(Context context) {
		super(context);
	}

	public BannerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(PagerAdapter adapter) {
		mPageAdapter = adapter;
		mViewPager.setAdapter(mPageAdapter);
		mIndicator.setViewPager(mViewPager);
		setCurrentItem(1);
		addRunnable();
	}

	private void initView(Context context) {
		mViewPager = (ViewPager) this.findViewById(R.id.banner_viewpager);
		mIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
		// The view is its own page listener, registered on the indicator rather than directly on
		// the pager.
		setOnPageChangeListener(this);
		try {

			Field scrollerField;
			// Reflection on ViewPager's private mScroller field. If the field can't be found or
			// set, the exception is only printed and the pager keeps its default scrolling speed.
			scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					mViewPager.getContext(), sInterpolator);
			scrollerField.set(mViewPager, scroller);
			// mDuration is read on each startScroll call, so setting it after the scroller is
			// installed still applies to every later scroll.
			scroller.setmDuration(TIME_ANIM);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView(getContext());
	}

	public void setCurrentItem(int pos) {
		mIndicator.setCurrentItem(pos);
	}

	public void onPause() {
		removeRunnable();
	}

	public void onResume() {
		addRunnable();
	}

	public void setOnPageChangeListener(
			ViewPager.OnPageChangeListener listener) {
		mIndicator.setOnPageChangeListener(listener);
	}

	public void setTitle(String title) {
	}

	public void setMsg(String msg) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Idle means a scroll has settled, so the auto-advance countdown starts again from a full
		// TIME.
		if (state == ViewPager.SCROLL_STATE_IDLE)
			addRunnable();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Any partial offset means a page is moving, by hand or by animation, so the pending
		// auto-advance is cancelled until the idle state re-arms it.
		if (positionOffset > 0)
			removeRunnable();
	}

	@Override
	public void onPageSelected(int position) {

	}

	private Runnable mAutoPlay = new Runnable() {

		@Override
		public void run() {
			// Advances first, then re-posts itself, so the loop keeps running every TIME ms until
			// removeRunnable is called.
			autoPlay();
			addRunnable();
		}

	};

	private void autoPlay() {
		mViewPager.setCurrentItem(mIndicator.getCurrentItem() + 1);
	}

	private void removeRunnable() {
		mHandler.removeCallbacks(mAutoPlay);
	}

	private void addRunnable() {
		// One chain at a time: setAdapter and onResume both start it.
		mHandler.removeCallbacks(mAutoPlay);
		mHandler.postDelayed(mAutoPlay, TIME);
	}

	/**
	 * Scroller whose animation time is fixed at mDuration. That is 1500 ms until initView sets it
	 * to TIME_ANIM.
	 */
	private class FixedSpeedScroller extends Scroller {
		private int mDuration = 1500;

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		public void setmDuration(int time) {
			mDuration = time;
		}

		public int getmDuration() {
			return mDuration;
		}
	}

}
