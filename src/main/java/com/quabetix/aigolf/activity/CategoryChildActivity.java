/*
 * Lists one category's children from the JSON passed in. An anonymous adapter reads
 * category.children directly. A tap returns the child's name and id and closes the screen.
 */
package com.quabetix.aigolf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.protocol.CATEGORY;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sub-categories of one category ("category", its JSON text). A tap returns the pick with
 * RESULT_OK as "catename" and "cateid".
 */
public class CategoryChildActivity extends BaseActivity {
	/**
	 * Default used when the "category" extra is missing or its JSON fails to parse.
	 */
	private CATEGORY category = new CATEGORY();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_child);
		String json = getIntent().getStringExtra("category");
		if (json != null) {
			try {
				category = CATEGORY.fromJson(new JSONObject(json));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		((TextView) findViewById(R.id.top_view_text)).setText(category.name);
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		findViewById(R.id.top_right_button).setVisibility(View.GONE);
		final XListView listView = (XListView) findViewById(R.id.child_list);
		listView.setPullLoadEnable(false);
		// Both pull gestures are off, so the list is a plain static list.
		listView.setPullRefreshEnable(false);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return category.children.size();
			}

			@Override
			public Object getItem(int position) {
				return category.children.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The row id is the child category's own id, not its position.
				return category.children.get(position).id;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused, and only the name is rebound.
				View view = convertView != null ? convertView
						: LayoutInflater.from(CategoryChildActivity.this).inflate(R.layout.category_list_item, null);
				((TextView) view.findViewById(R.id.category_name)).setText(category.children.get(position).name);
				// The arrow is hidden because tapping a child returns it rather than opening a
				// deeper level.
				view.findViewById(R.id.right_arrow).setVisibility(View.GONE);
				return view;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// XListView positions count its header rows, so they are subtracted. With one
				// header, position 1 is child 0. Taps on the header or footer fall outside the
				// range and are ignored.
				int index = position - listView.getHeaderViewsCount();
				if (index < 0 || index >= category.children.size()) {
					return;
				}
				Intent data = new Intent();
				data.putExtra("catename", category.children.get(index).name);
				data.putExtra("cateid", category.children.get(index).id);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
