/*
 * Drills down through regions one level at a time. AddressModel.region is asked for the children
 * of the last picked id, or "0" for the top level. Each reply rebuilds the visible names from
 * addressModel.regions. The chosen stack grows on a tap and shrinks on back, and the screen
 * returns once it reaches the required depth.
 */
package com.quabetix.aigolf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.model.AddressModel;
import com.quabetix.aigolf.model.ProtocolConst;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a region: a province, then one of its cities, then (unless "isevent", which stops at the
 * city) one of its districts. Answers RESULT_OK with province_id/_name, city_id/_name and
 * district_id/_name. Back goes up one level.
 */
public class Address2Activity extends BaseActivity implements BusinessResponse {
	private static final String[] LEVELS = { "province", "city", "district" };
	private AddressModel addressModel;
	private ArrayAdapter<String> adapter;
	/**
	 * Display names, kept in the same order as addressModel.regions so that a list position
	 * indexes both.
	 */
	private final ArrayList<String> names = new ArrayList<String>();
	/**
	 * The picks so far, top level first; its size is the level currently shown.
	 */
	private final ArrayList<JSONObject> chosen = new ArrayList<JSONObject>();
	private int depth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address2);
		((TextView) findViewById(R.id.top_view_text)).setText("选择地区");
		// With "isevent" only province and city are picked; otherwise the district is picked too.
		depth = getIntent().getBooleanExtra("isevent", false) ? 2 : 3;
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back drops the last pick and reloads its parent's list. With nothing picked it
				// leaves without a result.
				if (chosen.isEmpty()) {
					finish();
				} else {
					chosen.remove(chosen.size() - 1);
					load();
				}
			}
		});
		ListView list = (ListView) findViewById(R.id.region_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the tapped region from the model, which still holds the list the names
				// were built from.
				chosen.add(addressModel.regions.get(position));
				if (chosen.size() < depth) {
					load();
					return;
				}
				Intent result = new Intent();
				// LEVELS is indexed by pick position, so with "isevent" only the province_ and
				// city_ extras are set and the district extras are absent.
				for (int i = 0; i < chosen.size(); i++) {
					result.putExtra(LEVELS[i] + "_id", chosen.get(i).optString("id"));
					result.putExtra(LEVELS[i] + "_name", chosen.get(i).optString("name"));
				}
				setResult(RESULT_OK, result);
				finish();
			}
		});
		addressModel = new AddressModel(this);
		addressModel.addResponseListener(this);
		load();
	}

	private void load() {
		// The top level is asked for with parent id "0"; each deeper level uses the id of the last
		// pick.
		addressModel.region(chosen.isEmpty() ? "0" : chosen.get(chosen.size() - 1).optString("id"));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.REGION)) {
			// Clearing first means each level replaces the previous list rather than appending to
			// it.
			names.clear();
			for (JSONObject region : addressModel.regions) {
				names.add(region.optString("name"));
			}
			adapter.notifyDataSetChanged();
		}
	}
}
