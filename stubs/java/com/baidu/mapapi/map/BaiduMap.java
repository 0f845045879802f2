/*
 * Stand-in for the Baidu map SDK (an outside service that cannot be had here): a plain view that
 * holds the markers added to it, placed around the map centre by a flat projection, and hands a
 * tap on a marker to the map's marker listener.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private OnMapClickListener mapClickListener;
	private OnMapLoadedCallback loadedCallback;
	private OnMarkerClickListener markerClickListener;
	private boolean loaded;
	float zoom = 12;
	LatLng center = new LatLng(0, 0);

	BaiduMap(MapView view) {
		this.view = view;
	}

	/** There is no position to show on this map. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	/**
	 * The listener is stored but never called in this stub, so a tap on the map reaches no
	 * listener, unlike Baidu's map, which reports map taps here.
	 */
	public void setOnMapClickListener(OnMapClickListener l) {
		mapClickListener = l;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
		if (loaded && callback != null) {
			callback.onMapLoaded();
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.zoom != null) {
			zoom = update.zoom;
		}
		if (update.target != null) {
			center = update.target;
		}
		view.requestLayout();
	}

	/**
	 * This jumps straight to the new status, with no animation as on Baidu's map.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		if (overlay instanceof Marker) {
			view.addMarker((Marker) overlay);
		}
		return overlay;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	void markerClicked(Marker marker) {
		if (markerClickListener != null) {
			markerClickListener.onMarkerClick(marker);
		}
	}

	void loaded() {
		loaded = true;
		if (loadedCallback != null) {
			loadedCallback.onMapLoaded();
		}
	}
}
