// Stand-in for the push library's receiver: it hands each received push intent on to the
// service that getGCMIntentServiceClassName names.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// No wake lock is held, unlike the library.
		context.startService(new Intent(intent).setClassName(context, getGCMIntentServiceClassName(context)));
	}

	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
