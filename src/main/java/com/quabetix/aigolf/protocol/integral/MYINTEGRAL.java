/*
 * Holds a user's point balance together with two lists of INTEGRALDETAIL entries, record and
 * detail, which fromJson builds from arrays of the same names. The lists start empty when the
 * object is constructed, and fromJson always fills a fresh instance, so nothing carries over
 * between calls.
 */
package com.quabetix.aigolf.protocol.integral;

import com.external.activeandroid.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MYINTEGRAL extends Model {
    public String pay_points;
    public ArrayList<INTEGRALDETAIL> record = new ArrayList<INTEGRALDETAIL>();
    public ArrayList<INTEGRALDETAIL> detail = new ArrayList<INTEGRALDETAIL>();
    public MYINTEGRAL(){
    	
    }
    
    /**
     * A missing record or detail array leaves its list empty. An entry that is not an object is
     * added to the list as null.
     */
    public static MYINTEGRAL fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
        	MYINTEGRAL localItem = new MYINTEGRAL();
        	// pay_points is kept as the raw string; an absent key gives an empty string.
        	localItem.pay_points = jsonObject.optString("pay_points");
            JSONArray jsonarrayrecord = jsonObject.optJSONArray("record");
            localItem.record.clear();
            // The null check sits in the loop condition, so a missing array skips the loop without
            // a separate branch.
            for (int x = 0; jsonarrayrecord != null && x < jsonarrayrecord.length(); x++) {
            	localItem.record.add(INTEGRALDETAIL.fromJson(jsonarrayrecord.optJSONObject(x)));
            }
            JSONArray jsonarraydetail = jsonObject.optJSONArray("detail");
            localItem.detail.clear();
            for (int i = 0; jsonarraydetail != null && i < jsonarraydetail.length(); i++) {
            	localItem.detail.add(INTEGRALDETAIL.fromJson(jsonarraydetail.optJSONObject(i)));
            }
            return localItem;
        }
        return null;
    }
}
