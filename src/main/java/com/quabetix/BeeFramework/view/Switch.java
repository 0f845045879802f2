package com.quabetix.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An on/off switch; a tap flips it and tells the checked-change listener.
 */
public class Switch extends android.widget.Switch {

	public Switch(Context context) {
		super(context);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
