/*
 * Converts a size in density-independent pixels to physical pixels with the display's density
 * factor, rounding to the nearest pixel.
 */
package com.quabetix.aigolf.Utils.density;

import android.content.Context;

/**
 * Turns density-independent pixels into the screen's pixels.
 */
public class DensityUtil {
	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the int cast rounds instead of truncating: 3 dip at density 1.5 gives
		// 4.5 + 0.5 = 5.0, so 5 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
