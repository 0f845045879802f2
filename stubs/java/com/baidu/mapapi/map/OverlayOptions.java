/*
 * Stand-in for the Baidu map SDK (an outside service that cannot be had here): a plain view that
 * holds the markers added to it, placed around the map centre by a flat projection, and hands a
 * tap on a marker to the map's marker listener.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay newOverlay();
}
