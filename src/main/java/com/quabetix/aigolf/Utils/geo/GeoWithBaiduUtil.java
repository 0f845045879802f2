/*
 * Geocodes a city name into longitude and latitude over HTTP and reports the outcome to a
 * GeoListener. getGeoInfo stores the city and listener in the shared fields mcity and mlistener,
 * then starts a thread running the runnable, which fetches the JSON reply, reads its body into a
 * string and posts it to the handler. The handler parses "result.location" and calls
 * onGetGeoSuccess, or calls onGetFaild when "result" is absent or the text is not JSON. Both
 * callbacks and the request read the same two fields on the shared instance, so a second
 * getGeoInfo before the first reply arrives makes that reply report against the newer city and
 * listener.
 */
package com.quabetix.aigolf.Utils.geo;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quabetix.aigolf.protocol.CITY;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoWithBaiduUtil {
	/** The Java system property that overrides the geocoder's address. */
	public static final String GEOCODER_PROPERTY = "aigolf.geocoder";

	/**
	 * Created on the first shareInstance call; every later call returns the same object.
	 */
	private static GeoWithBaiduUtil gInstance;
	
	CITY mcity;
	GeoListener mlistener;
	
	/**
	 * Built without a Looper, so it delivers on the looper of the thread that constructs this
	 * object, and the listener callbacks run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// After a network error the runnable posts an empty string, which is non-null, so the
			// JSONObject constructor throws and the catch below reports the failure.
			String data = msg.obj.toString();
			if(data != null)
			{
				try {
					JSONObject jsonobj = new JSONObject(data);
					JSONObject rstobj = jsonobj.optJSONObject("result");
					if(rstobj != null)
					{
						JSONObject locationJsonObject = rstobj.optJSONObject("location");
						if(mlistener != null)
						{
							// optDouble yields NaN for a missing "lng" or "lat" key rather than
							// throwing.
							mlistener.onGetGeoSuccess(mcity, locationJsonObject.optDouble("lng"), locationJsonObject.optDouble("lat"));
						}
					}
					else 
					{
						Log.i("GeowithBadiduUtil", "result is null" + mcity.city_name);
						if(mlistener != null)
						{
							mlistener.onGetFaild(mcity.city_name,"获取失败");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if(mlistener != null)
					{
						mlistener.onGetFaild(mcity.city_name,"获取失败");
					}
				}
				
			}
			else
			{
				Log.i("GeowithBadiduUtil", "data is null" + mcity.city_name);
				if(mlistener != null)
				{
					mlistener.onGetFaild(mcity.city_name,"获取失败");
				}
			}
			
		}
	};

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			HttpClient httpclient = new DefaultHttpClient();
			// The system property, when set, replaces the base address; the city name is
			// percent-encoded by Uri.encode before it is appended as the address parameter.
			String url = System.getProperty(GEOCODER_PROPERTY, "http://api.map.baidu.com/geocoder/v2/") + "?address=" + Uri.encode(mcity.city_name) + "&output=json&ak=YOUR_BAIDU_AK";
			HttpGet httpgets = new HttpGet(url); 
			HttpResponse response;
			try {
				response = httpclient.execute(httpgets);
				HttpEntity entity = response.getEntity();
				if (entity != null) { 
					InputStream instreams = entity.getContent(); 
					// A message is sent only when the entity is non-null; a missing entity never
					// reaches the listener.
					String str = convertStreamToString(instreams);
					Message msg = new Message();
					msg.obj = str;
					handler.sendMessage(msg);
					httpgets.abort();
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				// An empty string is posted so that the handler still calls onGetFaild for a
				// failed request.
				handler.sendMessage(handler.obtainMessage(0, ""));
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(0, ""));
			}

		}

	};

	
	public GeoWithBaiduUtil() {
		
	}
	public static GeoWithBaiduUtil shareInstance() {
		if (null == gInstance) {
			gInstance = new GeoWithBaiduUtil();
		}

		return gInstance;
	}

	/**
	 * Both fields are set before the thread starts, because the runnable and the handler read them
	 * rather than taking arguments.
	 */
	public void getGeoInfo(CITY city,GeoListener listener){

		mcity = city;
		mlistener = listener;
		new Thread(runnable).start();
	}
	
	/**
	 * Appends each line followed by "\n" and closes the stream in finally; a read error returns
	 * whatever text was read before it.
	 */
	private static String convertStreamToString(InputStream is)
	{
	    String line = "";
	    StringBuilder total = new StringBuilder();   
	    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
	    try {
	        while ((line = rd.readLine()) != null) {
	            total.append(line + "\n");
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    finally{
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	    return total.toString();
	}

	/**
	 * Callbacks run on the handler's thread, not the request thread.
	 */
	public interface GeoListener{
		public void onGetFaild(String cityname,String description);
		public void onGetGeoSuccess(CITY city,double longitude, double latitude);
	}
	
}
