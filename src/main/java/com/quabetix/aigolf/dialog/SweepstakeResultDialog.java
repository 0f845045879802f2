/*
 * Shows the result of a draw: the prize name passed to the constructor and, when an image URL is
 * given, that image loaded through Picasso with a placeholder shown while it downloads. Only the
 * close control is wired, and it reports cancel to the caller's listener.
 */
package com.quabetix.aigolf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.quabetix.aigolf.R;

public class SweepstakeResultDialog extends Dialog implements View.OnClickListener{

	/**
	 * onClick calls this directly, so it must be set before the close control can be tapped.
	 */
	private OnButtonClickListener onButtonClickListener;

	public SweepstakeResultDialog(Context context,String name,String img_url) {
		super(context, R.style.myDialog);
		setContentView(R.layout.dialog_sweepstake_result);
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT); 
		dialogWindow.setGravity(Gravity.CENTER);
		
		findViewById(R.id.choujiang_close).setOnClickListener(this);
		TextView result_name = (TextView) findViewById(R.id.result_name);
		result_name.setText(name);
		
		ImageView img = (ImageView) findViewById(R.id.img);
		// When img_url is empty, no request is made and the image from the layout stays in place.
		if(!"".equalsIgnoreCase(img_url)){
			Picasso.with(context).load(img_url).placeholder(R.drawable.new_choujiang_pic3).into(img);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choujiang_close:
			onButtonClickListener.cancel();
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
		public void cancel();
	}
}
