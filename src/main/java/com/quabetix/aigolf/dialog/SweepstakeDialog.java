/*
 * Shows a centred, content-sized draw prompt with a close control and a draw button, and passes
 * each tap to one listener supplied by the caller: close maps to cancel and the draw button to
 * sweepstake. Neither tap dismisses the dialog here, so the listener decides what happens next.
 */
package com.quabetix.aigolf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.quabetix.aigolf.R;

public class SweepstakeDialog extends Dialog implements View.OnClickListener{

	/**
	 * Must be set before the first tap, because onClick calls it directly.
	 */
	private OnButtonClickListener onButtonClickListener;

	public SweepstakeDialog(Context context) {
		super(context, R.style.myDialog);
		setContentView(R.layout.dialog_sweepstake);
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT); 
		dialogWindow.setGravity(Gravity.CENTER);
		
		findViewById(R.id.choujiang_close).setOnClickListener(this);
		findViewById(R.id.choujiang_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choujiang_close:
			onButtonClickListener.cancel();
			break;
		case R.id.choujiang_btn:
			onButtonClickListener.sweepstake();
			break;
		default:
			break;
		}
	}

	
	
	public OnButtonClickListener getOnButtonClickListener() {
		return onButtonClickListener;
	}



	public void setOnButtonClickListener(
			OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}



	public interface OnButtonClickListener{
		public void sweepstake();
		public void cancel();
	}
}
