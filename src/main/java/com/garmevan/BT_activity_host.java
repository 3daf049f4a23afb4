package com.garmevan;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

/**
 * The launcher activity: it hosts the screens, the app's home screen first.
 */
public class BT_activity_host extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_activity_host);
		// Only on a fresh start; after a recreation the fragment manager restores the shown screen
		// and its back stack, and showing home again would put a second screen over them.
		if (savedInstanceState == null) {
			showAppHomeScreen();
		}
	}

	/** Shows the first screen of the configuration, with no screen behind it. */
	public void showAppHomeScreen() {
		// Popping everything inclusively empties the back stack, so back on the home screen leaves
		// the activity; index 0 of the screens is home.
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		showScreen(garmevan_appDelegate.rootApp.getScreens().get(0), false);
	}

	/** Opens a screen over the current one; back returns to it. */
	public void loadScreen(BT_item theScreenData) {
		showScreen(theScreenData, true);
	}

	/** Creates the screen from its itemType, the class com.garmevan.<itemType>, and shows it. */
	private void showScreen(BT_item theScreenData, boolean addToBackStack) {
		BT_debugger.showIt("BT_activity_host:showScreen itemId: \"" + theScreenData.getItemId() + "\" itemType: \"" + theScreenData.getItemType() + "\"");
		BT_fragment screen;
		try {
			// itemType must name a BT_fragment subclass in com.garmevan with a public no-argument
			// constructor; any other value is logged and the current screen stays.
			screen = (BT_fragment) Class.forName("com.garmevan." + theScreenData.getItemType()).newInstance();
		} catch (Exception e) {
			BT_debugger.showIt("BT_activity_host:showScreen EXCEPTION " + e.toString());
			return;
		}
		screen.screenData = theScreenData;
		screen.screenItemId = theScreenData.getItemId();
		// Set before the commit, so mergeBTVariablesInString fills [itemId] with this screen's id.
		garmevan_appDelegate.rootApp.setCurrentScreenData(theScreenData);
		FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(R.id.fragmentBox, screen);
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}
}
