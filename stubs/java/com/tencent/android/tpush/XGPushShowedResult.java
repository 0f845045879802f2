/*
 * Stand-in for Tencent XG push's "notification shown" result.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult extends XGPushTextMessage {
	public XGPushShowedResult(String title, String content, String customContent) {
		super(title, content, customContent);
	}
}
