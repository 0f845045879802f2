/*
 * Lets the user find a course by typed or spoken keyword and hands the chosen course back to the
 * caller. A non-empty keyword asks CourseKeywordModel for matches, which OnMessageResponse then
 * shows. An empty box lists the courses picked before, read from the "userInfo" preferences.
 * Picking a row puts that course's JSON at the front of this history and finishes with it as the
 * "keyword" extra. The voice button clears the box, sets up the recognizer and opens the dialog,
 * whose first result is typed into the box and so starts a search just as typing would.
 */
package com.quabetix.aigolf.activity.course.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.Speech.JSONParser;
import com.quabetix.aigolf.model.CourseKeywordModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.course.COURSEKEYWORD;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keyword search page for courses. It always finishes with RESULT_CANCELED and a "keyword" extra:
 * the picked course as a JSON string, or "" when the user backs out.
 */
public class CourseSearchKwdActivity extends BaseActivity implements BusinessResponse, View.OnClickListener {

	EditText etkwd;
	ListView listView;
	CourseNameListAdapter adapter = null;
	CourseKeywordModel dataModel;

	/**
	 * Both are set in onCreate before getWatchedCourseName runs; the two history methods use them,
	 * so that order must hold.
	 */
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	// 语音识别
	private static String TAG = CourseSearchKwdActivity.class.getSimpleName();
	private RecognizerDialog iatDialog; // 语音识别的UI
	private SpeechRecognizer mIat;// 创建SpeechRecognizer对象

	// 初始化监听器。
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			// Only a zero code enables the voice button; on any other code it stays as the layout
			// left it.
			if (code == 0) {
				findViewById(R.id.search_voice).setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_search_keyword_activity);

		ImageView backImageButton = (ImageView) findViewById(R.id.course_search_back);
		backImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Backing out also uses RESULT_CANCELED, so the caller can only tell a cancel apart
				// by the empty keyword.
				intent.putExtra("keyword", "");
				setResult(RESULT_CANCELED, intent);
				CourseSearchKwdActivity.this.finish();
				CourseSearchKwdActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		// The adapter must exist before getWatchedCourseName at the end of onCreate, because that
		// method fills adapter.coursenamelist.
		adapter = new CourseNameListAdapter(this);

