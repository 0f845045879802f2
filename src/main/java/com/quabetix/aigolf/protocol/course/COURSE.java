/*
 * Models a golf course with its photos, prices and properties as an ActiveAndroid model in the
 * COURSE table and converts it from and to org.json objects. fromJson fills the scalar fields with
 * optX defaults and builds each list by handing every array element to the element type's own
 * fromJson, then sorts the prices from cheapest up. toJson walks the same lists through each
 * element's toJson and writes every key fromJson reads, so the lists come out as JSON arrays even
 * when they are empty.
 */
package com.quabetix.aigolf.protocol.course;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.quabetix.aigolf.protocol.PHOTO;
import com.quabetix.aigolf.protocol.PROPERTY;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "COURSE")
public class COURSE extends Model{
	/**
	 * Unique column COURSEDETAIL_id, filled from the "id" key; course_id is a separate value read
	 * from "course_id".
	 */
	@Column(name = "COURSEDETAIL_id", unique = true)
	public int id;
	
	@Column(name = "course_id")
	public int course_id;
	
	@Column(name = "coursename")
	public String coursename;
	
	@Column(name = "description")
	public String description;
	
	@Column(name = "facilities")
	public String facilities;
		
	/**
	 * The lists start empty and fromJson only appends to them, so a course built by fromJson holds
	 * the array elements in their JSON order, except price, which is then sorted.
	 */
	@Column(name = "img")
	public ArrayList<PHOTO> img = new ArrayList<PHOTO>();
	
	@Column(name = "imgdetail")
	public ArrayList<PHOTO> imgdetail = new ArrayList<PHOTO>();
	
	/**
	 * properties, fee_include, booking_notes and cancel_policy carry no Column annotation, unlike
	 * the other fields, though both JSON methods handle them.
	 */
	public ArrayList<PROPERTY> properties = new ArrayList<PROPERTY>();
	
	@Column(name = "address")
	public String address;
	
	@Column(name = "price")
	public ArrayList<COURSENORMALPRICE> price = new ArrayList<COURSENORMALPRICE>();
	
	@Column(name = "longitude")
	public double longitude;
	
	@Column(name = "latitude")
	public double latitude;
	
	@Column(name = "tel")
	public String tel;
	
	@Column(name = "slogan")
	public String slogan;
	
	@Column(name = "cityid")
	public int cityid;
	
	@Column(name = "cityname")
	public String cityname;
	
	@Column(name = "brief")
	public String brief;
	
	@Column(name = "traffic")
	public String traffic;
	
	public String fee_include;
	public String booking_notes;
	public String cancel_policy;
	
	/**
	 * Returns null for null input. Absent arrays leave the lists empty. An array element that is
	 * not an object makes getJSONObject throw. A missing latitude or longitude becomes 0, the
	 * app's mark of no coordinates.
	 */
	public static COURSE fromJson(JSONObject jsonObject) throws JSONException{    
    	if(jsonObject == null) return null;
    	
    	COURSE localItem = new COURSE();
    	// optInt makes a missing id or course_id 0, and optString makes a missing text field the
    	// empty string.
    	localItem.id = jsonObject.optInt("id");
    	localItem.coursename = jsonObject.optString("coursename");
    	localItem.course_id = jsonObject.optInt("course_id");
    	localItem.description = jsonObject.optString("description");
    	localItem.facilities = jsonObject.optString("facilities");
    	localItem.address = jsonObject.optString("address");
    	
    	JSONArray subItemArray = jsonObject.optJSONArray("img");
    	if(subItemArray != null)
    		for(int i = 0; i < subItemArray.length(); i++){
    			JSONObject subItemObject = subItemArray.getJSONObject(i);
    			PHOTO subItem = PHOTO.fromJson(subItemObject);
    			localItem.img.add(subItem);
    		}
    	
    	subItemArray = jsonObject.optJSONArray("imgdetail");
    	if(subItemArray != null)
    		for(int i = 0; i < subItemArray.length(); i++){
    			JSONObject subItemObject = subItemArray.getJSONObject(i);
    			PHOTO subItem = PHOTO.fromJson(subItemObject);
    			localItem.imgdetail.add(subItem);
    		}
    	
    	localItem.latitude = jsonObject.optDouble("latitude", 0);
    	localItem.longitude = jsonObject.optDouble("longitude", 0);
    	
    	
    	// Price elements go through COURSENORMALPRICE.fromJson, whose key mapping decides the
    	// price value each entry is sorted by below.
    	subItemArray = jsonObject.optJSONArray("price");
    	if(subItemArray != null)
    		for(int i = 0; i < subItemArray.length(); i++){
    			JSONObject subItemObject = subItemArray.getJSONObject(i);
    			COURSENORMALPRICE subItem = COURSENORMALPRICE.fromJson(subItemObject);
    			localItem.price.add(subItem);
    		}
    	
    	// Sorts price ascending by its price value with Collections.sort, which is stable: prices
    	// 300, 120, 120 come out as 120, 120, 300, and the two 120 entries keep their original
    	// order.
    	COURSEPRICECOMPARATOR comparator = new COURSEPRICECOMPARATOR();
    	Collections.sort(localItem.price, comparator);
    	
    	// Read from "properties", where toJson writes them too.
    	subItemArray = jsonObject.optJSONArray("properties");
    	if(subItemArray != null)
    		for(int i = 0; i < subItemArray.length(); i++){
    			JSONObject subItemObject = subItemArray.getJSONObject(i);
    			PROPERTY subItem = PROPERTY.fromJson(subItemObject);
    			localItem.properties.add(subItem);
    		}
    	
    	localItem.tel = jsonObject.optString("tel");
    	localItem.slogan = jsonObject.optString("slogan");
    	localItem.cityid = jsonObject.optInt("cityid");
    	localItem.cityname = jsonObject.optString("cityname");
    	localItem.brief = jsonObject.optString("brief");
    	localItem.traffic = jsonObject.optString("traffic");
    	localItem.fee_include = jsonObject.optString("fee_include");
    	localItem.booking_notes = jsonObject.optString("booking_notes");
    	localItem.cancel_policy = jsonObject.optString("cancel_policy");
    	return localItem;
    	
    }
	
