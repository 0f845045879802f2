/*
 * Holds one user's profile as an ActiveAndroid model in the USER table and converts it from and to
 * org.json objects. fromJson builds a fresh USER from a server object, reading several values
 * under keys that differ from the field names. toJson writes a new object keyed by the field
 * names. So balance_cash, balance_integral and tel go out under their own names but are read from
 * user_money, points and user_name, and a toJson result passed back to fromJson leaves those three
 * at their defaults.
 */
package com.quabetix.aigolf.protocol;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@com.external.activeandroid.annotation.Table(name="USER")
public class USER extends Model implements Serializable {
	
	/**
	 * Stored in the unique column USER_id and filled from the "id" key as a string, so a missing
	 * id becomes the empty string.
	 */
	@com.external.activeandroid.annotation.Column(name = "USER_id",unique=true)
	public String id;
    @com.external.activeandroid.annotation.Column(name = "collection_num")
	public String collection_num;
    @com.external.activeandroid.annotation.Column(name = "order_num")
	public ORDER_NUM order_num;
	@com.external.activeandroid.annotation.Column(name = "name")
	public String name;
	@com.external.activeandroid.annotation.Column(name = "rank_name")
	public String rank_name;//等级名称
	@com.external.activeandroid.annotation.Column(name = "rank_level")
	public int rank_level;//等级
	@com.external.activeandroid.annotation.Column(name = "balance_cash")
	public double balance_cash;//余额
	@com.external.activeandroid.annotation.Column(name = "balance_integral")
	public int balance_integral;//积分
	@com.external.activeandroid.annotation.Column(name = "tel")
	public String tel;
	@com.external.activeandroid.annotation.Column(name = "is_vip")
	public boolean is_vip;
	@com.external.activeandroid.annotation.Column(name = "vip_card_url")
	public String vip_card_url;//会员卡地址
	@com.external.activeandroid.annotation.Column(name = "vip_number")
	public String vip_number;//会员号
	@com.external.activeandroid.annotation.Column(name = "privilege")
	public String privilege;//会员特权
	@com.external.activeandroid.annotation.Column(name = "email")
	public String email;//邮箱
	@com.external.activeandroid.annotation.Column(name = "sex")
	public String sex;//性別
	@com.external.activeandroid.annotation.Column(name = "sex_val")
	public int sex_val;//性別值
	@com.external.activeandroid.annotation.Column(name = "qq")
	public String qq;//qq号
	@com.external.activeandroid.annotation.Column(name = "birthday")
	public String birthday;//生日
	@com.external.activeandroid.annotation.Column(name = "vip_info")
	public String vip_info;//会员简介
	/**
	 * Unlike the fields around it, this one has no Column annotation, though fromJson and toJson
	 * still carry it under head_img_url.
	 */
	public String head_img_url;//头像
	@com.external.activeandroid.annotation.Column(name = "sign_url")
	public String sign_url;//签名
	@com.external.activeandroid.annotation.Column(name = "bonus")
	public String bonus;//红包
	
	
		/**
		 * Returns null for null input. Missing keys fall back to the org.json defaults: empty
		 * string for text, 0 for ints, false for is_vip and NaN for balance_cash.
		 */
		public static USER fromJson(JSONObject jsonObject) throws JSONException{    
			
	       	if(jsonObject == null) 
	       		return null;
	        
	       	USER item = new USER();
	       	
	       	item.collection_num = jsonObject.optString("collection_num");
	       	item.id = jsonObject.optString("id");
	       	item.order_num =  ORDER_NUM.fromJson(jsonObject.optJSONObject("order_num"));
	       	item.name = jsonObject.optString("name");
	       	item.rank_name = jsonObject.optString("rank_name");
	       	item.rank_level = jsonObject.optInt("rank_level");
	       	// The server sends the cash balance as user_money, the points as points and the phone
	       	// number as user_name.
	       	item.balance_cash = jsonObject.optDouble("user_money");
	       	item.balance_integral = jsonObject.optInt("points");//积分
	       	item.tel = jsonObject.optString("user_name");
	       	item.is_vip = jsonObject.optBoolean("is_vip");
	       	item.vip_card_url = jsonObject.optString("vip_card_url");
	       	item.vip_number = jsonObject.optString("vip_number");
	       	item.privilege = jsonObject.optString("privilege");
	       	item.email = jsonObject.optString("email");
	       	item.sex = jsonObject.optString("sex");
	       	item.sex_val = jsonObject.optInt("sex_val");
	       	item.qq = jsonObject.optString("qq");
	       	item.birthday = jsonObject.optString("birthday");
	       	item.vip_info = jsonObject.optString("vip_info");
	       	item.head_img_url = jsonObject.optString("head_img_url");
	       	String bonus_str = jsonObject.optString("bonus");
	       	// optString yields the text "null" for a JSON null, so {"bonus": null} stores "0". A
	       	// missing bonus key gives "" and stays "", and any other value, such as "15", is kept
	       	// as sent.
	       	item.bonus = bonus_str.equals("null")?"0":jsonObject.optString("bonus");
	        return item;
	       
	    }
		
		public JSONObject toJson() throws JSONException{
		     JSONObject itemObject = new JSONObject();
		     JSONArray itemJSONArray = new JSONArray();
			
		 	itemObject.put("collection_num",collection_num);
		 	itemObject.put("id",id);
		     // The order_num key is written only when the field is set, and a null field leaves
		     // the key out.
		     if(order_num != null){
			     itemObject.put("order_num", order_num.toJson());
		     }
			itemObject.put("name",name);
			itemObject.put("rank_name",rank_name);
			itemObject.put("rank_level",rank_level);
			// A balance_cash of NaN, which fromJson gives when user_money is missing, makes this
			// put throw JSONException, since org.json rejects non-finite numbers.
			itemObject.put("balance_cash",balance_cash);
			itemObject.put("balance_integral",balance_integral);
			itemObject.put("tel",tel);
			itemObject.put("is_vip",is_vip);
			itemObject.put("vip_card_url",vip_card_url);
			itemObject.put("vip_number",vip_number);
			itemObject.put("privilege",privilege);
			itemObject.put("email",email);
			itemObject.put("qq",qq);
			itemObject.put("sex",sex);
			itemObject.put("sex_val",sex_val);
			itemObject.put("birthday",birthday);
			itemObject.put("vip_info",vip_info);
			itemObject.put("head_img_url",head_img_url);
			itemObject.put("bonus",bonus);
	        return itemObject;
		 }
}
