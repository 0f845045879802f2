/*
 * Holds three public static final string values; the class has no other members.
 */
package com.quabetix.aigolf.wxapi;

public class Constants {
    // 商户号
    public static final String MCH_ID = "****";
    // API密钥
    public static final String API_KEY = "*****";
	// 应用的appId
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
