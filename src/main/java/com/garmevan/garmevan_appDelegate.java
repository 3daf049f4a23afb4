package com.garmevan;

import android.app.Application;
import android.content.Context;

/**
 * The application: it reads the app's configuration into rootApp when the app starts.
 */
public class garmevan_appDelegate extends Application {

	public static BT_app rootApp = null;
	private static garmevan_appDelegate theApplication = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getContext works for anything the configuration load reaches.
		theApplication = this;
		rootApp = new BT_app(BT_app.readConfiguration(this));
	}

	public static garmevan_appDelegate getApplication() {
		return theApplication;
	}

	public static Context getContext() {
		// Called before onCreate this throws a NullPointerException, since theApplication is still
		// null.
		return theApplication.getApplicationContext();
	}
}
