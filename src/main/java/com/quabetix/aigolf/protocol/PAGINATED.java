package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAGINATED")
public class PAGINATED extends Model {

	@Column(name = "total")
	public int total;

	@Column(name = "count")
	public int count;

	/** 1 while more pages follow, 0 on the last page. */
	@Column(name = "more")
	public int more;

	public static PAGINATED fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		PAGINATED item = new PAGINATED();
		item.total = json.optInt("total");
		item.count = json.optInt("count");
		item.more = json.optInt("more");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("total", total);
		json.put("count", count);
		json.put("more", more);
		return json;
	}
}
