/*
 * Stand-in for Baidu's location options.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;

	public void setOpenGps(boolean open) {
		openGps = open;
	}

	/**
	 * Ignored here, so fixes keep Android's coordinates, whereas Baidu's client converts them to
	 * the named coordinate system.
	 */
	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
