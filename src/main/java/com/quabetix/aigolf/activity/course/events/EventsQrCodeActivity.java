/*
 * Asks EventModel for the check-in as soon as the screen is created and draws the answer when it
 * arrives. The model stores checkinCode and checkinEvent before it calls OnMessageResponse, so
 * this activity reads them from the model rather than from the JSON. create2DCode turns the code
 * into a black-on-white bitmap with ZXing.
 */
package com.quabetix.aigolf.activity.course.events;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.course.events.model.EventModel;
import com.quabetix.aigolf.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事二维码: the signed-in user's check-in code for the event signed up for last, drawn as a
 * QR code to show at the event desk.
 */
public class EventsQrCodeActivity extends BaseActivity implements BusinessResponse {
	private EventModel eventmodel;
	private ImageView qrImage;
	private TextView qrText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_events_qrcode);
		findViewById(R.id.events_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.events_title)).setText("赛事二维码");
		((ImageView) findViewById(R.id.events_right_txt)).setVisibility(View.GONE);
		qrImage = (ImageView) findViewById(R.id.events_qr_image);
		qrText = (TextView) findViewById(R.id.events_qr_text);
		eventmodel = new EventModel(this);
		eventmodel.addResponseListener(this);
		// Sent once per creation. A refused reply goes to the model's error display and never
		// reaches this listener, so the image stays blank.
		eventmodel.checkIn();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.CHECKIN)) {
			// Event name on the first line, code below it.
			qrText.setText(eventmodel.checkinEvent + "\n" + eventmodel.checkinCode);
			try {
				// An encoding failure is only logged; the text still shows and the image stays
				// empty.
				qrImage.setImageBitmap(create2DCode(eventmodel.checkinCode));
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Renders a ZXing BitMatrix as ARGB pixels, with a set module opaque black and a clear one
	 * opaque white.
	 */
	private Bitmap create2DCode(String str) throws WriterException {
		// 350x350 is the requested size, but the matrix can come back larger when the code needs
		// more modules, so width and height are read back from it.
		BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 350, 350);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major layout: pixel (x, y) sits at y*width+x, so (3, 2) in a 350-wide image
				// is index 703.
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The stride equals width because the rows are packed without padding.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
