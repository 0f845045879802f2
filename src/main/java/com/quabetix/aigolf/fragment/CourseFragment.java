/*
 * The home tab. It inflates course_fragment and tells the button cell inside to bind itself; all
 * tile behaviour lives in that cell.
 */
package com.quabetix.aigolf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.component.CourseFragmentButtonsCell;

/**
 * 首页: the home tab, whose tiles (CourseFragmentButtonsCell) open course search, the market, the
 * articles, custom trips, events, free gifts and recommended courses.
 */
public class CourseFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the view to the container
		// itself.
		View mainView = inflater.inflate(R.layout.course_fragment, container, false);
		((CourseFragmentButtonsCell) mainView.findViewById(R.id.course_fragment_buttons)).bindData();
		return mainView;
	}
}
