package com.garmevan;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

/**
 * The screen every screen type extends: it holds the screen's configuration, shows progress,
 * alerts and toasts, and asks the host to load other screens.
 */
public class BT_fragment extends Fragment {

	public BT_item screenData = null;
	public String screenItemId = "";
	/**
	 * Evaluated when the subclass is constructed, so it is the subclass's own name, for example
	 * "DS_menuSimpleAds".
	 */
	public String fragmentName = getClass().getSimpleName();
	ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the options menu callbacks are never called for the screen.
		setHasOptionsMenu(true);
	}

	/** The screen's title goes in the host's bar while the screen shows. */
	@Override
	public void onResume() {
		super.onResume();
		// screenData must be set before the screen resumes, as showScreen does; without
		// navBarTitleText the nickname is the title.
		getActivity().setTitle(BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "navBarTitleText", screenData.getItemNickname()));
	}

	public void showProgress(String title, String message) {
		// Dismisses an earlier dialog first, so at most one is open and none is left without a
		// reference.
		hideProgress();
		// A null message shows the generic loading text; the dialog shows no progress amount.
		progressDialog = ProgressDialog.show(getActivity(), title,
				message == null ? getString(R.string.loadingGeneric) : message, true);
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void showAlert(String title, String message) {
		new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ok, null).show();
	}

	/** duration is "short" or "long". */
	public void showToast(String message, String duration) {
		// Anything but "long", in any case, gives a short toast; duration must not be null.
		Toast.makeText(getActivity(), message,
				duration.equalsIgnoreCase("long") ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** Opens the screen; tappedItem is the row or button that asked for it, when there is one. */
	public void loadScreenObject(BT_item tappedItem, BT_item theScreenData) {
		((BT_activity_host) getActivity()).loadScreen(theScreenData);
	}

	public void loadScreenWithItemId(String itemId) {
		loadScreenOrAlert(garmevan_appDelegate.rootApp.getScreenDataByItemId(itemId));
	}

	public void loadScreenWithNickname(String itemNickname) {
		loadScreenOrAlert(garmevan_appDelegate.rootApp.getScreenDataByItemNickname(itemNickname));
	}

	private void loadScreenOrAlert(BT_item theScreenData) {
		// An unknown id or nickname shows an alert, and the current screen stays.
		if (theScreenData == null) {
			showAlert(getString(R.string.errorTitle), getString(R.string.errorNoScreenConnected));
		} else {
			loadScreenObject(null, theScreenData);
		}
	}

	/** Back to the previous screen, as the device's back button does. */
	public void handleBackButton() {
		// With an empty back stack nothing is popped and the screen stays.
		getFragmentManager().popBackStack();
	}
}
