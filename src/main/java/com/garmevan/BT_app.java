package com.garmevan;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The app as its configuration file (assets/BT_config.txt) describes it: its screens, the first
 * being the home screen, and the device it runs on.
 */
public class BT_app {

	public static final String CONFIG_FILE_NAME = "BT_config.txt";

	private final ArrayList<BT_item> screens = new ArrayList<BT_item>();
	private final BT_device rootDevice = new BT_device();
	private BT_item currentScreenData = null;

	public BT_app(String configurationData) {
		try {
			// An element that is no JSON object stops the loop with a logged exception; the
			// screens read before it stay in the list.
			JSONArray items = new JSONObject(configurationData).getJSONArray("BT_screens");
			for (int i = 0; i < items.length(); i++) {
				JSONObject json = items.getJSONObject(i);
				BT_item screen = new BT_item();
				// Absent fields become "", so the getters never give null and the lookups below
				// can compare without a null check.
				screen.setItemId(json.optString("itemId", ""));
				screen.setItemNickname(json.optString("itemNickname", ""));
				screen.setItemType(json.optString("itemType", ""));
				screen.setJsonObject(json);
				screens.add(screen);
			}
		} catch (Exception e) {
			BT_debugger.showIt("BT_app: EXCEPTION reading the configuration " + e.toString());
		}
	}

	/** The configuration file's text from the app's assets; "" when it cannot be read. */
	public static String readConfiguration(Context context) {
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE_NAME);
			try {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			BT_debugger.showIt("BT_app: EXCEPTION opening " + CONFIG_FILE_NAME + " " + e.toString());
			return "";
		}
	}

	/**
	 * The list itself, not a copy, in configuration order; index 0 is the home screen.
	 */
	public ArrayList<BT_item> getScreens() {
		return screens;
	}

	/** The screen with this itemId; null when there is none. */
	public BT_item getScreenDataByItemId(String itemId) {
		for (BT_item screen : screens) {
			// Case-insensitive, and the first match in configuration order wins when ids repeat.
			if (screen.getItemId().equalsIgnoreCase(itemId)) {
				return screen;
			}
		}
		return null;
	}

	/** The screen with this itemNickname; null when there is none. */
	public BT_item getScreenDataByItemNickname(String itemNickname) {
		for (BT_item screen : screens) {
			// Case-insensitive, and the first match in configuration order wins when nicknames
			// repeat.
			if (screen.getItemNickname().equalsIgnoreCase(itemNickname)) {
				return screen;
			}
		}
		return null;
	}

	public BT_item getCurrentScreenData() {
		return currentScreenData;
	}

	public void setCurrentScreenData(BT_item currentScreenData) {
		this.currentScreenData = currentScreenData;
	}

	public BT_device getRootDevice() {
		return rootDevice;
	}
}
