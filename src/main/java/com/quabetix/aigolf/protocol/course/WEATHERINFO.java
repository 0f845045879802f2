/*
 * Holds one weather forecast entry as plain strings read from a JSON object. It has only a
 * fromJson direction and no @Table or @Column annotations.
 */
package com.quabetix.aigolf.protocol.course;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class WEATHERINFO extends Model {
    public String date;
    public String dayPicture;
    public String nightPicture;
    public String weather;
    public String wind;
    public String temp;

    /**
     * Every field is text, so a missing key gives an empty string. The picture fields come from
     * the "dayPictureUrl" and "nightPictureUrl" keys, and temp comes from "temperature".
     */
    public static WEATHERINFO fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        WEATHERINFO weatherinfo = new WEATHERINFO();
        weatherinfo.date = json.optString("date");
        weatherinfo.dayPicture = json.optString("dayPictureUrl");
        weatherinfo.nightPicture = json.optString("nightPictureUrl");
        weatherinfo.weather = json.optString("weather");
        weatherinfo.wind = json.optString("wind");
        weatherinfo.temp = json.optString("temperature");

        return weatherinfo;
    }
}
