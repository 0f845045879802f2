/*
 * Stand-in for Baidu's location client (a device service): a request reports the last position
 * that Android's LocationManager knows, from GPS when allowed, else from the network, else a fix
 * of type TypeNone.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {
	private final Context context;
	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Here this only sets a flag, whereas Baidu's client starts its location service and, with a
	 * scan span set, reports fixes on its own.
	 */
	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location gps = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
		Location net = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		final BDLocation fix;
		if (gps != null) {
			fix = new BDLocation(BDLocation.TypeGpsLocation, gps.getLatitude(), gps.getLongitude());
		} else if (net != null) {
			fix = new BDLocation(BDLocation.TypeNetWorkLocation, net.getLatitude(), net.getLongitude());
		} else {
			fix = new BDLocation(BDLocation.TypeNone, 0, 0);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(fix);
				}
			}
		});
		return 0;
	}
}
