/*
 * Stand-in for ViewPagerIndicator's PageIndicator (an outside library that no registry serves as a
 * jar): a view that follows a ViewPager and shows which page is current.
 */
package com.external.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	void setViewPager(ViewPager view);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();
}
