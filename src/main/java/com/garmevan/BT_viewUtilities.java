package com.garmevan;

/**
 * Sizes on this device's screen.
 */
public class BT_viewUtilities {

	/** Density-independent units to pixels on this device. */
	public static int convertToPixels(int dp) {
		float density = garmevan_appDelegate.getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
		return (int) (dp * density + 0.5f);
	}
}
