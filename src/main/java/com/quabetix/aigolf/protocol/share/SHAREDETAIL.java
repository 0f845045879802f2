/*
 * Holds a share-detail identifier and URL, converted to and from JSON under the same two keys.
 * fromJson returns null for null input; a missing id becomes 0 and a missing URL an empty string.
 */
package com.quabetix.aigolf.protocol.share;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class SHAREDETAIL extends Model {
	public int sharedetailid;
	public String  sharedetailurl;
	
	public SHAREDETAIL(){
		super();
	}
	
	public static SHAREDETAIL fromJson(JSONObject json) throws JSONException {
		SHAREDETAIL localItem = null;
		if (json == null) {
			localItem = null;
		} else {
			localItem = new SHAREDETAIL();
			localItem.sharedetailid = json.optInt("sharedetailid");
			localItem.sharedetailurl = json.optString("sharedetailurl");
		}
		return localItem;
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("sharedetailid", this.sharedetailid);
		localItemObject.put("sharedetailurl", this.sharedetailurl);
		return localItemObject;
	}
}
