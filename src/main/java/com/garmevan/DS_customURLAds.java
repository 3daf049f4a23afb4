/*
 * Shows a configured web page in a WebView, with optional AdMob banners above and below it, a row
 * of top buttons, and full-screen interstitial ads requested on a repeating timer. onCreateView
 * reads every setting from the screen's JSON into fields, copies some of them into shared
 * preferences, builds the banners and buttons, wires a WebViewClient that either loads a URL in
 * place or hands it to another app, and starts the first interstitial request. Lifecycle calls
 * then drive the ads: onResume fetches and starts the timer, onPause stops it, and onDestroy drops
 * the interstitial. The action-bar items route to back, open-in-app, share and add-to-list, and
 * the add-to-list choice goes through the MyAlert dialog, which reads and writes fields on this
 * screen. A child-item list path also exists, in which background download workers post to
 * handlers that call parseScreenData or setHeaderDrawable.
 */
package com.garmevan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses members it does not declare, such as screenData, fragmentName, screenItemId, showProgress,
 * hideProgress, showAlert, showToast, loadScreenObject and loadScreenWithItemId, all inherited
 * from BT_fragment.
 */
public class DS_customURLAds extends BT_fragment {

	/**
	 * Assigned in onCreateView; handleBackButton, handleRefreshButton and loadUrl all dereference
	 * it, so they depend on the view having been created first.
	 */
	public WebView webView = null;
	/**
	 * Applied to both top buttons together with buttonTextColor; neither colour is read from the
	 * screen JSON.
	 */
	int backGroundButtonColor = Color.BLACK;
	int buttonTextColor = Color.WHITE;
	private Button tonesHubOffer = null;
	private Button entirePlaylist = null;
	private Button tonesHubOffer2 = null;
	private Button entirePlaylist2 = null;
	String buttonAdsText = "";
	String buttonAdsItemId = "";
	String buttonAdsLink = "";
	String buttonAdsItemName = "";
	String entirePlaylistText = "";
	/**
	 * Read from JSON with a default of "0", which hides the whole top-button container; any other
	 * value shows and wires both buttons.
	 */
	String activateTopButtonAd2 = "";

	private boolean didCreate = false;
	private boolean didLoadData = false;
	private Drawable myHeaderImageDrawable = null;
	/**
	 * Written by DownloadScreenDataWorker on its own thread, then read by
	 * downloadScreenDataHandler once the worker has posted its message.
	 */
	private String JSONData = "";
	/**
	 * Allocated in onCreateView, then cleared and refilled by parseScreenData; ChildItemAdapter
	 * reads it for counts and rows.
	 */
	private ArrayList<BT_item> childItems = null;
	private ChildItemAdapter childItemAdapter = null;
	private DownloadHeaderImageWorker downloadHeaderImageWorker;
	private DownloadScreenDataWorker downloadScreenDataWorker;
	private ListView myListView = null;
	private ImageView headerImageView = null;
	private int selectedIndex = -1;
	private String saveAsFileName = "";
	private String dataURL = "";
	private String listBackgroundColor = "";
	private String listTitleFontColor = "";
	private String listDescriptionFontColor = "";
	private String listRowSeparatorColor = "";
	private int listRowHeight = 0;
	private int listTitleFontSize = 0;
	private String headerBackgroundColor = "";
	private String alphaImage = "";
	private int listDescriptionFontSize = 0;
	private String imageFileName = "";
	private String imageURL = "";
	private String headerImageSize = "";
	public static final String YES = "yes";
	public static final String NO = "no";
	/**
	 * Only the values of these two names are ever chosen: whichDatabase "0" selects database1, and
	 * any other value selects database2.
	 */
	public static String database1 = "products.db";
	public static String database2 = "products2.db";
	public String whichDatabaseName = database1;
	/**
	 * Screen-JSON flag kept as a string; MyAlert reads it to word its prompt, and its Accept
	 * button overwrites it with "1".
	 */
	public String whichDatabase = "0";
	/**
	 * currentURL follows the last URL the WebView was asked to open, including ones handed to
	 * other apps, and is what refresh, share, open-in-app and add-to-list act on; originalURL
	 * keeps the configured address.
	 */
	public String currentURL = "";
	public String originalURL = "";
	public AlertDialog confirmEmailDocumentDialogue = null;
	public AlertDialog confirmLaunchInNativeAppDialogue = null;
	String preventAllScrolling = "";
	public String showBrowserBarBack = "";
	public String showBrowserBarLaunchInNativeApp = "";
	public String showBrowserBarEmailDocument = "";
	public String showBrowserBarRefresh = "";
	public String forceRefresh = "";
	public String showTwitterIcon = "";
	public String showFacebookIcon = "";
	public String facebookImageFileName = "";
	public String facebookImageUrl = "";
	public String facebookInitialText = "";
	public String facebookNextScreenItemId = "";
	public String facebookUrlAddress = "";
	public String facebookName = "";
	public String facebookCaption = "";
	public String showHeaderImageOrNot = "";
	public String screenDataItemId = "";
	public String twitterImageFileName = "";
	public String twitterImageUrl = "";
	public String twitterInitialText = "";
	public String twitterNextScreenItemId = "";
	public String itemNickname = "";
	public String twitterUrlAddress = "";
	public String activateAds = "";
	public String whichAdsToShow = "";
	public String interstitialAdsFrequency = "";
	public String testAdsOn = "";
	public String overrideEverything = "";
	/**
	 * The counter is persisted in preferences and grows by one on every onCreateView; the mod is
	 * that counter modulo interstitialAdsFrequencyInt, and only a mod of 0 lets an interstitial
	 * load.
	 */
	public Integer interstitialAdsFrequencyCounter = 0;
	public Integer interstitialAdsFrequencyMod = 0;
	public String interstitialAdMobCode = "";
	public AdView adView = null;
	public AdView adViewBottom = null;
	public View thisScreensView = null;
	public Integer interstitialAdsFrequencyInt = 1;
	/**
	 * Fallback ad unit IDs, used only when the screen JSON has no interstitialAdMobCode or
	 * bannerAdMobCode; the bottom banner fallback is empty.
	 */
	public String CODE_FOR_INTERSTITIAL_ADS = "ca-app-pub-0000000000000000/0000000000";
	public String CODE_FOR_BANNER_ADS = "ca-app-pub-0000000000000000/1111111111";
	public String CODE_FOR_BANNER_ADS_BOTTOM = "";
	public String bannerAdMobCode = "";
	public String bannerAdMobCodeBottom = "";
	/**
	 * These values match the activateAds strings that onCreateView compares against literals: "1"
	 * top only, "2" bottom only, "3" both.
	 */
	public String ACTIVATE_TOP_BANNER = "1";
	public String ACTIVATE_BOTTOM_BANNER = "2";
	public String ACTIVATE_TOP_AND_BOTTOM_BANNER = "3";
	public LinearLayout layout = null;
	public LinearLayout layoutAbove = null;
	public RelativeLayout layoutBelow = null;
	public LinearLayout.LayoutParams lpView = null;
	public LinearLayout.LayoutParams lpViewAbove = null;
	public RelativeLayout.LayoutParams lpViewBelow = null;
	int lpViewBottomMargin = 5;
	int lpViewBelowBottomMargin = 5;
	int increaseAdHeight = 5;
	int adViewHeight = 0;
	int adViewBottomHeight = 0;
	int listViewHeight = 0;
	int navBarHeight = 48;
	int totalScreenHeight = 0;
	public LinearLayout listViewContainer = null;
	public LinearLayout headerImageContainer = null;
	ViewGroup.LayoutParams containerLayoutParams = null;
	ViewGroup.LayoutParams listViewContainerLayoutParams = null;
	/**
	 * True from the moment fetchAd issues a request until showAd displays an ad; while set,
	 * further fetchAd calls return without requesting.
	 */
	private boolean fetchingAdAndNotShownYet_flag = false;
	private final static long ONE_MINUTE_IN_MILLISECONDS = 60000; // millisecs
	private final static long ONE_SECOND_IN_MILLISECONDS = 1000;
	// How often to display AdMob full-screen ads
	private static final long INTERVAL_BETWEEN_AD_DISPLAY = 3 * ONE_MINUTE_IN_MILLISECONDS;
	/**
	 * Per-instance delay in milliseconds, recomputed in onCreateView from interstitialAdsTiming;
	 * it is both the timer period and the minimum gap that showAd enforces.
	 */
	private long WAIT_BETWEEN_DISPLAYADS = INTERVAL_BETWEEN_AD_DISPLAY;
	/**
	 * Static, so both values are shared by every instance of this screen in the process, and the
	 * last display time carries over from one screen to the next.
	 */
	private static long waitBetweenDisplayAds = 0;
	private static long lastFullScreenAdDisplayTime = 0;
	/**
	 * Non-null only while the timer is active; removeTimer sets it back to null, and the call
	 * Runnable checks it before rescheduling itself.
	 */
	private Handler handler = null;
	public String waitBetweenDisplayAdsString = "";
	boolean initiateFetchAdIfNeeded_flag = true;
	public String interstitialAdsTiming = "";
	public String topBannerMarginTop = "";
	public String topBannerMarginBottom = "";
	public String bottomBannerMarginTop = "";
	public String bottomBannerMarginBottom = "";
	/**
	 * Set by gotoCustomURLScreen; the list tap handler in parseScreenData declares a local with
	 * the same name that shadows this field.
	 */
	BT_item tapScreenLoadObject = null;
	/**
	 * Holds the menu only when the showFacebookIcon branch adds its items; it stays null
	 * otherwise.
	 */
	private Menu menuTemp = null;
	String navBarTitleText = "";
	/**
	 * Replaced by a fresh object on every AdMobIncludingInterstitials run and cleared in
	 * cleanupAdAndTimer, so code using it checks for null first.
	 */
	private InterstitialAd interstitial;
	/**
	 * The application context, not the activity, is set in onCreateView; the interstitial
	 * constructors and the ANDROID_ID lookup use it.
	 */
	public Context context;
	String topBannerId;
	String bottomBannerId;
	String loader;

