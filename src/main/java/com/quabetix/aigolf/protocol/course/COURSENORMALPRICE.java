/*
 * Holds one price entry for a course, with boolean service flags, distributor data, date and start
 * time, and a nested tee-time price, as an ActiveAndroid model in the COURSENORMALPRICE table.
 * fromJson reads short server keys such as caddie, car and courseid into the longer field names.
 * toJson writes those same short keys back, so each scalar survives a round trip. The nested
 * tee-time price goes through COURSETEETIMEPRICE's own fromJson and toJson, and COURSE.fromJson
 * sorts lists of these entries by the price field.
 */
package com.quabetix.aigolf.protocol.course;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name="COURSENORMALPRICE")
public class COURSENORMALPRICE extends Model implements Serializable {
	/**
	 * PRICE_id is not declared unique, unlike the id columns of USER and COURSE, so stored rows
	 * may share an id.
	 */
	@Column(name = "PRICE_id")
	public int id;
	
	@Column(name = "areaname")
	public String areaname;
	
	@Column(name = "COURSE_id")
	public int course_id;
	
	@Column(name = "isCaddie")
	public boolean isCaddie;
	
	@Column(name = "isGreen")
	public boolean isGreen;
	
	@Column(name = "isWithCabinet")
	public boolean isWithCabinet;
	
	@Column(name = "isWithCar")
	public boolean isWithCar;
	
	@Column(name = "isWithInsurance")
	public boolean isWithInsurance;
	
	@Column(name = "isWithMeal")
	public boolean isWithMeal;
	
	@Column(name = "isWithTips")
	public boolean isWithTips;
	
	@Column(name = "leftnum")
	public int leftnum;
	
	/**
	 * date and starttime are longs read with optLong, so a missing key gives 0.
	 */
	@Column(name = "date")
	public long date;
	
	@Column(name = "deposit")
	public int deposit;
	
	@Column(name = "distributorname")
	public String distributorname;
	
	@Column(name = "distributortype")
	public int distributortype;
	
	@Column(name = "distributorid")
	public int distributorid;
	
	@Column(name = "payway")
	public int payway;
	
	@Column(name = "price")
	public double price;
	
	@Column(name = "starttime")
	public long starttime;
	
	@Column(name = "description")
	public String description;
	
	@Column(name = "cancel_desc")
	public String cancel_desc;
	
	/**
	 * Starts as an empty COURSETEETIMEPRICE, but fromJson replaces it with whatever
	 * COURSETEETIMEPRICE.fromJson returns for the teetimeprice object.
	 */
	public COURSETEETIMEPRICE teetimeprice = new COURSETEETIMEPRICE();
	
	@Column(name = "holecount")
	public int holecount;
	
	@Column(name="area")
	public String area;
	
	@Column(name="residue")
	public int residue;
	
	 public static COURSENORMALPRICE fromJson(JSONObject jsonObject) throws JSONException{    
	    	// Null input gives null. Missing text becomes "", missing ints, longs and flags become
	    	// 0 or false, and a missing price becomes NaN because optDouble is used without a
	    	// fallback.
	    	if(jsonObject == null) return null;
	    	
	    	COURSENORMALPRICE localItem = new COURSENORMALPRICE();
	    	localItem.areaname = jsonObject.optString("areaname");
	    	localItem.course_id = jsonObject.optInt("courseid");
	    	localItem.isCaddie = jsonObject.optBoolean("caddie");
	    	localItem.isGreen = jsonObject.optBoolean("green");
	    	localItem.isWithCabinet = jsonObject.optBoolean("cabinet");
	    	localItem.isWithCar = jsonObject.optBoolean("car");
	    	localItem.isWithInsurance = jsonObject.optBoolean("insurance");
	    	localItem.isWithMeal = jsonObject.optBoolean("meal");
	    	localItem.isWithTips = jsonObject.optBoolean("tips");
	    	localItem.date = jsonObject.optLong("date");
	    	localItem.deposit = jsonObject.optInt("deposit");
	    	localItem.distributorname = jsonObject.optString("distributorname");
	    	localItem.distributortype = jsonObject.optInt("distributortype");
	    	localItem.distributorid = jsonObject.optInt("distributorid");
	    	localItem.id = jsonObject.optInt("id");
	    	localItem.leftnum = jsonObject.optInt("leftnum");
	    	localItem.payway = jsonObject.optInt("payway");
	    	localItem.price = jsonObject.optDouble("price");
	    	localItem.starttime = jsonObject.optLong("starttime");
	    	localItem.description = jsonObject.optString("description");
	    	localItem.cancel_desc = jsonObject.optString("cancel_desc");
	    	// optJSONObject yields null when teetimeprice is absent or not an object, and that
	    	// null is passed on to COURSETEETIMEPRICE.fromJson.
	    	localItem.teetimeprice = COURSETEETIMEPRICE.fromJson(jsonObject.optJSONObject("teetimeprice"));
	    	localItem.holecount = jsonObject.optInt("holecount");
	    	localItem.area = jsonObject.optString("area");
	    	localItem.residue = jsonObject.optInt("residue");
	    	return localItem;
	    	
	    }
		
		 /**
		  * Builds a new object per call, and the boolean flags go out under the short keys, for
		  * example isWithCar under "car".
		  */
		 public JSONObject toJson() throws JSONException{
		     JSONObject itemObject = new JSONObject();
		     JSONArray itemJSONArray = new JSONArray();
			 
			 itemObject.put("areaname",areaname);
			 itemObject.put("courseid",course_id);
			 itemObject.put("caddie", isCaddie);
			 itemObject.put("green", isGreen);
			 itemObject.put("cabinet", isWithCabinet);
			 itemObject.put("car", isWithCar);
			 itemObject.put("insurance", isWithInsurance);
			 itemObject.put("meal", isWithMeal);
			 itemObject.put("tips", isWithTips);
			 itemObject.put("leftnum", leftnum);
			 itemObject.put("date", date);
			 itemObject.put("deposit", deposit);
			 itemObject.put("distributorname", distributorname);
			 itemObject.put("distributortype", distributortype);
			 itemObject.put("distributorid", distributorid);
			 itemObject.put("id", id);
			 itemObject.put("payway", payway);
			 // A price of NaN, as fromJson gives for a missing price key, makes this put throw
			 // JSONException because org.json rejects non-finite numbers.
			 itemObject.put("price", price);
			 itemObject.put("starttime", starttime);
			 itemObject.put("description", description);
			 itemObject.put("cancel_desc", cancel_desc);
			 // The teetimeprice key is written only when the field is non-null, and otherwise it
			 // is left out.
			 if(teetimeprice != null){
				 itemObject.put("teetimeprice",teetimeprice.toJson()); 
			 }
			 
			 itemObject.put("holecount", holecount);
			 itemObject.put("area", area);
			 itemObject.put("residue", residue);
		     return itemObject;
		 }
}
