package com.garmevan;

import android.graphics.Color;

/**
 * Turns the configuration's colour strings into colour ints.
 */
public class BT_color {

	/**
	 * "#RRGGBB" or "#AARRGGBB" to a colour; "clear", an empty value or one that is no colour is
	 * transparent.
	 */
	public static int getColorFromHexString(String hexString) {
		try {
			// Null, "clear" and any text parseColor rejects throw here, so all of them come back
			// transparent.
			return Color.parseColor(hexString);
		} catch (Exception e) {
			return Color.TRANSPARENT;
		}
	}
}
