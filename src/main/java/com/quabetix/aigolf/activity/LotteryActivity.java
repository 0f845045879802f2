/*
 * Sends a lottery keyword, together with the saved user name, to a draw service and opens the
 * returned page in WebViewActivity. Tapping submit shows a dialog, disables the button and runs
 * post on a worker thread. post reports back only through mhandler, whose handleMessage closes the
 * dialog, re-enables the button and, on success, opens the page, so view changes happen on the
 * handler's thread.
 */
package com.quabetix.aigolf.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.activity.WebViewActivity;
import com.quabetix.aigolf.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class LotteryActivity extends BaseActivity {
	ImageView back;
	private TextView keyword;
	private Button submit;
	private Dialog dialog;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		shared = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		editor = shared.edit();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery);
		back = (ImageView) findViewById(R.id.lottery_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		keyword = (TextView) findViewById(R.id.lottery_keyword);
		submit = (Button) findViewById(R.id.lottery_btn);
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog = new Dialog(LotteryActivity.this, R.style.mydialogs);
				dialog.setContentView(R.layout.mydialog);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				// The button stays disabled until mhandler gets a result, so a second request
				// cannot start while one is running.
				v.setClickable(false);
				new Thread(new Runnable() {// 子线程提交抽奖请求

					public void run() {
						String un = shared.getString("un", "");
						post(un, keyword.getText().toString());
					}
				}).start();
			}
		});

	}

	public void post(String username, String keyword) {

		try {
			// The address comes from the aigolf.lottery system property, with a built-in default
			// when it is unset.
			String address = System.getProperty("aigolf.lottery", "http://lottery.example/webapis/LuckDraw");
			// Both values are URL-encoded into a form body: user "a b" with keyword "x&y" gives
			// username=a+b&keyword=x%26y. The body's byte length sets Content-Length.
			String params = "username=" + URLEncoder.encode(username) + "&"
					+ "keyword=" + URLEncoder.encode(keyword);
			Log.d("抽奖参数",params);
			byte[] data = params.getBytes();
			URL url = new URL(address);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",
					String.valueOf(data.length));
			conn.setDoOutput(true);
			OutputStream outStream = conn.getOutputStream();
			outStream.write(data);

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					(InputStream) conn.getContent()));
			StringBuilder builder = new StringBuilder();
			// Lines are joined with no separator, so a multi-line body becomes a single string.
			String read = reader.readLine();
			while (read != null) {
				builder.append(read);
				read = reader.readLine();
			}
			// Only HTTP 200 passes the body on as message 1. Other codes, and the caught
			// exceptions below, send message 0.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Log.d("抽奖", builder.toString());
				mhandler.obtainMessage(1, builder.toString()).sendToTarget();
			} else {
				mhandler.sendEmptyMessage(0);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			mhandler.sendEmptyMessage(0);
		} catch (IOException e) {
			e.printStackTrace();
			mhandler.sendEmptyMessage(0);
		}

	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages run there and
	 * may touch views.
	 */
	Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The request failed: the dialog closes and the keyword may be sent again.
			case 0:
				dialog.dismiss();
				submit.setClickable(true);
				break;
			// The response body is used directly as the page URL.
			case 1:
				dialog.dismiss();
				submit.setClickable(true);
				Intent it = new Intent(LotteryActivity.this,
						WebViewActivity.class);
				it.putExtra("weburl", msg.obj.toString());
				it.putExtra("webtitle", "抽奖");
				startActivity(it);

				break;
			}
		}

	};
}