	 /**
	  * Builds a new JSONObject on each call and leaves the course's fields unchanged.
	  */
	 public JSONObject toJson() throws JSONException{
	     JSONObject itemObject = new JSONObject();
	     JSONArray itemJSONArray = new JSONArray();
		 
		 itemObject.put("course_id",course_id);
		 itemObject.put("coursename",coursename);
		 itemObject.put("description",description);
		 itemObject.put("facilities",facilities);
		 itemObject.put("id",id);
		 itemObject.put("address",address);
		 
	     for (int i=0;i<img.size();i++) {
	    	 PHOTO itemData = img.get(i);
	    	 JSONObject itemJSONObject = itemData.toJson();
		     itemJSONArray.put(itemJSONObject);
	     }
	     
	     itemObject.put("img", itemJSONArray);
	     // A fresh array is needed before each next list. The one just put under "img" is held by
	     // reference, so adding more entries to it would change that key's value too.
	     itemJSONArray = new JSONArray();
	     
	     for (int i=0;i<this.imgdetail.size();i++) {
	    	 PHOTO itemData = imgdetail.get(i);
	    	 JSONObject itemJSONObject = itemData.toJson();
		     itemJSONArray.put(itemJSONObject);
	     }
	     itemObject.put("imgdetail", itemJSONArray);
	     itemObject.put("latitude", latitude);
	     itemObject.put("longitude", longitude);
	     
	    itemJSONArray = new JSONArray();
	    // Written in list order, which after fromJson is cheapest first.
	    for (int i=0;i<price.size();i++) {
	    	COURSENORMALPRICE itemData = price.get(i);
	    	 JSONObject itemJSONObject = itemData.toJson();
		     itemJSONArray.put(itemJSONObject);
	    }
	     itemObject.put("price", itemJSONArray);
	     
	     itemJSONArray = new JSONArray();
	     for (int i=0;i<properties.size();i++) {
	    	 PROPERTY itemData = properties.get(i);
	    	 JSONObject itemJSONObject = itemData.toJson();
		     itemJSONArray.put(itemJSONObject);
	     }
	     itemObject.put("properties", itemJSONArray);
	     itemObject.put("tel", tel);
	     itemObject.put("slogan", slogan);
	     itemObject.put("cityid", cityid);
	     itemObject.put("cityname", cityname);
	     itemObject.put("brief", brief);
	     itemObject.put("traffic", traffic);
	     itemObject.put("fee_include", fee_include);
	     itemObject.put("booking_notes", booking_notes);
	     itemObject.put("cancel_policy", cancel_policy);

	     return itemObject;
	 }
	 
	 private static class COURSEPRICECOMPARATOR implements Comparator<COURSENORMALPRICE>{

		@Override
		public int compare(COURSENORMALPRICE lhs,
				COURSENORMALPRICE rhs) {
			// Compares with < and > instead of subtracting, so a double difference is never
			// truncated to int: 99.5 against 100 gives -1 rather than a cast 0.
			return lhs.price < rhs.price ? -1 : (lhs.price > rhs.price ? 1 : 0);
			
		}
		 
	 }
}
