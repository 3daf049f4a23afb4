package com.garmevan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class DS_menuSimpleAds extends BT_fragment implements AbsListView.OnScrollListener {

	int currentFirstVisibleItem = -1;
	int currentVisibleItemCount = -1;
	int currentTotalItemCount = -1;
	int currentScrollState = -1;
	String listStyle = ""; // plain
	String preventAllScrolling = ""; // 0 = allow scrolling, 1 = prevent all scrolling
	String listRowBackgroundColor = ""; // #FFFFFF
	String listRowSelectionStyle = ""; // none
	String listTitleFontColor = ""; // #CCCCCC
	String adsFrequency = "";
	int listTitleHeight = 0;
	private String fragmentName = "DS_menuSimpleAds";
	private boolean didCreate = false;
	private boolean didLoadData = false;
	private String JSONData = "";
	private ArrayList<BT_item> childItems = null;
	private ChildItemAdapter childItemAdapter;
	private DownloadScreenDataWorker downloadScreenDataWorker;
	private ListView myListView = null;
	private int selectedIndex = -1;
	private String saveAsFileName = "";
	private String dataURL = "";
	private String listBackgroundColor = ""; // #FF0000
	private String listDescriptionFontColor = ""; // #FFFFFF
	private String listRowSeparatorColor = ""; // #CCCCCC
	private int listRowHeight = 0;
	private int listTitleFontSize = 0;
	private int listDescriptionFontSize = 0;
	public String currentURL = "";
	public String originalURL = "";
	public AlertDialog confirmEmailDocumentDialogue = null;
	public AlertDialog confirmLaunchInNativeAppDialogue = null;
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
	public String whichAdsToShow = ""; // placeholder for adding different advertising networks in the future
	public String interstitialAdsFrequency = ""; // how often interstitial ads come up
	public String testAdsOn = "";
	public String overrideEverything = ""; // to force original settings one at a time
	public Integer interstitialAdsFrequencyCounter = 0;
	public Integer interstitialAdsFrequencyMod = 0;
	public String interstitialAdMobCode = "";
	public AdView adView = null;
	public AdView adViewBottom = null;
	public View thisScreensView = null;
	public Integer interstitialAdsFrequencyInt = 1;
	private InterstitialAd interstitial;
	public String CODE_FOR_INTERSTITIAL_ADS = "ca-app-pub-0000000000000000/0000000000"; // interstitial ads
	public String CODE_FOR_BANNER_ADS = "ca-app-pub-0000000000000000/1111111111"; // banner ads
	public String CODE_FOR_BANNER_ADS_BOTTOM = ""; // bottom banner ads
	public String bannerAdMobCode = "";
	public String bannerAdMobCodeBottom = "";
	public String ACTIVATE_TOP_BANNER = "1";
	public String ACTIVATE_BOTTOM_BANNER = "2";
	public String ACTIVATE_TOP_AND_BOTTOM_BANNER = "3";
	public Context context;
	public LinearLayout layout = null;
	public LinearLayout layoutAbove = null;
	public RelativeLayout layoutBelow = null;
	public LinearLayout.LayoutParams lpView = null;
	public LinearLayout.LayoutParams lpViewAbove = null;
	public RelativeLayout.LayoutParams lpViewBelow = null;
	int lpViewBottomMargin = 5;
	int lpViewBelowBottomMargin = 5;
	int increaseAdHeight = 5;
	public LinearLayout listViewContainer = null;
	public LinearLayout headerImageContainer = null;
	ViewGroup.LayoutParams containerLayoutParams = null;
	ViewGroup.LayoutParams listViewContainerLayoutParams = null;
	private boolean fetchingAdAndNotShownYet_flag = false;
	private long WAIT_BETWEEN_DISPLAYADS = INTERVAL_BETWEEN_AD_DISPLAY;
	private Handler handler = null;
	public String waitBetweenDisplayAdsString = "";
	boolean initiateFetchAdIfNeeded_flag = true;
	LayoutInflater lInflater = null;
	public String interstitialAdsTiming = ""; // how long between full-screen ads

	private static final long INTERVAL_BETWEEN_AD_DISPLAY = 180000;
	private static final long ONE_MINUTE_IN_MILLISECONDS = 60000;
	private static final long ONE_SECOND_IN_MILLISECONDS = 1000;
	/**
	 * Static, so the time of the last full-screen ad is shared by every instance of this screen
	 * for the life of the process.
	 */
	private static long lastFullScreenAdDisplayTime = 0;
	private static long waitBetweenDisplayAds = 0;

	/**
	 * Runs on the thread that created the fragment; an empty JSONData after a download counts as
	 * failure and shows the error alert, not an empty list.
	 */
	Handler downloadScreenDataHandler = new Handler() {
		// this handles posting back from the thread which does the download of layout data
		@Override
		public void handleMessage(Message msg) {

			// check to see if everything loaded
			if (JSONData.length() < 1) {
				hideProgress();
				// show alert
				showAlert(getString(R.string.errorTitle), getString(R.string.errorDownloadingData));
			} else {
				// build user interface
				parseScreenData(JSONData);
			}
		}
	};

	public DS_menuSimpleAds() {
		// required empty constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// NOTE: screenData is a public variable in the BT_fragment class, meaning that it's also in this class

		lInflater = inflater;

		BT_debugger.showIt(fragmentName + ":onCreateView JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType() + "\" itemNickname: \"" + screenData.getItemNickname() + "\"");

		// -----------------------------------------------------------------------------------------------------------------------
		// load layout items in memory and set them up
		// -----------------------------------------------------------------------------------------------------------------------
		//

		// load the screen layout from *.xml file
		thisScreensView = inflater.inflate(R.layout.ds_menusimpleads, container, false);

		layout = (LinearLayout) thisScreensView.findViewById(R.id.otherContainer);
		layout.setPadding(0, 0, 0, 5);
		showViews(layout, "layout after creation in onCreateView ------------------ > ----");

		// create array list which will hold this screen's downloaded child items
		// NOTE: items are simple holders of itemId, itemType and itemJSONObject properties
		childItems = new ArrayList<BT_item>();

		// read the URL to download screen data from in the JSON file for this screen
		dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "dataURL", "");

		// set this screen's cached data filename to this screen's item id + screenData.txt
		saveAsFileName = screenData.getItemId() + "_screenData.txt";

		// if no dataURL for this screen is configured, clear cache in case data was downloaded for this screen in past versions of the app
		if (dataURL.length() < 1) {
			// Without a dataURL the cached file is deleted, so onStart falls back to the app's
			// configuration.
			BT_fileManager.deleteFile(saveAsFileName);
		}

		// --------------------------------------------------------------------------
		// override/initialize app styles with style info from JSON data set
		// --------------------------------------------------------------------------
		//
		// Note: styles can be applied to each screen which overwrites the whole-app globals

		preventAllScrolling = BT_strings.getStyleValueForScreen(screenData, "preventAllScrolling", "0"); // 0 = scrolling allowed, 1 = scrolling disabled
		// These style reads for the list, title and separator colors are overwritten by the
		// preference values just below, so only listRowBackgroundColor and listRowSelectionStyle
		// keep their screen values.
		listBackgroundColor = BT_strings.getStyleValueForScreen(screenData, "listBackgroundColor", "clear");
		listRowBackgroundColor = BT_strings.getStyleValueForScreen(screenData, "listRowBackgroundColor", "clear"); // blue, white, clear
		listRowSelectionStyle = BT_strings.getStyleValueForScreen(screenData, "listRowSelectionStyle", ""); // blue, gray, none
		listTitleFontColor = BT_strings.getStyleValueForScreen(screenData, "listTitleFontColor", "#999999");
		listRowSeparatorColor = BT_strings.getStyleValueForScreen(screenData, "listRowSeparatorColor", "#999999");

		listBackgroundColor = BT_strings.getPrefString("listBackgroundColor");
		listTitleFontColor = BT_strings.getPrefString("listTitleFontColor");
		listDescriptionFontColor = BT_strings.getPrefString("listDescriptionFontColor");
		listRowSeparatorColor = BT_strings.getPrefString("listRowSeparatorColor");

		// handle differences between large and small devices
		if (garmevan_appDelegate.rootApp.getRootDevice().getIsLargeDevice()) {
			listRowHeight = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listRowHeightLargeDevice", "50"));
			listTitleHeight = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listTitleHeightLargeDevice", "50"));
			listTitleFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listTitleFontSizeLargeDevice", "25"));
		} else {
			listRowHeight = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listRowHeightSmallDevice", "50"));
			listTitleHeight = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listTitleHeightSmallDevice", "50"));
			listTitleFontSize = Integer.parseInt(BT_strings.getStyleValueForScreen(screenData, "listTitleFontSizeSmallDevice", "22"));
		}

		// get a view of the separator line at the end of the list
		View lastDivider = thisScreensView.findViewById(R.id.listViewEnd);
		lastDivider.setBackgroundColor(BT_color.getColorFromHexString(listRowSeparatorColor));

		myListView = (ListView) thisScreensView.findViewById(R.id.listView);

		// listen for scrolling and disable scrollbars
		myListView.setOnScrollListener(this);
		myListView.setVerticalScrollBarEnabled(false);
		myListView.setHorizontalScrollBarEnabled(false);
		myListView.setFastScrollEnabled(false);
		myListView.setSmoothScrollbarEnabled(false);

		// -------------------------------------------------------------------------------------------------------------------
		// create adapter, set it up and set it to the ListView
		// -------------------------------------------------------------------------------------------------------------------

		if (childItemAdapter == null) {
			childItemAdapter = new ChildItemAdapter();
			myListView.setAdapter(childItemAdapter);
		}

		// -------------------------------------------------------------------------------------------------------------------
		// update screen based on configured data-source with user-configured style
		// -------------------------------------------------------------------------------------------------------------------
		//

		preventAllScrolling = "1";
		if (preventAllScrolling.equalsIgnoreCase("1")) {
		}

		// set list background color
		if (listBackgroundColor.length() > 0) {
			myListView.setCacheColorHint(BT_color.getColorFromHexString(listBackgroundColor));
			myListView.setBackgroundColor(BT_color.getColorFromHexString(listBackgroundColor));
		}

		// set list separator color and height
		if (listRowSeparatorColor.length() > 0) {
			ColorDrawable dividerColor = new ColorDrawable(BT_color.getColorFromHexString(listRowSeparatorColor));
			myListView.setDivider(dividerColor);
			myListView.setDividerHeight(1);
		}

		// set didCreate flag to true, so that we could know later if var has been instantiated
		didCreate = true;

		BT_debugger.showIt("<---------------");
		BT_debugger.showIt(fragmentName + "------------------");
		BT_debugger.showIt("<---------------");

		// -------------------------------------------------------------------------------------------------------------------
		// download any needed data
		// -------------------------------------------------------------------------------------------------------------------
		//
		// note: data is downloaded and screen show is done in in onStart

		//
		// read the URL to download screen data from in the JSON file for this screen
		dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "dataURL", "");
		BT_debugger.showIt(fragmentName + ":onCreateView dataURL = " + dataURL);

		// read the force refresh setting from the JSON file for this screen
		forceRefresh = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "forceRefresh", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView forceRefresh = " + forceRefresh);

		currentURL = dataURL; // use data URL as current URL
		originalURL = dataURL; // set original URL. Note: originalURL is never changed (this way you can reload the original URL address)

		BT_debugger.showIt("<---------------");

		// read twitter and facebook parameters
		// facebook
		facebookImageFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageFileName", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookImageFileName = " + facebookImageFileName);
		facebookImageUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageUrl", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookImageUrl = " + facebookImageUrl);
		facebookInitialText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookInitialText", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookInitialText = " + facebookInitialText);
		facebookNextScreenItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookNextScreenItemId", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookNextScreenItemId = " + facebookNextScreenItemId);
		if (facebookNextScreenItemId.length() == 0) {
			facebookNextScreenItemId = screenData.getItemId(); // default to this screen
		}
		screenDataItemId = screenData.getItemId();
		facebookUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookUrlAddress", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookUrlAddress = " + facebookUrlAddress);
		facebookCaption = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookCaption", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookCaption = " + facebookCaption);
		facebookName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookName", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookName = " + facebookName);

		BT_debugger.showIt(fragmentName + ":READ -//-> ");
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookImageFileName = " + facebookImageFileName);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookImageUrl = " + facebookImageUrl);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookInitialText = " + facebookInitialText);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookNextScreenItemId = " + facebookNextScreenItemId);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookUrlAddress = " + facebookUrlAddress);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookCaption = " + facebookCaption);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookName = " + facebookName);
		BT_debugger.showIt(fragmentName + ":READ -//-> screenDataItemId = " + screenDataItemId);

		// set the strings in Pref
		BT_strings.setPrefString("facebookImageFileName", facebookImageFileName);
		BT_strings.setPrefString("facebookImageUrl", facebookImageUrl);
		BT_strings.setPrefString("facebookInitialText", facebookInitialText);
		BT_strings.setPrefString("facebookNextScreenItemId", facebookNextScreenItemId);
		BT_strings.setPrefString("facebookUrlAddress", facebookUrlAddress);
		BT_strings.setPrefString("facebookCaption", facebookCaption);
		BT_strings.setPrefString("facebookName", facebookName);
		BT_strings.setPrefString("screenDataItemId", screenDataItemId);

		// twitter
		twitterImageFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterImageFileName", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterImageFileName = " + twitterImageFileName);
		twitterImageUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterImageUrl", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterImageUrl = " + twitterImageUrl);
		twitterInitialText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterInitialText", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterInitialText = " + twitterInitialText);
		twitterNextScreenItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterNextScreenItemId", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterNextScreenItemId = " + twitterNextScreenItemId);
		if (twitterNextScreenItemId.length() == 0) {
			twitterNextScreenItemId = screenData.getItemId(); // default to this screen
		}
		twitterUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterUrlAddress", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterUrlAddress = " + twitterUrlAddress);

		// set the strings in Pref
		BT_strings.setPrefString("twitterImageFileName", twitterImageFileName);
		BT_strings.setPrefString("twitterImageUrl", twitterImageUrl);
		BT_strings.setPrefString("twitterInitialText", twitterInitialText);
		BT_strings.setPrefString("twitterNextScreenItemId", twitterNextScreenItemId);
		BT_strings.setPrefString("twitterUrlAddress", twitterUrlAddress);

		BT_debugger.showIt(fragmentName + ":onCreateView JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType() + "\" itemNickname: \"" + screenData.getItemNickname() + "\"");

		showTwitterIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showTwitterIcon", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showTwitterIcon = " + showTwitterIcon);
		showFacebookIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showFacebookIcon", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showFacebookIcon = " + showFacebookIcon);

		context = this.getActivity().getApplicationContext();

		activateAds = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "activateAds", "1");
		BT_debugger.showIt(fragmentName + ":onCreateView activateAds = " + activateAds);

		// ad config for top banner
		bannerAdMobCode = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "bannerAdMobCode", CODE_FOR_BANNER_ADS);
		BT_debugger.showIt(fragmentName + ":onCreateView bannerAdMobCode = " + bannerAdMobCode);

		bannerAdMobCodeBottom = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "bannerAdMobCodeBottom", CODE_FOR_BANNER_ADS_BOTTOM);
		BT_debugger.showIt(fragmentName + ":onCreateView bannerAdMobCodeBottom = " + bannerAdMobCodeBottom);

		interstitialAdsTiming = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "interstitialAdsTiming", "180"); // 180 sec stands for 3 minutes
		BT_debugger.showIt(fragmentName + ":onCreateView interstitialAdsTiming = " + interstitialAdsTiming);

		showHeaderImageOrNot = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showHeaderImageOrNot", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showHeaderImageOrNot = " + showHeaderImageOrNot);

		// see how long we wait before showing the next ad
		BT_debugger.showIt(fragmentName + ": before waitBetweenDisplayAds");
		// A non-numeric timing parses to 0 and is then raised to 1, so the shortest possible wait
		// is one second.
		waitBetweenDisplayAds = fromStringToLongInteger(interstitialAdsTiming); // 180 sec as default
		if (waitBetweenDisplayAds < 1) waitBetweenDisplayAds = 1;
		BT_debugger.showIt(fragmentName + ":onCreateView waitBetweenDisplayAds = " + waitBetweenDisplayAds);
		// Example: the default "180" seconds becomes 180000 milliseconds, the delay used by the
		// timer and by showAd.
		WAIT_BETWEEN_DISPLAYADS = waitBetweenDisplayAds * ONE_SECOND_IN_MILLISECONDS; // seconds to milliseconds
		BT_debugger.showIt(fragmentName + ":onCreateView WAIT_BETWEEN_DISPLAYADS = " + WAIT_BETWEEN_DISPLAYADS);

		// read navigation bar config for buttons to show
		showBrowserBarBack = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarBack", "1");
		showBrowserBarLaunchInNativeApp = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarLaunchInNativeApp", "1");
		showBrowserBarEmailDocument = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarEmailDocument", "1");
		showBrowserBarRefresh = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarRefresh", "1");

		if (BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "preventUserInteraction", "0").equalsIgnoreCase("1")) {

		}

		// which ad network ads to show
		whichAdsToShow = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "whichAdsToShow", "AdMob");
		BT_debugger.showIt(fragmentName + ":onCreateView whichAdsToShow = " + whichAdsToShow);

		// how often interstitial ads come up
		interstitialAdsFrequency = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "interstitialAdsFrequency", "1");
		BT_debugger.showIt(fragmentName + ":onCreateView interstitialAdsFrequency = " + interstitialAdsFrequency);

		testAdsOn = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "testAdsOn", "1");
		BT_debugger.showIt(fragmentName + ":onCreateView testAdsOn = " + testAdsOn);

		interstitialAdMobCode = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "interstitialAdMobCode", CODE_FOR_INTERSTITIAL_ADS);
		BT_debugger.showIt(fragmentName + ":onCreateView interstitialAdMobCode = " + interstitialAdMobCode);

		// count how often this screen was shown
		interstitialAdsFrequencyCounter = BT_strings.getPrefInteger("interstitialAdsFrequencyCounter");
		interstitialAdsFrequencyCounter++;
		BT_strings.setPrefInteger("interstitialAdsFrequencyCounter", interstitialAdsFrequencyCounter);
		BT_debugger.showIt("interstitialAdsFrequencyCounter = " + Integer.toString(interstitialAdsFrequencyCounter));

		// A frequency of "0" is mapped to 1 only to keep the modulo below from dividing by zero;
		// the "0" string itself still switches interstitials off in the checks further down.
		if (interstitialAdsFrequency.equals("0")) {
			interstitialAdsFrequencyInt = 1; // 0 is not good for modulo %
		} else {
			// convert interstitialAdsFrequencyString to int
			interstitialAdsFrequencyInt = Integer.parseInt(interstitialAdsFrequency);
		}
		BT_debugger.showIt("interstitialAdsFrequencyInt = " + Integer.toString(interstitialAdsFrequencyInt));

		// Counter 7 with frequency 3 gives 7 % 3 = 1, so no interstitial this time; with frequency
		// 1 the result is always 0 and every visit qualifies.
		interstitialAdsFrequencyMod = interstitialAdsFrequencyCounter % interstitialAdsFrequencyInt;
		BT_debugger.showIt("interstitialAdsFrequencyMod = " + Integer.toString(interstitialAdsFrequencyMod));

		// create view to show banner ad
		createViewToShowBannerAd();

		BT_debugger.showIt("modulo interstitialAdsFrequencyCounter = " + Integer.toString(interstitialAdsFrequencyCounter));

		if (whichAdsToShow.equals("AdMob")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

			if (!interstitialAdsFrequency.equals("0")) {
				getInterstitial();
				fetchAd();
			} // if

		} // if AdMob

		if (whichAdsToShow.equals("AdIQuity")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if AdIQuity

		if (whichAdsToShow.equals("AerServ")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if AerServ

		if (whichAdsToShow.equals("AirPush")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if AirPush

		if (whichAdsToShow.equals("AppCell")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if AppCell

		if (whichAdsToShow.equals("AppLift")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if AppLift

		if (whichAdsToShow.equals("AvoCarrot")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if AvoCarrot

		if (whichAdsToShow.equals("GeoMoby")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if GeoMoby

		if (whichAdsToShow.equals("Kinvey")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if Kinvey

		if (whichAdsToShow.equals("Mobario")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if Mobario

		if (whichAdsToShow.equals("FreshDesk")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if FreshDesk

		if (whichAdsToShow.equals("OfferCast")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if OfferCast

		if (whichAdsToShow.equals("PollFish")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if PollFish

		if (whichAdsToShow.equals("QuickBlox")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if QuickBlox

		if (whichAdsToShow.equals("RevMob")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if RevMob

		if (whichAdsToShow.equals("ShowKit")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if ShowKit

		if (whichAdsToShow.equals("StartApp")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if StartApp

		if (whichAdsToShow.equals("Tabatoo")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if Tabatoo

		if (whichAdsToShow.equals("TapForTap")) {
			BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		} // if TapForTap

		return (thisScreensView);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		BT_debugger.showIt(fragmentName + ":onActivityCreated Screen Id: \"" + screenData.getItemId() + "\"");

	} // onActivityCreated

	public void createViewToShowBannerAd() {
		BT_debugger.showIt(fragmentName + ":createViewToShowBannerAd");

		// Pick which banner or banners to show
		// Note: adView gets initialized in this method
		if (activateAds.equals(ACTIVATE_TOP_BANNER)) {
			BT_debugger.showIt(fragmentName + ": activateAds = " + activateAds + " ACTIVATE_TOP_BANNER = " + ACTIVATE_TOP_BANNER);

			adView = createAdViewAbove(bannerAdMobCode);

		}

		if (activateAds.equals(ACTIVATE_BOTTOM_BANNER)) {
			BT_debugger.showIt(fragmentName + ": activateAds = " + activateAds + " ACTIVATE_BOTTOM_BANNER = " + ACTIVATE_BOTTOM_BANNER);

			adViewBottom = createAdViewBelow(bannerAdMobCodeBottom);

		}

		if (activateAds.equals(ACTIVATE_TOP_AND_BOTTOM_BANNER)) {
			BT_debugger.showIt(fragmentName + ": activateAds = " + activateAds + " ACTIVATE_TOP_AND_BOTTOM_BANNER = " + ACTIVATE_TOP_AND_BOTTOM_BANNER);

			adView = createAdViewAbove(bannerAdMobCode);

			adViewBottom = createAdViewBelow(bannerAdMobCodeBottom);
		}

		// testAdsOn is forced to "1" here, so banners built by this method always take the
		// real-ads branch whatever the JSON says.
		testAdsOn = "1";

		// Children are counted once before any ads are added or removed, so childcount - 1 refers
		// to the last child as it stood before any change.
		int childcount = layout.getChildCount();

		// get the first and last views of the layout (previously added ad views)
		View vLast = layout.getChildAt(childcount - 1);
		View vFirst = layout.getChildAt(0);

		// Any exception while building or placing the banners is only printed, and the screen
		// opens without them.
		try {
			if (testAdsOn.equals("0")) {
				BT_debugger.showIt(fragmentName + ": createViewToShowBannerAd ==> show test ads testAdsOn  = " + testAdsOn);

				// the test device id is the upper-case md5 of the android id
				String android_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
				// Test ads need a device id in this form: the upper-case MD5 of ANDROID_ID.
				String deviceId = md5(android_id).toUpperCase();

				AdRequest adRequestTestBanner = new AdRequest.Builder().addTestDevice(deviceId).build();
				AdRequest adRequestTestBannerBottom = new AdRequest.Builder().addTestDevice(deviceId).build();

				// Only "1", "2" and "3" add banners; any other activateAds value shows no banner.
				if (activateAds.equals(ACTIVATE_TOP_BANNER)) {
					adView.loadAd(adRequestTestBanner);
					adView.setVisibility(View.VISIBLE);

					// An AdView already at position 0 is removed first so the top banner is never
					// added twice.
					if (vFirst instanceof AdView) {
						// delete the previous ad
						layout.removeViewAt(0); // removing ABOVE ad with position 0
					}
					// add the new ad view at the top
					layout.addView(adView, 0, lpView); // adding ABOVE ad with position 0

				}

				if (activateAds.equals(ACTIVATE_BOTTOM_BANNER)) {
					adViewBottom.loadAd(adRequestTestBannerBottom);
					adViewBottom.setVisibility(View.VISIBLE);

					if (vLast instanceof AdView) {
						// delete the previous ad
						layout.removeViewAt(childcount - 1); // removing BELOW ad with position childCount - 1
					}
					// add the new ad view at the very end
					layout.addView(adViewBottom, lpViewBelow); // adding BELOW ad with position childCount

				}

				if (activateAds.equals(ACTIVATE_TOP_AND_BOTTOM_BANNER)) {
					adView.loadAd(adRequestTestBanner);
					adView.setVisibility(View.VISIBLE);

					if (vFirst instanceof AdView) {
						// delete the previous ad
						layout.removeViewAt(0); // removing ABOVE ad with position 0
					}
					// add the new ad view at the top
					layout.addView(adView, 0, lpView); // adding ABOVE ad with position 0

					adViewBottom.loadAd(adRequestTestBannerBottom);
					adViewBottom.setVisibility(View.VISIBLE);

					// When the top ad was just inserted at position 0, childcount - 1 no longer
					// points at the old last child, so this removal can hit a different view.
					if (vLast instanceof AdView) {
						// delete the previous ad
						layout.removeViewAt(childcount - 1); // removing BELOW ad with position childCount - 1
					}
					// add the new ad view at the very end
					layout.addView(adViewBottom, lpViewBelow); // adding BELOW ad with position childCount

				}

			} // end of testOnAds
			else {
				BT_debugger.showIt(fragmentName + ": show real ads testAdsOn  = " + testAdsOn);

				showViews(layout, "before showing real ads");

				AdRequest adRequestRealBanner = new AdRequest.Builder().build();
				AdRequest adRequestRealBannerBottom = new AdRequest.Builder().build();

				if (activateAds.equals(ACTIVATE_TOP_BANNER)) { // top banner
					BT_debugger.showIt(fragmentName + ": activateAds = " + activateAds + " show real ads 1");

					adView.loadAd(adRequestRealBanner);
					adView.setVisibility(View.VISIBLE);

					if (vFirst instanceof AdView) {
						// delete the previous ad
						layout.removeViewAt(0); // removing ABOVE ad with position 0
					}
					// add the new ad view at the top
					layout.addView(adView, 0, lpView); // adding ABOVE ad with position 0

					showViews(layout, "end of 1");

				}

				if (activateAds.equals(ACTIVATE_BOTTOM_BANNER)) { // bottom banner
					BT_debugger.showIt(fragmentName + ": activateAds = " + activateAds + " show real ads 2");

					adViewBottom.loadAd(adRequestRealBannerBottom);
					adViewBottom.setVisibility(View.VISIBLE);

					if (vLast instanceof AdView) {
						// delete the previous ad
						layout.removeViewAt(childcount - 1); // removing BELOW ad with position childCount - 1
					}
					// add the new ad view at the very end
					layout.addView(adViewBottom, lpViewBelow); // adding BELOW ad with position childCount

					showViews(layout, "end of 2");

				}

				// top and bottom banner ads
				if (activateAds.equals(ACTIVATE_TOP_AND_BOTTOM_BANNER)) {

					showViews(layout, "beginning of 3");

					adView.loadAd(adRequestRealBanner);
					adView.setVisibility(View.VISIBLE);

					if (vFirst instanceof AdView) {
						// delete the previous ad
						layout.removeViewAt(0); // removing ABOVE ad with position 0
					}
					// add the new ad view at the top
					layout.addView(adView, 0, lpView); // adding ABOVE ad with position 0

					adViewBottom.loadAd(adRequestRealBannerBottom);
					adViewBottom.setVisibility(View.VISIBLE);

					if (vLast instanceof AdView) {
						// delete the previous ad
						layout.removeViewAt(childcount - 1); // removing BELOW ad with position childCount - 1
					}
					// add the new ad view at the very end
					layout.addView(adViewBottom, lpViewBelow); // adding BELOW ad with position childCount

					showViews(layout, "end of 3");

				}

			} // end of real ads

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the lower-case hex MD5 of s, two characters per byte, so a 16-byte digest gives 32
	 * characters; returns "" if MD5 is not available.
	 */
	public static final String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns a negative byte into 0 to 255 before it is converted to
				// hex.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads single digits, so a byte of 10 becomes "0a" and not "a".
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			BT_debugger.showIt("DS_menuSimpleAds:NoSuchAlgorithmException " + e);
		}
		return "";
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		BT_debugger.showIt(fragmentName + ":onConfigurationChanged");

		// re-load the screen for the new orientation
		loadScreenWithItemId(screenData.getItemId());

	}

	@Override
	public void onStart() {
		BT_debugger.showIt(fragmentName + ":onStart");

		super.onStart();

		// prepare the adapter if it hasn't been instantiated yet
		if (childItemAdapter == null) {
			childItemAdapter = new ChildItemAdapter();
		}

		// load screen data from cache, from the URL or from the app's configuration
		if (saveAsFileName.length() > 1) {
			if (BT_fileManager.doesCachedFileExist(saveAsFileName) == true) {
				// use cached file contents for this screen
				BT_debugger.showIt(fragmentName + ":onStart using cached screen data");
				String parseData = BT_fileManager.readTextFileFromCache(saveAsFileName);
				parseScreenData(parseData);
			} else if (dataURL.length() > 1) {
				// download screen data from Web
				BT_debugger.showIt(fragmentName + ":onStart downloading screen data from URL");
				refreshScreenData();
			} else {
				// use data from app configuration
				BT_debugger.showIt(fragmentName + ":onStart using data from app's configuration file");
				// An empty string tells parseScreenData to read childItems from this screen's own
				// config.
				parseScreenData(""); // use parseScreenData() to read data configured with the app itself
			}
		}

	} // onStart

	@Override
	public void onResume() {
		super.onResume();
		BT_debugger.showIt(fragmentName + ":onResume");

		// select row of last selection
		if (didCreate == true && didLoadData == true && selectedIndex > -1 && myListView != null && myListView.getAdapter().getCount() >= selectedIndex) {
			myListView.requestFocusFromTouch();
			myListView.setSelection(selectedIndex);
			// The row is placed at selectedIndex times the row height from the top; with height 50
			// and index 4 that is 200.
			myListView.setSelectionFromTop(selectedIndex, listRowHeight * selectedIndex);
		}

		// testAdsOn is read again from JSON because createViewToShowBannerAd forced it to "1".
		testAdsOn = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "testAdsOn", "1");
		BT_debugger.showIt(fragmentName + ":onCreateView testAdsOn = " + testAdsOn);

		// fetch an ad and run handler
		fetchAd();
		startTimer();

	} // onResume

	@Override
	public void onStop() {
		super.onStop();

		// stop the worker thread: a download in progress finishes on its own, and run hands its
		// result to this screen only while threadRunning is still set. onStart downloads again,
		// or reads the cache that the download left.
		if (downloadScreenDataWorker != null) {
			downloadScreenDataWorker.setThreadRunning(false);
		}

		if (screenData != null) {
			BT_debugger.showIt(fragmentName + ":onStop JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType() + "\" itemNickname: \"" + screenData.getItemNickname() + "\"");
		}

	} // onStop

	@Override
	public void onDestroy() {
		super.onDestroy();

		BT_debugger.showIt(fragmentName + ":onDestroy Screen Id: \"" + screenData.getItemId() + "\"");

		// Called directly with a null Bundle, so the super call and logging run once more while
		// the fragment is being destroyed.
		onSaveInstanceState(null);

		cleanupAdAndTimer();

	} // onDestroy

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		BT_debugger.showIt(fragmentName + ":onSaveInstanceState Screen Id: \"" + screenData.getItemId() + "\"");

	} // onSaveInstanceState

	private class ChildItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return childItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Asking for the position equal to the size returns null or -1 instead of throwing.
			if (position == childItems.size()) {
				return null;
			} else {
				return (childItems.get(position));
			}
		}

		@Override
		public long getItemId(int position) {
			if (position == childItems.size()) {
				return -1;
			} else {
				return childItems.get(position).getItemIndex();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View rowView = convertView;

			BT_item tmpItem = childItems.get(position);

			String titleText = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "titleText", "");

			if (rowView == null) {
				rowView = ((LayoutInflater) garmevan_appDelegate.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bt_screen_menulistsimple_item, parent, false);
			}
			TextView titleView = (TextView) rowView.findViewById(R.id.titleView);

			// set properties the same to make sure they were cleared after item was re-draw
			titleView.setTextSize(listTitleFontSize);
			titleView.setHeight(listRowHeight);

			rowView.setTag(tmpItem);

			// ------------------------------------------------------------------------------------------------------------------------------------
			// set item properties
			// ------------------------------------------------------------------------------------------------------------------------------------

			if (listTitleFontColor.length() > 0) {
				titleView.setTextColor(BT_color.getColorFromHexString(listTitleFontColor));
			}

			if (listTitleFontSize > 0) {
				titleView.setTextSize(listTitleFontSize);
			}
			titleView.setText(titleText);

			return rowView;

		} // end of GetView

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.currentScrollState = scrollState;
		this.isScrollCompleted();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.currentFirstVisibleItem = firstVisibleItem;
		this.currentVisibleItemCount = visibleItemCount;
		this.currentTotalItemCount = totalItemCount;
	}

	public void isScrollCompleted() {
		if (this.currentFirstVisibleItem + this.currentVisibleItemCount >= this.currentTotalItemCount && this.currentVisibleItemCount > 0 && this.currentScrollState == SCROLL_STATE_IDLE) {
			// scrolling to the end of the list has completed
		}
	}

	/**
	 * Rebuilds childItems from config when theJSONString is empty, or from downloaded JSON
	 * otherwise; errors are logged, and the list is still hooked up with whatever was parsed.
	 */
	public void parseScreenData(String theJSONString) {
		// build user interface
		BT_debugger.showIt(fragmentName + ":parseScreenData");

		try {
			// clear data from array (if adding to a previous list)
			childItems.clear();

			// create a json object using the string data
			JSONArray items = null;
			if (theJSONString.length() < 1) {
				// use data in the config file for this screen
				if (screenData.getJsonObject().has("childItems")) {
					items = screenData.getJsonObject().getJSONArray("childItems");
				}
			} else {
				// use downloaded data
				JSONObject raw = new JSONObject(theJSONString);

				if (raw.has("childItems")) {
					items = raw.getJSONArray("childItems");
				}
			}

			if (items != null) {
				BT_item tmpItem;
				for (int i = 0; i < items.length(); i++) {
					JSONObject tmpJson = items.getJSONObject(i);
					tmpItem = new BT_item();

					// get item id from JSON
					if (tmpJson.has("itemId")) {
						tmpItem.setItemId(tmpJson.getString("itemId"));
					}

					// get item type from JSON
					if (tmpJson.has("itemType")) {
						tmpItem.setItemType(tmpJson.getString("itemType"));
					}

					// save JSON configuration data for item as JSON object
					tmpItem.setJsonObject(tmpJson);

					childItems.add(tmpItem);
				}
				// update flag to know we've loaded this screen's data
				didLoadData = true;
			} else {
				showAlert(getString(R.string.errorTitle), getString(R.string.errorItems));
				BT_debugger.showIt(fragmentName + ":parseScreenData NO CHILD ITEMS?");
			}
		} catch (Exception e) {
			BT_debugger.showIt(fragmentName + ":parseScreenData EXCEPTION " + e.toString());
		}

		// connect item tap event handlers

		AdapterView.OnItemClickListener listItemClickHandler = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, // The AdapterView where the click happened
					View v, // The view within the AdapterView that was clicked (this will be a view provided by the adapter)
					int position, // The position of the view in the adapter.
					long id // The row id of the item that was clicked.
			) {
				// get JSON for the item that was tapped
				selectedIndex = position;
				BT_item tappedItem = childItems.get(position);

				// read properties which determine where to load a screen object from
				String loadScreenWithItemId = BT_strings.getJsonPropertyValue(tappedItem.getJsonObject(), "loadScreenWithItemId", "");
				String loadScreenWithNickname = BT_strings.getJsonPropertyValue(tappedItem.getJsonObject(), "loadScreenWithNickname", "");

				// screen navigation
				if (!loadScreenWithItemId.equalsIgnoreCase("none"))
				{

					BT_item tapScreenLoadObject = null;

					// load next screen by itemId, or by nickname
					if (loadScreenWithItemId.length() > 1 && !loadScreenWithItemId.equalsIgnoreCase("none")) {
						BT_debugger.showIt(fragmentName + ":handleItemTap loads screen with itemId: \"" + loadScreenWithItemId + "\"");
						tapScreenLoadObject = garmevan_appDelegate.rootApp.getScreenDataByItemId(loadScreenWithItemId);
					} else if (loadScreenWithNickname.length() > 1) {
						BT_debugger.showIt(fragmentName + ":handleItemTap loads screen with nickname: \"" + loadScreenWithNickname+"\"");
						tapScreenLoadObject = garmevan_appDelegate.rootApp.getScreenDataByItemNickname(loadScreenWithNickname);
					} // if/else ScreenItemId/Nickname

					// otherwise check if the screen object is embedded in the tapped item
					else {
						try {
							JSONObject obj = tappedItem.getJsonObject();
							if (obj.has("loadScreenObject")) {
								BT_debugger.showIt(fragmentName + ":handleItemTap button loads screen object configured with JSON object.");

								// config item to be returned to rootApp
								JSONObject tmpLoadScreen = obj.getJSONObject("loadScreenObject");

								tapScreenLoadObject = new BT_item();

								if (tmpLoadScreen.has("itemId")) {
									tapScreenLoadObject.setItemId(tmpLoadScreen.getString("itemId"));
								}

								if (tmpLoadScreen.has("itemNickname")) {
									tapScreenLoadObject.setItemNickname(tmpLoadScreen.getString("itemNickname"));
								}

								if (tmpLoadScreen.has("itemType")) {
									tapScreenLoadObject.setItemType(tmpLoadScreen.getString("itemType"));
								}

								if (obj.has("loadScreenObject")) {
									tapScreenLoadObject.setJsonObject(tmpLoadScreen);
								}
							}
						} catch (Exception e) {
							BT_debugger.showIt(fragmentName + ":handleItemTap EXCEPTION reading screen-object for item: " + e.toString());
						} // try/catch
					}

					// load the screen if one is connected to the tapped item
					if (tapScreenLoadObject != null) {
						loadScreenObject(tappedItem, tapScreenLoadObject);
					} else {
						BT_debugger.showIt(fragmentName + ":handleItemTap ERROR. No screen is connected to this item?");
						showAlert(garmevan_appDelegate.getApplication().getString(R.string.errorTitle), garmevan_appDelegate.getApplication().getString(R.string.errorNoScreenConnected));
					}
				}

			}
		}; // Create an anonymous implementation of OnItemClickListener

		// assign item tap event handler, set adapter and update visuals
		myListView.setOnItemClickListener(listItemClickHandler);
		myListView.setAdapter(childItemAdapter);

		// show selection
		myListView.setSelectionFromTop(currentFirstVisibleItem, 0);

		// force a redisplay
		myListView.invalidate();

		// hide progress indicator
		hideProgress();

	} // parseScreenData

	public void refreshScreenData() {
		// instantiate and run thread to download screen data
		BT_debugger.showIt(fragmentName + ":refreshScreenData");
		showProgress(null, null); // show progress when loading screen data
		if (dataURL.length() > 1) {
			downloadScreenDataWorker = new DownloadScreenDataWorker();
			downloadScreenDataWorker.setDownloadURL(dataURL);
			downloadScreenDataWorker.setSaveAsFileName(saveAsFileName);
			downloadScreenDataWorker.setThreadRunning(true);
			downloadScreenDataWorker.start();
		} else {
			BT_debugger.showIt(fragmentName + ":refreshScreenData NO DATA URL for this screen? Not downloading.");
		}
	} // refreshScreenData

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		BT_debugger.showIt(fragmentName + ":onCreateOptionsMenu JSON itemId: \"" + screenItemId + "\"");

		MenuItem menuItem;

		// refresh button
		if (dataURL.length() > 1) {
			menuItem = menu.add(0, 4, 0, getString(R.string.refreshScreenData));
			menuItem.setIcon(getActivity().getResources().getDrawable(R.drawable.bt_refresh));
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		// back button
		if (showBrowserBarBack.equalsIgnoreCase("1")) {
			menuItem = menu.add(0, 1, 0, getString(R.string.back));
			menuItem.setIcon(BT_fileManager.getDrawableByName("bt_arrow_left.png"));
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		// launch in native app button
		if (showBrowserBarLaunchInNativeApp.equalsIgnoreCase("1")) {
			menuItem = menu.add(0, 2, 0, getString(R.string.browserOpenInNativeApp));
			menuItem.setIcon(BT_fileManager.getDrawableByName("bt_web_site.png"));
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		// email document button
		if (showBrowserBarEmailDocument.equalsIgnoreCase("1")) {
			menuItem = menu.add(0, 3, 0, getString(R.string.browserEmailDocument));
			menuItem.setIcon(BT_fileManager.getDrawableByName("bt_email.png"));
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		// twitter icon, when its flag is "1"
		if (showTwitterIcon.equalsIgnoreCase("1")) {
			menuItem = menu.add(0, 5, 0, "Twitter");
			menuItem.setIcon(BT_fileManager.getDrawableByName("twitter.png"));
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		// facebook icon, when its flag is "1"
		if (showFacebookIcon.equalsIgnoreCase("1")) {
			menuItem = menu.add(0, 6, 0, "Facebook");
			menuItem.setIcon(BT_fileManager.getDrawableByName("facebook.png"));
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		super.onCreateOptionsMenu(menu, inflater);
	} // onCreateOptionsMenu

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		BT_debugger.showIt(fragmentName + ":onOptionsItemSelected JSON itemId: \"" + screenItemId + "\" Selected Item's Id: " + item.getItemId());

		switch (item.getItemId()) {
			case 1:
				handleBackButton();
				break;
			case 2:
				handleLaunchInNativeAppButton();
				break;
			case 3:
				handleEmailDocumentButton();
				break;
			case 4:
				refreshScreenData();
				break;
			case 5:
			case 6:
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	} // onOptionsItemSelected

	public void handleLaunchInNativeAppButton() {
		BT_debugger.showIt(fragmentName + ":handleLaunchInNativeAppButton");
		// Both URLs need at least two characters; they come from dataURL and are not changed in
		// this class.
		if (currentURL.length() > 1 && originalURL.length() > 1) {
			confirmLaunchInNativeApp();
		} else {
			showAlert(getString(R.string.errorTitle), getString(R.string.cannotOpenDocumentInNativeApp));
			BT_debugger.showIt(fragmentName + ":handleLaunchInNativeAppButton NO url?");
		}
	} // handleLaunchInNativeAppButton

	public void handleEmailDocumentButton() {
		BT_debugger.showIt(fragmentName + ":handleLaunchInNativeAppButton");
		if (garmevan_appDelegate.rootApp.getRootDevice().canSendEmail()) {
			if (currentURL.length() > 1) {
				try {
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					// The chooser lists the apps that accept this MIME type.
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sharingWithYou));
					emailIntent.putExtra(Intent.EXTRA_TEXT, currentURL);
					startActivity(Intent.createChooser(emailIntent, getString(R.string.openWithWhatApp)));
				} catch (Exception e) {
					showAlert(getString(R.string.errorTitle), getString(R.string.cannotEmailDocument));
					BT_debugger.showIt(fragmentName + ":handleEmailDocumentButton EXCEPTION " + e.toString());
				}
			} else {
				showAlert(garmevan_appDelegate.getApplication().getString(R.string.errorTitle), getString(R.string.cannotEmailDocument));
				BT_debugger.showIt(fragmentName + ":handleEmailDocumentButton Cannot email document, URL not available");
			}
		} else {
			showAlert(garmevan_appDelegate.getApplication().getString(R.string.noNativeAppTitle), getString(R.string.noNativeAppDescription));
			BT_debugger.showIt(fragmentName + ":handleEmailDocumentButton Cannot email document, no URL provided");
		}
	} // handleEmailDocumentButton

	public void confirmLaunchInNativeApp() {
		confirmLaunchInNativeAppDialogue = new AlertDialog.Builder(getActivity()).create();
		confirmLaunchInNativeAppDialogue.setTitle(getString(R.string.confirm));
		confirmLaunchInNativeAppDialogue.setMessage(getString(R.string.confirmLaunchInNativeBrowser));
		confirmLaunchInNativeAppDialogue.setIcon(R.drawable.icon);
		confirmLaunchInNativeAppDialogue.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				confirmLaunchInNativeAppDialogue.dismiss();
				try {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(currentURL));
					startActivity(i);
				} catch (Exception e) {
					BT_debugger.showIt(fragmentName + ": Error launching native app for url: " + currentURL);
					showAlert(garmevan_appDelegate.getApplication().getString(R.string.noNativeAppTitle), getString(R.string.noNativeAppDescription));
				}
			}
		});
		confirmLaunchInNativeAppDialogue.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				confirmLaunchInNativeAppDialogue.dismiss();
			}
		});
		confirmLaunchInNativeAppDialogue.show();
	} // confirmLaunchInNativeApp

	public void confirmEmailDocumentDialogue() {
		confirmEmailDocumentDialogue = new AlertDialog.Builder(getActivity()).create();
		confirmEmailDocumentDialogue.setTitle(getString(R.string.confirm));
		confirmEmailDocumentDialogue.setMessage(getString(R.string.confirmEmailDocument));
		confirmEmailDocumentDialogue.setIcon(R.drawable.icon);
		confirmEmailDocumentDialogue.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				confirmEmailDocumentDialogue.dismiss();
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sharingWithYou));
				emailIntent.putExtra(Intent.EXTRA_TEXT, currentURL);
				startActivity(Intent.createChooser(emailIntent, getString(R.string.openWithWhatApp)));
			}
		});
		confirmEmailDocumentDialogue.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				confirmEmailDocumentDialogue.dismiss();
			}
		});
		confirmEmailDocumentDialogue.show();
	} // confirmEmailDocumentDialogue

	public void readTwitterAndFacebookParameters() {
		showTwitterIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showTwitterIcon", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showTwitterIcon = " + showTwitterIcon);
		showFacebookIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showFacebookIcon", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showFacebookIcon = " + showFacebookIcon);

		// facebook
		facebookImageFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageFileName", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookImageFileName = " + facebookImageFileName);
		facebookImageUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageUrl", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookImageUrl = " + facebookImageUrl);
		facebookInitialText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookInitialText", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookInitialText = " + facebookInitialText);
		facebookNextScreenItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookNextScreenItemId", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookNextScreenItemId = " + facebookNextScreenItemId);
		if (facebookNextScreenItemId.length() == 0) {
			facebookNextScreenItemId = screenData.getItemId(); // default to this screen
		}
		facebookUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookUrlAddress", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookUrlAddress = " + facebookUrlAddress);

		// set the strings in Pref
		BT_strings.setPrefString("facebookImageFileName", facebookImageFileName);
		BT_strings.setPrefString("facebookImageUrl", facebookImageUrl);
		BT_strings.setPrefString("facebookInitialText", facebookInitialText);
		BT_strings.setPrefString("facebookNextScreenItemId", facebookNextScreenItemId);
		BT_strings.setPrefString("facebookUrlAddress", facebookUrlAddress);

		// twitter
		twitterImageFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterImageFileName", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterImageFileName = " + twitterImageFileName);
		twitterImageUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterImageUrl", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterImageUrl = " + twitterImageUrl);
		twitterInitialText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterInitialText", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterInitialText = " + twitterInitialText);
		twitterNextScreenItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterNextScreenItemId", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterNextScreenItemId = " + twitterNextScreenItemId);
		if (twitterNextScreenItemId.length() == 0) {
			twitterNextScreenItemId = screenData.getItemId(); // default to this screen
		}
		twitterUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterUrlAddress", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterUrlAddress = " + twitterUrlAddress);

		// set the strings in Pref
		BT_strings.setPrefString("twitterImageFileName", twitterImageFileName);
		BT_strings.setPrefString("twitterImageUrl", twitterImageUrl);
		BT_strings.setPrefString("twitterInitialText", twitterInitialText);
		BT_strings.setPrefString("twitterNextScreenItemId", twitterNextScreenItemId);
		BT_strings.setPrefString("twitterUrlAddress", twitterUrlAddress);
	} // readTwitterAndFacebookParameters

	/**
	 * Makes a smart banner for the top of the layout and stores its layout params in lpView, which
	 * the caller passes to addView.
	 */
	public AdView createAdViewAbove(String code_for_banner_ads) {
		BT_debugger.showIt(fragmentName + " createAdViewAbove code_for_banner_ads = " + code_for_banner_ads);
		AdView adView = new AdView(context);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(code_for_banner_ads);
		lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpView.bottomMargin = lpViewBottomMargin;
		lpView.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		lpView.gravity = Gravity.TOP;
		adView.setLayoutParams(lpView);
		return adView;
	} // createAdViewAbove

	/**
	 * Makes a smart banner for the bottom and stores its params in lpViewBelow; the RelativeLayout
	 * created here is kept in layoutBelow but nothing is added to it.
	 */
	public AdView createAdViewBelow(String code_for_banner_ads) {
		BT_debugger.showIt(fragmentName + " createAdViewBelow code_for_banner_ads = " + code_for_banner_ads);
		AdView adView = new AdView(context);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(code_for_banner_ads);
		layoutBelow = new RelativeLayout(context);
		lpViewBelow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpViewBelow.bottomMargin = lpViewBelowBottomMargin;
		lpViewBelow.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lpViewBelow.addRule(RelativeLayout.ALIGN_BOTTOM);
		adView.setLayoutParams(lpViewBelow);
		return adView;
	} // createAdViewBelow

	public static final void getAllChildElements(ViewGroup layoutCont) {
		if (layoutCont != null) {
			int mCount = layoutCont.getChildCount();
			for (int i = 0; i < mCount; i++) {
				View mChild = layoutCont.getChildAt(i);
				if (mChild instanceof ViewGroup) {
				}
			}
		}
	} // getAllChildElements

	/**
	 * Reads the system navigation_bar_height dimension for the orientation; returns 0 if the
	 * resource is missing.
	 */
	private int getNavigationBarHeight(Context context, int orientation) {
		Resources resources = context.getResources();
		int id = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
		if (id > 0) {
			return resources.getDimensionPixelSize(id);
		}
		return 0;
	} // getNavigationBarHeight

	// logs the children of the layout and resizes the list container to fit between the ads
	public void showViews(LinearLayout layout, String what) {
		int topAdHeight = 0;
		int imageHeight = 0;

		// Also used for logging, so every child's type and height are written to the debugger on
		// each call.
		BT_debugger.showIt(fragmentName + ": showViews before ----------- " + what);

		int childcount = layout.getChildCount();
		BT_debugger.showIt(fragmentName + ": showViews childcount = " + childcount);

		for (int i = 0; i < childcount; i++) {
			View v = layout.getChildAt(i);

			// ad above
			if (i == 0 && v instanceof AdView) {
				// Only heightPixels is used; the two calls before it have no effect on the result.
				adView.getAdSize();
				AdSize.SMART_BANNER.getWidthInPixels(context);
				int heightPixels = AdSize.SMART_BANNER.getHeightInPixels(context);
				BT_debugger.showIt(fragmentName + ": ad above height before = " + heightPixels);
				topAdHeight = heightPixels + increaseAdHeight;
				BT_debugger.showIt(fragmentName + ": ad above  height after = " + topAdHeight);
			}

			// list container
			if (i == 2) {
				// thisScreensView is the screen's view, which onCreateView inflates.
				ViewGroup layoutCont = (ViewGroup) thisScreensView.findViewById(R.id.listView);
				View mChild = layoutCont.getChildAt(0);
				if (mChild instanceof ListView) {
					ViewGroup.LayoutParams params = v.getLayoutParams();
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);
					int width = size.x;
					int height = size.y;
					BT_debugger.showIt(fragmentName + ": height = " + height + " topAdHeight = " + topAdHeight + " imageHeight = " + imageHeight);
					int voluntaryConstant = 25;
					// The top ad height is subtracted twice so that space is also left for a
					// bottom banner of the same size. Example: screen 1920, ad 155, image 0 gives
					// 1920 - 155 - 155 - 0 - 96 - 25 = 1489.
					int listHeight = height - topAdHeight - topAdHeight - imageHeight - 96 - voluntaryConstant;
					BT_debugger.showIt(fragmentName + ": listHeight = " + listHeight);
					BT_debugger.showIt(fragmentName + ": listViewContainer height before = " + params.height);
					params.height = listHeight;
					v.setLayoutParams(params);
					v.requestLayout();
					BT_debugger.showIt(fragmentName + ": listViewContainer height after = " + params.height);
				}
			}

			// ad below
			if (i == 3 && v instanceof AdView) {
				adView.getAdSize();
				AdSize.SMART_BANNER.getWidthInPixels(context);
				int heightPixels = AdSize.SMART_BANNER.getHeightInPixels(context);
				BT_debugger.showIt(fragmentName + ": adBelow height before = " + heightPixels);
				// bottomAdHeight is computed only for the log; the list height above does not use
				// it.
				int bottomAdHeight = heightPixels + increaseAdHeight;
				BT_debugger.showIt(fragmentName + ": adBelow height after = " + bottomAdHeight);
			}

			String IdAsString = v.toString();
			boolean alreadyPrinted = false;

			if (v instanceof WebView) {
				BT_debugger.showIt(fragmentName + ": ---> i = " + i);
				BT_debugger.showIt(fragmentName + ": type = WebView " + IdAsString);
				BT_debugger.showIt(fragmentName + ": height = " + v.getHeight());
				alreadyPrinted = true;
			}

			if (v instanceof ListView) {
				BT_debugger.showIt(fragmentName + ": ---> i = " + i);
				BT_debugger.showIt(fragmentName + ": type = ListView " + IdAsString);
				ViewGroup.LayoutParams params = v.getLayoutParams();
				BT_debugger.showIt(fragmentName + ": height before = " + params.height);
				v.setLayoutParams(params);
				v.requestLayout();
				BT_debugger.showIt(fragmentName + ": height after = " + params.height);
				alreadyPrinted = true;
			}

			if (v instanceof AdView) {
				BT_debugger.showIt(fragmentName + ": ---> i = " + i);
				BT_debugger.showIt(fragmentName + ": type = AdView " + IdAsString);
				BT_debugger.showIt(fragmentName + ": height = " + v.getHeight());
				alreadyPrinted = true;
			}

			if (v instanceof ImageView) {
				BT_debugger.showIt(fragmentName + ": ---> i = " + i);
				BT_debugger.showIt(fragmentName + ": type = AdView " + IdAsString);
				BT_debugger.showIt(fragmentName + ": height = " + v.getHeight());
				alreadyPrinted = true;
			}

			if (!alreadyPrinted) {
				BT_debugger.showIt(fragmentName + ": ---> i = " + i);
				BT_debugger.showIt(fragmentName + ": type = View " + IdAsString);
				BT_debugger.showIt(fragmentName + ": height = " + v.getHeight());
			}
		}

		BT_debugger.showIt(fragmentName + ": showViews after ---!-----!--- " + what);
	} // showViews

	public void recursiveLoopChildren(ViewGroup parent) {
		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			View child = parent.getChildAt(i);
			if (child instanceof ViewGroup) {
				recursiveLoopChildren((ViewGroup) child);
			}
		}
	} // recursiveLoopChildren

	public class DownloadScreenDataWorker extends Thread {
		volatile boolean threadRunning = false;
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

		@Override
		public void run() {
			// first tell the root app which screen's data is being downloaded
			garmevan_appDelegate.rootApp.setCurrentScreenData(screenData);

			// merge config file values and BT variables in download URL
			String useURL = BT_strings.mergeBTVariablesInString(dataURL);

			// download layout data from URL
			BT_debugger.showIt(fragmentName + ": downloading screen data from " + useURL);
			BT_downloader objDownloader = new BT_downloader(useURL);
			objDownloader.setSaveAsFileName(saveAsFileName);
			// JSONData is written on the worker thread and read by the handler after the message
			// is sent, so it must be assigned before sendMessage.
			JSONData = objDownloader.downloadTextData();

			// a screen that stopped meanwhile takes no result
			if (threadRunning) {
				// stop thread
				setThreadRunning(false);

				// send message to handler so that main thread could reflect on the data and build user interface
				downloadScreenDataHandler.sendMessage(downloadScreenDataHandler.obtainMessage());
			}
		}
	} // DownloadScreenDataWorker

	/**
	 * Returns 0 for anything Long.parseLong rejects, including an empty string.
	 */
	public long fromStringToLongInteger(String s) {
		long l = 0;
		try {
			l = Long.parseLong(s);
		} catch (NumberFormatException e) {
			BT_debugger.showIt(fragmentName + ":NumberFormatException: " + e.getMessage());
		}
		return l;
	} // end of convert from String to Long

	public void displayInterstitial() {
		// isLoaded is checked because calling show on an ad that has not loaded would display
		// nothing.
		if (interstitial != null && interstitial.isLoaded() == true) {
			interstitial.show();
		}

	} // displayInterstitial

	public void AdMobIncludingInterstitials() {
		BT_debugger.showIt(fragmentName + ":AdMobIncludingInterstitials");
		BT_debugger.showIt(fragmentName + ":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

		// The interstitial is built and loaded on the UI thread because this method is also
		// reached from the timer callback.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// A new InterstitialAd replaces any earlier one on every call, so a previously
				// loaded ad is dropped.
				interstitial = new InterstitialAd(context);
				BT_debugger.showIt(fragmentName + ":before interstitial.setAdUnitId " + " interstitialAdMobCode = " + interstitialAdMobCode);
				interstitial.setAdUnitId(interstitialAdMobCode);

				String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				String deviceId = md5(android_id).toUpperCase();
				AdRequest adRequestTestInterstitial = new AdRequest.Builder().addTestDevice(deviceId).build();

				AdRequest adRequestRealInterstitial = new AdRequest.Builder().build();
				BT_debugger.showIt(fragmentName + ": before !interstitialAdsFrequency.equals(0) interstitialAdsFrequency = " + interstitialAdsFrequency);
				if (!interstitialAdsFrequency.equals("0")) {

					BT_debugger.showIt(fragmentName + ": after !interstitialAdsFrequency.equals(0) interstitialAdsFrequency = " + interstitialAdsFrequency);

					// Only visits whose counter is a multiple of the frequency load an
					// interstitial; on other visits the ad is created but never loaded.
					if (interstitialAdsFrequencyMod == 0) {

						try {

							BT_debugger.showIt(fragmentName + ": before interstitial.LoadAd activateAds = " + activateAds);

							// "0" loads a test ad for this device; any other value, including the
							// default "1", requests real ads.
							if (testAdsOn.equals("0")) {
								BT_debugger.showIt(fragmentName + ": testAdsOn = 0  adView.LoadAd activateAds = " + activateAds);
								interstitial.loadAd(adRequestTestInterstitial);

							} else {
								BT_debugger.showIt(fragmentName + ": testAdsOn = 1  interstitial.LoadAd activateAds = " + activateAds);

								interstitial.loadAd(adRequestRealInterstitial);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					} // if #1

				} // if #2

				// show the interstitial as soon as it has loaded
				interstitial.setAdListener(new AdListener() {

					@Override
					public void onAdLoaded() {

						displayInterstitial();

					} // end of void onAdLoaded

				});

			} // end of run

		}); // end of runOnUiThread

	} // AdMobIncludingInterstitials

	private void getInterstitial() {
		BT_debugger.showIt(fragmentName + ":getInterstitial");
		if (interstitial == null) {
			interstitial = new InterstitialAd(context);
			BT_debugger.showIt(fragmentName + ":setAdUnitId " + "  interstitialAdMobCode = " + interstitialAdMobCode);
			interstitial.setAdUnitId(interstitialAdMobCode);

		}
	} // getInterstitial

	/**
	 * Returns true only if an ad was shown now; when none is loaded it may start a fetch and
	 * returns false.
	 */
	private boolean showAd(boolean initiateFetchAdIfNeeded_flag) {

		boolean adShown_flag = false;

		BT_debugger.showIt(fragmentName + ":showAd  initiateFetchAdIfNeeded_flag = " + initiateFetchAdIfNeeded_flag);

		// check how much time we have to wait before showing the next ad
		long currentTime = System.currentTimeMillis();
		BT_debugger.showIt(fragmentName + ":showAd  currentTime = " + currentTime);

		// No interstitial is shown until WAIT_BETWEEN_DISPLAYADS has passed since the last one;
		// with the default 180000 ms and a last display at time T, the next is allowed at T +
		// 180000.
		if (currentTime >= lastFullScreenAdDisplayTime + WAIT_BETWEEN_DISPLAYADS) {

			// check if interstitial is loaded
			if (interstitial != null) {

				if (interstitial.isLoaded() == false) {
					BT_debugger.showIt(fragmentName + ":showAd  interstitial.isLoaded() = " + interstitial.isLoaded());

					// we could load the ad if it wasn't loaded
					if (initiateFetchAdIfNeeded_flag == true)

					{
						BT_debugger.showIt(fragmentName + ":showAd  initiateFetchAdIfNeeded_flag = " + initiateFetchAdIfNeeded_flag);

						// This flag keeps a second load from starting while one fetched ad has not
						// yet been shown.
						if (fetchingAdAndNotShownYet_flag == true) {
							BT_debugger.showIt(fragmentName + ":showAd  fetchingAdAndNotShownYet_flag = " + fetchingAdAndNotShownYet_flag);

							// a new ad is being fetched right now, nothing to do here
						}

						else {
							// nobody is fetching a new ad, so let's fetch it
							fetchAd();
						} // if/else fetchingAdAndNotShownYet_flag

					} // if initiateFetchAdIfNeeded_flag

				} else {
					// we already have our interstitial ad loaded and can show it
					interstitial.show();

					// again update flag to know there's no load of a fullscreen ad currently in progress
					fetchingAdAndNotShownYet_flag = false;

					// remember when the last full screen ad was shown so we know how long to wait until the next ad can be shown
					lastFullScreenAdDisplayTime = currentTime;

					// set flag to know that we've shown an ad
					adShown_flag = true;

				} // if/else interstitial.isLoaded()

			} // if interstitial is enabled

		} // time is OK > ready to show

		return adShown_flag;

	} // showAd

	private boolean fetchAd() {

		// return true if we've done a valid FetchAd operation
		boolean fetchAd_flag = false;

		BT_debugger.showIt(fragmentName + ":fetchAd");

		// fetch ad only if no fetched ad is still waiting to be shown
		if (fetchingAdAndNotShownYet_flag == false) {

			// check if interstitial is enabled
			if (interstitial != null) {

				// remember that a new ad has been fetched, but not displayed yet
				AdMobIncludingInterstitials();
				fetchingAdAndNotShownYet_flag = true;

				// set flag to know that we've done a valid ad load (fetch) action
				fetchAd_flag = true;
			}

		} // if fetchAd_flag

		return fetchAd_flag;

	} // fetchAd

	// start/restart the timer
	private void startTimer() {

		if (handler == null) {
			handler = new Handler();
		}

		// remove any existing callbacks to the handler
		handler.removeCallbacks(call);

		// start the timer
		handler.postDelayed(call, WAIT_BETWEEN_DISPLAYADS);

	} // startTimer

	// remove the timer
	private void removeTimer() {

		// Clearing handler to null also stops a callback that is already running from rescheduling
		// itself.
		if (handler != null) {
			handler.removeCallbacks(call);
			handler = null;
		}

	} // removeTimer

	// here you decide what method will be executed after each time interval
	private final Runnable call = new Runnable() {

		@Override
		public void run() {

			// display ad
			BT_debugger.showIt("this will run every interstitialAdsTiming = " + interstitialAdsTiming + " seconds");

			AdMobIncludingInterstitials();

			// restart timer
			if (handler != null) {

				handler.postDelayed(call, WAIT_BETWEEN_DISPLAYADS);

			} // if

		} // run

	}; // call

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onPause() {
		super.onPause();

		if (screenData != null) {
			BT_debugger.showIt(fragmentName + ":onPause JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType() + "\" itemNickname: \"" + screenData.getItemNickname() + "\"");
		}

		// remove timer for ads
		removeTimer();

	} // onPause

	/**
	 * Called from onDestroy so no timer callback touches the interstitial after the fragment is
	 * gone.
	 */
	private void cleanupAdAndTimer() {
		interstitial = null;
		removeTimer();
	}

} // Fragment screen
