/*
 * Reads a list reply's paging flag from JSON into a persisted model.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAGINATED")
public class PAGINATED extends Model {

	/** 1 while more pages follow, 0 on the last page. */
	@Column(name = "more")
	public int more;

	public static PAGINATED fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		PAGINATED item = new PAGINATED();
		// A missing key reads as 0, so an absent flag ends paging rather than asking for more.
		item.more = json.optInt("more");
		return item;
	}
}
