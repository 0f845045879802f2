/*
 * Holds the summary of a course for list display and storage in the COURSE table: name, lowest
 * price, location, city, photo and offer flags. fromJson builds it from a server object, reading
 * the photo through PHOTO.fromJson, and toJson writes the fields back under the server's key
 * names. Most JSON keys match the field names, but isofficial travels as "hasGuan". The two
 * methods do not cover the same set of keys.
 */
package com.quabetix.aigolf.protocol.course;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.quabetix.aigolf.protocol.PHOTO;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "COURSE")
public class SIMPLECOURSE extends Model implements Serializable {
    @Column(name = "SIMPLECOURSE_id", unique = true)
    public int id;

    @Column(name = "cheapestprice")
    public double cheapestprice; //最低价格

    @Column(name = "coursename")
    public String coursename; //球会名

    @Column(name = "course_id")
    public int course_id;

    @Column(name = "img")
    public PHOTO img;

    @Column(name = "ispreferential")
    public boolean ispreferential;//有无优惠

    /**
     * Exchanged in JSON under the key "hasGuan", not under its own name or column name.
     */
    @Column(name = "isofficial")
    public boolean isofficial;

    @Column(name = "isspotpayment")
    public boolean isspotpayment;

    @Column(name = "latitude")
    public double latitude;//纬度

    @Column(name = "longitude")
    public double longitude;//经度

    @Column(name = "ordernum")
    public int ordernum;

    @Column(name = "slogan")
    public String slogan;

    @Column(name = "shortname")
    public String shortname;

    @Column(name = "address")
    public String address;

    @Column(name = "cityid")
    public int cityid;

    @Column(name = "cityname")
    public String cityname;

    /**
     * Null input gives null. Missing ints read as 0 and missing text as an empty string. The
     * doubles use one-argument optDouble, so cheapestprice, latitude and longitude read as NaN
     * when absent. img gets whatever optJSONObject returns, which is null when "img" holds no
     * object.
     */
    public static SIMPLECOURSE fromJson(JSONObject json) throws JSONException {

        if (json == null) {
            return null;
        }

        SIMPLECOURSE localItem = new SIMPLECOURSE();
        localItem.id = json.optInt("id");
        localItem.cheapestprice = json.optDouble("cheapestprice");
        localItem.coursename = json.optString("coursename");
        localItem.course_id = json.optInt("course_id");
        localItem.img = PHOTO.fromJson(json.optJSONObject("img"));
        localItem.ispreferential = json.optBoolean("ispreferential");
        localItem.isofficial = json.optBoolean("hasGuan");
        localItem.isspotpayment = json.optBoolean("isspotpayment");
        localItem.latitude = json.optDouble("latitude");
        localItem.longitude = json.optDouble("longitude");
        localItem.ordernum = json.optInt("ordernum");
        localItem.cityid = json.optInt("cityid");
        localItem.cityname = json.optString("cityname");
        localItem.shortname = json.optString("shortname");
        localItem.slogan = json.optString("slogan");
        localItem.address = json.optString("address");
        return localItem;
    }

    /**
     * Writes the keys fromJson reads except cityid and cityname, so those two are lost when the
     * output is read back. "img" is added only when a photo is set.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", id);
        localItemObject.put("cheapestprice", this.cheapestprice);
        localItemObject.put("coursename", this.coursename);
        localItemObject.put("ispreferential", this.ispreferential);
        localItemObject.put("hasGuan", this.isofficial);
        localItemObject.put("isspotpayment", this.isspotpayment);
        localItemObject.put("latitude", this.latitude);
        localItemObject.put("longitude", this.longitude);
        localItemObject.put("course_id", this.course_id);
        localItemObject.put("ordernum", this.ordernum);
        localItemObject.put("slogan", this.slogan);
        localItemObject.put("shortname", this.shortname);
        localItemObject.put("address", this.address);
        if (img != null) {
            localItemObject.put("img", img.toJson());
        }
        return localItemObject;
    }
}
