package com.garmevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.json.JSONObject;

/**
 * Reads the configuration's properties and keeps the app's preferences.
 */
public class BT_strings {

	/** The property as a string, the default when it is absent. */
	public static String getJsonPropertyValue(JSONObject theJsonObject, String name, String defaultValue) {
		// has() first, so an absent name always gives the default.
		if (theJsonObject == null || !theJsonObject.has(name)) {
			return defaultValue;
		}
		// A number or boolean comes back as its text, for example 3 as "3".
		return theJsonObject.optString(name, defaultValue);
	}

	/** A screen's style value from its JSON, else the default. */
	public static String getStyleValueForScreen(BT_item theScreenData, String name, String defaultValue) {
		return getJsonPropertyValue(theScreenData == null ? null : theScreenData.getJsonObject(), name, defaultValue);
	}

	private static SharedPreferences getPrefs() {
		// One private file, "garmevan", holds every preference, so names used by different screens
		// share one namespace.
		return garmevan_appDelegate.getContext().getSharedPreferences("garmevan", Context.MODE_PRIVATE);
	}

	public static String getPrefString(String name) {
		// An unset string reads as "", never null.
		return getPrefs().getString(name, "");
	}

	public static void setPrefString(String name, String value) {
		// apply writes to disk in the background; the next read sees the new value at once.
		getPrefs().edit().putString(name, value).apply();
	}

	public static int getPrefInteger(String name) {
		// An unset integer reads as 0.
		return getPrefs().getInt(name, 0);
	}

	public static void setPrefInteger(String name, int value) {
		getPrefs().edit().putInt(name, value).apply();
	}

	/**
	 * Fills the merge fields [deviceId] and [itemId] of a URL; the item is the screen set by
	 * setCurrentScreenData.
	 */
	public static String mergeBTVariablesInString(String theString) {
		BT_item screen = garmevan_appDelegate.rootApp.getCurrentScreenData();
		// ANDROID_ID may be null, and String.valueOf turns that into the text "null".
		String deviceId = Settings.Secure.getString(garmevan_appDelegate.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		// Every occurrence is replaced; with no current screen [itemId] becomes "".
		return theString.replace("[deviceId]", String.valueOf(deviceId))
				.replace("[itemId]", screen == null ? "" : screen.getItemId());
	}

	/** The cache file name for a URL's download: the URL with every unsafe character made "_". */
	public static String getSaveAsFileNameFromURL(String theUrl) {
		return theUrl.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
