/*
 * Holds the app's shared constants: two storage directories under the external storage root, and a
 * relative endpoint name for each server request. Models build request addresses from these names.
 * Listeners such as TeachFragment route replies by testing whether the url ends with one of them,
 * so each name a listener checks must not also be a suffix of another. All fields are public
 * static and not final, so any code can reassign them at run time.
 */
package com.quabetix.aigolf.model;

import android.os.Environment;

public class ProtocolConst {
	/**
	 * Both paths are built once, when the class loads, from
	 * Environment.getExternalStorageDirectory(), and later storage changes do not alter them.
	 */
	public static String FILEPATH = Environment.getExternalStorageDirectory()+ "/quabetix/cache"; 
	public static String IMAGEPATH = Environment.getExternalStorageDirectory()+ "/quabetix/2golf";
	//http
	public static String HOMEDATA = "home/data";
	public static String CATEGORYGOODS = "home/category";
	public static String SEARCH = "search";
	public static String SHOPHELP= "shopHelp";//商家帮助
	public static String GOODSDETAIL="goods";
	public static String GOODSDESC="goods/desc";
	public static String SIGNIN="user/signin";
	public static String SIGNUPFIELDS="user/signupFields";
	public static String SIGNUP="user/signup";
	public static String OPENLOGIN="user/openlogin";
	public static String SIGNUPVERIFY="";//验证码
	public static String SEARCHKEYWORDS="searchKeywords";
	public static String CARTLIST="cart/list";
	public static String USERINFO="user/info";
	public static String USERUPDATE="user/updateinfo";
	public static String UPDATEUSERPIC="user/headimg";
	public static String COLLECT_LIST="user/collect/list";
	public static String COLLECT_DELETE="user/collect/delete";
	public static String CARTCREATE="cart/create";
	public static String CARTDELETE="cart/delete";
	public static String CARTUPDATA="cart/update";
	public static String ADDRESS_LIST="address/list";
	public static String ADDRESS_ADD="address/add";//地址添加
	public static String REGION="region";//地区接口
	public static String CHECKORDER="flow/checkOrder";
	public static String ADDRESS_INFO="address/info";
	public static String ADDRESS_DEFAULT="address/setDefault";
	public static String ADDRESS_DELETE="address/delete";
	public static String ADDRESS_UPDATE="address/update";
	public static String COLLECTION_CREATE="user/collect/create";//收藏商品添加
	public static String FLOW_DOWN="flow/done";
	public static String ORDER_LIST="order/list";//我的订单列表
	public static String VALIDATE_INTEGRAL="validate/integral";//校验积分是否可用
	public static String VALIDATE_BONUS="validate/bonus";//校验优惠卷是否可用
	/**
	 * order/pay is not a suffix of order/unionpay, so a suffix test for one of them does not catch
	 * the other.
	 */
	public static String ORDER_PAY="order/pay";
	public static String ORDER_CANCLE="order/cancel";
	public static String AFFIRMRECEIVED="order/affirmReceived";//订单确认收货
	public static String ARTICLE="article";//系统公告及其他信息
	public static String COMMENTS="comments";//系统公告及其他信息评论信息
	public static String CONFIG="config";
	public static String CATEGORY="category";
	public static String PRICE_RANGE="price_range";
	public static String BRAND="brand";
	public static String SEARCHAROUND="searcharound";
	public static String SEARCHCOURSE="searchcourse";	
	/**
	 * searchcourse is not a suffix of searchrecentcourse or of hotcourse, so suffix tests keep the
	 * course searches apart.
	 */
	public static String SEARCHRECENTCOURSE="searchrecentcourse";//搜索最近球场
	public static String HOTCOURSE="hotcourse";
	public static String COURSEDETAIL="coursedetail";
	public static String CITY="city";
	public static String PROVINCE="province";
	public static String COURSEKEYWORD="coursekeyword";
	public static String WEATHER="weather";
	public static String COURSEORDER_GENERATE="courseorder/generate";
	public static String COURSEORDER_LIST="courseorder/list";
	public static String COURSEORDER_CANCEL="courseorder/cancel";
	public static String ADIMAGE="adimage";//信息页的广告
	public static String SEARCHTEETIME="searchteetime";  
	public static String SEARCHSPECIALDAY="searchspecialday";
	public static String SEARCHPRIVATECUSTOM="privatecustomlist";
	public static String PRIVATECUSTOMDETAIL="privatecustomdetail";
	public static String SHARELIST="sharelist";//分享列表
	public static String SHAREDETAIL="sharedetail";//分享详情
	public static String SHARECATEGORY="sharecategory";//分享类别
	public static String CHECKVERSION="checkversion";//升级新版本
	public static String RECHARGE="recharge";
	public static String WITHDRAW="withdraw";
	public static String SENDSMS="sendsms";
	public static String VERIFYCODE="verifycode";
	public static String PAYWITHBALANCE="balance";
	public static String CHANGEPASSWORD="changepassword";
	public static String PAYLOG="paylog";
	public static String UPLOADCUSTOM="personalcombo";
	public static String AUTHAPPLY="authapply";
	public static String UNIONPAY="order/unionpay";//银行卡订单支付
	/**
	 * These four names share one value, so a url comparison cannot tell their replies apart.
	 */
	public static String INTEGNALGOODSLIST="mapi";//产品积分列表
	public static String INTEGNALGOODSDETAIL="mapi";//产品积分详情
	public static String INTEGNALREDEEM="mapi";//产品兑换
	public static String INTEGNALREDEEMLIST="mapi";//兑换订单列表
	public static String VOUCHERS_LIST="getbonus";//优惠卷
	public static String VOUCHERS_USE="usebonus";//使用优惠卷
	public static String MYCUSTOM="getcombo";//我的自定义
	public static String UNIONPAYQUERY="order/unionpayQuery";//支付结果查询
	public static String UNIONPAYTN="order/unionpayTN";
	public static String WEChATPAY="order/weixinpay";
	public static String BECOMEVIP="vip";//成为成员
	public static String VIPQY="user/mycard";//我的福卡
	public static String EVENTLIST="eventlist";
	public static String EVENTDETAIL="eventdetail";
	public static String EVENTREG="eventreg";
	public static String CHECKIN="checkin";
	public static String EVENTSCORE="eventscore";
	public static String EVENTPIC="eventpic";
	public static String RECOMMENDCOURSE="recommendcourse";
	/**
	 * PREFERENTIAL and SHARELIST are the suffixes TeachFragment tests to route its replies.
	 */
	public static String PREFERENTIAL="preferential";
	/**
	 * AiGaoFreeModel adds a json query after this name in its request but reports only the name to
	 * listeners, so a suffix test against it still matches.
	 */
	public static String AIGAOFREE="aigaofree";
	public static String SHARESEARCH="sharesearch";
	public static String PCLISTSEARCH="pclistsearch";
	public static String RECHARGEOPTION="rechargeoption";
	public static String APPLYFORFREE="applyforfree";
	public static String POINTSDTAIL="pointsdetail";
	public static String LOTTERY="lottery";
	public static String BALANCEDETAIL="balancedetail";
	public static String MYPRIZE="myprize";
	public static String EVENTHISTORY="eventhistory";

}
