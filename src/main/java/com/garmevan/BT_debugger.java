package com.garmevan;

import android.util.Log;

/**
 * Writes the app's debug lines to the log.
 */
public class BT_debugger {

	public static void showIt(String message) {
		// Every line goes out at info level under the tag "garmevan"; filter the log by that tag.
		Log.i("garmevan", message);
	}
}
