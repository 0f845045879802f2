package com.quabetix.BeeFramework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a track with a knob, flipped by a tap. getState gives STATE_SWITCH_ON (4)
 * or STATE_SWITCH_OFF (1).
 */
public class SwitchView extends View {
	public static final int STATE_SWITCH_OFF = 1;
	public static final int STATE_SWITCH_ON = 4;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int state = STATE_SWITCH_OFF;

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setState(state != STATE_SWITCH_ON);
			}
		});
	}

	public void setState(boolean on) {
		state = on ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
		setContentDescription(on ? "开" : "关");
		invalidate();
	}

	public int getState() {
		return state;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(state == STATE_SWITCH_ON ? 0xFF3DAA3D : 0xFFCCCCCC);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(state == STATE_SWITCH_ON ? w - r : r, r, r - 3, paint);
	}
}
