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
     * Both record and detail must be present as arrays. optJSONArray returns null for a missing
     * key, and length() is then called on it. An entry that is not an object is added to the list
     * as null.
     */
    public static MYINTEGRAL fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
        	MYINTEGRAL localItem = new MYINTEGRAL();
        	localItem.pay_points = jsonObject.optString("pay_points");
            JSONArray jsonarrayrecord = jsonObject.optJSONArray("record");
            localItem.record.clear();
            for (int x = 0; x < jsonarrayrecord.length(); x++) {
            	localItem.record.add(INTEGRALDETAIL.fromJson(jsonarrayrecord.optJSONObject(x)));
            }
            JSONArray jsonarraydetail = jsonObject.optJSONArray("detail");
            localItem.detail.clear();
            for (int i = 0; i < jsonarraydetail.length(); i++) {
            	localItem.detail.add(INTEGRALDETAIL.fromJson(jsonarraydetail.optJSONObject(i)));
            }
            return localItem;
        }
        return null;
    }
}
