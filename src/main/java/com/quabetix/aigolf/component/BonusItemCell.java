/*
 * Shows one bonus as its money amount, on a radio-style background that reflects whether it is
 * selected.
 */
package com.quabetix.aigolf.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.aigolf.R;
import com.quabetix.aigolf.protocol.BONUS;

public class BonusItemCell extends LinearLayout 
{
	private Context mContext;

	private TextView bonusNum;

	public BonusItemCell(Context context) {
		super(context);
	}

	public BonusItemCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Description：绑定数据
	 */
	public void bindData(BONUS bonus) 
	{
		// The text view is found on the first bind and reused afterwards.
		if(bonusNum == null)
			bonusNum = (TextView)findViewById(R.id.vouchers_item_num);
		bonusNum.setText(bonus.type_money);
		
		// Both branches set a background, so a reused cell never keeps a stale selection look.
		if(bonus.isSelect)
			bonusNum.setBackgroundResource(R.drawable.radio_on);
		else
			bonusNum.setBackgroundResource(R.drawable.radio_off);
	}
	
	
	
}
