/*
 * Shows every brand from BrandModel as a grid of logos and returns the tapped brand to the caller.
 * onCreate registers the activity as a listener and starts getAllBrand. When a reply for
 * ProtocolConst.BRAND arrives, OnMessageResponse attaches a fresh adapter that reads
 * dataModel.brandList directly. Tapping a logo puts the brand's name and id into the result intent
 * and finishes.
 */
package com.quabetix.aigolf.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.model.BrandModel;
import com.quabetix.aigolf.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandListActivity extends BaseActivity implements BusinessResponse{
	GridView gridView;
	BrandModel dataModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.brandactivity);
		ImageView back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				BrandListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		this.findViewById(R.id.top_right_button).setVisibility(View.GONE);
			
		gridView = (GridView)this.findViewById(R.id.brandgrid);
		dataModel = new BrandModel(this);
		dataModel.addResponseListener(this);
		// Nothing is shown until this request's reply reaches OnMessageResponse, which is the only
		// place the grid gets an adapter.
		dataModel.getAllBrand();
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies for other URLs are ignored. Each matching reply installs a new adapter, so the
		// grid re-reads brandList from scratch.
		if (url.endsWith(ProtocolConst.BRAND)) {
			BrandListAdapter adapter = new BrandListAdapter();
			gridView.setAdapter(adapter);
		}
	}

	class BrandListAdapter extends BaseAdapter {

		public BrandListAdapter() {
		}

		@Override
		public int getCount() {
			return dataModel.brandList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataModel.brandList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the brand's own id, not its position.
			return dataModel.brandList.get(position).brand_id;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			// Recycled rows keep their layout; only the image and the click listener are rebound
			// below.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.brand_list_item, null);
			}
			WebImageView groupTextView = (WebImageView) view
					.findViewById(R.id.brand_image);

			// Shows default_image until the logo at imageurl loads, then fits it inside the cell.
			groupTextView.setImageWithURL(BrandListActivity.this,
					dataModel.brandList.get(position).imageurl,
					R.drawable.default_image);
			groupTextView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// A new listener is set on each bind, so it captures this row's position rather than
			// the position a recycled view was first built for.
			view.findViewById(R.id.btn_logo).setOnClickListener(
			new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("brandname",dataModel.brandList.get(position).brand_name);
					i.putExtra("brandid", dataModel.brandList.get(position).brand_id);
					// The result code is RESULT_CANCELED, so callers must read the "brandname"
					// and "brandid" extras rather than test for RESULT_OK.
					BrandListActivity.this.setResult(RESULT_CANCELED, i);
					BrandListActivity.this.finish();
				}
			});
			return view;
		}
	}
}
