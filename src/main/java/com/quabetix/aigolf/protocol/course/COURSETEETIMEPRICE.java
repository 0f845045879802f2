/*
 * Holds one price that applies between a start time and an end time, stored in the TEETIMEPRICE
 * table. toJson and fromJson use the same three keys, so an object survives the trip to JSON and
 * back.
 */
package com.quabetix.aigolf.protocol.course;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "TEETIMEPRICE")
public class COURSETEETIMEPRICE extends Model implements Serializable {
    @Column(name = "starttime")
    public long starttime;

    @Column(name = "endtime")
    public long endtime;

    @Column(name = "price")
    public double price;

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("price", this.price);
        localItemObject.put("starttime", this.starttime);
        localItemObject.put("endtime", this.endtime);
        return localItemObject;
    }


    public static COURSETEETIMEPRICE fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }

        COURSETEETIMEPRICE localItem = new COURSETEETIMEPRICE();
        localItem.starttime = json.optLong("starttime");
        localItem.endtime = json.optLong("endtime");
        // This uses the one-argument optDouble, so a missing or non-numeric price gives NaN and
        // not 0.
        localItem.price = json.optDouble("price");
        return localItem;
    }
}
