/*
 * Models the detail view of a points-exchange goods item, read from a server object by fromJson
 * and written back by toJson under the same key names. Missing keys read as empty strings.
 */
package com.quabetix.aigolf.protocol.integral;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "INTEGRALGOODSDEATIL")
public class INTEGRALGOODSDEATIL extends Model{

    @Column(name = "goods_id")
    public String goods_id;
    @Column(name = "goods_name")
    public String goods_name;
    @Column(name = "goods_img")
    public String goods_img;
    @Column(name = "exchange_integral")
    public String exchange_integral;
    @Column(name = "market_price")
    public String market_price;

    public INTEGRALGOODSDEATIL()
    {
        super();
    }

    public static INTEGRALGOODSDEATIL fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        INTEGRALGOODSDEATIL localItem = new INTEGRALGOODSDEATIL();
        // goods_id stays a string here, while INTEGRALGOODS parses the same key as an int.
        localItem.goods_id = jsonObject.optString("goods_id");
        localItem.goods_img = jsonObject.optString("goods_img");
        localItem.goods_name = jsonObject.optString("goods_name");
        localItem.exchange_integral = jsonObject.optString("exchange_integral");
        localItem.market_price = jsonObject.optString("market_price");
        return localItem;
    }

    /**
     * Writes four of the five fields: market_price is read by fromJson but not included here, so
     * it does not survive a trip through toJson and fromJson.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("goods_id", goods_id);
        localItemObject.put("goods_img", goods_img);
        localItemObject.put("goods_name", goods_name);
        localItemObject.put("exchange_integral", exchange_integral);
        return localItemObject;
    }
}
