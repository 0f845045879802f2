/*
 * Lists the top-level categories from BrandModel and returns the one the user settles on.
 * getCategory fills categoryArrayList, and OnMessageResponse then attaches the adapter. Tapping a
 * category with children opens CategoryChildActivity with the category as JSON under request code
 * 1. Tapping a leaf finishes at once with RESULT_OK and the leaf's name and id. A RESULT_OK from
 * the child activity is forwarded the same way in onActivityResult, so the caller gets one answer
 * whichever level was picked.
 */
package com.quabetix.aigolf.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.activity.CategoryChildActivity;
import com.quabetix.aigolf.model.BrandModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.CATEGORY;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListActivity extends BaseActivity implements BusinessResponse{
	XListView listView;
	BrandModel dataModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.search_child);
		ImageView back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				CategoryListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		this.findViewById(R.id.top_right_button).setVisibility(View.GONE);
			
		listView = (XListView)findViewById(R.id.child_list);

		// Both pull gestures are off, so the list is loaded only once.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The code treats list positions as one ahead of adapter indexes, so position 1
				// maps to categoryArrayList index 0.
				CATEGORY category = dataModel.categoryArrayList.get(position - 1);
				if(category.children.size() > 0) {
					Intent it = new Intent(CategoryListActivity.this, CategoryChildActivity.class);
					try {
						// If serialisation fails, the child activity still starts, just without
						// the category extra.
						it.putExtra("category", category.toJson().toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Request code 1 is the code that onActivityResult checks for.
					CategoryListActivity.this.startActivityForResult(it, 1);
					CategoryListActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);	
				}else {
					Intent i = new Intent();
					i.putExtra("catename", category.name);
					i.putExtra("cateid", category.id);
					CategoryListActivity.this.setResult(RESULT_OK, i);
					CategoryListActivity.this.finish();
				}
			}
		});
		dataModel = new BrandModel(this);
		dataModel.addResponseListener(this);
		dataModel.getCategory(true);
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the category reply is handled. The adapter reads categoryArrayList live, so it has
		// to be attached after that list is filled.
		if (url.endsWith(ProtocolConst.CATEGORY)) {		
			CateListAdapter adapter = new CateListAdapter();
			listView.setAdapter(adapter);
		}
	}

	class CateListAdapter extends BaseAdapter {

		public CateListAdapter() {
		}

		@Override
		public int getCount() {
			return dataModel.categoryArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataModel.categoryArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return dataModel.categoryArrayList.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CATEGORY cate = dataModel.categoryArrayList.get(position);
			
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.category_list_item, null);
			}
			TextView groupTextView = (TextView) view
					.findViewById(R.id.category_name);
			groupTextView.setText(cate.name);
					
			// The arrow marks the same rows that open a child list on tap: those with at least one
			// child.
			view.findViewById(R.id.right_arrow).setVisibility(cate.children.size() == 0 ? View.GONE : View.VISIBLE);
	
			return view;
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled child or a null intent leaves this list open so the user can pick again.
		// Only a RESULT_OK with data is passed on, and cateid falls back to 0 if absent.
		if(requestCode == 1) {
			if(resultCode == RESULT_OK) {
				if(data != null){
					Intent i = new Intent();
					i.putExtra("catename", data.getStringExtra("catename"));
					i.putExtra("cateid", data.getIntExtra("cateid", 0));
					this.setResult(RESULT_OK, i);
					this.finish();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
