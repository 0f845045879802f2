/*
 * Collects a goods search keyword and offers the user's past picks as a list. onCreate builds the
 * list and the input field, raises the soft keyboard, and loads history from the "userInfo"
 * preferences into the adapter's coursenamelist. Picking a list entry first moves it into that
 * history, then finishes through goToFinishWithKeyword, the same exit that Enter uses, which also
 * hides the keyboard. A reply for ProtocolConst.COURSEKEYWORD swaps the adapter's list for the
 * model's simplegoodsList.
 */
package com.quabetix.aigolf.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.Utils.density.DensityUtil;
import com.quabetix.aigolf.model.GoodsListModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.SIMPLEGOODS;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keyword entry for goods search. The list starts with stored past picks. Enter or a tapped entry
 * finishes with the keyword in the "keyword" extra and RESULT_CANCELED.
 */
public class GoodSearchKwdActivity extends BaseActivity implements BusinessResponse {
	GoodsListModel dataModel;
	EditText etkwd;
	ListView listView;
	CourseNameListAdapter adapter = null;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.course_search_keyword_activity);
		
		((TextView)this.findViewById(R.id.top_view_text)).setText("请输入用品关键字");
		ImageView backImageButton = (ImageView) findViewById(R.id.course_search_back);
		backImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodSearchKwdActivity.this.finish();
				GoodSearchKwdActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				
				// etkwd is assigned later in onCreate, but a click can only come after onCreate
				// returns, so it is set by then.
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);   
				imm.hideSoftInputFromWindow(etkwd.getWindowToken(), 0);   
			}
		});
		
		adapter = new CourseNameListAdapter(this);
		listView = (ListView) findViewById(R.id.course_name_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// This extra and result are replaced when goToFinishWithKeyword sets its own
				// intent below.
				intent.putExtra("keyword", adapter.getItem(position).toString());
				setResult(RESULT_CANCELED, intent);
				try {
					// History stores the whole item as JSON, so it can be rebuilt as a SIMPLEGOODS
					// on the next visit.
					addWatchedCourseName(((SIMPLEGOODS) adapter.getItem(position)).toJson().toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				goToFinishWithKeyword(((SIMPLEGOODS) adapter.getItem(position)).name);
			}
		});

		etkwd = (EditText) findViewById(R.id.search_input);
		etkwd.setHint("请输入用品关键字");
		etkwd.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean bRet = false;
				// Returning true consumes Enter so the EditText does not also handle it; other
				// keys pass through.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					goToFinishWithKeyword(etkwd.getText().toString());
					bRet = true;
				}
				return bRet;
			}
		});
		etkwd.setFocusable(true);
		etkwd.setFocusableInTouchMode(true);
		etkwd.requestFocus();

		// Both calls force the keyboard open so the user can type at once without tapping the
		// field.
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(etkwd, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		dataModel = new GoodsListModel(this);
		dataModel.addResponseListener(this);
		
		// This must be set before getWatchedCourseName runs, since that method reads from shared.
		shared = this.getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();
		getWatchedCourseName();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if(url.endsWith(ProtocolConst.COURSEKEYWORD) ){
			adapter.coursenamelist = dataModel.simplegoodsList;
			adapter.notifyDataSetChanged();
		}
	}

	private void getWatchedCourseName(){
		String watchedcoursename = shared.getString("watchedgoodsname","");
		String[] watchedcoursenames;
		// Entries are JSON strings joined by "!@!", newest first. With nothing stored, the default
		// gives a single empty piece, which fails to parse and is skipped by the catch, leaving
		// the list empty.
		watchedcoursenames = watchedcoursename.split("!@!");
		for(int i=0;i<watchedcoursenames.length;i++){
				// A malformed entry is skipped without stopping the rest.
				try {
					adapter.coursenamelist.add(SIMPLEGOODS.fromJson(new JSONObject(watchedcoursenames[i])));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
		}
		adapter.notifyDataSetChanged();
	}
	
	private void addWatchedCourseName(String coursename){
		String watchedcoursename = shared.getString("watchedgoodsname","");
		String[] watchedcoursenames;
		watchedcoursenames = watchedcoursename.split("!@!");
		boolean isWatched = false;
		// The match compares the full JSON text case-insensitively, so an item already stored is
		// not added twice.
		if(watchedcoursenames != null){
			for(int i=0;i<watchedcoursenames.length;i++){
				if(watchedcoursenames[i].equalsIgnoreCase(coursename)){
					isWatched = true;
					break;
				}
			}
		}
		// New entries go in front. Storing A and then B gives "B!@!A!@!", and the trailing empty
		// piece from the first save is dropped by split when read.
		if(!isWatched){
			coursename += "!@!"; 
			coursename += watchedcoursename;
		} else {
			// A repeat pick leaves the stored order unchanged rather than moving the item to the
			// front.
			coursename = watchedcoursename;
		}
		editor.putString("watchedgoodsname",coursename);
		// commit writes synchronously, so the history is saved before the activity finishes.
		editor.commit();
	}
	
	void goToFinishWithKeyword(String kwd) {
		Intent i = new Intent();
		i.putExtra("keyword", kwd);
		setResult(RESULT_CANCELED, i);
		finish();
		// The keyboard is hidden through the field's window token after finish is requested, so it
		// does not stay up over the caller.
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etkwd.getWindowToken(), 0);
	}
	
	class CourseNameListAdapter extends BaseAdapter {
		Context mContext;
		public ArrayList<SIMPLEGOODS> coursenamelist=new ArrayList<SIMPLEGOODS>();
		
		public CourseNameListAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return this.coursenamelist.size();
		}
		
		@Override
		public Object getItem(int position) {
			return this.coursenamelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Styling is applied only when a row is first built. A recycled row already has it, so
			// only its text changes.
			if (convertView == null) {
				TextView textView = getTextView();
				textView.setText(((SIMPLEGOODS)this.getItem(position)).name);
				textView.setPadding(45, 0, 0, 0);
				textView.setTextColor(mContext.getResources().getColor(R.color.TextColorBlack));
				textView.setTextSize(18);
				textView.setTypeface(Typeface.DEFAULT_BOLD);
				convertView = textView;
			} else {
				((TextView)convertView).setText(((SIMPLEGOODS)this.getItem(position)).name);
			}
			
			return convertView;
		}

		private TextView getTextView() {
			// Rows are full width, with a height taken from the coursesearchcityitemheight
			// dimension and passed through DensityUtil.dip2px.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext,mContext.getResources().getDimension(R.dimen.coursesearchcityitemheight)));
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(layoutParams);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			return textView;
		}
	}
	
}
