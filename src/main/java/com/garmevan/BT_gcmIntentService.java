/*
 * Runs on the IntentService worker thread, one intent at a time. It reads the "message" extra and,
 * when there is one, posts it under the app's name in the "push" channel. Tapping the notification
 * opens BT_activity_host and dismisses it.
 */
package com.garmevan;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Gets the messages that BT_gcmReceiver hands on and shows each as a notification that opens
 * the app.
 */
public class BT_gcmIntentService extends IntentService {

	static final String CHANNEL_ID = "push";

	public BT_gcmIntentService() {
		super("BT_gcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String message = intent.getStringExtra("message");
		BT_debugger.showIt("BT_gcmIntentService:onHandleIntent message = " + message);
		// An intent without a message posts nothing; the debug line above still logs "null".
		if (message == null) {
			return;
		}
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent openApp = PendingIntent.getActivity(this, 0, new Intent(this, BT_activity_host.class), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(openApp)
				.setAutoCancel(true)
				.build();
		// The fixed id 1 makes each new message replace the notification still showing instead of
		// adding another.
		manager.notify(1, notification);
	}
}