		listView = (ListView) findViewById(R.id.course_name_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stays null if toJson throws; the result then carries a null keyword and the
				// history is left unchanged.
				String kwdstring = null;
				try {
					kwdstring = ((COURSEKEYWORD) adapter.getItem(position)).toJson().toString();
					addWatchedCourseName(kwdstring);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Intent intent = new Intent();
				intent.putExtra("keyword", kwdstring);
				setResult(RESULT_CANCELED, intent);
				CourseSearchKwdActivity.this.finish();
			}
		});

		etkwd = (EditText) findViewById(R.id.search_input);
		etkwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Every edit re-queries, including the setText from a voice result; matches arrive
				// later through OnMessageResponse.
				if (s.toString().length() != 0) {// 如果不为空 查询关键词
					dataModel.fetchCourseNameList(s.toString());
				} else {// 如果为空 显示浏览过的球场
					// After a response the adapter holds the model's own list, so the two may be
					// one object; both are emptied before the history is appended again.
					dataModel.courseNameList.clear();
					adapter.coursenamelist.clear();
					getWatchedCourseName();
				}
			}
		});

		dataModel = new CourseKeywordModel(this);
		dataModel.addResponseListener(this);

		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();

		getWatchedCourseName();

		findViewById(R.id.search_voice).setOnClickListener(this);

		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		iatDialog = new RecognizerDialog(this, mInitListener); // 初始化听写对话框
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.COURSEKEYWORD)) {
			// The adapter takes the model's list by reference rather than a copy, so later changes
			// to that list show after the next notify.
			adapter.coursenamelist = dataModel.courseNameList;
			adapter.notifyDataSetChanged();
		}
	}

	private void getWatchedCourseName() {
		// The history is one string of course JSON objects joined by "!@!". With nothing stored,
		// split yields a single empty element, whose parse throws and is only logged, leaving the
		// list empty.
		String[] watchedcoursenames = shared.getString("watchedcoursename", "").split("!@!");
		for (int i = 0; i < watchedcoursenames.length; i++) {
			try {
				COURSEKEYWORD item = COURSEKEYWORD.fromJson(new JSONObject(watchedcoursenames[i]));
				// Appends without clearing, so callers empty the list first; onCreate relies on
				// the new adapter's list starting empty.
				adapter.coursenamelist.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		adapter.notifyDataSetChanged();
	}

	private void addWatchedCourseName(String coursename) {
		String watchedcoursename = shared.getString("watchedcoursename", "");
		String[] watchedcoursenames = watchedcoursename.split("!@!");
		boolean isWatched = false;
		if (watchedcoursenames != null) {
			for (int i = 0; i < watchedcoursenames.length; i++) {
				// Compares the whole JSON text, ignoring case, so the same course serialised the
				// same way counts as a duplicate.
				if (watchedcoursenames[i].equalsIgnoreCase(coursename)) {
					isWatched = true;
					break;
				}
			}
		}
		// New entries go first: with "A" stored, picking "B" stores "B!@!A". On the first pick the
		// result is "B!@!", and split drops the trailing empty part when it is read back.
		if (isWatched == false) {
			coursename += "!@!";
			coursename += watchedcoursename;
		} else {
			// 已浏览过 保留原有记录
			coursename = watchedcoursename;
		}

		editor.putString("watchedcoursename", coursename);
		// commit writes synchronously, so the history is saved before the activity finishes.
		editor.commit();
	}

	class CourseNameListAdapter extends BaseAdapter {

		public ArrayList<COURSEKEYWORD> coursenamelist = new ArrayList<COURSEKEYWORD>();
		Context mContext;

		public CourseNameListAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return coursenamelist.size();
		}

		@Override
		public Object getItem(int position) {
			return coursenamelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when there is no recycled view to reuse.
			if (convertView == null) {
				convertView = getCityItemView(mContext);
			}

			Log.d("关键词搜索", position + "coursename:" + ((COURSEKEYWORD) getItem(position)).coursename);
			((TextView) convertView.findViewById(R.id.cityitem)).setText(((COURSEKEYWORD) getItem(position)).coursename);
			return convertView;
		}

		private View getCityItemView(Context context) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(R.layout.course_search_city_city_item, null);
			// Every inflated row has its top divider hidden.
			contentView.findViewById(R.id.cityitemcutlinetop).setVisibility(View.GONE);

			return contentView;
		}

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.search_voice: {

			// Clearing fires afterTextChanged with empty text, so the history shows while
			// listening, and it leaves the box empty for onResult to fill.
			etkwd.setText(null);// 清空显示内容
			// 设置参数
			setParam();
			boolean isShowDialog = true;
			if (isShowDialog) {
				// 显示听写对话框
				iatDialog.setListener(recognizerDialogListener);
				iatDialog.show();
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 听写监听器。
	 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
		// May be called more than once per session, with isLast marking the final call; text is
		// written only while the box is empty, so later results are dropped once the box has text,
		// and the setText starts the keyword search.
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = JSONParser.parseIatResult(results.getResultString());

			if (etkwd.getText() == null || etkwd.getText().length() == 0) {
				etkwd.setText(text);
				// Puts the cursor after the recognised text.
				etkwd.setSelection(text.length());
			}
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(true));
		}

	};

	/**
	 * 参数设置
	 */
	@SuppressLint("SdCardPath")
	public void setParam() {

		// lag is fixed to "mandarin", so the en_us branch never runs and the recognizer is always
		// set to Chinese with the mandarin accent.
		String lag = "mandarin";// 语言 mandarin 普通话
		if (lag.equals("en_us")) {
			// 如果识别语言为英语
			mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
		} else {
			// 如果识别语言为中文
			mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			// 设置语言区域 accent 地区 mandarin 普通话
			mIat.setParameter(SpeechConstant.ACCENT, lag);
		}
		// 设置语音前端点
		mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
		// 设置语音后端点
		mIat.setParameter(SpeechConstant.VAD_EOS, "1000");
		// 设置标点符号
		mIat.setParameter(SpeechConstant.ASR_PTT, "1");

		// 设置音频保存路径
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, "/sdcard/iflytek/wavaudio.pcm");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any running session before destroy releases the recognizer.
		mIat.cancel();// 取消识别回话
		mIat.destroy();
	}

	@Override
	protected void onResume() {
		SpeechUtility.getUtility().checkServiceInstalled();

		super.onResume();
	}

	private void showTip(final String tip) {
		// Posts the toast to the UI thread, so showTip works whatever thread the caller is on.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ToastView toast = new ToastView(CourseSearchKwdActivity.this, tip);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});

	}

}
