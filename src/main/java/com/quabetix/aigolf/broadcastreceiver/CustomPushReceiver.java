/*
 * Receives callbacks from the push library's base receiver and writes each one only to the debug
 * log; no method returns data or keeps state. The text-message and notification-click callbacks
 * return early on a null context or message, then build a log line and try to parse the custom
 * content as JSON, printing the stack trace if parsing fails. Registration picks a success or
 * failure line from the error code. The tag, unregister and notification-shown callbacks log just
 * their own name.
 */
package com.quabetix.aigolf.broadcastreceiver;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPushReceiver extends XGPushBaseReceiver {  
    /**
     * Shared by every Log.d call in this receiver so all lines can be filtered under one tag.
     */
    private static String TAG = "CustomPushReceiver";
  
    @Override  
    public void onTextMessage(Context context, XGPushTextMessage message) {  
        // Both arguments are checked first, so a null message never reaches toString or
        // getCustomContent below.
        if (context == null || message == null)  
            return ;   
          
        String text = "\u6536\u5230\u6d88\u606f:" + message.toString();  
        String customContent = message.getCustomContent();  
        // Null and empty custom content are skipped, so JSONObject is only built from a non-empty
        // string; malformed JSON goes to the catch and the text line at the end is still logged.
        if (customContent != null && customContent.length() != 0) {  
            try {  
                JSONObject obj = new JSONObject(customContent);  
                // isNull is true when "key" is absent or maps to JSON null, so getString is
                // reached only for a present value; e.g. {"key":"abc"} logs abc, while {} logs
                // nothing extra.
                if (!obj.isNull("key")) {  
                    String value = obj.getString("key");  
                    Log.d(TAG, "get custom value:" + value);
                }  
            } catch (JSONException e) {  
                e.printStackTrace();
            }  
        }
        Log.d(TAG, text);  
    }  
  
    @Override  
    public void onDeleteTagResult(Context context, int errorCode, String tags) {
        Log.d(TAG, "onDeleteTagResult"); 
    }  
  
    @Override  
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {  
            Log.d(TAG, "onNotifactionClickedResult"); 
      
        if (context == null || message == null)  
            return ;  
          
        String text = "";  
  
        // action type 0: notification opened, 2: notification cleared
        if (message.getActionType() == 0L) {  
            text = "\u901a\u77e5\u88ab\u6253\u5f00 :" + message;  
        } else if (message.getActionType() == 2L) {  
            text = "\u901a\u77e5\u88ab\u6e05\u9664 :" + message; 
        }  
          
        String customContent = message.getCustomContent();  
        if (customContent != null && customContent.length() != 0) {  
            try {  
                new JSONObject(customContent);  
            } catch (JSONException e) {  
                e.printStackTrace();  
            }  
              
        }  
        Log.d(TAG, text);  
 
    }  
  
    @Override  
    public void onNotifactionShowedResult(Context context,  
            XGPushShowedResult notifiShowedRlt) {  
            Log.d(TAG, "onNotifactionShowedResult"); 
    }  
  
    @Override  
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {  
        Log.d(TAG, "onRegisterResult"); 
        if (context == null || message == null)  
            return ;  
        String text = "";  
        // Error code 0 selects the success text; any other code selects the failure text with the
        // number appended, e.g. code 10 ends the line with 10.
        if (errorCode == 0) {  
            text = message + "\u6ce8\u518c\u6210\u529f";  
            
            message.getToken();
        } else {  
            text = message + "\u6ce8\u518c\u5931\u8d25\uff0c\u9519\u8bef\u7801\uff1a" + errorCode;  
        }  

        Log.d(TAG, text);  

    }  

    @Override  
    public void onSetTagResult(Context context, int errorCode, String tagName) {  
         Log.d(TAG, "onSetTagResult");   
    }  
  
    @Override  
    public void onUnregisterResult(Context context, int errorCode) {  
        Log.d(TAG, "onUnregisterResult"); 
    }  
}
