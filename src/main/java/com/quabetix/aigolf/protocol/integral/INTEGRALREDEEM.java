/*
 * Models one points redemption order: order id and number, time, goods name and thumb, consignee,
 * address, mobile and points spent. fromJson and toJson use the same nine keys in both directions,
 * and every value is kept as a string.
 */
package com.quabetix.aigolf.protocol.integral;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "INTEGRALREDEEM")
public class INTEGRALREDEEM extends Model {

    @Column(name = "order_id")
    public String order_id;
    @Column(name = "order_sn")
    public String order_sn;
    @Column(name = "add_time")
    public String add_time;
    @Column(name = "goods_name")
    public String goods_name;
    @Column(name = "consignee")
    public String consignee;
    @Column(name = "address")
    public String address;
    @Column(name = "integral")
    public String integral;
    @Column(name = "goods_thumb")
    public String goods_thumb;
    @Column(name = "mobile")
    public String mobile;

    public INTEGRALREDEEM()
    {
        super();
    }

    /**
     * Returns null only when given null; otherwise every field is set, and any field whose key is
     * absent becomes an empty string rather than null.
     */
    public static INTEGRALREDEEM fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        INTEGRALREDEEM localItem = new INTEGRALREDEEM();
        localItem.order_id = jsonObject.optString("order_id");
        localItem.order_sn = jsonObject.optString("order_sn");
        localItem.add_time = jsonObject.optString("add_time");
        localItem.goods_name = jsonObject.optString("goods_name");
        localItem.consignee = jsonObject.optString("consignee");
        localItem.address = jsonObject.optString("address");
        localItem.integral = jsonObject.optString("integral");
        localItem.goods_thumb = jsonObject.optString("goods_thumb");
        localItem.mobile = jsonObject.optString("mobile");
        return localItem;
    }

    /**
     * A field that is null is left out by JSONObject.put, so reading this output back through
     * fromJson gives an empty string for that field.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("order_id", order_id);
        localItemObject.put("order_sn", order_sn);
        localItemObject.put("add_time", add_time);
        localItemObject.put("goods_name", goods_name);
        localItemObject.put("consignee", consignee);
        localItemObject.put("address", address);
        localItemObject.put("integral", integral);
        localItemObject.put("goods_thumb", goods_thumb);
        localItemObject.put("mobile", mobile);
        return localItemObject;
    }
}
