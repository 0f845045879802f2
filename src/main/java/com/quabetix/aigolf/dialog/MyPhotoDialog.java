/*
 * A dialog with gallery, camera and cancel buttons. Each click is passed to an
 * OnButtonClickListener that the owner sets.
 */
package com.quabetix.aigolf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.quabetix.aigolf.R;

/**
 * Asks where a new photo comes from: the gallery or the camera.
 */
public class MyPhotoDialog extends Dialog implements View.OnClickListener {
	private OnButtonClickListener onButtonClickListener;

	public MyPhotoDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_photo);
		findViewById(R.id.photo_gallery).setOnClickListener(this);
		findViewById(R.id.photo_camera).setOnClickListener(this);
		findViewById(R.id.photo_cancel).setOnClickListener(this);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		onButtonClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, clicks do nothing and the dialog stays open. The dialog never
		// dismisses itself, so the listener has to.
		if (onButtonClickListener == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.photo_gallery:
			onButtonClickListener.gallery();
			break;
		case R.id.photo_camera:
			onButtonClickListener.camera();
			break;
		// Cancel, and any other id, lands here.
		default:
			onButtonClickListener.cancel();
			break;
		}
	}

	public interface OnButtonClickListener {
		void gallery();

		void camera();

		void cancel();
	}
}
