/*
 * Models a goods item that can be exchanged for points: fromJson builds it from a server object,
 * and toJson writes it out under the same names its column annotations use.
 */
package com.quabetix.aigolf.protocol.integral;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "INTEGRALGOODS")
public class INTEGRALGOODS extends Model {

    @Column(name = "goods_id")
    public int id;
    @Column(name = "goods_name")
    public String goods_name;
    @Column(name = "goods_thumb")
    public String goods_thumb;
    @Column(name = "goods_integral")
    public String goods_integral;

    public INTEGRALGOODS()
    {
        super();
    }

    public static INTEGRALGOODS fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        INTEGRALGOODS localItem = new INTEGRALGOODS();

        // optInt yields 0 when goods_id is absent or not a number.
        localItem.id = jsonObject.optInt("goods_id");
        // The server key exchange_integral lands in goods_integral, and toJson writes it back
        // under goods_integral, so the output keys differ from the input keys.
        localItem.goods_integral = jsonObject.optString("exchange_integral");
        localItem.goods_name = jsonObject.optString("goods_name");
        // The thumb path is prefixed with the aigolf.shop system property, or with a fixed base
        // when that property is unset; toJson writes this joined value, not the raw path.
        localItem.goods_thumb = System.getProperty("aigolf.shop", "http://www.golf-shop.example/") + jsonObject.optString("goods_thumb");
        return localItem;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("goods_id", id);
        localItemObject.put("goods_thumb", goods_thumb);
        localItemObject.put("goods_name", goods_name);
        localItemObject.put("goods_integral", goods_integral);
        return localItemObject;
    }
}
