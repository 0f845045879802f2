/*
 * Builds a plain, untitled, centred wait dialog from a layout and keeps a reference to its image
 * view, with no other behaviour.
 */
package com.quabetix.aigolf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.quabetix.aigolf.R;

public class WaitDialog extends Dialog{
	private ImageView spinner;
	public WaitDialog(Context context) {
		super(context, R.style.dialog);
		Window dialogWindow = this.getWindow();
		// requestFeature has to come before setContentView, because the window rejects feature
		// requests once content has been added.
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_wait_layout);
		dialogWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.CENTER);
		spinner=(ImageView) this.findViewById(R.id.imageView);
		
	}
	
	

}
