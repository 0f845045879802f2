/*
 * Parses a tee-time privilege offer into a PRIVILEGETEETIME and serializes it back, passing the
 * nested price object to COURSETEETIMEPRICE in both directions. fromJson ignores any "date" key
 * and instead stamps the entry relative to the moment of parsing. As a result, a toJson then
 * fromJson round trip does not keep the date.
 */
package com.quabetix.aigolf.protocol.privilege;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.quabetix.aigolf.protocol.course.COURSETEETIMEPRICE;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRIVILEGETEETIME extends Model {
	
	public int courseid;
    public String shortcoursename;
    public String coursename;
    @Column(name="distributortype")
    public int distributortype;
    @Column(name="PRIVILEGE_id")    
    public int id;
    public int originalprice;
    @Column(name="payway")
    public int payway;
    @Column(name="price")
    public COURSETEETIMEPRICE price;
    @Column(name="date")
	public long date;
    
	public PRIVILEGETEETIME() {
	  super();
	}
	
	public static PRIVILEGETEETIME fromJson(JSONObject json) throws JSONException {
		PRIVILEGETEETIME localItem = null;
		if (json == null) {
			localItem = null;
		} else {
			localItem = new PRIVILEGETEETIME();
			localItem.courseid = json.optInt("courseid");
			localItem.shortcoursename = json.optString("shortcoursename");
			localItem.coursename = json.optString("coursename");
			// one day from now
			localItem.date = System.currentTimeMillis()+3600 * 24 * 1000;
			localItem.distributortype = json.optInt("distributortype");
			localItem.id = json.optInt("id");
			localItem.originalprice = json.optInt("originalprice");
			localItem.payway = json.optInt("payway");
			localItem.price = COURSETEETIMEPRICE.fromJson(json.optJSONObject("price"));			
		}
		return localItem;
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		localItemObject.put("courseid", this.courseid);
		localItemObject.put("shortcoursename", this.shortcoursename);
		localItemObject.put("coursename", this.coursename);
		localItemObject.put("date", this.date);
		localItemObject.put("distributortype", this.distributortype);
		localItemObject.put("id", this.id);
		localItemObject.put("originalprice", this.originalprice);
		localItemObject.put("payway", this.payway);
		// price is dereferenced here, so it must be non-null; an instance parsed from JSON without
		// a "price" object depends on what COURSETEETIMEPRICE.fromJson returns for null.
		localItemObject.put("price", this.price.toJson());
		return localItemObject;
	}
}
