/*
 * Edits a search filter passed in as JSON and hands it back as JSON. The brand list comes from
 * BrandModel. Its reply rebuilds the rows with a leading "all brands" row and re-checks the
 * filter's brand. Taps on a brand change the filter at once, while the price fields are read only
 * when "确定" is pressed.
 */
package com.quabetix.aigolf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.model.BrandModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.BRAND;
import com.quabetix.aigolf.protocol.FILTER;
import com.quabetix.aigolf.protocol.PRICE_RANGE;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Narrows a search: a price range and a brand, on top of the "filter" extra (FILTER JSON; the
 * "predefine_category_id" extra sets its category). "确定" returns the filter as the "filter"
 * extra.
 */
public class AdvanceSearchActivity extends BaseActivity implements BusinessResponse {
	/**
	 * Starts empty so the screen still works when no filter, or unparsable JSON, is passed.
	 */
	private FILTER filter = new FILTER();
	private BrandModel brandModel;
	private final ArrayList<String> brandNames = new ArrayList<String>();
	private ArrayAdapter<String> brandAdapter;
	private ListView brandList;
	private EditText priceMin;
	private EditText priceMax;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advance_search_activity);
		try {
			String given = getIntent().getStringExtra("filter");
			if (given != null) {
				filter = FILTER.fromJson(new JSONObject(given));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A predefined category replaces whatever category the passed filter had.
		if (getIntent().getStringExtra("predefine_category_id") != null) {
			filter.category_id = getIntent().getStringExtra("predefine_category_id");
		}
		((TextView) findViewById(R.id.top_view_text)).setText("筛选");
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View done = findViewById(R.id.top_right_button);
		findViewById(R.id.top_right_img).setVisibility(View.GONE);
		((TextView) findViewById(R.id.top_right_text)).setText("确定");
		done.setVisibility(View.VISIBLE);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		priceMin = (EditText) findViewById(R.id.advance_price_min);
		priceMax = (EditText) findViewById(R.id.advance_price_max);
		// An existing price range is shown as its two numbers, so an open upper bound appears as
		// Integer.MAX_VALUE.
		if (filter.price_range != null) {
			priceMin.setText(String.valueOf(filter.price_range.price_min));
			priceMax.setText(String.valueOf(filter.price_range.price_max));
		}
		brandList = (ListView) findViewById(R.id.advance_brand_list);
		// Single choice keeps exactly one brand row checked, including the leading "all" row.
		brandList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		brandAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, brandNames);
		brandList.setAdapter(brandAdapter);
		brandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the "全部品牌" row, so the brand list is offset by one. Picking row 0
				// clears both brand fields.
				BRAND brand = position == 0 ? null : brandModel.brandList.get(position - 1);
				filter.brand_id = brand == null ? null : String.valueOf(brand.brand_id);
				filter.brand_name = brand == null ? null : brand.brand_name;
			}
		});
		brandModel = new BrandModel(this);
		brandModel.addResponseListener(this);
		brandModel.getAllBrand();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Rebuilds all rows on each reply. Row 0 is checked unless a brand's id matches the
		// filter's. For example, filter.brand_id "7" with brands 5 and 7 gives rows [all, 5, 7]
		// and checks row 2.
		if (url.endsWith(ProtocolConst.BRAND)) {
			brandNames.clear();
			brandNames.add("全部品牌");
			int checked = 0;
			for (BRAND brand : brandModel.brandList) {
				brandNames.add(brand.brand_name);
				// The id is compared as a string, because the filter keeps the brand id as text.
				if (String.valueOf(brand.brand_id).equals(filter.brand_id)) {
					checked = brandNames.size() - 1;
				}
			}
			brandAdapter.notifyDataSetChanged();
			// The check is set after notifyDataSetChanged so the row exists in the refreshed list.
			brandList.setItemChecked(checked, true);
		}
	}

	/** Returns the filter; empty price fields mean no price range. */
	private void done() {
		String min = priceMin.getText().toString().trim();
		String max = priceMax.getText().toString().trim();
		// Both fields empty removes the price range. With one field empty, the bound falls back to
		// 0 or Integer.MAX_VALUE: min "" and max "500" give 0 to 500.
		if (min.length() == 0 && max.length() == 0) {
			filter.price_range = null;
		} else {
			filter.price_range = new PRICE_RANGE();
			filter.price_range.price_min = min.length() == 0 ? 0 : Integer.parseInt(min);
			filter.price_range.price_max = max.length() == 0 ? Integer.MAX_VALUE : Integer.parseInt(max);
		}
		Intent data = new Intent();
		try {
			// If toJson throws, the result is still RESULT_OK but carries no "filter" extra.
			data.putExtra("filter", filter.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
