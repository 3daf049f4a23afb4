/*
 * Hooks the GCM library's broadcast receiver up to an app-specific handler service.
 */
package com.garmevan;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

// Routes GCM messages to BT_gcmIntentService.
public class BT_gcmReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		// Resolved by name at runtime, so it must match that class's package and name exactly.
		return "com.garmevan.BT_gcmIntentService";
	}
}
