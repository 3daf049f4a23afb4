// Stand-in for the ad service's banner sizes: a smart banner spans the screen's width, and its
// height follows the screen's height in dp (32 up to 400, 50 up to 720, else 90).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	public int getWidthInPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeightInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float heightDp = metrics.heightPixels / metrics.density;
		int bannerDp = heightDp <= 400 ? 32 : heightDp <= 720 ? 50 : 90;
		return (int) (bannerDp * metrics.density + 0.5f);
	}
}
