/*
 * Holds one points record (goods name, order number and id, time, points and money amount), built
 * from a JSON object by fromJson and also used for the list entries of MYINTEGRAL. It has no
 * toJson, and unlike its siblings its fields carry no column annotations.
 */
package com.quabetix.aigolf.protocol.integral;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class INTEGRALDETAIL extends Model {
	public String integral;
    public String goods_name;
    public String order_sn;
    public String add_time;
    public String order_id;
    public String integral_money;
    
    public INTEGRALDETAIL(){
    	
    }

    /**
     * Returns null for a null object; each absent key becomes an empty string through optString,
     * never null.
     */
    public static INTEGRALDETAIL fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        INTEGRALDETAIL localItem = new INTEGRALDETAIL();
        localItem.goods_name = jsonObject.optString("goods_name");
        localItem.order_sn = jsonObject.optString("order_sn");
        localItem.add_time = jsonObject.optString("add_time");
        localItem.order_id = jsonObject.optString("order_id");
        localItem.integral_money = jsonObject.optString("integral_money");
        localItem.integral = jsonObject.optString("integral");
        return localItem;
    }
}
