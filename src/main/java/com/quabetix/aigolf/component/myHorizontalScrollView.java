package com.quabetix.aigolf.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class myHorizontalScrollView extends HorizontalScrollView{

	public myHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * 根据索引调整索引到哪个空间
	 * @param index
	 */
	public void resetScrollWidth(int index){
		ViewGroup view = (ViewGroup) getChildAt(0);
		// An index outside the children leaves the scroll where it is.
		if(index < 0 || index >= view.getChildCount()){
			return;
		}
		// offsetLeft sums the laid-out widths of the children before index. With widths of 100,
		// index 3 ends at 400, so a 300-wide view scrolls to 100.
		int offsetLeft = 0;
		for(int i = 0; i < index; i++){
			View v = view.getChildAt(i);
			offsetLeft += v.getWidth();
		}
		View v = view.getChildAt(index);
		int width = offsetLeft + v.getWidth(); 
		if(width < getWidth()){
			smoothScrollTo(0, 0);
		}else{
			smoothScrollTo(width - getWidth(), 0);
		}
	}
}
