/*
 * Converts a shared-content summary between JSON and a model that is also Serializable, so it can
 * be passed where Java serialization is used. fromJson and toJson use the same seven keys, letting
 * a parsed summary be written back unchanged.
 */
package com.quabetix.aigolf.protocol.share;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SHARESUMMARY extends Model implements Serializable {	
	public String imgurl;
	public long publishdate;
	public int sharecontentid;
	public int sharetype;
	public String summary;
	public String title;
	public String sharedetailurl;
	
	public SHARESUMMARY() {
	    super();
    }

	public static SHARESUMMARY fromJson(JSONObject json) throws JSONException {
		SHARESUMMARY localItem = null;
		if (json == null) {
			localItem = null;
		} else {
			localItem = new SHARESUMMARY();
			localItem.imgurl = json.optString("imgurl");
			// publishdate is read as a long; a missing key gives 0, and toJson writes the same
			// number back without any conversion.
			localItem.publishdate=json.optLong("publishdate");
			localItem.sharecontentid=json.optInt("sharecontentid");
			
			// sharetype is kept as a raw integer, and no range is checked here, so any value in
			// the JSON is accepted.
			localItem.sharetype=json.optInt("sharetype");
			localItem.summary=json.optString("summary");
			localItem.title=json.optString("title");
			localItem.sharedetailurl = json.optString("sharedetailurl");			
		}
		return localItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("imgurl", this.imgurl);
		localItemObject.put("publishdate", this.publishdate);
		localItemObject.put("sharecontentid", this.sharecontentid);
		localItemObject.put("sharetype", this.sharetype);
		localItemObject.put("summary", this.summary);
		localItemObject.put("title", this.title);
		localItemObject.put("sharedetailurl", this.sharedetailurl);
		return localItemObject;
	}
}