	// Requests an interstitial and reschedules itself every
	// WAIT_BETWEEN_DISPLAYADS milliseconds while the timer is active
	private final Runnable call = new Runnable() {
		public void run() {
			BT_debugger.showIt("this will run every interstitialAdsTiming = "
					+ interstitialAdsTiming + " seconds");
			// Each tick builds a new interstitial, but whether it loads still depends on the mod
			// computed once in onCreateView; for example, with frequency "3" and counter 5 the mod
			// is 2, so the timer fires every period and never loads an ad.
			AdMobIncludingInterstitials();

			// After onPause calls removeTimer, handler is null, so a tick that is already running
			// does not post the next one.
			if (handler != null) {
				handler.postDelayed(call, WAIT_BETWEEN_DISPLAYADS);
			}
		}
	};

	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the fragment, and
	 * handleMessage runs there instead of on the worker thread that sends the message.
	 */
	Handler downloadScreenDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// An empty download result shows an error alert and stops; any other text is parsed as
			// screen JSON.
			if (JSONData.length() < 1) {
				hideProgress();
				showAlert(getString(R.string.errorTitle),
						getString(R.string.errorDownloadingData));
			} else {
				parseScreenData(JSONData);
			}
		}
	};

	Handler downloadHeaderImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null drawable is only logged, so the header image keeps whatever state it had.
			if (myHeaderImageDrawable == null) {
				BT_debugger.showIt(fragmentName
						+ ":downloadHeaderImageHandler myHeaderDrawable is null?");
			} else {
				setHeaderDrawable(myHeaderImageDrawable);
			}
		}
	};

	/**
	 * Runs the whole setup in order: read settings, record preferences, compute ad timing and
	 * frequency, build banners and buttons, configure and load the WebView, and finally start the
	 * first interstitial request when AdMob is selected.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		BT_debugger.showIt(fragmentName + ":onCreateView JSON itemId: \""
				+ screenData.getItemId() + "\" itemType: \""
				+ screenData.getItemType() + "\" itemNickname: \""
				+ screenData.getItemNickname() + "\"");

		context = this.getActivity().getApplicationContext();
		thisScreensView = inflater.inflate(R.layout.ds_customurlads, container,
				false);

		// Read only to be logged; the default "didntwork" appears when the screen JSON has no
		// itemNickname.
		loader = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),
				"itemNickname", "didntwork");
		BT_debugger.showIt(fragmentName + ":onCreateView loader = " + loader);

		BT_debugger.showIt(fragmentName + ":onCreateView itemNickname = "
				+ itemNickname);

		// Reset to "yes" each time the view is built; MyAlert's Reject writes "no", and its Accept
		// reads the value to decide whether to go home.
		BT_strings.setPrefString("returnDialogValue", "yes");

		navBarTitleText = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "navBarTitleText", "");
		whichDatabase = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "whichDatabase", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView whichDatabase = "
				+ whichDatabase);
		// "0", also the default, stores products.db under the whichDatabase preference; any other
		// value, such as "1" or "2", stores products2.db.
		if (whichDatabase.equalsIgnoreCase("0")) {
			whichDatabaseName = database1;
			BT_strings.setPrefString("whichDatabase", whichDatabaseName);
		} else {
			whichDatabaseName = database2;
			BT_strings.setPrefString("whichDatabase", whichDatabaseName);
		}
		BT_debugger.showIt(fragmentName + ":onCreateView whichDatabaseName = "
				+ whichDatabaseName);

		activateTopButtonAd2 = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "activateTopButtonAd2", "0");
		BT_debugger.showIt(fragmentName
				+ ":onCreateView activateTopButtonAd2 = "
				+ activateTopButtonAd2);

		buttonAdsText = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "buttonAdsText",
				"Download Opera Music App");
		BT_debugger.showIt(fragmentName + ":onCreateView buttonAdsText = "
				+ buttonAdsText);

		buttonAdsItemId = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "buttonAdsItemId",
				"F5086B61873F81151F5F641");
		BT_debugger.showIt(fragmentName + ":onCreateView buttonAdsItemId = "
				+ buttonAdsItemId);

		buttonAdsLink = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "buttonAdsLink",
				"https://play.google.com/store/apps/details?id=com.example.firstapp");
		BT_debugger.showIt(fragmentName + ":onCreateView buttonAdsLink = "
				+ buttonAdsLink);

		buttonAdsItemName = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "buttonAdsItemName",
				"Download Opera Music App");
		BT_debugger.showIt(fragmentName + ":onCreateView buttonAdsItemName = "
				+ buttonAdsItemName);

		entirePlaylistText = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "entirePlaylistText",
				"Add To the List");
		BT_debugger.showIt(fragmentName
				+ ":onCreateView entirePlaylistText = " + entirePlaylistText);

		childItems = new ArrayList<BT_item>();

		dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),
				"dataURL", "");

		// The cache name is derived from the item id; for example, itemId "ABC" gives
		// "ABC_screenData.txt".
		saveAsFileName = screenData.getItemId() + "_screenData.txt";
		// With no dataURL there is nothing to refresh the cache from, so any earlier cached copy
		// of the screen data is deleted.
		if (dataURL.length() < 1) {
			// This screen supports loading data from dataURL, but none provided
			// - delete screenData file, if exists.
			BT_fileManager.deleteFile(saveAsFileName);
		}

		// This style value is overwritten later in onCreateView by the JSON property of the same
		// name before the scroll bars are configured.
		preventAllScrolling = BT_strings.getStyleValueForScreen(screenData,
				"preventAllScrolling", "0");

		listBackgroundColor = BT_strings.getStyleValueForScreen(screenData,
				"listRowBackgroundColor", "clear");
		listTitleFontColor = BT_strings.getStyleValueForScreen(screenData,
				"listTitleFontColor", "#FFFFFF");
		listDescriptionFontColor = BT_strings.getStyleValueForScreen(
				screenData, "listDescriptionFontColor", "#999999");
		listRowSeparatorColor = BT_strings.getStyleValueForScreen(screenData,
				"listRowSeparatorColor", "#DDDDDD");
		headerBackgroundColor = BT_strings.getStyleValueForScreen(screenData,
				"headerBackgroundColor", "clear");

		alphaImage = BT_strings.getStyleValueForScreen(screenData, "alphaImage",
				"1.0");

		imageFileName = BT_strings.getStyleValueForScreen(screenData,
				"imageFileName", "");
		imageURL = BT_strings.getStyleValueForScreen(screenData, "imageURL", "");

		BT_debugger.showIt(dataURL);

		// Large and small devices read different style keys with the same defaults, 45, 22 and 18;
		// a non-numeric style value makes parseInt throw NumberFormatException out of
		// onCreateView.
		if (garmevan_appDelegate.rootApp.getRootDevice()
				.getIsLargeDevice()) {
			listRowHeight = Integer.parseInt(BT_strings
					.getStyleValueForScreen(screenData,
							"listRowHeightLargeDevice", "45"));
			listTitleFontSize = Integer
					.parseInt(BT_strings.getStyleValueForScreen(screenData,
							"listTitleFontSizeLargeDevice", "22"));
			listDescriptionFontSize = Integer.parseInt(BT_strings
					.getStyleValueForScreen(screenData,
							"listDescriptionFontSizeLargeDevice", "18"));
		} else {
			listRowHeight = Integer.parseInt(BT_strings
					.getStyleValueForScreen(screenData,
							"listRowHeightSmallDevice", "45"));
			listTitleFontSize = Integer
					.parseInt(BT_strings.getStyleValueForScreen(screenData,
							"listTitleFontSizeSmallDevice", "22"));
			listDescriptionFontSize = Integer.parseInt(BT_strings
					.getStyleValueForScreen(screenData,
							"listDescriptionFontSizeSmallDevice", "18"));
		}
		BT_debugger.showIt("<---------------");
		BT_debugger.showIt(fragmentName + "------------------");
		BT_debugger.showIt("<---------------");

		// Re-reads the same key; currentURL and originalURL are set from it here and again after
		// the fallback address is applied below.
		dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),
				"dataURL", "");
		BT_debugger.showIt(fragmentName + ":onCreateView dataURL = " + dataURL);

		forceRefresh = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "forceRefresh", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView forceRefresh = "
				+ forceRefresh);

		currentURL = dataURL;
		originalURL = dataURL;

		BT_debugger.showIt("<---------------");

		facebookImageFileName = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "facebookImageFileName", "");
		BT_debugger.showIt(fragmentName
				+ ":onCreateView facebookImageFileName = "
				+ facebookImageFileName);

		facebookImageUrl = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "facebookImageUrl", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookImageUrl = "
				+ facebookImageUrl);

		facebookInitialText = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "facebookInitialText", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookInitialText = "
				+ facebookInitialText);

		facebookNextScreenItemId = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "facebookNextScreenItemId", "");
		BT_debugger.showIt(fragmentName
				+ ":onCreateView facebookNextScreenItemId = "
				+ facebookNextScreenItemId);
		// An empty next-screen id falls back to this screen's own item id, so the stored
		// preference is never empty.
		if (facebookNextScreenItemId.length() == 0) {
			facebookNextScreenItemId = screenData.getItemId();
		}

		screenDataItemId = screenData.getItemId();
		facebookUrlAddress = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "facebookUrlAddress",
				"https://play.google.com/store/apps/details?id=com.example.secondapp");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookUrlAddress = "
				+ facebookUrlAddress);

		facebookCaption = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "facebookCaption", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookCaption = "
				+ facebookCaption);

		facebookName = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "facebookName", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookName = "
				+ facebookName);

		BT_debugger.showIt(fragmentName + ":READ -//-> ");
		BT_debugger.showIt(fragmentName
				+ ":READ -//-> facebookImageFileName = " + facebookImageFileName);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookImageUrl = "
				+ facebookImageUrl);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookInitialText = "
				+ facebookInitialText);
		BT_debugger.showIt(fragmentName
				+ ":READ -//-> facebookNextScreenItemId = "
				+ facebookNextScreenItemId);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookUrlAddress = "
				+ facebookUrlAddress);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookCaption = "
				+ facebookCaption);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookName = "
				+ facebookName);
		BT_debugger.showIt(fragmentName + ":READ -//-> screenDataItemId = "
				+ screenDataItemId);

		// The values are written to preferences under their own key names; the caption, name and
		// screen item id are stored only here, not in readTwitterAndFacebookParameters.
		BT_strings.setPrefString("facebookImageFileName", facebookImageFileName);
		BT_strings.setPrefString("facebookImageUrl", facebookImageUrl);
		BT_strings.setPrefString("facebookInitialText", facebookInitialText);
		BT_strings.setPrefString("facebookNextScreenItemId",
				facebookNextScreenItemId);
		BT_strings.setPrefString("facebookUrlAddress", facebookUrlAddress);
		BT_strings.setPrefString("facebookCaption", facebookCaption);
		BT_strings.setPrefString("facebookName", facebookName);
		BT_strings.setPrefString("screenDataItemId", screenDataItemId);

		twitterImageFileName = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "twitterImageFileName", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterImageFileName = "
				+ twitterImageFileName);

		twitterImageUrl = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "twitterImageUrl", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterImageUrl = "
				+ twitterImageUrl);

		twitterInitialText = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "twitterInitialText", "");
		BT_debugger.showIt(fragmentName
				+ ":onCreateView twitterInitialText = " + twitterInitialText);

		twitterNextScreenItemId = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "twitterNextScreenItemId", "");
		BT_debugger.showIt(fragmentName
				+ ":onCreateView twitterNextScreenItemId = "
				+ twitterNextScreenItemId);
		if (twitterNextScreenItemId.length() == 0) {
			twitterNextScreenItemId = screenData.getItemId();
		}

		twitterUrlAddress = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "twitterUrlAddress",
				"https://play.google.com/store/apps/details?id=com.example.secondapp");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterUrlAddress = "
				+ twitterUrlAddress);

		BT_strings.setPrefString("twitterImageFileName", twitterImageFileName);
		BT_strings.setPrefString("twitterImageUrl", twitterImageUrl);
		BT_strings.setPrefString("twitterInitialText", twitterInitialText);
		BT_strings.setPrefString("twitterNextScreenItemId",
				twitterNextScreenItemId);
		BT_strings.setPrefString("twitterUrlAddress", twitterUrlAddress);

		BT_debugger.showIt(fragmentName + ":onCreateView JSON itemId: \""
				+ screenData.getItemId() + "\" itemType: \""
				+ screenData.getItemType() + "\" itemNickname: \""
				+ screenData.getItemNickname() + "\"");

		showTwitterIcon = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "showTwitterIcon", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showTwitterIcon = "
				+ showTwitterIcon);

		showFacebookIcon = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "showFacebookIcon", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showFacebookIcon = "
				+ showFacebookIcon);

		context = this.getActivity().getApplicationContext();

		// Default "3" turns on both banners; the other accepted values are handled in the four
		// checks further down.
		activateAds = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "activateAds", "3");
		BT_debugger.showIt(fragmentName + ":onCreateView activateAds = 1111 "
				+ activateAds);

		topBannerMarginTop = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "topBannerMarginTop", "3");
		BT_debugger.showIt(fragmentName
				+ ":onCreateView topBannerMarginTop = " + topBannerMarginTop);
		topBannerMarginBottom = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "topBannerMarginBottom", "3");
		BT_debugger.showIt(fragmentName
				+ ":onCreateView topBannerMarginBottom = "
				+ topBannerMarginBottom);

		bottomBannerMarginTop = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "bottomBannerMarginTop", "3");
		BT_debugger.showIt(fragmentName
				+ ":onCreateView bottomBannerMarginTop = "
				+ bottomBannerMarginTop);
		bottomBannerMarginBottom = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "bottomBannerMarginBottom", "3");
		BT_debugger.showIt(fragmentName
				+ ":onCreateView bottomBannerMarginBottom = "
				+ bottomBannerMarginBottom);

		bannerAdMobCode = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "bannerAdMobCode", CODE_FOR_BANNER_ADS);
		BT_debugger.showIt(fragmentName + ":onCreateView bannerAdMobCode = "
				+ bannerAdMobCode);

		bannerAdMobCodeBottom = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "bannerAdMobCodeBottom", CODE_FOR_BANNER_ADS_BOTTOM);
		BT_debugger.showIt(fragmentName
				+ ":onCreateView bannerAdMobCodeBottom = "
				+ bannerAdMobCodeBottom);

		interstitialAdsTiming = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "interstitialAdsTiming", "180");
		BT_debugger.showIt(fragmentName
				+ ":onCreateView interstitialAdsTiming = "
				+ interstitialAdsTiming);

		BT_debugger.showIt(fragmentName + ":onCreateView activateAds = aaaa "
				+ activateAds);

		BT_debugger.showIt(fragmentName + ": before waitBetweenDisplayAds");
		// A non-numeric timing yields 0 from fromStringToLongInteger; for example "abc" gives 0,
		// is raised to 1 below, and becomes a 1000 ms period.
		waitBetweenDisplayAds = fromStringToLongInteger(interstitialAdsTiming);

		if (waitBetweenDisplayAds < 1) {
			waitBetweenDisplayAds = 1; // Prevent a 0 seconds wait time
		}
		BT_debugger.showIt(fragmentName
				+ ":onCreateView waitBetweenDisplayAds = "
				+ waitBetweenDisplayAds);

		// Converts seconds to milliseconds; the default "180" gives 180 × 1000 = 180000 ms between
		// timer ticks.
		WAIT_BETWEEN_DISPLAYADS = waitBetweenDisplayAds * ONE_SECOND_IN_MILLISECONDS;
		BT_debugger.showIt(fragmentName
				+ ":onCreateView WAIT_BETWEEN_DISPLAYADS = "
				+ WAIT_BETWEEN_DISPLAYADS);

		showBrowserBarBack = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "showBrowserBarBack", "1");
		showBrowserBarLaunchInNativeApp = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "showBrowserBarLaunchInNativeApp",
				"1");
		showBrowserBarEmailDocument = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "showBrowserBarEmailDocument", "1");
		showBrowserBarRefresh = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "showBrowserBarRefresh", "1");

		BT_debugger.showIt(fragmentName + ":onCreateView activateAds = bbbb "
				+ activateAds);

		String preventUserInteraction = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "preventUserInteraction", "0");
		if (preventUserInteraction.equalsIgnoreCase("1")) {
		}

		BT_debugger.showIt(fragmentName + ":onCreateView activateAds = cccc "
				+ activateAds);

		whichAdsToShow = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "whichAdsToShow", "AdMob");
		BT_debugger.showIt(fragmentName + ":onCreateView whichAdsToShow = "
				+ whichAdsToShow);

		// Default "1" makes every screen creation eligible, since any counter modulo 1 is 0.
		interstitialAdsFrequency = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "interstitialAdsFrequency", "1");
		BT_debugger.showIt(fragmentName
				+ ":onCreateView interstitialAdsFrequency = "
				+ interstitialAdsFrequency);

		testAdsOn = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),
				"testAdsOn", "1");
		BT_debugger.showIt(fragmentName + ":onCreateView testAdsOn = "
				+ testAdsOn);

		interstitialAdMobCode = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "interstitialAdMobCode", CODE_FOR_INTERSTITIAL_ADS);
		BT_debugger.showIt(fragmentName
				+ ":onCreateView interstitialAdMobCode = "
				+ interstitialAdMobCode);

		// Get the new interstitialAdsFrequencyCounter and increase its value
		// -----------------------------------------------------------------------------------------------------

		interstitialAdsFrequencyCounter = BT_strings
				.getPrefInteger("interstitialAdsFrequencyCounter");
		// Incremented before the modulo, so the first creation on a new install works from 1; if
		// getPrefInteger returns 0 for a missing key, frequency "2" gives 1 % 2 = 1 (no ad) and
		// the next creation gives 2 % 2 = 0 (ad).
		interstitialAdsFrequencyCounter++;
		BT_strings.setPrefInteger("interstitialAdsFrequencyCounter",
				interstitialAdsFrequencyCounter);
		BT_debugger.showIt(fragmentName + ":onCreateView activateAds = dddd "
				+ activateAds);
		BT_debugger.showIt("interstitialAdsFrequencyCounter = "
				+ Integer.toString(interstitialAdsFrequencyCounter));

		// -----------------------------------------------------------------------------------------------------

		if (interstitialAdsFrequency.equals("0")) {

			// "0" means interstitials are off; mapping it to 1 keeps the modulo below from
			// dividing by zero, and the frequency string is checked again wherever an ad would
			// load.
			interstitialAdsFrequencyInt = 1;

		} else {
			// Any non-numeric frequency makes parseInt throw NumberFormatException out of
			// onCreateView.
			interstitialAdsFrequencyInt = Integer
					.parseInt(interstitialAdsFrequency);
		}

		BT_debugger.showIt("interstitialAdsFrequencyInt = "
				+ Integer.toString(interstitialAdsFrequencyInt));

		// Worked example: frequency "3" with counter 6 gives mod 0, so the interstitial loads on
		// this creation; counters 4 and 5 give 1 and 2, so nothing loads.
		interstitialAdsFrequencyMod = interstitialAdsFrequencyCounter
				% interstitialAdsFrequencyInt;
		BT_debugger.showIt("interstitialAdsFrequencyMod = "
				+ Integer.toString(interstitialAdsFrequencyMod));

		BT_debugger.showIt(fragmentName + ":onCreateView activateAds = eeee "
				+ activateAds);

		boolean bannerTop = false;
		boolean bannerBottom = false;

		topBannerId = bannerAdMobCode;
		bottomBannerId = bannerAdMobCodeBottom;

		// The four checks are independent equality tests; any value other than "0" to "3" leaves
		// both flags false, so both banner frames are hidden.
		if (activateAds.equals("0")) {

			BT_debugger.showIt(fragmentName + ": activateAds = 2222 "
					+ activateAds);

			bannerTop = false;
			bannerBottom = false;

		}

		if (activateAds.equals("1")) {

			BT_debugger.showIt(fragmentName + ": activateAds = 3333 "
					+ activateAds);

			bannerTop = true;
			bannerBottom = false;

		}

		if (activateAds.equals("2")) {

			BT_debugger.showIt(fragmentName + ": activateAds = 4444 "
					+ activateAds);

			bannerTop = false;
			bannerBottom = true;

		}

		if (activateAds.equals("3")) {

			BT_debugger.showIt(fragmentName + ": activateAds = 5555 "
					+ activateAds);

			bannerTop = true;
			bannerBottom = true;

		}

		// Begin Top and Bottom Ads

		if (bannerTop) {

			// The AdView is built against the activity and placed into the layout's adViewAbove
			// frame; the cast assumes that frame's layout params support margins.
			AdView mAdView = new AdView(getActivity());
			FrameLayout adsAbove = (FrameLayout) thisScreensView
					.findViewById(R.id.adViewAbove);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) adsAbove
					.getLayoutParams();
			// Margins are parsed from strings and passed to setMargins in pixels, so the default
			// "3" means 3 px; a non-numeric margin throws NumberFormatException.
			int topBannerMarginTopInt = Integer.parseInt(topBannerMarginTop);
			int topBannerMarginBottomInt = Integer
					.parseInt(topBannerMarginBottom);
			params.setMargins(0, topBannerMarginTopInt, 0,
					topBannerMarginBottomInt);
			adsAbove.setLayoutParams(params);
			adsAbove.addView(mAdView);
			mAdView.setAdUnitId(topBannerId);
			mAdView.setAdSize(AdSize.SMART_BANNER);
			mAdView.setVisibility(View.VISIBLE);

			// A plain request with no test devices is used for both banners.
			AdRequest adRequest = new AdRequest.Builder().build();

			mAdView.loadAd(adRequest);

		} else {

			// GONE removes the empty frame from layout so it takes no space.
			FrameLayout adsAbove = (FrameLayout) thisScreensView
					.findViewById(R.id.adViewAbove);
			adsAbove.setVisibility(View.GONE);

		}

		if (bannerBottom) {

			// Mirrors the top banner but uses the adView frame, the bottom margins and
			// bottomBannerId, whose fallback is empty.
			AdView mAdView = new AdView(getActivity());
			FrameLayout ads = (FrameLayout) thisScreensView
					.findViewById(R.id.adView);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ads
					.getLayoutParams();
			int bottomBannerMarginTopInt = Integer
					.parseInt(bottomBannerMarginTop);
			int bottomBannerMarginBottomInt = Integer
					.parseInt(bottomBannerMarginBottom);
			params.setMargins(0, bottomBannerMarginTopInt, 0,
					bottomBannerMarginBottomInt);
			ads.setLayoutParams(params);
			ads.addView(mAdView);
			mAdView.setAdUnitId(bottomBannerId);
			mAdView.setAdSize(AdSize.SMART_BANNER);
			mAdView.setVisibility(View.VISIBLE);

			AdRequest adRequest = new AdRequest.Builder().build();

			mAdView.loadAd(adRequest);

		} else {

			FrameLayout ads = (FrameLayout) thisScreensView
					.findViewById(R.id.adView);
			ads.setVisibility(View.GONE);

		}

		// Only positive sizes are converted; zero leaves the style unset, and getView likewise
		// skips sizes that are not positive.
		if (listRowHeight > 0)
		{
			// Convert provided row height to pixels on current device so it
			// presents correctly.
			listRowHeight = BT_viewUtilities.convertToPixels(listRowHeight);
		}

		if (listTitleFontSize > 0)
		{
			// Convert provided title font size to pixels on current device so
			// it presents correctly.
			listTitleFontSize = BT_viewUtilities
					.convertToPixels(listTitleFontSize);
		}

		boolean buttonAdTop = true;

		// Only "0" turns the top buttons off; the comparison ignores case, so any other string
		// enables them.
		if (activateTopButtonAd2.equalsIgnoreCase("0")) {
			buttonAdTop = false;
		}

		if (buttonAdTop) {

			tonesHubOffer = (Button) thisScreensView.findViewById(R.id.button1);
			tonesHubOffer.setBackgroundColor(backGroundButtonColor);
			tonesHubOffer.setText(buttonAdsText);
			tonesHubOffer.setTextColor(buttonTextColor);
			tonesHubOffer.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The link is stored in preferences before gotoCustomURLScreen builds the new
					// screen from the same buttonAdsLink field.
					BT_strings.setPrefString("buttonAdsLink", buttonAdsLink);
					gotoCustomURLScreen();

				}
			});

			entirePlaylist = (Button) thisScreensView
					.findViewById(R.id.button3);
			entirePlaylist.setBackgroundColor(backGroundButtonColor);
			entirePlaylist.setText(entirePlaylistText);
			entirePlaylist.setTextColor(buttonTextColor);
			entirePlaylist.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Ask the user whether to add this to the list; the dialog's answer decides
					// whether the app goes home.
					showDialog();

				}
			});

		} else {
			// Hide top button ad and scroll box
			LinearLayout adsAbove = (LinearLayout) thisScreensView
					.findViewById(R.id.subContainer);

			adsAbove.setVisibility(View.GONE);

		}

		webView = (WebView) thisScreensView.findViewById(R.id.webView);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// A scale of 0 leaves the WebView at its default initial scale.
		webView.setInitialScale(0);
		// JavaScript is enabled so pages that need scripts can run inside this screen.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setPluginsEnabled(true);
		// Every link the page navigates to passes through shouldOverrideUrlLoading, which decides
		// between loading it here and handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean handleOverride = true;
				// Recorded before the decision, so refresh, share and add-to-list act on the
				// tapped URL even when it was opened in another app.
				currentURL = url;

				if (canLoadDocumentInWebView(url)) {
					// Returning false lets the WebView load the URL itself; the value stays true
					// for the other-app path, which tells the WebView not to load it.
					handleOverride = false;
					// Show the progress bar as the web-view begins to load
					// the document
					showProgress(null, null);
				} else {
					// Launch this document in a native app
					try {
						// The chooser lets the user pick a handler; when no app can take the URL,
						// the exception path shows the no-native-app alert instead.
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(Intent.createChooser(i, getString(R.string.openWithWhatApp)));
					} catch (Exception ex) {
						BT_debugger.showIt(fragmentName
								+ ": Error launching native app for url: "
								+ url);
						showAlert(
								getString(R.string.noNativeAppTitle),
								getString(R.string.noNativeAppDescription));
					}
				}
				return handleOverride;
			}

			// Progress is shown when a navigation starts and hidden here or in onReceivedError, so
			// each started load ends with the progress indicator dismissed.
			public void onPageFinished(WebView view, String url) {
				// Hide progress bar when page finishes loading
				hideProgress();
				BT_debugger.showIt(fragmentName + ":onPageFinished "
						+ "finished Loading: " + url);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				hideProgress();
				showAlert(getString(R.string.errorTitle), getString(R.string.errorLoadingScreen));
				BT_debugger.showIt(fragmentName + ":onReceivedError "
						+ "ERROR loading url: " + failingUrl + " " + "Description: "
						+ description);
			}

		});

		// Re-read once more so the fallback below applies to the configured value; after it,
		// dataURL is never empty, so the load branch further down is taken.
		dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),
				"dataURL", "");
		if (dataURL.length() < 1) {
			dataURL = "http://www.google.com"; // Fallback URL if none provided
		}
		currentURL = dataURL;
		originalURL = dataURL;
		// ----------------------------------
		showBrowserBarBack = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "showBrowserBarBack", "1");
		// The browser-bar flags are re-read with the same defaults; onCreateOptionsMenu uses them
		// to decide which action items to add.
		showBrowserBarLaunchInNativeApp = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "showBrowserBarLaunchInNativeApp",
				"1");
		showBrowserBarEmailDocument = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "showBrowserBarEmailDocument", "1");
		showBrowserBarRefresh = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "showBrowserBarRefresh", "1");

		preventUserInteraction = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "preventUserInteraction", "0");
		if (preventUserInteraction.equalsIgnoreCase("1")) {
		}

		String hideVerticalScrollBar = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "hideVerticalScrollBar", "0");
		// Scroll-bar hiding only removes the indicators; page scrolling itself is unchanged by
		// these calls.
		if (hideVerticalScrollBar.equalsIgnoreCase("1")) {
			webView.setVerticalScrollBarEnabled(false);
		}

		String hideHorizontalScrollBar = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "hideHorizontalScrollBar", "0");
		if (hideHorizontalScrollBar.equalsIgnoreCase("1")) {
			webView.setHorizontalScrollBarEnabled(false);
		}

		preventAllScrolling = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "preventAllScrolling", "0");
		// Overrides the earlier style-based value with the JSON property and hides both scroll
		// bars.
		if (preventAllScrolling.equalsIgnoreCase("1")) {
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
		}

		// The URL goes through BT_strings.mergeBTVariablesInString before loading, and the WebView
		// receives the merged string.
		if (dataURL.length() > 1) {
			// Load the provided URL into web-view
			String useUrl = BT_strings.mergeBTVariablesInString(dataURL);
			BT_debugger.showIt(fragmentName + ": loading URL from: " + useUrl);
			loadUrl(useUrl);
		} else {
			BT_debugger.showIt(fragmentName
					+ ": No URL found? Not loading web-view!");
			showAlert(getString(R.string.errorTitle),
					getString(R.string.errorNoURL));
		}

		testAdsOn = "1"; // anything other than "0" requests live interstitials

		BT_debugger.showIt("modulo interstitialAdsFrequencyCounter = "
				+ Integer.toString(interstitialAdsFrequencyCounter));

		// Only "AdMob" sets up interstitials; every other recognised network name below only logs,
		// and an unknown name does nothing.
		if (whichAdsToShow.equals("AdMob")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);

			// With frequency "0" no interstitial object is created, so the fetchAd call in
			// onResume returns early because interstitial is still null.
			if (!interstitialAdsFrequency.equals("0")) {

				// getInterstitial creates the object, and fetchAd's null check needs it; fetchAd
				// then calls AdMobIncludingInterstitials, which replaces it with a freshly
				// configured one and sets the fetching flag.
				getInterstitial(); // creates the interstitial object

				fetchAd();
			}

		}

		// Each of the following names only writes a log line; none of them sets up ads.
		if (whichAdsToShow.equals("AdIQuity")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);
		}

		if (whichAdsToShow.equals("AerServ")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);
		}

		if (whichAdsToShow.equals("AirPush")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);
		}

		if (whichAdsToShow.equals("AppCell")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);
		}

		if (whichAdsToShow.equals("AppLift")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);
		}

		if (whichAdsToShow.equals("AvoCarrot")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);
		}

		if (whichAdsToShow.equals("GeoMoby")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);
		}

		if (whichAdsToShow.equals("Kinvey")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);
		}

		if (whichAdsToShow.equals("Mobario")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);
		}

		if (whichAdsToShow.equals("FreshDesk")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);
		}

		if (whichAdsToShow.equals("OfferCast")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);

		}

		if (whichAdsToShow.equals("PollFish")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);
		}

		if (whichAdsToShow.equals("QuickBlox")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);
		}

		if (whichAdsToShow.equals("RevMob")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);
		}

		if (whichAdsToShow.equals("ShowKit")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);
		}

		if (whichAdsToShow.equals("StartApp")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);
		}

		if (whichAdsToShow.equals("Tabatoo")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);
		}

		if (whichAdsToShow.equals("TapForTap")) {

			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
					+ whichAdsToShow);
		}

		BT_debugger.showIt("CM_awlPro : onCreateView ");
		BT_debugger.showIt("CM_awlPro : listBackgroundColor = "
				+ listBackgroundColor);
		BT_debugger.showIt("CM_awlPro : listTitleFontColor = "
				+ listTitleFontColor);
		BT_debugger.showIt("CM_awlPro : listDescriptionFontColor = "
				+ listDescriptionFontColor);
		BT_debugger.showIt("CM_awlPro : listRowSeparatorColor = "
				+ listRowSeparatorColor);

		return thisScreensView;
	}

	/**
	 * Exceptions from loading are logged and swallowed, so a bad URL leaves the current page in
	 * place with no alert.
	 */
	public void loadUrl(String theUrl) {
		BT_debugger.showIt(fragmentName + ": loadUrl");
		try {
			webView.loadUrl(theUrl);
		} catch (Exception ex) {
			BT_debugger.showIt(fragmentName + ":loadUrl Exception: "
					+ ex.toString());
		}
	}

	@Override
	public void handleBackButton() {
		BT_debugger.showIt(fragmentName + ":handleBackButton");
		// Steps back through the WebView's own history; when there is no history, a short toast is
		// shown instead of leaving the screen.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			// Cannot go back any further
			showToast(getString(R.string.errorNoHistory), "short");
			BT_debugger.showIt(fragmentName + ":handleBackButton "
					+ "cannot go back?");
		}
	}

	public void handleRefreshButton() {
		BT_debugger.showIt(fragmentName + ":handleRefreshButton "
				+ "Current URL: " + currentURL);
		// A URL of one character or less counts as missing; otherwise progress is shown and
		// onPageFinished hides it again.
		if (currentURL.length() > 1) {
			showProgress(null, null);
			webView.loadUrl(currentURL);
		} else {
			BT_debugger.showIt(fragmentName + ":handleRefreshButton "
					+ "cannot refresh URL: " + currentURL);
		}
	}

	/**
	 * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, always
	 * 32 characters; a null argument throws NullPointerException from getBytes.
	 */
	public static final String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// The 0xFF mask stops sign extension, and padding keeps two digits per byte; for
				// example byte -1 gives "ff" and byte 10 gives "a", padded to "0a".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			BT_debugger.showIt("DS_menuIconsAdMob:NoSuchAlgorithmException "
					+ e);
		}
		// Reached only when MD5 is unavailable; callers then get an empty string.
		return "";
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		BT_debugger.showIt(fragmentName + ":onConfigurationChanged");
		// Reload the current screen data so controls are refreshed after the
		// device orientation changes.
		loadScreenWithItemId(screenData.getItemId());
	}

	@Override
	public void onStart() {
		BT_debugger.showIt(fragmentName + ":onStart");
		super.onStart();
	}

	/**
	 * Builds an in-memory screen item of type BT_screen_customURL from the button-ad settings,
	 * using buttonAdsItemName as both nickname and title and buttonAdsLink as dataURL, then hands
	 * it to loadScreenObject.
	 */
	public void gotoCustomURLScreen() {
		// Created a JSON representation of the screen item:

		JSONObject tmpLoadScreen = new JSONObject();
		try {
			tmpLoadScreen.put("itemId", buttonAdsItemId);
			tmpLoadScreen.put("itemNickname", buttonAdsItemName);
			tmpLoadScreen.put("itemType", "BT_screen_customURL");
			tmpLoadScreen.put("navBarTitleText", buttonAdsItemName);
			tmpLoadScreen.put("dataURL", buttonAdsLink);
			tmpLoadScreen.put("childItems", "[ ]}");

		} catch (Exception ex) {
			BT_debugger.showIt("error:" + ex);
		}

		// Create an item object to hold this JSON

		tapScreenLoadObject = new BT_item();
		tapScreenLoadObject.setItemId(buttonAdsItemId);
		tapScreenLoadObject.setItemNickname(buttonAdsItemName);
		tapScreenLoadObject.setItemType("BT_screen_customURL");
		tapScreenLoadObject.setJsonObject(tmpLoadScreen);

		loadScreenObject(null, tapScreenLoadObject);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Item ids 1, 2, 3, 5, 6 and 7 added here are the cases that onOptionsItemSelected
		// switches on.
		BT_debugger.showIt(fragmentName + ":onCreateOptionsMenu JSON itemId: \""
				+ screenItemId + "\"");
		MenuItem menuItem = null;

		// Each flag must equal "1", ignoring case; the defaults read in onCreateView are "1", so
		// back, open-in-app and share appear unless turned off.
		if (showBrowserBarBack.equalsIgnoreCase("1")) {
			menuItem = menu.add(Menu.NONE, 1, 0,
					getString(R.string.back));
			// Assign an icon to this menu item.
			menuItem.setIcon(BT_fileManager.getDrawableByName("bt_arrow_left.png"));
			// Show this menu item as an action-bar button.
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		if (showBrowserBarLaunchInNativeApp.equalsIgnoreCase("1")) {
			menuItem = menu.add(Menu.NONE, 2, 0,
					getString(R.string.browserOpenInNativeApp));
			// Assign an icon to this menu item.
			menuItem.setIcon(BT_fileManager.getDrawableByName("bt_web_site.png"));
			// Show this menu item as an action-bar button.
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		if (showBrowserBarEmailDocument.equalsIgnoreCase("1")) {
			menuItem = menu.add(Menu.NONE, 3, 0,
					getString(R.string.browserEmailDocument));
			// Assign an icon to this menu item.
			menuItem.setIcon(BT_fileManager.getDrawableByName("bt_email.png"));
			// Show this menu item as an action-bar button.
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		// The Twitter icon is added when its flag is "1"; the default "0" leaves it out. The
		// Facebook icon and Add to Favorites are added when the Facebook flag is "0", the default.
		if (showTwitterIcon.equalsIgnoreCase("1")) {
			menuItem = menu.add(Menu.NONE, 5, 0,
					"Twitter");
			// Assign an icon to this menu item.
			menuItem.setIcon(BT_fileManager.getDrawableByName("twitter.png"));
			// Show this menu item as an action-bar button.
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		// ---------------------

		if (showFacebookIcon.equalsIgnoreCase("0")) {
			menuItem = menu.add(Menu.NONE, 6, 0,
					"Facebook");
			// Assign an icon to this menu item.
			menuItem.setIcon(BT_fileManager.getDrawableByName("facebook.png"));
			// Show this menu item as an action-bar button.
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

			// The menu is kept only in this branch, which also adds the Add to Favorites item, id
			// 7.
			menuTemp = menu;
			menuItem = menu.add(Menu.NONE, 7, 0,
					"Add to Favorites");
			// Assign an icon to this menu item.
			menuItem.setIcon(R.drawable.bt_add);
			// Show this menu item as an action-bar button.
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		BT_debugger.showIt(fragmentName + ":onOptionsItemSelected JSON itemId: "
				+ "\"" + screenItemId + "\" " + "Selected Item's Id: "
				+ item.getItemId());
		boolean actionComplete = false;

		// Every handled case returns true to consume the selection; other ids fall through to the
		// superclass.
		switch (item.getItemId()) {
		case 1:
			handleBackButton();
			actionComplete = true;
			break;

		case 2:
			handleLaunchInNativeAppButton();
			actionComplete = true;
			break;

		case 3:
			handleEmailDocumentButton();
			actionComplete = true;
			break;

		case 5:
			// Twitter button is not yet functional.
			actionComplete = true;
			break;

		// The item with id 6 is consumed without any action.
		case 6:
			actionComplete = true;
			break;

		// The add-to-list item opens the same MyAlert dialog as the top entirePlaylist button.
		case 7:

			// The dialog's answer decides whether the app goes home.
			showDialog();

			actionComplete = true;
			break;

		default:
			actionComplete = super.onOptionsItemSelected(item);
			break;
		}

		return actionComplete;
	}

	public void handleLaunchInNativeAppButton() {
		BT_debugger.showIt(fragmentName
				+ ":handleLaunchInNativeAppButton");

		// Both the current and the configured URL must be longer than one character before the
		// confirmation dialog is shown.
		if (currentURL.length() > 1 && originalURL.length() > 1) {
			confirmLaunchInNativeApp();
		} else {
			showAlert(getString(R.string.errorTitle), getString(R.string.cannotOpenDocumentInNativeApp));
			BT_debugger.showIt(fragmentName + ":handleLaunchInNativeAppButton "
							+ "NO url?");
		}
	}

	public void handleEmailDocumentButton() {
		BT_debugger.showIt(fragmentName
				+ ":handleLaunchInNativeAppButton");

		// The device check comes first, so a device that cannot send email gets the no-native-app
		// alert even when a URL is available.
		if (garmevan_appDelegate.rootApp.getRootDevice().canSendEmail()) {
			if (currentURL.length() > 1) {
				// Shares straight through a chooser without confirmation;
				// confirmEmailDocumentDialogue is a separate confirmation path that sends the same
				// intent.
				try {
					// Send the open url to another app using inter-app
					// integration.

					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					// The type decides which apps the chooser lists.
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_SUBJECT,
							getString(R.string.sharingWithYou));
					// Only the URL text is shared, not the page contents.
					emailIntent.putExtra(Intent.EXTRA_TEXT, currentURL);
					this.startActivity(Intent.createChooser(emailIntent, getString(R.string.openWithWhatApp)));

				} catch (Exception ex) {
					showAlert(getString(R.string.errorTitle),
							getString(R.string.cannotEmailDocument));
					BT_debugger.showIt(fragmentName
							+ ":handleEmailDocumentButton "
							+ "EXCEPTION " + ex.toString());
				}
			} else {
				showAlert(garmevan_appDelegate.getApplication()
						.getString(R.string.errorTitle),
						getString(R.string.cannotEmailDocument));
				BT_debugger.showIt(fragmentName
						+ ":handleEmailDocumentButton "
						+ "Cannot email document, URL not available");
			}
		} else {
			// This device cannot send emails, show the error view with message.
			showAlert(garmevan_appDelegate.getApplication().getString(
					R.string.noNativeAppTitle), getString(R.string.noNativeAppDescription));
			BT_debugger.showIt(fragmentName + ":handleEmailDocumentButton "
							+ "Cannot email document, no URL provided");
		}
	}

	/**
	 * Builds a yes/no dialog; Yes opens currentURL with ACTION_VIEW directly, without a chooser,
	 * and an exception shows the no-native-app alert.
	 */
	public void confirmLaunchInNativeApp() {
		confirmLaunchInNativeAppDialogue = new AlertDialog.Builder(getActivity())
				.create();
		confirmLaunchInNativeAppDialogue.setTitle(getString(R.string.confirm));
		confirmLaunchInNativeAppDialogue.setMessage(getString(R.string.confirmLaunchInNativeBrowser));
		confirmLaunchInNativeAppDialogue.setIcon(R.drawable.icon);
		confirmLaunchInNativeAppDialogue.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Both buttons dismiss the dialog through the field, which holds the
						// dialog built on this call.
						confirmLaunchInNativeAppDialogue.dismiss();
						try {
							Intent i = new Intent(Intent.ACTION_VIEW,
									Uri.parse(currentURL));
							startActivity(i);
						} catch (Exception ex) {
							BT_debugger.showIt(fragmentName
									+ ": Error launching native app for url: "
									+ currentURL);
							showAlert(
									garmevan_appDelegate.getApplication()
											.getString(
													R.string.noNativeAppTitle),
									getString(R.string.noNativeAppDescription));
						}
					}
				});
		confirmLaunchInNativeAppDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						confirmLaunchInNativeAppDialogue.dismiss();
					}
				});
		confirmLaunchInNativeAppDialogue.show();

	}

	/**
	 * This method and the field it assigns share one name; Java keeps field and method names
	 * apart, so the field holds the dialog that the listeners dismiss.
	 */
	public void confirmEmailDocumentDialogue() {
		confirmEmailDocumentDialogue = new AlertDialog.Builder(getActivity())
				.create();
		confirmEmailDocumentDialogue.setTitle(getString(R.string.confirm));
		confirmEmailDocumentDialogue.setMessage(getString(R.string.confirmEmailDocument));
		confirmEmailDocumentDialogue.setIcon(R.drawable.icon);
		confirmEmailDocumentDialogue.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						confirmEmailDocumentDialogue.dismiss();
						Intent emailIntent = new Intent(Intent.ACTION_SEND);
						emailIntent.setType("text/plain");
						emailIntent.putExtra(Intent.EXTRA_SUBJECT,
								getString(R.string.sharingWithYou));
						emailIntent.putExtra(Intent.EXTRA_TEXT, currentURL);
						startActivity(Intent.createChooser(emailIntent, getString(R.string.openWithWhatApp)));
					}
				});
		confirmEmailDocumentDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						confirmEmailDocumentDialogue.dismiss();
					}
				});
		confirmEmailDocumentDialogue.show();
	}

	/**
	 * Repeats the social-sharing reads from onCreateView, with the same defaults and the same
	 * fallback of an empty next-screen id to this screen's item id.
	 */
	public void readTwitterAndFacebookParameters() {

		// --starts-- showTwitterIcon

		showTwitterIcon = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "showTwitterIcon", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showTwitterIcon = "
				+ showTwitterIcon);

		// ----------------------------

		// --starts-- showFacebookIcon

		showFacebookIcon = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "showFacebookIcon", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showFacebookIcon = "
				+ showFacebookIcon);

		// ----------------------------

		// --starts-- facebookImageFileName

		facebookImageFileName = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "facebookImageFileName", "");
		BT_debugger.showIt(fragmentName
				+ ":onCreateView facebookImageFileName = "
				+ facebookImageFileName);

		// ----------------------------

		// --starts-- facebookImageUrl

		facebookImageUrl = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "facebookImageUrl", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookImageUrl = "
				+ facebookImageUrl);

		// ----------------------------

		// --starts-- facebookInitialText

		facebookInitialText = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "facebookInitialText", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookInitialText = "
				+ facebookInitialText);

		// ----------------------------

		// --starts-- facebookNextScreenItemId

		facebookNextScreenItemId = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "facebookNextScreenItemId", "");
		BT_debugger.showIt(fragmentName
				+ ":onCreateView facebookNextScreenItemId = "
				+ facebookNextScreenItemId);
		if (facebookNextScreenItemId.length() == 0) {
			facebookNextScreenItemId = screenData.getItemId();
		}

		// ----------------------------

		// --starts-- facebookUrlAddress

		facebookUrlAddress = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "facebookUrlAddress",
				"https://play.google.com/store/apps/details?id=com.example.secondapp");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookUrlAddress = "
				+ facebookUrlAddress);

		// Writes only the image, text, next-screen and URL preferences; the caption, name and
		// screen item id are left as onCreateView stored them.
		BT_strings.setPrefString("facebookImageFileName", facebookImageFileName);
		BT_strings.setPrefString("facebookImageUrl", facebookImageUrl);
		BT_strings.setPrefString("facebookInitialText", facebookInitialText);
		BT_strings.setPrefString("facebookNextScreenItemId",
				facebookNextScreenItemId);
		BT_strings.setPrefString("facebookUrlAddress", facebookUrlAddress);

		// ----------------------------

		// --starts-- twitterImageFileName

		twitterImageFileName = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "twitterImageFileName", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterImageFileName = "
				+ twitterImageFileName);

		// ----------------------------

		// --starts-- twitterImageUrl

		twitterImageUrl = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "twitterImageUrl", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterImageUrl = "
				+ twitterImageUrl);

		// ----------------------------

		// --starts-- twitterInitialText

		twitterInitialText = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "twitterInitialText", "");
		BT_debugger.showIt(fragmentName
				+ ":onCreateView twitterInitialText = " + twitterInitialText);

		// ----------------------------

		// --starts-- twitterNextScreenItemId

		twitterNextScreenItemId = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "twitterNextScreenItemId", "");
		BT_debugger.showIt(fragmentName
				+ ":onCreateView twitterNextScreenItemId = "
				+ twitterNextScreenItemId);
		if (twitterNextScreenItemId.length() == 0) {
			twitterNextScreenItemId = screenData.getItemId();
		}

		// ----------------------------

		// --starts-- twitterUrlAddress

		twitterUrlAddress = BT_strings.getJsonPropertyValue(
				screenData.getJsonObject(), "twitterUrlAddress",
				"https://play.google.com/store/apps/details?id=com.example.secondapp");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterUrlAddress = "
				+ twitterUrlAddress);

		BT_strings.setPrefString("twitterImageFileName", twitterImageFileName);
		BT_strings.setPrefString("twitterImageUrl", twitterImageUrl);
		BT_strings.setPrefString("twitterInitialText", twitterInitialText);
		BT_strings.setPrefString("twitterNextScreenItemId",
				twitterNextScreenItemId);
		BT_strings.setPrefString("twitterUrlAddress", twitterUrlAddress);

		// ----------------------------

	}

	// Debug helper that logs the type of each child view in a layout
	public void showViews(LinearLayout layout, String what) {
		BT_debugger.showIt(fragmentName
				+ ": showViews before ----------- " + what);

		int childcount = layout.getChildCount();
		BT_debugger.showIt(fragmentName + ": showViews childcount = "
				+ childcount);

		// Logs one type line per child; alreadyPrinted ensures the generic View line appears only
		// when no specific type matched.
		for (int i = 0; i < childcount; i++) {

			View v = layout.getChildAt(i);
			String IdAsString = v.toString();
			boolean alreadyPrinted = false;
			if (v instanceof WebView) {
				BT_debugger.showIt(fragmentName + ": ---> i = " + i);
				BT_debugger.showIt(fragmentName + ": type = " + "WebView "
						+ IdAsString);
				alreadyPrinted = true;
			}

			if (v instanceof ListView) {
				BT_debugger.showIt(fragmentName + ": ---> i = " + i);
				BT_debugger.showIt(fragmentName + ": type = " + "ListView "
						+ IdAsString);
				alreadyPrinted = true;
			}

			if (v instanceof AdView) {
				BT_debugger.showIt(fragmentName + ": ---> i = " + i);
				BT_debugger.showIt(fragmentName + ": type = " + "AdView "
						+ IdAsString);
				alreadyPrinted = true;
			}
			if (v instanceof ImageView) {
				BT_debugger.showIt(fragmentName + ": ---> i = " + i);
				BT_debugger.showIt(fragmentName + ": type = " + "AdView "
						+ IdAsString);
				alreadyPrinted = true;
			}

			if (!alreadyPrinted) {
				BT_debugger.showIt(fragmentName + ": ---> i = " + i);
				BT_debugger.showIt(fragmentName + ": type = " + "View "
						+ IdAsString);
			}
		}
	}

	/**
	 * Does nothing unless the interstitial exists and has finished loading, so an early call is
	 * harmless.
	 */
	public void displayInterstitial() {

		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Called by fetchAd and by every timer tick; the work is posted to the UI thread because the
	 * Runnable that ticks may run when the fragment's state has changed.
	 */
	public void AdMobIncludingInterstitials() {

		BT_debugger.showIt(fragmentName + ":AdMobIncludingInterstitials");

		BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = "
				+ whichAdsToShow);

		getActivity().runOnUiThread(new Runnable() {
			public void run() {

				// Create the interstitial.

				interstitial = new InterstitialAd(context);
				BT_debugger.showIt(fragmentName
						+ ":before interstitial.setAdUnitId  "
						+ "interstitialAdMobCode = " + interstitialAdMobCode);
				interstitial.setAdUnitId(interstitialAdMobCode);

				// The test device id is the uppercase MD5 of ANDROID_ID, matching the 32-digit hex
				// form that md5 produces.
				String android_id = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				String deviceId = md5(android_id).toUpperCase();

				AdRequest adRequestTestInterstitial = new AdRequest.Builder()
				.addTestDevice(deviceId)
				.build();

				AdRequest adRequestRealInterstitial = new AdRequest.Builder().build();

				BT_debugger.showIt(fragmentName
						+ ": before !interstitialAdsFrequency.equals(0) "
						+ "interstitialAdsFrequency = " + interstitialAdsFrequency);

				// Loading needs both a non-zero frequency and a mod of 0; otherwise the
				// interstitial is created and given a listener but never loads.
				if (!interstitialAdsFrequency.equals("0")) {

					BT_debugger.showIt(fragmentName
							+ ": after !interstitialAdsFrequency.equals(0) "
							+ "interstitialAdsFrequency = "
							+ interstitialAdsFrequency);

					if (interstitialAdsFrequencyMod == 0) { // an ad will only
															// pop up
															// when there's no
															// remainder

						try {

							BT_debugger.showIt(fragmentName
									+ ": before interstitial.LoadAd "
									+ "activateAds = 6666 " + activateAds);

							// onCreateView sets testAdsOn to "1" before any request, so after it
							// runs the live request below is the one sent.
							if (testAdsOn.equals("0")) {

								BT_debugger.showIt(fragmentName
										+ ": testAdsOn = 0 " + " adView.LoadAd "
										+ "activateAds = 7777 " + activateAds);

								interstitial.loadAd(adRequestTestInterstitial);

							} else {
								// Live (non-test) interstitial request.
								BT_debugger.showIt(fragmentName
										+ ": testAdsOn = 1 "
										+ " interstitial.LoadAd "
										+ "activateAds = 8888 " + activateAds);

								interstitial.loadAd(adRequestRealInterstitial);

							}
						} catch (Exception e) {
							// A failure while loading is printed and swallowed; the listener below
							// is attached either way.
							e.printStackTrace();
						}
					}

				}

				// When the load completes, onAdLoaded shows the ad at once through
				// displayInterstitial, which itself checks isLoaded.
				interstitial.setAdListener(new AdListener() {

					public void onAdLoaded() {
						// Interstitial ad has been loaded and is ready to be
						// displayed! Display interstitial now.

						displayInterstitial();
					}

				});

			}
		});

	}

	/**
	 * Creates and configures the interstitial only if none exists, so repeated calls keep the
	 * current object.
	 */
	private void getInterstitial() {
		BT_debugger.showIt(fragmentName + ":getInterstitial");
		if (interstitial == null) {
			interstitial = new InterstitialAd(context);
			BT_debugger.showIt(fragmentName + ":setAdUnitId   "
					+ "interstitialAdMobCode = " + interstitialAdMobCode);
			interstitial.setAdUnitId(interstitialAdMobCode);
		}

	}

	/**
	 * Shows a loaded ad only when the wait since the last display has passed; if none is loaded it
	 * can start a fetch, and it returns true only after it actually displayed one.
	 */
	private boolean showAd(boolean initiateFetchAdIfNeeded_flag) {
		boolean success = false;
		BT_debugger.showIt(fragmentName
				+ ":showAd  "+ "initiateFetchAdIfNeeded_flag = "+ initiateFetchAdIfNeeded_flag);

		long currentTime = System.currentTimeMillis();
		BT_debugger.showIt(fragmentName
				+ ":showAd  "+ "currentTime = "+ currentTime);

		// Example: with a 180000 ms wait and a last display at time T, calls before T + 180000
		// return false at once; a missing interstitial also returns false.
		if (currentTime < lastFullScreenAdDisplayTime
				+ WAIT_BETWEEN_DISPLAYADS || null == interstitial) {
			return success;
		}

		if (!interstitial.isLoaded()) {
			BT_debugger.showIt(fragmentName
					+ ":showAd  "+ "interstitial.isLoaded() = "+ interstitial.isLoaded());

			if (initiateFetchAdIfNeeded_flag) {
				BT_debugger.showIt(fragmentName
						+ ":showAd  "+ "initiateFetchAdIfNeeded_flag = "+ initiateFetchAdIfNeeded_flag);
				// A fetch already in flight is not doubled; only the log line records it.
				if (fetchingAdAndNotShownYet_flag) {
					BT_debugger.showIt(fragmentName
							+ ":showAd  " + "fetchingAdAndNotShownYet_flag = "+ fetchingAdAndNotShownYet_flag);
				} else {
					fetchAd();
				}
			}
		} else {
			// Clearing the flag lets the next fetchAd go ahead, and the stored time starts a new
			// wait period that every instance shares.
			interstitial.show();
			fetchingAdAndNotShownYet_flag = false;
			lastFullScreenAdDisplayTime = currentTime;
			success = true;
		}
		return success;
	}

	/**
	 * Returns false when a fetch is pending or no interstitial exists; otherwise it starts a
	 * request and reports true without waiting for the result.
	 */
	private boolean fetchAd() {
		boolean success = false;
		BT_debugger.showIt(fragmentName + ":fetchAd");

		if (fetchingAdAndNotShownYet_flag) {
			return success;
		}

		if (interstitial == null) {
			return success;
		}

		AdMobIncludingInterstitials();

		// Set after the request starts, so a second fetchAd before showAd clears the flag returns
		// early; this is why the onResume fetch after the onCreateView fetch does nothing.
		fetchingAdAndNotShownYet_flag = true;
		success = true;
		return success;
	}

	/**
	 * The first tick comes one full period after resume, not immediately, because onResume has
	 * already called fetchAd.
	 */
	private void startTimer() {
		if (null == handler) {
			handler = new Handler();
		}

		// Removing pending callbacks first keeps two chains of the same Runnable from running when
		// startTimer is called twice.
		handler.removeCallbacks(call);
		handler.postDelayed(call, WAIT_BETWEEN_DISPLAYADS);
	}

	private void removeTimer() {
		if (handler != null) {
			handler.removeCallbacks(call);
			handler = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onPause() {
		super.onPause();
		if (null != screenData) {
			BT_debugger.showIt(fragmentName + ":onPause JSON itemId: " + "\""
					+ screenData.getItemId() + "\" " + "itemType: " + "\""
					+ screenData.getItemType() + "\" " + "itemNickname: " + "\""
					+ screenData.getItemNickname() + "\"");
		}

		// Stopping the timer while paused keeps ad requests from being made for a screen that is
		// not in front.
		removeTimer();
	}

	@Override
	public void onResume() {
		super.onResume();

		// fetchAd runs before startTimer, so an immediate request is tried and the periodic ticks
		// follow WAIT_BETWEEN_DISPLAYADS later.
		fetchAd();

		startTimer();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (null != screenData) {
			BT_debugger.showIt(fragmentName + ":onStop JSON itemId: " + "\""
					+ screenData.getItemId() + "\" " + "itemType: " + "\""
					+ screenData.getItemType() + "\" " + "itemNickname: " + "\""
					+ screenData.getItemNickname() + "\"");
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != screenData) {
			BT_debugger.showIt(fragmentName + ":onDestroy adView");
		}

		// Drops the interstitial reference and stops the timer, so no tick can reach this
		// fragment's ad objects after it is destroyed.
		cleanupAdAndTimer();
	}

	private void cleanupAdAndTimer() {
		interstitial = null;

		removeTimer();
	}

	// ---------------------------------------
	public long fromStringToLongInteger(String s) {
		// Returns 0 for any string Long.parseLong rejects, including null, an empty string or
		// "3m"; onCreateView then raises 0 to 1 second.
		long l = 0;
		try {
			l = Long.parseLong(s);
		} catch (NumberFormatException nfe) {
			System.out.println("NumberFormatException: " + nfe.getMessage());
		}
		return l;
	}

	// ---------------------------------------

	public void showDialog() {
		// The dialog gets a reference to this screen so its buttons can read and change
		// whichDatabase, navBarTitleText and currentURL.
		MyAlert myalert = new MyAlert(this);
		myalert.show(getFragmentManager(), "My Alert");

	}

	/**
	 * Rebuilds childItems from either the downloaded JSON string or, when the string is empty, the
	 * screen's own JSON, then attaches the tap handler and adapter and hides progress.
	 */
	public void parseScreenData(String theJSONString) {
		BT_debugger.showIt(fragmentName + ":parseScreenData");
		try {
			// Cleared first, so the list ends up holding only items from this parse, or nothing if
			// the JSON has no childItems.
			childItems.clear();
			JSONArray items = null;
			if (theJSONString.length() < 1) {
				// Call made with no JSON contents, fall back on local
				// screenData's JSON object:
				if (screenData.getJsonObject().has("childItems")) {
					items = screenData.getJsonObject().getJSONArray(
							"childItems");
				}
			} else {
				JSONObject raw = new JSONObject(theJSONString);
				// Retrieve the childItems array from provided JSON string:
				if (raw.has("childItems")) {
					items = raw.getJSONArray("childItems");
				}

			}
			// Each array entry becomes a BT_item with its itemId and itemType when present and
			// keeps the full JSON for the row renderer and tap handler.
			if (items != null) {
				for (int i = 0; i < items.length(); i++) {
					JSONObject tmpJson = items.getJSONObject(i);
					BT_item tmpItem = new BT_item();
					if (tmpJson.has("itemId")) {
						tmpItem.setItemId(tmpJson.getString("itemId"));
					}
					if (tmpJson.has("itemType")) {
						tmpItem.setItemType(tmpJson.getString("itemType"));
					}
					tmpItem.setJsonObject(tmpJson);
					childItems.add(tmpItem);
				}
				// Set only when a childItems array was found, even if that array was empty.
				didLoadData = true;
			} else {
				BT_debugger.showIt(fragmentName + ":parseScreenData "
						+ "NO CHILD ITEMS?");
			}

		} catch (Exception ex) {
			BT_debugger.showIt(fragmentName + ":parseScreenData EXCEPTION "
					+ ex.toString());
		}

		// Provide a tap handler for the ListView items
		AdapterView.OnItemClickListener listItemClickHandler = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// The tapped row's own JSON decides the target, tried in order: item id, then
				// nickname, then an embedded loadScreenObject.
				selectedIndex = position;
				BT_item tappedItem = childItems.get(position);
				String loadScreenWithItemId = BT_strings
						.getJsonPropertyValue(tappedItem.getJsonObject(),
								"loadScreenWithItemId", "");
				String loadScreenWithNickname = BT_strings
						.getJsonPropertyValue(tappedItem.getJsonObject(),
								"loadScreenWithNickname", "");
				// The value "none" in any letter case marks a row that opens nothing, so the tap
				// is ignored.
				if (loadScreenWithItemId.equalsIgnoreCase("none")) {
					// This row of the table is not associated with loading a
					// screen
					return;
				}
				BT_item tapScreenLoadObject = null;
				// Ids of one character or less are treated as absent; for example, id "A" falls
				// through to the nickname check.
				if (loadScreenWithItemId.length() > 1
						&& !loadScreenWithItemId.equalsIgnoreCase("none")) {
					BT_debugger.showIt(fragmentName + ":handleItemTap "
							+ "loads screen with itemId: " + "\""
							+ loadScreenWithItemId + "\"");
					tapScreenLoadObject = garmevan_appDelegate.rootApp
							.getScreenDataByItemId(loadScreenWithItemId);
				} else if (loadScreenWithNickname.length() > 1) {
					BT_debugger.showIt(fragmentName + ":handleItemTap "
							+ "loads screen with nickname: " + "\""
							+ loadScreenWithNickname + "\"");
					tapScreenLoadObject = garmevan_appDelegate.rootApp
							.getScreenDataByItemNickname(loadScreenWithNickname);
				} else {
					// The embedded object supplies id, nickname and type when present, and its
					// whole JSON is kept so the loaded screen sees every key.
					try {
						JSONObject obj = tappedItem.getJsonObject();
						if (obj.has("loadScreenObject")) {
							BT_debugger.showIt(fragmentName + ":handleItemTap "
									+ "button loads screen object configured "
									+ "with JSON object.");
							JSONObject tmpLoadScreen = obj
									.getJSONObject("loadScreenObject");

							// Create an item object to hold this JSON

							tapScreenLoadObject = new BT_item();
							if (tmpLoadScreen.has("itemId")) {
								tapScreenLoadObject.setItemId(tmpLoadScreen
										.getString("itemId"));
							}
							if (tmpLoadScreen.has("itemNickname")) {
								tapScreenLoadObject
										.setItemNickname(tmpLoadScreen
												.getString("itemNickname"));
							}
							if (tmpLoadScreen.has("itemType")) {
								tapScreenLoadObject.setItemType(tmpLoadScreen
										.getString("itemType"));
							}
							if (obj.has("loadScreenObject")) {
								tapScreenLoadObject
										.setJsonObject(tmpLoadScreen);
							}
						}
					} catch (Exception ex) {
						BT_debugger.showIt(fragmentName + ":handleItemTap "
								+ "EXCEPTION reading screen-object for item: "
								+ ex.toString());
					}
				}
				// A row with no resolvable target shows the no-screen-connected alert instead of
				// navigating.
				if (tapScreenLoadObject != null) {
					// A screen is configured with this action

					loadScreenObject(tappedItem, tapScreenLoadObject);

				} else {
					BT_debugger.showIt(fragmentName + ":handleItemTap "
							+ "ERROR. No screen is connected to this item?");
					showAlert(garmevan_appDelegate.getApplication()
							.getString(R.string.errorTitle),
							garmevan_appDelegate.getApplication()
									.getString(R.string.errorNoScreenConnected));
				}
			}
		};

		// Set the tap handler on the listView
		myListView.setOnItemClickListener(listItemClickHandler);

		myListView.setAdapter(childItemAdapter);
		// Force refresh of list display
		myListView.invalidate();

		// Progress is hidden here as well as in the download error path, so both outcomes of a
		// data download dismiss the indicator.
		hideProgress();
	}

	/**
	 * Shows the header image at the configured opacity and fades it in from fully transparent to
	 * that opacity.
	 */
	public void setHeaderDrawable(Drawable image) {
		BT_debugger.showIt(fragmentName + ":setHeaderDrawble");

		alphaImage = BT_strings.getStyleValueForScreen(screenData,
				alphaImage, "1.0");
		BT_debugger.showIt("This is the screenData" + screenData);

		headerImageView.setVisibility(View.VISIBLE);

		// Float.valueOf accepts a trailing "f", so "0.5" becomes "0.5f" and then 0.5; a
		// non-numeric alpha throws NumberFormatException here.
		headerImageView.setAlpha(Float.valueOf(alphaImage + "f"));

		try {

			headerImageView.setImageDrawable(image);
			headerImageView.invalidate();

		} catch (Exception ex) {
			BT_debugger.showIt(fragmentName
					+ ":setHeaderDrawble EXCEPTION " + ex.toString());
		}

		// The fade runs from 0 to the same alpha over 500 ms.
		Animation fadeAnimation = new AlphaAnimation(0, Float.valueOf(alphaImage
				+ "f"));

		fadeAnimation.setDuration(500);
		headerImageView.startAnimation(fadeAnimation);
	}

	// ChildItemAdapter class
	private class ChildItemAdapter extends BaseAdapter {

		Drawable chevron_detailsDrawable = null;
		Drawable chevron_arrowDrawable = null;
		TextView titleView = null;
		TextView descriptionView = null;
		ImageView iconView = null;
		ImageView indicatorView = null;

		/**
		 * The row count is the current size of childItems, so the list changes whenever
		 * parseScreenData refills it.
		 */
		public int getCount() {
			return childItems.size();

		}

		/**
		 * A position equal to the size returns null instead of indexing past the end; getItemId
		 * returns -1 in the same case.
		 */
		public Object getItem(int position) {
			return (position == childItems.size()) ? null : childItems
					.get(position);
		}

		public long getItemId(int position) {
			return (position == childItems.size()) ? -1 : childItems.get(
					position).getItemIndex();

		}

		/**
		 * Fills a row from the item's JSON keys titleText, descriptionText, rowAccessoryType,
		 * iconName and iconURL, reusing convertView when the list offers one.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			BT_item tmpItem = childItems.get(position);
			String titleText = BT_strings.getJsonPropertyValue(
					tmpItem.getJsonObject(), "titleText", "");
			String descriptionText = BT_strings.getJsonPropertyValue(
					tmpItem.getJsonObject(), "descriptionText", "");
			String rowAccessoryType = BT_strings.getJsonPropertyValue(
					tmpItem.getJsonObject(), "rowAccessoryType", "");

			// The chevron drawables are loaded only when a new row is inflated and kept in adapter
			// fields, so recycled rows use the ones from the last inflation.
			if (rowView == null) {

				chevron_detailsDrawable = BT_fileManager
						.getDrawableByName("bt_chevron_details.png");
				chevron_arrowDrawable = BT_fileManager
						.getDrawableByName("bt_chevron_arrow.png");

				LayoutInflater inflater = (LayoutInflater) garmevan_appDelegate
						.getApplication().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(
						R.layout.ds_dsmenuiconsadmob_row, parent, false);
			}

			// The adapter fields are reassigned from the current row on every call, so they always
			// refer to the row being built.
			titleView = (TextView) rowView.findViewById(R.id.titleView);
			descriptionView = (TextView) rowView
					.findViewById(R.id.descriptionView);
			iconView = (ImageView) rowView.findViewById(R.id.iconView);
			indicatorView = (ImageView) rowView.findViewById(R.id.indicatorView);

			// Set an up pointer to the BT_item:
			rowView.setTag(tmpItem);

			// Customize styling:
			if (listBackgroundColor.length() > 0) {
				rowView.setBackgroundColor(BT_color.getColorFromHexString(listBackgroundColor));
			}
			if (listTitleFontColor.length() > 0) {
				titleView.setTextColor(BT_color.getColorFromHexString(listTitleFontColor));
			}
			if (listDescriptionFontColor.length() > 0) {
				descriptionView.setTextColor(BT_color.getColorFromHexString(listDescriptionFontColor));
			}

			if (listTitleFontSize > 0) {
				titleView.setTextSize(listTitleFontSize);
			}
			if (listDescriptionFontSize > 0) {
				descriptionView.setTextSize(listDescriptionFontSize);
			}

			titleView.setText(titleText);
			descriptionView.setText(descriptionText);

			Drawable icon = null;
			// Does this item have an icon?

			boolean getRemoteImage = false;
			// Download remote image, if configured:
			String tmpIconName = BT_strings.getJsonPropertyValue(
					tmpItem.getJsonObject(), "iconName", "");
			String tmpIconURL = BT_strings.getJsonPropertyValue(
					tmpItem.getJsonObject(), "iconURL", "");

			// A local icon name wins over a URL; a URL starts an asynchronous load into iconView;
			// with neither, iconView is set to null to mark a row without an icon for the margin
			// logic below.
			if (tmpIconName.length() > 0) {
				icon = BT_fileManager.getDrawableByName(tmpIconName);
			} else {
				if (tmpIconURL.length() > 0) {

					if (iconView != null) {
						BT_imageLoader.loadImage(getActivity(), tmpItem, iconView,
								tmpIconURL);
						getRemoteImage = true;
					}

				} else {

					// No icon for this row
					iconView = null;
					icon = null;
				}
			}

			// Skipped for remote images, so the async loader's result is not overwritten with a
			// null drawable.
			if (iconView != null && !getRemoteImage) {
				iconView.setImageDrawable(icon);
			}

			// Adjust text margins depending on whether an icon is shown
			if (iconView == null) {
				// Without an icon the text starts 5 dp from the left; for example at density 2.0
				// that is 10 px left and 60 px right.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				DisplayMetrics metrics = getResources().getDisplayMetrics();
				lp.leftMargin = (int) (5 * metrics.density);
				lp.rightMargin = (int) (30 * metrics.density);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);

				titleView.setLayoutParams(lp);

				// The description gets the same params only when it has more than one character,
				// so shorter descriptions keep their layout-file position.
				if (descriptionText.length() > 1) {
					descriptionView.setLayoutParams(lp);
				}
			} else {
				// Adjust layout if an icon image is provided

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// With an icon the text is shifted 55 dp right to clear it; at density 2.0 that is
				// 110 px.
				lp.leftMargin = (int) (55 * metrics.density);
				lp.rightMargin = (int) (30 * metrics.density);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);

				titleView.setLayoutParams(lp);

				if (descriptionText.length() > 1) {
					descriptionView.setLayoutParams(lp);
				}
			}

			if (rowAccessoryType.equalsIgnoreCase("none")) {
				// No accessory view for this row ... hide it.
				indicatorView.setVisibility(View.GONE);
			} else {
				indicatorView.setVisibility(View.VISIBLE);

				// "details" shows the details chevron; any other non-"none" value, including an
				// empty one, shows the arrow chevron.
				if (rowAccessoryType.equalsIgnoreCase("details")) {
					indicatorView.setImageDrawable(chevron_detailsDrawable);
				} else {
					indicatorView.setImageDrawable(chevron_arrowDrawable);
				}
			}

			// Hide the indicatorView if title is missing:
			if (titleText.length() < 1) {
				// A row with no title hides the indicator whatever the accessory type.
				indicatorView.setVisibility(View.GONE);
			} else {
				// Make sure it is showing
				indicatorView.setVisibility(View.VISIBLE);
			}

			return rowView;
		}
	}

	// DownloadHeaderImageWorker
	public class DownloadHeaderImageWorker extends Thread {

		/**
		 * These fields are set through the package-private setters; run reads only saveAsFileName.
		 */
		boolean threadRunning = false;
		String downloadURL = "";
		String saveAsFileName = "";

		void setThreadRunning(boolean bolRunning) {
			threadRunning = bolRunning;
		}

		void setDownloadURL(String theURL) {
			downloadURL = theURL;
		}

		void setSaveAsFileName(String theFileName) {
			saveAsFileName = theFileName;
		}

		/**
		 * Runs off the UI thread, downloads the header image from the screen's imageURL after
		 * variable merging, stores the result in myHeaderImageDrawable, then posts to
		 * downloadHeaderImageHandler, which applies it on the handler's thread.
		 */
		@Override
		public void run() {

			// Update screenData, if viewing screen when completed
			garmevan_appDelegate.rootApp
					.setCurrentScreenData(screenData);

			// Perform async network communication:
			String useURL = BT_strings.mergeBTVariablesInString(imageURL);
			BT_debugger.showIt(fragmentName + ": downloading image from "
					+ useURL);

			BT_downloader objDownloader = new BT_downloader(useURL);
			objDownloader.setSaveAsFileName(saveAsFileName);
			// The drawable is written before the message is sent, so the handler sees the finished
			// value or null.
			myHeaderImageDrawable = objDownloader.downloadDrawable();

			setThreadRunning(false);
			// Send a message to the downloadHeaderImageHandler to indicate data
			// currently loaded is ready to use.
			downloadHeaderImageHandler
					.sendMessage(downloadHeaderImageHandler.obtainMessage());
		}

	}

	// DownloadScreenDataWorker
	public class DownloadScreenDataWorker extends Thread {

		boolean threadRunning = false;
		String downloadURL = "";
		String saveAsFileName = "";

		void setThreadRunning(boolean bolRunning) {
			threadRunning = bolRunning;
		}

		void setDownloadURL(String theURL) {
			downloadURL = theURL;
		}

		void setSaveAsFileName(String theFileName) {
			saveAsFileName = theFileName;
		}

		/**
		 * Runs off the UI thread, downloads text from the screen's dataURL after variable merging
		 * into JSONData, then posts to downloadScreenDataHandler, which either alerts on empty
		 * text or parses it.
		 */
		@Override
		public void run() {

			// Update screenData, if viewing screen when completed
			garmevan_appDelegate.rootApp
					.setCurrentScreenData(screenData);

			// Perform async network communication:
			String useURL = BT_strings.mergeBTVariablesInString(dataURL);
			BT_debugger.showIt(fragmentName
					+ ": downloading screen data from " + useURL);

			BT_downloader objDownloader = new BT_downloader(useURL);
			objDownloader.setSaveAsFileName(saveAsFileName);
			// The result is stored in the shared field before the message is sent, so the handler
			// always reads this run's output.
			JSONData = objDownloader.downloadTextData();

			setThreadRunning(false);
			// Send a message to the downloadScreenDataHandler to indicate data
			// currently loaded is ready to use.
			downloadScreenDataHandler
					.sendMessage(downloadScreenDataHandler.obtainMessage());
		}

	}

	/**
	 * Whether the WebView shows the URL itself: web pages and local files do; other schemes
	 * (mailto:, tel:, market: ...) and documents the WebView cannot show go to another app.
	 */
	public boolean canLoadDocumentInWebView(String url) {
		// Lowercasing first makes both the scheme and the extension checks case-insensitive.
		String lowerCaseUrl = url.toLowerCase();
		// Example: "mailto:a@b" and "tel:123" fail this test and go to another app; only http,
		// https and file URLs continue.
		if (!lowerCaseUrl.startsWith("http:") && !lowerCaseUrl.startsWith("https:") && !lowerCaseUrl.startsWith("file:")) {
			return false;
		}
		// matches() must cover the whole string, hence the leading ".*"; the optional group allows
		// a query or fragment after the extension, so ".../report.PDF?dl=1" returns false and
		// ".../page.html" returns true.
		return !lowerCaseUrl.matches(".*\\.(pdf|doc|docx|xls|xlsx|ppt|pptx|zip|mp3|mp4)([?#].*)?");
	}

	public void popupMenuMethod() {
	}

	/**
	 * Keeps a reference to the screen that opened it and reads navBarTitleText, whichDatabase and
	 * currentURL from it when the dialog is built and when its buttons are pressed.
	 */
	@SuppressLint("ValidFragment")
	public static class MyAlert extends DialogFragment {
		DS_customURLAds screen;

		public MyAlert(DS_customURLAds screen) {
			this.screen = screen;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			// Only the message differs; after an Accept has set whichDatabase to "1", a second
			// dialog on the same screen asks about LIST 2.
			if (screen.whichDatabase.equalsIgnoreCase("0")) {
				builder.setTitle(screen.navBarTitleText);
				builder.setMessage("Add to LIST 1?");
			} else {
				builder.setTitle(screen.navBarTitleText);
				builder.setMessage("Add to LIST 2?");
			}

			builder.setNegativeButton("Reject", new DialogInterface.OnClickListener() {

				// The "no" stays in preferences until onCreateView next resets it to "yes".
				public void onClick(DialogInterface dialog, int which) {

					// Reject stores "no" in the preference, and the page stays.
					BT_strings.setPrefString("returnDialogValue", "no");

				}

			});

			builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

					// Accept sets whichDatabase on this screen only. It does not change the stored
					// preference, which names the favourites file that the page is added to.
					screen.whichDatabase = "1";

					// Always true, because the line above has just set the value; the current page
					// URL is handed to DS_androidFaveDS for insertion.
					if (screen.whichDatabase.equalsIgnoreCase("1")) {
						new DS_androidFaveDS().insertSampleDataWithString(screen.currentURL);
					}

					// The insert sets this preference to "yes"; Reject sets it to "no".
					String returnDialogValue = BT_strings
							.getPrefString("returnDialogValue");
					// Goes to the app home screen only when the stored value is "yes"; the
					// activity is cast to BT_activity_host, so the dialog must be shown from that
					// host.
					if (returnDialogValue.equalsIgnoreCase("yes")) {
						((BT_activity_host) screen.getActivity()).showAppHomeScreen();
					}

				}
			});

			return builder.create();

		}

	}

}
