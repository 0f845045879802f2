/*
 * Wraps a Baidu LocationClient as a process-wide singleton that keeps the last good fix in the
 * static latitude and longitude fields, which hold a default point until one arrives. initUtil
 * must run before shareInstance, which returns null until then; it initialises the map SDK and
 * builds the client with this object as its listener. startLocation asks for a fix, and
 * onReceiveLocation either stores a GPS or network fix and stops the client, or shows a failure
 * toast. D_jw gives the distance between two points in kilometres.
 */
package com.quabetix.aigolf.Utils.location;

import android.content.Context;
import android.location.LocationManager;
import android.util.Log;
import android.view.Gravity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.aigolf.R;

public class LocationUtil  implements BDLocationListener {

	private static String TAG = LocationUtil.class.getSimpleName();
	private LocationClient mLocationClient = null;
	private static LocationUtil instance;
	private Context mContext;
	private long mLastStartLocationTime;
	private boolean isLocated = false;
	
	/**
	 * 默认坐标
	 */
	public static double latitude = 22.551565;
	public static double longitude = 114.113412;
    
    private static final double EARTH_RADIUS = 6378.137;  
	   
    
    private LocationUtil(Context context){
    	mLocationClient = new LocationClient(context);
    	mContext = context;
    	LocationClientOption option = new LocationClientOption();
    	LocationManager locationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
    	// 判断GPS模块是否开启
    	boolean bOpen = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		// GPS is used only if the provider is enabled when this object is built; a later change is
		// not picked up.
		option.setOpenGps(bOpen);

		option.setCoorType("bd09ll"); // 设置坐标类型
		// A scan span of 0 asks for a single fix per start rather than periodic updates.
		option.setScanSpan(0);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(this);
		
        Log.d(TAG, "... Application onCreate... pid=" + android.os.Process.myPid());

    }
    
    
    
    public static LocationUtil shareInstance(){
    	return instance;
    }
    
    public static void initUtil(Context context){
    	 SDKInitializer.initialize(context);    	
    	 
    	 instance = new LocationUtil(context);
    }
    
    
    /**
     * 未定位成功或距上次定位超过5分钟时重新定位
     */
    public void startLocation(){
    	// Re-locates when there is no fix yet or the last start was at least 300000 ms ago; for
    	// example, a start at time t followed by a call at t plus 4 minutes does nothing, while
    	// one at t plus 5 minutes starts again. A failed fix clears isLocated, so the next call
    	// always retries.
    	if(isLocated == false || mLastStartLocationTime <= System.currentTimeMillis() - 1000*60*5 )
		{
    		mLastStartLocationTime = System.currentTimeMillis();
            mLocationClient.start();
            
            mLocationClient.requestLocation();
		}
    }
    
    public void stopLocation(){
    	mLocationClient.stop();
    }

    private static double rad(double d)
    {
       return d * Math.PI / 180.0;
    }


    public static double D_jw(double lat1,double lng1,double lat2,double lng2){

    	LatLng p1 = new LatLng(lat1,lng1);
    	LatLng p2 = new LatLng(lat2,lng2);
        // DistanceUtil returns metres, so dividing by 1000 gives kilometres: 1500 m becomes 1.5.
        return DistanceUtil.getDistance(p1, p2)/1000;
    	
    }


	@Override
	public void onReceiveLocation(BDLocation location) {
		
		// Only GPS and network fix types are accepted; every other type shows the toast and leaves
		// the stored coordinates unchanged.
		if (location.getLocType() == BDLocation.TypeGpsLocation
				|| location.getLocType() == BDLocation.TypeNetWorkLocation) {

			latitude = location.getLatitude();
			longitude = location.getLongitude();

			isLocated = true;
			
			// Stopping here ends the client once a fix is stored; on failure the client is left
			// running.
			mLocationClient.stop();

		}
		else
		{
			ToastView toast = new ToastView(mContext, R.string.location_faild);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			isLocated = false;
		}
	}
}
