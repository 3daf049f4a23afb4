/*
 * Shows a screen whose rows come from a list of child items, with an optional header image,
 * optional top and bottom AdMob banners and timed AdMob interstitials. onCreateView reads the
 * screen's JSON and style settings into fields, builds the banners, configures the list and
 * header, and may start the first interstitial request. onStart fills childItems from the cached
 * file, a fresh download or the app configuration, through parseScreenData, and ChildItemAdapter
 * draws each row. Two worker threads download the screen data and the header image; they pass
 * results back through the JSONData and myHeaderImageDrawable fields and a Handler message that is
 * handled on the main thread. While the screen is resumed, a Handler timer reruns the interstitial
 * request every WAIT_BETWEEN_DISPLAYADS milliseconds; onPause and onDestroy stop it.
 */
package com.garmevan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

//menuicons with admob fragment
public class DS_menuIconsAdMob extends BT_fragment
		implements AbsListView.OnScrollListener {


///AdMob Stuff
	public  Context context;
	public static final String md5(final String s) {
		final String MD5 = "MD5";
		String md5Code = "";
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest
					.getInstance(MD5);
			// getBytes() with no argument encodes with the platform default charset, so the hash
			// depends on that encoding; a null s throws NullPointerException here, which the catch
			// below does not handle.
			digest.update(s.getBytes());
			// MD5 always yields 16 bytes, so the finished hex string is 32 lowercase characters.
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			// Each byte becomes exactly two hex digits, so the string length is twice the digest
			// length.
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns the signed byte into 0..255 before formatting; for
				// example byte -1 becomes 255 and prints "ff" instead of a sign-extended
				// "ffffffff".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// toHexString drops leading zeros, so byte 0x0A gives "a" and is padded here to
				// "0a".
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			// Only reached when hashing succeeded; otherwise md5Code stays the empty string.
			md5Code = hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			// MD5 is missing only on a broken runtime; the caller then gets "" back.
			BT_debugger.showIt("DS_menuIconsAdMob:NoSuchAlgorithmException " + e);
		}
		// AdMobIncludingInterstitials upper-cases this value and uses it as the test device id.
		return md5Code;
	}
	/**
	 * 3 * 60 * 1000 = 180000 ms; this is only the starting value of WAIT_BETWEEN_DISPLAYADS, which
	 * onCreateView replaces with the configured timing.
	 */
	private static final long INTERVAL_BETWEEN_AD_DISPLAY = 3 * 60 * 1000;
	/**
	 * Static, so every instance of this fragment shares one last-show time; only showAd updates
	 * it, and the starting 0 lets the first check pass.
	 */
	private static long lastFullScreenAdDisplayTime = 0;
	/**
	 * Created by getInterstitial, replaced by a new instance on each AdMobIncludingInterstitials
	 * run, and set to null by cleanupAdAndTimer.
	 */
	private InterstitialAd interstitial;
	String interstitialId;

	/**
	 * Set at the end of onCreateView; together with didLoadData it gates the row reselection in
	 * onResume.
	 */
	private boolean didCreate = false;
	/**
	 * Set only when parseScreenData finds a childItems array; a parse that finds none leaves it
	 * unchanged.
	 */
	private boolean didLoadData = false;
	/**
	 * Created per download by refreshScreenData; onStop clears its running flag so a late result
	 * is dropped.
	 */
	private DownloadScreenDataWorker downloadScreenDataWorker;
	/**
	 * Started only when the header image comes from a URL that is not in the cache yet.
	 */
	private DownloadHeaderImageWorker downloadHeaderImageWorker;
	/**
	 * Written by the header worker thread or by the resource and cache lookups, then shown by
	 * setHeaderDrawable.
	 */
	private Drawable myHeaderImageDrawable = null;
	/**
	 * Written by the screen-data worker thread and read on the main thread by
	 * downloadScreenDataHandler once the worker's message arrives.
	 */
	private String JSONData = "";
	/**
	 * Replaced by a new list in each onCreateView, then cleared and refilled by parseScreenData;
	 * the adapter and the tap handler read it by position.
	 */
	private ArrayList<BT_item> childItems = null;
	private ListView myListView = null;
	/**
	 * Created once per fragment instance, guarded in both onCreateView and onStart, and reattached
	 * to the list by parseScreenData.
	 */
	private ChildItemAdapter childItemAdapter;
	/**
	 * Stays invisible until setHeaderDrawable shows it with a fade.
	 */
	private ImageView headerImageView=null;
	/**
	 * -1 means no row has been tapped yet; the tap handler stores the tapped position so onResume
	 * can select that row again.
	 */
	private int selectedIndex = -1;
	/**
	 * Built in onCreateView as the itemId plus "_screenData.txt", so itemId "abc" caches to
	 * "abc_screenData.txt"; the download writes this file and onStart reads it.
	 */
	private String saveAsFileName = "";
	/**
	 * Empty means the rows come from the app configuration; when it is empty onCreateView also
	 * deletes the cache file.
	 */
	private String dataURL = "";
	private String listBackgroundColor = "";
	private String listTitleFontColor = "";
	private String listDescriptionFontColor = "";
	private String listRowSeparatorColor = "";
	/**
	 * Read as a plain number from the style, converted to pixels in onCreateView when positive,
	 * and used by onResume to position the reselected row.
	 */
	private int listRowHeight = 0;
	/**
	 * Like listRowHeight, converted to pixels only when positive; a value of 0 or less leaves the
	 * rows' text size unchanged.
	 */
	private int listTitleFontSize = 0;
	private String headerBackgroundColor = "";
	/**
	 * Parsed with Float.valueOf for the header alpha; the default "1.0" means fully opaque.
	 */
	private String alphaImage = "";
	private int listDescriptionFontSize = 0;
	private String imageFileName = "";
	private String imageURL = "";
	/**
	 * Matched ignoring case against "Medium" and "Small"; any other value keeps the Large height.
	 */
	private String headerImageSize = "";

	/**
	 * Set from dataURL in onCreateView; the launch and email actions use it as the address they
	 * open or share.
	 */
	public String currentURL = "";
	/**
	 * Must be longer than one character, together with currentURL, before
	 * handleLaunchInNativeAppButton offers to open the address.
	 */
	public String originalURL = "";

	/**
	 * Kept in a field so its own button listeners can dismiss it.
	 */
	public AlertDialog confirmEmailDocumentDialogue = null;
	public AlertDialog confirmLaunchInNativeAppDialogue = null;

	/**
	 * Read from the style in onCreateView; nothing else in this class reads it.
	 */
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
	/**
	 * Only the exact value "1", ignoring case, collapses the header container to zero height.
	 */
	public String showHeaderImageOrNot = ""; //Added to hide header image
	/**
	 * Stored in preferences with the share settings so they carry this screen's itemId.
	 */
	public String screenDataItemId = "";
	public String twitterImageFileName = "";
	public String twitterImageUrl = "";
	public String twitterInitialText = "";
	public String twitterNextScreenItemId = "";
	public String itemNickname = "";
	public String twitterUrlAddress = "";
	
	
	/**
	 * "0" shows no banner, "1" top only, "2" bottom only, "3" both; any other value also leaves
	 * both banner frames hidden.
	 */
	public String activateAds = "";
	/**
	 * Only "AdMob" starts interstitial requests; onCreateView just logs the other recognised
	 * values.
	 */
	public String whichAdsToShow = "";
	/**
	 * "0" turns interstitials off; a number N loads them only when the persisted view counter is a
	 * multiple of N.
	 */
	public String interstitialAdsFrequency = "";
	/**
	 * Inverted from its name as read: "0" sends a request marked with the hashed device id as a
	 * test device, and any other value sends a plain request.
	 */
	public String testAdsOn = "";
	public String overrideEverything = "";
	/**
	 * Persisted in preferences and incremented on every onCreateView, so it counts screen
	 * creations across instances and app runs.
	 */
	public Integer interstitialAdsFrequencyCounter	= 0;
	/**
	 * The counter modulo the frequency; 0 means interstitials load during this view's lifetime.
	 */
	public Integer interstitialAdsFrequencyMod	= 0;
	public String interstitialAdMobCode = "";
	public AdView adView = null;
	public AdView adViewBottom = null;
	public View thisScreensView = null;
	/**
	 * The frequency as a number, at least 1 so the modulo in onCreateView never divides by zero.
	 */
	public Integer interstitialAdsFrequencyInt = 1;

	/**
	 * Default interstitial unit id when the screen JSON has no interstitialAdMobCode.
	 */
	public String CODE_FOR_INTERSTITIAL_ADS = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public String CODE_FOR_BANNER_ADS = "YOUR_BANNER_AD_UNIT_ID";
	/**
	 * An empty default, so a bottom banner without a configured code gets an empty unit id.
	 */
	public String CODE_FOR_BANNER_ADS_BOTTOM = "";
	
	/**
	 * The configured top banner unit id, copied into topBannerId.
	 */
	public String bannerAdMobCode = "";
	public String bannerAdMobCodeBottom = "";
	public String ACTIVATE_TOP_BANNER = "1";
	public String ACTIVATE_BOTTOM_BANNER = "2";
	public String ACTIVATE_TOP_AND_BOTTOM_BANNER = "3";
	/**
	 * Unit ids actually used when the top and bottom AdViews are built.
	 */
	String topBannerId;
	String bottomBannerId;

	public LinearLayout layout = null;
	public LinearLayout layoutAbove = null;
	public RelativeLayout layoutBelow = null;
	public LinearLayout.LayoutParams lpView = null;
	public LinearLayout.LayoutParams lpViewAbove = null;
	public RelativeLayout.LayoutParams lpViewBelow = null;
	
	/**
	 * Bottom margin in pixels applied by createAdViewAbove.
	 */
	int lpViewBottomMargin = 5;
	/**
	 * Bottom margin in pixels applied by createAdViewBelow.
	 */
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
	 * fetchAd sets it and only showAd clears it, after a show; while it is true fetchAd starts
	 * nothing.
	 */
	private boolean fetchingAdAndNotShownYet_flag = false;
	/**
	 * Static configured interval in seconds, clamped to at least 1 in onCreateView.
	 */
	private static long waitBetweenDisplayAds = 0;
	/**
	 * The interval in milliseconds used both as the timer period and as the minimum gap checked by
	 * showAd.
	 */
	private long WAIT_BETWEEN_DISPLAYADS = INTERVAL_BETWEEN_AD_DISPLAY;
	private final static long ONE_MINUTE_IN_MILLISECONDS = 60000;
	private final static long ONE_SECOND_IN_MILLISECONDS = 1000;
	/**
	 * Created lazily by startTimer and set to null by removeTimer; the call runnable reposts
	 * itself only while this is non-null.
	 */
	private Handler handler = null;
	public String waitBetweenDisplayAdsString = "";
	boolean initiateFetchAdIfNeeded_flag = true;
	/**
	 * Interval in seconds as a string, default "180", which gives 180000 ms.
	 */
	public String interstitialAdsTiming = "" ;
	String topBannerMarginTop = "";
	String topBannerMarginBottom = "";
	String bottomBannerMarginTop = "";
	String bottomBannerMarginBottom = "";

	// ---------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds the whole screen in one pass: reads settings, sets up banners, list and header,
		// and may start the first interstitial request; rows are filled later by onStart.
		BT_debugger.showIt(fragmentName + ":onCreateView JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType()
				+ "\" itemNickname: \"" + screenData.getItemNickname() + "\"");

		// Inflate the layout for this fragment
		thisScreensView =	inflater.inflate(R.layout.ds_menuiconsadmob, container, false);
        // layout and headerImageContainer both point to the same header container view.
        layout =(LinearLayout) thisScreensView.findViewById(R.id.headerImageContainer);
        // Padding is in raw pixels, so its visible size varies with screen density.
        layout.setPadding(0, 0, 0, 5);// in pixels (left, top, right, bottom)

		// A new list for each created view; parseScreenData clears and fills it.
		childItems = new ArrayList<BT_item>();

		// Get the screen specific variables from the JSON and style object
		dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),
				"dataURL", "");
		
		// itemId plus a fixed suffix is always longer than one character, which makes onStart's
		// length check on this name pass.
		saveAsFileName = screenData.getItemId() + "_screenData.txt"; // cache the
		// downloaded
		// data
		if (dataURL.length() < 1) {
			// Without a dataURL, deleting an earlier cached copy makes onStart fall through to the
			// configuration data instead of stale downloaded rows.
			BT_fileManager.deleteFile(saveAsFileName); // clean-up screen data
			// cache file
		}
		// Each style lookup supplies its own default, so missing keys still give usable colours
		// and flags.
		preventAllScrolling = BT_strings.getStyleValueForScreen(screenData, "preventAllScrolling", "0");
		listBackgroundColor = BT_strings.getStyleValueForScreen(screenData, "listRowBackgroundColor", "clear");
		listTitleFontColor = BT_strings.getStyleValueForScreen(screenData, "listTitleFontColor", "#000000");
		listDescriptionFontColor = BT_strings.getStyleValueForScreen(screenData, "listDescriptionFontColor", "#000000");
		listRowSeparatorColor = BT_strings.getStyleValueForScreen(screenData, "listRowSeparatorColor", "#DDDDDD");

		headerBackgroundColor = BT_strings.getStyleValueForScreen(screenData, "headerBackgroundColor", "clear");
		// Kept as a string and parsed with Float.valueOf later; a non-numeric value throws
		// NumberFormatException there.
		alphaImage = BT_strings.getStyleValueForScreen(screenData, "alphaImage", "1.0");

		imageFileName = BT_strings.getStyleValueForScreen(screenData, "imageFileName", "");
		imageURL = BT_strings.getStyleValueForScreen(screenData, "imageURL", "");
	
		
		BT_debugger.showIt(dataURL); 

		// Large and small devices read separate keys with the same defaults; Integer.parseInt
		// throws on a non-numeric configured value, and nothing here catches it.
		if (garmevan_appDelegate.rootApp.getRootDevice().getIsLargeDevice()) {
			listRowHeight = Integer.parseInt(BT_strings.getStyleValueForScreen(
					screenData, "listRowHeightLargeDevice", "45"));
			listTitleFontSize = Integer.parseInt(BT_strings
					.getStyleValueForScreen(screenData,
							"listTitleFontSizeLargeDevice", "22"));
			listDescriptionFontSize = Integer
					.parseInt(BT_strings.getStyleValueForScreen(screenData,
							"listDescriptionFontSizeLargeDevice", "18"));
		} else {
			listRowHeight = Integer.parseInt(BT_strings.getStyleValueForScreen(
					screenData, "listRowHeightSmallDevice", "45"));
			listTitleFontSize = Integer.parseInt(BT_strings
					.getStyleValueForScreen(screenData,
							"listTitleFontSizeSmallDevice", "22"));
			listDescriptionFontSize = Integer
					.parseInt(BT_strings.getStyleValueForScreen(screenData,
							"listDescriptionFontSizeSmallDevice", "18"));
		}
		// --------------------------------------------
		// Smartphone new features non-device specific
		// --------------------------------------------
		
		BT_debugger.showIt("<---------------");
		BT_debugger.showIt(fragmentName+"------------------");
		BT_debugger.showIt("<---------------");
		
		// Reads the same key with the same default as above, so dataURL keeps its value.
		dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),
				"dataURL", "");
		BT_debugger.showIt(fragmentName + ":onCreateView dataURL = " + dataURL);
		
		// Read and logged; onStart decides between cache and download without consulting it.
		forceRefresh = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),
				"forceRefresh", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView forceRefresh = " + forceRefresh);

		// Both addresses start equal; handleLaunchInNativeAppButton requires both to be longer
		// than one character.
		currentURL = dataURL ; // for the buttons
		originalURL = dataURL; // for the buttons

		BT_debugger.showIt("<---------------");
		
		facebookImageFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageFileName", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookImageFileName = " + facebookImageFileName);

		facebookImageUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageUrl", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookImageUrl = " + facebookImageUrl);

		facebookInitialText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookInitialText", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookInitialText = " + facebookInitialText);

		facebookNextScreenItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookNextScreenItemId", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookNextScreenItemId = " + facebookNextScreenItemId);

		// An empty next-screen id falls back to this screen's own itemId.
		if (facebookNextScreenItemId.length() == 0) {
			facebookNextScreenItemId = screenData.getItemId();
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
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookCaption = "+ facebookCaption);
		BT_debugger.showIt(fragmentName + ":READ -//-> facebookName = "+ facebookName);
		BT_debugger.showIt(fragmentName + ":READ -//-> screenDataItemId = "+ screenDataItemId);

		// Store them to "persist" them
		BT_strings.setPrefString("facebookImageFileName", facebookImageFileName);
		// Together with the key written just above, these preference keys are overwritten on each
		// onCreateView, so they hold the values of the last screen that wrote them.
		BT_strings.setPrefString("facebookImageUrl", facebookImageUrl);
		BT_strings.setPrefString("facebookInitialText", facebookInitialText);
		BT_strings.setPrefString("facebookNextScreenItemId",	facebookNextScreenItemId);
		BT_strings.setPrefString("facebookUrlAddress", facebookUrlAddress);
		BT_strings.setPrefString("facebookCaption", facebookCaption);
		BT_strings.setPrefString("facebookName", facebookName);
		BT_strings.setPrefString("screenDataItemId", screenDataItemId);
		
		//--------------
		// Twitter new features 
		//--------------
		twitterImageFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterImageFileName", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterImageFileName = " + twitterImageFileName);

		twitterImageUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterImageUrl", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterImageUrl = " + twitterImageUrl);

		twitterInitialText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterInitialText", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterInitialText = " + twitterInitialText);

		twitterNextScreenItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterNextScreenItemId", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterNextScreenItemId = " + twitterNextScreenItemId);

		if (twitterNextScreenItemId.length() == 0) {
			twitterNextScreenItemId = screenData.getItemId();
		}

		twitterUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterUrlAddress", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterUrlAddress = " + twitterUrlAddress);

		// save them
		BT_strings.setPrefString("twitterImageFileName", twitterImageFileName);
		BT_strings.setPrefString("twitterImageUrl", twitterImageUrl);
		BT_strings.setPrefString("twitterInitialText", twitterInitialText);
		BT_strings.setPrefString("twitterNextScreenItemId", twitterNextScreenItemId);
		BT_strings.setPrefString("twitterUrlAddress", twitterUrlAddress);
		
		
		BT_debugger.showIt(fragmentName + ":onCreateView JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType()
				+ "\" itemNickname: \"" + screenData.getItemNickname() + "\"");

		// "0" is the default for both share icon flags.
		showTwitterIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showTwitterIcon", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showTwitterIcon = " + showTwitterIcon);

		showFacebookIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showFacebookIcon", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showFacebookIcon = " + showFacebookIcon);
		
		// The application context, not the activity, backs the interstitial, the AdViews from
		// createAdViewAbove and createAdViewBelow, and the ANDROID_ID lookup.
		context = getActivity().getApplicationContext();
		
		//Banner ADS / admob
		activateAds = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "activateAds", "1");  
		BT_debugger.showIt(fragmentName + ":onCreateView activateAds = " + activateAds);

		// Falls back to CODE_FOR_BANNER_ADS when the screen JSON has no banner code.
		bannerAdMobCode = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "bannerAdMobCode", CODE_FOR_BANNER_ADS);
		BT_debugger.showIt(fragmentName + ":onCreateView bannerAdMobCode = "+ bannerAdMobCode);

		// Falls back to an empty code when no bottom banner code is configured.
		bannerAdMobCodeBottom = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "bannerAdMobCodeBottom", CODE_FOR_BANNER_ADS_BOTTOM);
		BT_debugger.showIt(fragmentName + ":onCreateView bannerAdMobCodeBottom = "+ bannerAdMobCodeBottom);
		
		interstitialAdsTiming =	BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "interstitialAdsTiming", "180");
		BT_debugger.showIt(fragmentName + ":onCreateView interstitialAdsTiming = " + interstitialAdsTiming);

		// Default "0" keeps the header visible.
		showHeaderImageOrNot = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showHeaderImageOrNot", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showHeaderImageOrNot = " + showHeaderImageOrNot);
		
		BT_debugger.showIt(fragmentName + ": before waitBetweenDisplayAds");

		// fromStringToLongInteger returns 0 for unparsable text, so "abc" gives 0, which the clamp
		// below raises to 1 second.
		waitBetweenDisplayAds = fromStringToLongInteger(interstitialAdsTiming);

	       // Clamps zero and negative values, so "-5" also becomes 1 second and the timer cannot
	       // fire back to back.
	       if (waitBetweenDisplayAds<1) {
	    	 waitBetweenDisplayAds = 1;
	       }

	       BT_debugger.showIt(fragmentName + ":onCreateView waitBetweenDisplayAds = "+ waitBetweenDisplayAds);

	       // Seconds to milliseconds: the default "180" gives 180 * 1000 = 180000 ms.
	       WAIT_BETWEEN_DISPLAYADS =  waitBetweenDisplayAds * ONE_SECOND_IN_MILLISECONDS;
	       
	       BT_debugger.showIt(fragmentName + ":onCreateView WAIT_BETWEEN_DISPLAYADS = "+ WAIT_BETWEEN_DISPLAYADS);

			// Browser bar flags default to "1"; onCreateOptionsMenu tests them.
			showBrowserBarBack = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarBack", "1");
			showBrowserBarLaunchInNativeApp = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarLaunchInNativeApp", "1");
			showBrowserBarEmailDocument = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarEmailDocument", "1");
			showBrowserBarRefresh = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarRefresh", "1");
			String preventUserInteraction = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "preventUserInteraction", "0");
			if (preventUserInteraction.equalsIgnoreCase("1")) {
			}
			
			// Default "AdMob", so a screen without this key still requests interstitials unless
			// the frequency is "0".
			whichAdsToShow  = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "whichAdsToShow", "AdMob");
			BT_debugger.showIt(fragmentName + ":onCreateView whichAdsToShow = " + whichAdsToShow);

			interstitialAdsFrequency  = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "interstitialAdsFrequency", "1");
			BT_debugger.showIt(fragmentName + ":onCreateView interstitialAdsFrequency = " + interstitialAdsFrequency);

			testAdsOn = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "testAdsOn", "1");
			BT_debugger.showIt(fragmentName + ":onCreateView testAdsOn = " + testAdsOn);

			// Falls back to CODE_FOR_INTERSTITIAL_ADS when the screen JSON has no interstitial
			// code.
			interstitialAdMobCode = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "interstitialAdMobCode", CODE_FOR_INTERSTITIAL_ADS);
			BT_debugger.showIt(fragmentName + ":onCreateView interstitialAdMobCode = " + interstitialAdMobCode);
	        //----------------------------------------------------------
	        //Countdown Parameters
	        //----------------------------------------------------------
			interstitialAdsFrequencyCounter = BT_strings.getPrefInteger("interstitialAdsFrequencyCounter");
			// The increment is stored right away, so each creation counts once even if the view is
			// later destroyed.
			interstitialAdsFrequencyCounter++;
			// Persisting here lets the count survive new fragment instances and app restarts.
			BT_strings.setPrefInteger("interstitialAdsFrequencyCounter", interstitialAdsFrequencyCounter);
			BT_debugger.showIt("interstitialAdsFrequencyCounter = "+Integer.toString(interstitialAdsFrequencyCounter));

			// Only the exact string "0" is mapped to 1; the "0" string itself still disables
			// interstitials in onCreateView and AdMobIncludingInterstitials.
			if (interstitialAdsFrequency.equals("0")) {
	            interstitialAdsFrequencyInt = 1;
			} else {
	            // A non-numeric frequency throws NumberFormatException here; a parsed 0 such as
	            // "00" would reach the modulo below.
	            interstitialAdsFrequencyInt = Integer.parseInt(interstitialAdsFrequency);
			}
			BT_debugger.showIt("interstitialAdsFrequencyInt = "+Integer.toString(interstitialAdsFrequencyInt));

			// Example: frequency "3" with counter 5 gives 5 % 3 = 2, so no interstitial loads;
			// counter 6 gives 0, so they load for this view's lifetime.
			interstitialAdsFrequencyMod = interstitialAdsFrequencyCounter % interstitialAdsFrequencyInt;
			BT_debugger.showIt("interstitialAdsFrequencyMod = "+Integer.toString(interstitialAdsFrequencyMod));
			
			// Both start false, so an activateAds value outside "0" to "3" leaves both banner
			// frames hidden.
			boolean bannerTop = false;
			boolean bannerBottom = false;
			
			// Banner ids are fixed here from the codes read above.
			topBannerId = bannerAdMobCode;
			bottomBannerId = bannerAdMobCodeBottom;
			
			// The four checks are independent, but at most one can match because they compare
			// against distinct strings.
			if (activateAds.equals("0")) {
				BT_debugger.showIt(fragmentName+": activateAds = " + activateAds);
				bannerTop = false;
				bannerBottom = false;
			}
			if (activateAds.equals("1")) {
				BT_debugger.showIt(fragmentName+": activateAds = " + activateAds);
				bannerTop = true;
				bannerBottom = false;						
			}
			if (activateAds.equals("2")) {
				BT_debugger.showIt(fragmentName+": activateAds = " + activateAds);
				bannerTop = false;
				bannerBottom = true;						
			}
			if (activateAds.equals("3")) {
				BT_debugger.showIt(fragmentName+": activateAds = " + activateAds);
				bannerTop = true;
				bannerBottom = true;						
			}

			if (bannerTop) {
				// The AdView gets the activity as context, unlike createAdViewAbove, which uses
				// the application context.
				AdView mAdView = new AdView(getActivity());
				FrameLayout adsAbove = (FrameLayout) thisScreensView.findViewById(R.id.adViewAbove);
				// The view is added to the frame before the unit id and size are set, but loadAd
				// comes after both.
				adsAbove.addView(mAdView);				
				mAdView.setAdUnitId(topBannerId);
				// SMART_BANNER fits the ad width to the screen width.
				mAdView.setAdSize(AdSize.SMART_BANNER);
				mAdView.setVisibility(View.VISIBLE);
				// Banners always use a plain request; testAdsOn affects only interstitials.
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
			} else {
				// GONE, not INVISIBLE, so the empty banner frame takes up no space.
				FrameLayout adsAbove = (FrameLayout) thisScreensView.findViewById(R.id.adViewAbove);
				adsAbove.setVisibility(View.GONE);
			}

			// Same steps as the top banner, using the bottom frame and bottomBannerId.
			if (bannerBottom) {
				AdView mAdView = new AdView(getActivity());
				FrameLayout ads = (FrameLayout) thisScreensView.findViewById(R.id.adView);
				ads.addView(mAdView);				
				// bottomBannerId is empty unless bannerAdMobCodeBottom is configured.
				mAdView.setAdUnitId(bottomBannerId);
				mAdView.setAdSize(AdSize.SMART_BANNER);
				mAdView.setVisibility(View.VISIBLE);
				// Start loading the ad in the background.
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
			} else {
				// Hides the bottom frame entirely when no bottom banner is wanted.
				FrameLayout ads = (FrameLayout) thisScreensView.findViewById(R.id.adView);
				ads.setVisibility(View.GONE);
			}
			
			// End Advertisement  ------------

	        if (listRowHeight>0) {
	        // Converted only when positive; zero or negative values stay as read and are ignored
	        // by the adapter's size checks.
	        listRowHeight = BT_viewUtilities.convertToPixels(listRowHeight);
	        }
	        if (listTitleFontSize>0) {
	        listTitleFontSize = BT_viewUtilities.convertToPixels(listTitleFontSize);
	        }
	        if (listDescriptionFontSize>0) {
	        listDescriptionFontSize = BT_viewUtilities.convertToPixels(listDescriptionFontSize);
	        }
			// Create and configure the listview
			myListView = (ListView) thisScreensView.findViewById(R.id.listView);
			// This fragment is the scroll listener, but both of its scroll callbacks have empty
			// bodies.
			myListView.setOnScrollListener(this);
			myListView.setVerticalScrollBarEnabled(false);
			myListView.setHorizontalScrollBarEnabled(false);
			myListView.setFastScrollEnabled(false);
			myListView.setSmoothScrollbarEnabled(false);

			// Single choice with a gray selector, so onResume's setSelection highlights the
			// previously tapped row.
			myListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			myListView.setSelector(android.R.color.darker_gray);

			// Only the first onCreateView of an instance creates the adapter; a recreated view
			// gets it attached again in parseScreenData.
			if (childItemAdapter == null) {
				childItemAdapter = new ChildItemAdapter();
				myListView.setAdapter(childItemAdapter);
			}
			
			
			// Background colour and cache hint are set together so rows are not drawn against a
			// different colour while scrolling.
			if (listBackgroundColor.length()>0){
	        myListView.setCacheColorHint(BT_color.getColorFromHexString(listBackgroundColor));
	        myListView.setBackgroundColor(BT_color.getColorFromHexString(listBackgroundColor));
			}
			// The divider is one pixel high, whatever the density.
			if (listRowSeparatorColor.length()>0){
	        ColorDrawable dividerColor = new ColorDrawable(BT_color.getColorFromHexString(listRowSeparatorColor));
	        myListView.setDivider(dividerColor);
	        myListView.setDividerHeight(1);
			}
			// With neither a file name nor a URL configured, a bundled default image is used, so
			// the URL branch below runs only when imageURL is set and imageFileName is empty.
			if (imageFileName.length()<1 && imageURL.length()<1) {
				imageFileName = "wb_abstractblue.png";
			}
		// Container of the list; its current layout height is recorded below.
		listViewContainer = (LinearLayout) thisScreensView.findViewById(R.id.listViewContainer);
		listViewContainerLayoutParams = listViewContainer.getLayoutParams();
		// The height as declared in the layout, which can be a MATCH_PARENT or WRAP_CONTENT
		// constant rather than pixels.
		listViewHeight = listViewContainerLayoutParams.height; // Get the original listViewHeight
		
		
		headerImageContainer = (LinearLayout) thisScreensView.findViewById(R.id.headerImageContainer);
		// This is the params object the view holds, so the height changes below resize the
		// container when it is laid out.
		containerLayoutParams = headerImageContainer.getLayoutParams();
		// The header colour default "clear" is passed to BT_color like any other colour string.
		headerImageContainer.setBackgroundColor(BT_color.getColorFromHexString(headerBackgroundColor));
		// Alpha applies to the whole container, including its background colour, and again to the
		// image view below.
		headerImageContainer.setAlpha(Float.valueOf(alphaImage));
			
			// This is the header imageview control

			headerImageView = (ImageView) thisScreensView.findViewById(R.id.headerImageView);  
			// A layout without a header image view hides the whole header container.
			if (headerImageView != null) {
				headerImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// INVISIBLE rather than GONE keeps the header's space reserved until
				// setHeaderDrawable fades the image in.
				headerImageView.setVisibility(View.INVISIBLE);
				headerImageView.setAlpha(Float.valueOf(alphaImage));		

		           // Density converts the dp heights below to pixels.
		           DisplayMetrics metrics = getResources().getDisplayMetrics();
		            headerImageSize = BT_strings.getStyleValueForScreen(screenData, "headerImageSize", "Large");
		            BT_debugger.showIt(fragmentName+":HeaderImageSize is "+headerImageSize);
		            // Example at density 2.0: Large 170 dp is 340 px, Medium 100 dp is 200 px,
		            // Small 58 dp is 116 px.
		            containerLayoutParams.height = (int) (170 * metrics.density);    // Default: Large
		            // The size checks ignore case, so "medium" and "MEDIUM" both match.
		            if (headerImageSize.equalsIgnoreCase("Medium")) {
		            	BT_debugger.showIt(fragmentName+":Using the Medium Image Size");
				           containerLayoutParams.height = (int) (100 * metrics.density);
				    }
		            
		            if (headerImageSize.equalsIgnoreCase("Small")) {
		            	BT_debugger.showIt(fragmentName+":Using the Small Image Size");
				           containerLayoutParams.height = (int) (58 * metrics.density);
		            }

		            // Smallest screen side in dp, used to enlarge the header on tablets
		            int widthPixels = metrics.widthPixels;
		            // The smallest screen side in dp does not depend on orientation.
		            int heightPixels = metrics.heightPixels;
		            float scaleFactor = metrics.density;
		            float widthDp = widthPixels / scaleFactor;
		            float heightDp = heightPixels / scaleFactor;
		            // Example: 1200 x 1920 px at density 2.0 gives 600 x 960 dp, so smallestWidth
		            // is 600, which does not pass the strict "> 600" test below.
		            float smallestWidth = Math.min(widthDp, heightDp);

		            // Hiding sets the height to 0 and removes the container from layout.
		            if (showHeaderImageOrNot.equalsIgnoreCase("1")) {
		            	BT_debugger.showIt(fragmentName+":Reduce header image height to 0");
		            	containerLayoutParams.height = 0;
		            	headerImageContainer.setVisibility(View.GONE);
		            }

		            // On screens wider than 600 dp on their smallest side, the header grows 1.6
		            // times: 340 px Large at density 2.0 becomes 544 px.
		            if (smallestWidth > 600) {
		            	// The int cast truncates, so 116 * 1.6 = 185.6 becomes 185.
		            	containerLayoutParams.height = (int) (containerLayoutParams.height * 1.6);
		            	if (showHeaderImageOrNot.equalsIgnoreCase("1")) {
		            		BT_debugger.showIt(fragmentName+":Reduce header image height to 0");
		            		containerLayoutParams.height = 0;
		            		headerImageContainer.setVisibility(View.GONE);
		            	}
		            }
		            
		            //-//-////-////-////-////-////-////-////-////-////-////-//
		            // Load the header image from resources, cache or URL
		            //-//-////-////-////-////-////-////-////-////-////-////-//
		            

		     		if (imageFileName.length()>1) {
		     			// A name longer than one character selects the bundled resource path; the
		     			// URL and cache are not consulted then.
		     			BT_debugger.showIt(fragmentName + ": header image exists in resources folder: \"" + imageFileName + "\"");
		     			myHeaderImageDrawable = BT_fileManager.getDrawableByName(imageFileName);
		     			if (myHeaderImageDrawable != null) {
		     				setHeaderDrawable(myHeaderImageDrawable);
		     			}

		     		} else {
		     			// Reached only with an empty or one-character imageFileName; a URL of one
		     			// character or less loads nothing.
		     			if (imageURL.length()>1) {
		     				// The cache file name is derived from the URL, so the same URL reuses
		     				// the same cached image.
		     				String cachedFileName = BT_strings.getSaveAsFileNameFromURL(imageURL);
		     				BT_debugger.showIt(fragmentName + ": checking cache for header image: \"" + cachedFileName + "\"");
			     			// A cached image is shown at once; otherwise the download below shows
			     			// it later through downloadHeaderImageHandler.
			     			if (BT_fileManager.doesCachedFileExist(cachedFileName)) {
			     				BT_debugger.showIt(fragmentName + ": header image exists in the cache: \"" + cachedFileName + "\"");
			     				myHeaderImageDrawable = BT_fileManager.getDrawableFromCache(cachedFileName);
			     				if (myHeaderImageDrawable != null) {
			     					setHeaderDrawable(myHeaderImageDrawable);
			     				} 
			     			} else {
			     				BT_debugger.showIt(fragmentName + ": header image does not exist in the cache, downloading from: \"" + imageURL + "\" then saving as: "+ cachedFileName + "\"");
			     				// The worker runs off the main thread and hands the drawable back
			     				// through myHeaderImageDrawable and a handler message.
			     				downloadHeaderImageWorker = new DownloadHeaderImageWorker();
			     				downloadHeaderImageWorker.setDownloadURL(imageURL);	
			     				downloadHeaderImageWorker.setSaveAsFileName(cachedFileName);
			     				downloadHeaderImageWorker.setThreadRunning(true);
			     				downloadHeaderImageWorker.start();			     			
			     			}
		     			} 
		     		} 		     		
		            
			} else {
				// Both views are hidden when the layout lacks the header image view.
				headerImageContainer.setVisibility(View.GONE);
				headerImageView.setVisibility(View.GONE);
			}
				
				// Use to make sure the screen does not re-download the lists when it resumes
				didCreate = true;

		// Called with an empty body.
		createViewToShowBannerAd();	        
		BT_debugger.showIt("modulo interstitialAdsFrequencyCounter = "+Integer.toString(interstitialAdsFrequencyCounter));			
		// Interstitials start here only for "AdMob" with a frequency other than "0"; the other
		// provider names below are only logged.
		if (whichAdsToShow.equals("AdMob")){	
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		    if (!interstitialAdsFrequency.equals("0")){
		       // getInterstitial must run first because fetchAd does nothing while interstitial is
		       // null.
		       getInterstitial();
		       fetchAd();
		    }
		}
		// No provider other than "AdMob" starts any requests in this class.
		if (whichAdsToShow.equals("AdIQuity")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}									
		if (whichAdsToShow.equals("AerServ")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}									
		if (whichAdsToShow.equals("AirPush")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}									
		if (whichAdsToShow.equals("AppCell")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}									
		if (whichAdsToShow.equals("AppLift")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}	
		if (whichAdsToShow.equals("AvoCarrot")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}	
		if (whichAdsToShow.equals("GeoMoby")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}	
		if (whichAdsToShow.equals("Kinvey")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}	
		if (whichAdsToShow.equals("Mobario")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}	
		if (whichAdsToShow.equals("FreshDesk")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}	
		if (whichAdsToShow.equals("OfferCast")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}	
		if (whichAdsToShow.equals("PollFish")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}	
		if (whichAdsToShow.equals("QuickBlox")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}	
		if (whichAdsToShow.equals("RevMob")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}	
		if (whichAdsToShow.equals("ShowKit")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}	
		if (whichAdsToShow.equals("StartApp")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}	
		if (whichAdsToShow.equals("Tabatoo")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}	
		if (whichAdsToShow.equals("TapForTap")){
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);
		}	

		// The list rows are filled later, in onStart.
		return thisScreensView;
		//0---------------------------------0
		// END of OnCreateView
		//0---------------------------------0
	}
		
	public void createViewToShowBannerAd() {
		
	}


	/**
	 * Rather than adjusting the existing views, the screen is reloaded by its item id, so
	 * onCreateView runs again and the persisted interstitial counter increases again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		BT_debugger.showIt(fragmentName + ":onConfigurationChanged");

		// Reload this screen
		loadScreenWithItemId(screenData.getItemId());
	}

	/**
	 * Chooses the row source in order: cached download, fresh download, then the app
	 * configuration.
	 */
	@Override
	public void onStart() {
		BT_debugger.showIt(fragmentName + ":onStart");
		super.onStart();

		// Populate listview with adapter
		if (childItemAdapter == null) {
			childItemAdapter = new ChildItemAdapter();
			myListView.setAdapter(childItemAdapter);
		}

		// Always true after onCreateView, since the name is the itemId plus a fixed suffix.
		if (saveAsFileName.length() > 1) { // loading down screen data via URL
			// A cached copy wins even when dataURL is set, so the rows do not refresh while the
			// cache file exists.
			if (BT_fileManager.doesCachedFileExist(saveAsFileName)) {
				BT_debugger.showIt(fragmentName + ":onStart using cached screen data");
				String parseData = BT_fileManager.readTextFileFromCache(saveAsFileName);
				parseScreenData(parseData);
			} else if (dataURL.length() > 1) { // screen data contains
												// dataURL parameter
				BT_debugger.showIt(fragmentName + ":onStart downloading screen data from URL");
				// Shows progress and starts the worker; parseScreenData hides the progress when
				// the data arrives.
				refreshScreenData();
			} else {
				// does not have a dataURL param so load the screen data item normally
				BT_debugger
						.showIt(fragmentName + ":onStart using data from app's configuration file");
				// An empty string tells parseScreenData to use the childItems array from the
				// screen's own configuration.
				parseScreenData("");
			}
		}
		
	}

	@Override
	public void onResume() {

		super.onResume();

		// When return to "master" screen re-select the list item the user had tapped
		BT_debugger.showIt(fragmentName + ":onResume");

		// Reselection runs only after the view was built and rows were parsed.
		if (didCreate && didLoadData) {
			if (selectedIndex > -1) {
				if (myListView!=null){
					// The >= check lets selectedIndex equal the count, one past the last row.
					if (myListView.getAdapter().getCount() >= selectedIndex){
				        // Example: selectedIndex 3 with a row height of 90 px gives 270 px, which
				        // puts the row where it sits when the list is scrolled to the top.
				        int topPixelAdjust = selectedIndex * listRowHeight; 
					    // Focus from touch makes the list show the selection highlight.
					    myListView.requestFocusFromTouch();
					    myListView.setSelection(selectedIndex);
				        myListView.setSelectionFromTop(selectedIndex, topPixelAdjust);
					}
				}
			}
		}
		
		// After onCreateView has already started a request this finds the pending flag set and
		// starts nothing; the timer below then drives later requests.
		fetchAd();
		// The first timed run comes one full interval after resuming, for example 180 s with the
		// default timing.
		startTimer();
			
	}

	@Override
	public void onStop() {
		super.onStop();

		// Stop the download screen data worker thread: a download in progress finishes on its
		// own, and run hands its result to this screen only while threadRunning is still set.
		// onStart downloads again, or reads the cache that the download left.
		if (downloadScreenDataWorker!=null){
			downloadScreenDataWorker.setThreadRunning(false);
		}	
		if (screenData != null) {
			BT_debugger.showIt(fragmentName + ":onStop JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType()
					+ "\" itemNickname: \"" + screenData.getItemNickname() + "\"");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BT_debugger.showIt(fragmentName + ":onDestroy");
		// Drops the interstitial reference and stops the timer.
		cleanupAdAndTimer();
	}

	

	/**
	 * Empty; required by AbsListView.OnScrollListener.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Empty; required by AbsListView.OnScrollListener.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	// Data handling and parsing logic --------------------------------

	// handle data download event
		Handler downloadScreenDataHandler = new Handler() {
			// The handler is created when the fragment is constructed, so its messages are handled
			// on that thread's looper, and the worker's result is parsed there.
			@Override
			public void handleMessage(Message msg) {
				// An empty JSONData counts as a failed download: progress is hidden and an error
				// alert is shown instead of parsing.
				if (JSONData.length() < 1) {
					hideProgress();
					showAlert(getString(R.string.errorTitle), getString(R.string.errorDownloadingData));
				} else {
					// The downloaded text is parsed like cached text.
					parseScreenData(JSONData);
				}
			}
		};

	/**
	 * Refills childItems and then reinstalls the tap handler and adapter, even when parsing
	 * failed, so the list always reflects what was read.
	 */
	public void parseScreenData(String theJSONString) {
		BT_debugger.showIt(fragmentName + ":parseScreenData"); 

		try {
			// Clearing first means a failed parse leaves only the items added before the failure.
			childItems.clear();

			JSONArray items = null;

			// Empty input means configuration data; anything else is treated as a JSON object with
			// a childItems array.
			if (theJSONString.length() < 1) { // if variable 'theJSONString' is empty read the screen data in from the app's main configuration file
				if (screenData.getJsonObject().has("childItems")) {
					items = screenData.getJsonObject().getJSONArray("childItems");
				}
			} else { // json data loaded from a URL or caches file in the documents folder
				// Malformed text throws a JSONException here, which the catch below logs.
				JSONObject raw = new JSONObject(theJSONString);
				if (raw.has("childItems")) {
					items = raw.getJSONArray("childItems");
				}
			}

			// Without a childItems array no rows are added and didLoadData keeps its earlier
			// value.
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
				// Set once the array was read, even if it held no items.
				didLoadData = true;
			} else {
				BT_debugger.showIt(fragmentName + ":parseScreenData NO CHILD ITEMS?");
			}
		} catch (Exception e) {
			// Exceptions are logged and the method carries on to reattach the list.
			BT_debugger.showIt(fragmentName + ":parseScreenData EXCEPTION " + e.toString());
		}

		//
		// Handle user taps on the list items
		//
		AdapterView.OnItemClickListener listItemClickHandler = new AdapterView.OnItemClickListener() {

			// Resolves the tapped row's target screen by itemId, then by nickname, then by an
			// inline loadScreenObject, and shows an error alert when none resolves.
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Saved so onResume can select this row again when the user comes back.
				selectedIndex = position;
				//
				// ---- Handle Tap Here ----
				//
				BT_item tappedItem = childItems.get(position);
				// Both keys default to "", so a row with neither falls through to the
				// loadScreenObject check.
				String loadScreenWithItemId = BT_strings.getJsonPropertyValue(tappedItem.getJsonObject(), "loadScreenWithItemId", "");
				String loadScreenWithNickname = BT_strings.getJsonPropertyValue(tappedItem.getJsonObject(), "loadScreenWithNickname", "");
				// A target id of "none", ignoring case, makes the tap do nothing at all, not even
				// the error alert.
				if (!loadScreenWithItemId.equalsIgnoreCase("none")) {
					//
					// handle loading a screen based on itemId
					//
					BT_item tapScreenLoadObject = null;
					// An id of one character or less is skipped in favour of the nickname.
					if (loadScreenWithItemId.length()>1 && !loadScreenWithItemId.equalsIgnoreCase("none")) {
						// load the screen taped by itemId
						BT_debugger.showIt(fragmentName + ":handleItemTap loads screen with itemId: \"" + loadScreenWithItemId + "\"");
						// Looks up the target screen in the app's screen list by id; a null result
						// leads to the error alert.
						tapScreenLoadObject = garmevan_appDelegate.rootApp.getScreenDataByItemId(loadScreenWithItemId);
					} else if (loadScreenWithNickname.length()>1) {
						// load the screen taped by itemNickname
						BT_debugger.showIt(fragmentName + ":handleItemTap loads screen with nickname: \"" + loadScreenWithNickname + "\"");
						// The nickname is used only when the id is too short.
						tapScreenLoadObject = garmevan_appDelegate.rootApp.getScreenDataByItemNickname(loadScreenWithNickname);
					} else {
						// See if loading a custom screen object...
						try {
							// The inline screen object supplies its own id, nickname, type and
							// full JSON.
							JSONObject obj = tappedItem.getJsonObject();
							// Without loadScreenObject, tapScreenLoadObject stays null and the
							// error alert is shown.
							if (obj.has("loadScreenObject")) {
								BT_debugger.showIt(fragmentName + ":handleItemTap button loads screen object configured with JSON object.");
								JSONObject tmpLoadScreen = obj.getJSONObject("loadScreenObject");
								tapScreenLoadObject = new BT_item();
								if(tmpLoadScreen.has("itemId")) {
									tapScreenLoadObject.setItemId(tmpLoadScreen.getString("itemId"));
								}
								if(tmpLoadScreen.has("itemNickname")) {
									tapScreenLoadObject.setItemNickname(tmpLoadScreen.getString("itemNickname"));
								}
								if(tmpLoadScreen.has("itemType")) {
									tapScreenLoadObject.setItemType(tmpLoadScreen.getString("itemType"));
								}
								if (obj.has("loadScreenObject")) {
									tapScreenLoadObject.setJsonObject(tmpLoadScreen);
								}							
							}							
						} catch (Exception e) {
							BT_debugger.showIt(fragmentName + ":handleItemTap EXCEPTION reading screen-object for item: "+e.toString());
						}
					}
					// Only a resolved target loads; the tapped row is passed along with it.
					if (tapScreenLoadObject!=null) {
						loadScreenObject(tappedItem, tapScreenLoadObject);
					} else {
						BT_debugger.showIt(fragmentName + ":handleItemTap ERROR. No screen is connected to this item?");
						// Messages come from the application's resources, not from the fragment's.
						showAlert(garmevan_appDelegate.getApplication().getString(R.string.errorTitle), garmevan_appDelegate.getApplication().getString(R.string.errorNoScreenConnected));
					}
				}
			}
		};
		// Each parse installs a new listener, replacing the previous one.
		myListView.setOnItemClickListener(listItemClickHandler);
		// Setting the adapter again makes the list read the new item count.
		myListView.setAdapter(childItemAdapter);
		myListView.invalidate();
		// Hides progress whether or not the parse succeeded.
		hideProgress();
	}

	// handle header image download event
		Handler downloadHeaderImageHandler = new Handler() {
			// Runs on the thread that created the handler after the header worker finishes; a null
			// drawable is only logged and the header stays invisible.
			@Override
			public void handleMessage(Message msg) {
				if (myHeaderImageDrawable == null) {
					BT_debugger.showIt(fragmentName + ":downloadHeaderImageHandler myHeaderDrawable is null?");
				} else {
					setHeaderDrawable(myHeaderImageDrawable);
				}
			}
		};

	/**
	 * Makes the header visible and fades the image in from transparent to the configured alpha.
	 */
	public void setHeaderDrawable(Drawable image) {
		BT_debugger.showIt(fragmentName + ":setHeaderDrawble");

		// Alpha is read from the style again instead of using the field set in onCreateView.
		alphaImage = BT_strings.getStyleValueForScreen(screenData, "alphaImage", "1.0");
		
		
		BT_debugger.showIt("This is the screenData" + screenData );

		   // Leaves the INVISIBLE state set in onCreateView.
		   headerImageView.setVisibility(View.VISIBLE);
		// Float.valueOf accepts a trailing "f", so "0.5" becomes "0.5f" and parses to 0.5.
		headerImageView.setAlpha(Float.valueOf(alphaImage+"f"));
		try {

			// Errors while setting the image are logged; the fade below still runs.
			headerImageView.setImageDrawable(image);
			headerImageView.invalidate();
		} catch (Exception ex) {
			BT_debugger.showIt(fragmentName + ":setHeaderDrawble EXCEPTION " + ex.toString());
		}
		// The fade runs from fully transparent to the configured alpha.
		Animation fadeAnimation = new AlphaAnimation(0, Float.valueOf(alphaImage+"f"));
		// Duration is 500 ms.
		fadeAnimation.setDuration(500);
		headerImageView.startAnimation(fadeAnimation);
	}
	
	//Handles data downloading methods
		public void refreshScreenData() {
			// Starts a background download of the screen data into the cache file; parseScreenData
			// gets the result through downloadScreenDataHandler.
			BT_debugger.showIt(fragmentName + ":refreshScreenData");
			// Progress is shown before the URL check; with no URL, nothing here hides it.
			showProgress(null, null);

			// A dataURL of one character or less starts no download.
			if (dataURL.length() > 1) {
				// A new worker for each refresh; onStop stops only the most recent one.
				downloadScreenDataWorker = new DownloadScreenDataWorker();
				downloadScreenDataWorker.setDownloadURL(dataURL);
				// The worker saves to the same file onStart reads from cache next time.
				downloadScreenDataWorker.setSaveAsFileName(saveAsFileName);
				downloadScreenDataWorker.setThreadRunning(true);
				downloadScreenDataWorker.start();
			} else {
				BT_debugger.showIt(fragmentName + ":refreshScreenData NO DATA URL for this screen? Not downloading.");
			}
		}


	//
	// Handle taps on option nav menu
	//

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		BT_debugger.showIt(fragmentName + ":onCreateOptionsMenu JSON itemId: \"" + screenItemId + "\"");
		if (showBrowserBarBack.equalsIgnoreCase("1")) {
		}
		if (showBrowserBarLaunchInNativeApp.equalsIgnoreCase("1")) {
		}
		if (showBrowserBarEmailDocument.equalsIgnoreCase("1")) {
		}
		if (showTwitterIcon.equalsIgnoreCase("0")) {
		}
		if (showFacebookIcon.equalsIgnoreCase("0")) {
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Menu ids 1, 2 and 3 map to back, open in another app and share; 5 and 6 are consumed with no
	 * action; any other id goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean didHandle = true;
		
		BT_debugger.showIt(fragmentName + ":onOptionsItemSelected JSON itemId: \"" + screenItemId + "\"" + " Selected Item's Id: "+item.getItemId());
		
		// Cases match numeric menu item ids, not resource ids.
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
		// Returning true for 5 and 6 reports them as handled even though nothing is done.
		case 5:
			break;
		case 6:
			break;
		// The superclass result decides whether the item counts as handled.
		default:
			didHandle = super.onOptionsItemSelected(item);
		}

		return didHandle;
	}

	/**
	 * Opens the address only after the user confirms in a dialog.
	 */
	public void handleLaunchInNativeAppButton() {
		BT_debugger.showIt(fragmentName + ":handleLaunchInNativeAppButton");
		// Both addresses must be longer than one character, so a screen without a dataURL shows an
		// error instead.
		if (currentURL.length() > 1 && originalURL.length() > 1) {
			confirmLaunchInNativeApp();
		} else {

			showAlert(getString(R.string.errorTitle), getString(R.string.cannotOpenDocumentInNativeApp));
			BT_debugger.showIt(fragmentName + ":handleLaunchInNativeAppButton NO url?");
		}
	}

	/**
	 * Offers currentURL as plain text through the system chooser, once the device check and the
	 * address length check pass.
	 */
	public void handleEmailDocumentButton() {
		BT_debugger.showIt(fragmentName + ":handleLaunchInNativeAppButton");

		// First check to see if the app can send email
		if (garmevan_appDelegate.rootApp.getRootDevice().canSendEmail()) {
			// An address of one character or less produces an error alert instead.
			if (currentURL.length() > 1) {
				try {
					// ACTION_SEND with text/plain lets any sharing app take the address, not only
					// email apps.
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.sharingWithYou));
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, currentURL);
					// The chooser lets the user pick the receiving app; failures are caught and
					// shown as an alert.
					startActivity(Intent.createChooser(emailIntent, getString(R.string.openWithWhatApp)));
				} catch (Exception e) {
					showAlert(getString(R.string.errorTitle), getString(R.string.cannotEmailDocument));
					BT_debugger.showIt(fragmentName + ":handleEmailDocumentButton EXCEPTION " + e.toString());
				}
			} else {
				showAlert(garmevan_appDelegate.getApplication().getString(R.string.errorTitle),
						getString(R.string.cannotEmailDocument));
				BT_debugger.showIt(fragmentName + ":handleEmailDocumentButton Cannot email document, URL not available");
			}
		} else {
			showAlert(garmevan_appDelegate.getApplication().getString(R.string.noNativeAppTitle),
					getString(R.string.noNativeAppDescription));
			BT_debugger.showIt(fragmentName + ":handleEmailDocumentButton Cannot email document, no URL provided");
		}
	}

	/**
	 * Builds a yes/no dialog; yes opens currentURL with ACTION_VIEW.
	 */
	public void confirmLaunchInNativeApp() {
		confirmLaunchInNativeAppDialogue = new AlertDialog.Builder(getActivity()).create();
		confirmLaunchInNativeAppDialogue.setTitle(getString(R.string.confirm));
		confirmLaunchInNativeAppDialogue.setMessage(getString(R.string.confirmLaunchInNativeBrowser));
		confirmLaunchInNativeAppDialogue.setIcon(R.drawable.icon);
		// The listener dismisses the dialog through the field it is stored in.
		confirmLaunchInNativeAppDialogue.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						confirmLaunchInNativeAppDialogue.dismiss();
						try {
							// With no app able to handle the address, startActivity throws and the
							// catch shows an alert.
							Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(currentURL));
							startActivity(i);
						} catch (Exception e) {
							BT_debugger.showIt(fragmentName + ": Error launching native app for url: " + currentURL );
							showAlert(garmevan_appDelegate.getApplication().getString(R.string.noNativeAppTitle),
									getString(R.string.noNativeAppDescription));
						}
					}
				});

		// No only dismisses the dialog.
		confirmLaunchInNativeAppDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						confirmLaunchInNativeAppDialogue.dismiss();
					}
				});

		confirmLaunchInNativeAppDialogue.show();
	}

	/**
	 * Yes/no dialog that shares currentURL as plain text through a chooser.
	 */
	public void confirmEmailDocumentDialogue() {
		confirmEmailDocumentDialogue = new AlertDialog.Builder(getActivity()).create();
		confirmEmailDocumentDialogue.setTitle(getString(R.string.confirm));
		confirmEmailDocumentDialogue.setMessage(getString(R.string.confirmEmailDocument));
		confirmEmailDocumentDialogue.setIcon(R.drawable.icon);
		confirmEmailDocumentDialogue.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						confirmEmailDocumentDialogue.dismiss();
						// Same share intent as handleEmailDocumentButton.
						Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent.setType("text/plain");
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.sharingWithYou));
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, currentURL);
						startActivity(Intent.createChooser(emailIntent, getString(R.string.openWithWhatApp)));
					}
				});

		confirmEmailDocumentDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						confirmEmailDocumentDialogue.dismiss();
					}
				});

		confirmEmailDocumentDialogue.show();

	}


	/**
	 * Rereads the share flags and the share settings from the screen JSON and stores them in
	 * preferences; unlike onCreateView it does not reread or store the caption, name or
	 * screenDataItemId.
	 */
	public void readTwitterAndFacebookParameters() {
		//-//-////-////-////-////-////-////-////
		// Twitter & Facebook New Features 
		//-//-////-////-////-////-////-////-////

		//-//- Share buttons
		showTwitterIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showTwitterIcon", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showTwitterIcon = " + showTwitterIcon);

		showFacebookIcon = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showFacebookIcon", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showFacebookIcon = " + showFacebookIcon);
		
		//-//- Facebook Share Parameters
		facebookImageFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageFileName", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookImageFileName = " + facebookImageFileName);

		facebookImageUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookImageUrl", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookImageUrl = " + facebookImageUrl);

		facebookInitialText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookInitialText", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookInitialText = " + facebookInitialText);

		facebookNextScreenItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookNextScreenItemId", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookNextScreenItemId = " + facebookNextScreenItemId);

		// Empty next-screen ids again default to this screen's itemId.
		if (facebookNextScreenItemId.length() == 0) {
			facebookNextScreenItemId = screenData.getItemId();
		}

		facebookUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "facebookUrlAddress", "");
		BT_debugger.showIt(fragmentName + ":onCreateView facebookUrlAddress = " + facebookUrlAddress);

		// save them
		BT_strings.setPrefString("facebookImageFileName", facebookImageFileName);
		BT_strings.setPrefString("facebookImageUrl", facebookImageUrl);
		BT_strings.setPrefString("facebookInitialText", facebookInitialText);
		BT_strings.setPrefString("facebookNextScreenItemId", facebookNextScreenItemId);
		BT_strings.setPrefString("facebookUrlAddress", facebookUrlAddress);

		//-//- Twitter Parameters
		twitterImageFileName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterImageFileName", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterImageFileName = " + twitterImageFileName);

		twitterImageUrl = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterImageUrl", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterImageUrl = " + twitterImageUrl);

		twitterInitialText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterInitialText", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterInitialText = " + twitterInitialText);

		twitterNextScreenItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterNextScreenItemId", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterNextScreenItemId = " + twitterNextScreenItemId);

		if (twitterNextScreenItemId.length() == 0) {
			twitterNextScreenItemId = screenData.getItemId();
		}

		twitterUrlAddress = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "twitterUrlAddress", "");
		BT_debugger.showIt(fragmentName + ":onCreateView twitterUrlAddress = " + twitterUrlAddress);

		// save them
		BT_strings.setPrefString("twitterImageFileName", twitterImageFileName);
		BT_strings.setPrefString("twitterImageUrl", twitterImageUrl);
		BT_strings.setPrefString("twitterInitialText", twitterInitialText);
		BT_strings.setPrefString("twitterNextScreenItemId", twitterNextScreenItemId);
		BT_strings.setPrefString("twitterUrlAddress", twitterUrlAddress);		
	}
	
	/**
	 * Returns a new top banner AdView with layout params for a LinearLayout parent; it is not
	 * added to any parent and no ad is requested.
	 */
	public AdView createAdViewAbove(String code_for_banner_ads) {

		BT_debugger.showIt(fragmentName +" createAdViewAbove code_for_banner_ads = "+ code_for_banner_ads);
		// Uses the application context set in onCreateView, so that must run first.
		AdView adView = new AdView(context);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(code_for_banner_ads);

		// The params are stored in lpView, replacing the previous ones on each call.
		lpView = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Bottom margin is 5 pixels from lpViewBottomMargin.
		lpView.bottomMargin = lpViewBottomMargin;
		lpView.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		BT_debugger.showIt(fragmentName +" lpView.height = " + lpView.height);
		lpView.gravity = Gravity.TOP;
		adView.setLayoutParams(lpView);
		return adView;

	}
	
	/**
	 * Returns a new bottom banner AdView with RelativeLayout params; like the top one it is
	 * neither attached nor loaded.
	 */
	public AdView createAdViewBelow(String code_for_banner_ads) {

		BT_debugger.showIt(fragmentName + " createAdViewBelow code_for_banner_ads = "+ code_for_banner_ads);
		AdView adView = new AdView(context);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(code_for_banner_ads);

		// A new RelativeLayout replaces layoutBelow on each call; the returned AdView is not
		// placed inside it.
		layoutBelow = new RelativeLayout(context);
		// The params are stored in lpViewBelow and use a 5 pixel bottom margin.
		lpViewBelow = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpViewBelow.bottomMargin = lpViewBelowBottomMargin;
		lpViewBelow.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		BT_debugger.showIt(fragmentName + " lpViewBelow.height = " + lpViewBelow.height);
		lpViewBelow.addRule(RelativeLayout.ALIGN_BOTTOM);
		adView.setLayoutParams(lpViewBelow);
		return adView;

	}

	/**
	 * Logs each direct child of the given layout with its index and a type label, for debugging
	 * only.
	 */
	public void showViews(LinearLayout layout, String what) {
		BT_debugger.showIt(fragmentName+": showViews before ----------- "+ what);
		// Only direct children are logged; nested views are not visited.
		int childcount = layout.getChildCount();
		BT_debugger.showIt(fragmentName+": showViews childcount = "+childcount);
		for (int i = 0; i < childcount; i++) {
			View v = layout.getChildAt(i);
			String IdAsString = v.toString();
			boolean alreadyPrinted = false;
			// The checks are independent, so a view matching several types is logged once per
			// match.
			if (v instanceof WebView) {
				BT_debugger.showIt(fragmentName+": ---> i = "+i);
				BT_debugger.showIt(fragmentName+": type = WebView "+IdAsString);
				alreadyPrinted = true;
			}
			if (v instanceof ListView) {
				BT_debugger.showIt(fragmentName+": ---> i = "+i);
				BT_debugger.showIt(fragmentName+": type = ListView "+IdAsString);
				alreadyPrinted = true;
			}
			if (v instanceof AdView) {
				BT_debugger.showIt(fragmentName+": ---> i = "+i);
				BT_debugger.showIt(fragmentName+": type = AdView "+IdAsString);
				alreadyPrinted = true;
			}	
			if (v instanceof ImageView) {
				BT_debugger.showIt(fragmentName+": ---> i = "+i);
				BT_debugger.showIt(fragmentName+": type = AdView "+IdAsString);
				alreadyPrinted = true;
			}	
			// The generic label is used only when no type check matched.
			if (!alreadyPrinted) {
				BT_debugger.showIt(fragmentName+": ---> i = "+i);
				BT_debugger.showIt(fragmentName+": type = View "+IdAsString);
			}
		}

	}

   
	
	//--------------------------------------------------
	// Timer handling methods
	//--------------------------------------------------
	private void startTimer() {
		// The handler is created on the calling thread; onResume calls this on the main thread, so
		// the timer runs there.
		if (handler == null) {
			handler = new Handler();
		}
		// Prevent stacking up too many requests
		handler.removeCallbacks(call);
		// Removing before posting keeps at most one pending run, even when onResume runs many
		// times.
		handler.postDelayed(call, WAIT_BETWEEN_DISPLAYADS);
	}

	/**
	 * Cancels the pending run and drops the handler, so a run already in progress does not repost
	 * itself.
	 */
	private void removeTimer() {
		if (handler != null) {
			handler.removeCallbacks(call);
			// The call runnable checks this for null before reposting.
			handler = null;
		}
	}

	/**
	 * No setup of its own; settings are read in onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Stopping the timer here means interstitials are requested only while the screen is resumed;
	 * onResume restarts it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (screenData != null) {
			BT_debugger.showIt(fragmentName + ":onPause JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType()
					+ "\" itemNickname: \"" + screenData.getItemNickname() + "\"");
		}
		// Paired with startTimer in onResume.
		removeTimer();
	}
	
/**
 * Called from onDestroy; also stops the timer in case onPause did not.
 */
private void cleanupAdAndTimer() {
		interstitial = null;
		removeTimer();
	}
	
	//-//-////-////-////-////-////-////-////
	// AdMob Advertising API
	//-//-////-////-////-////-////-////

	private final Runnable call = new Runnable() {
		   // Each run starts a new interstitial request, then schedules the next run one interval
		   // later, for example every 180 s with the default timing.
		   public void run() {
			   BT_debugger.showIt("this will run every interstitialAdsTiming = "+interstitialAdsTiming+" seconds");
			   // Runs without going through fetchAd, so the pending flag does not block timed
			   // requests.
			   AdMobIncludingInterstitials();
			// A null handler means removeTimer ran, which ends the repeat.
			if (handler != null) {
				handler.postDelayed(call, WAIT_BETWEEN_DISPLAYADS);
			}
		  }
		};
	
	
	/**
	 * Shows the interstitial only when one is loaded; a null or still-loading interstitial is
	 * skipped silently.
	 */
	public void displayInterstitial() {
		if (interstitial != null) {
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}
	}
	
	
	
	/**
	 * With a frequency other than "0", builds a new InterstitialAd on the UI thread, loads it when
	 * this view's modulo is 0, and shows it as soon as it loads.
	 */
	public void AdMobIncludingInterstitials(){
		BT_debugger.showIt(fragmentName+":AdMobIncludingInterstitials");
		// The exact "0" check ignores case, matching how the frequency is tested elsewhere.
		if (interstitialAdsFrequency.equalsIgnoreCase("0")){
			BT_debugger.showIt(fragmentName+": after !interstitialAdsFrequency.equals(0) interstitialAdsFrequency = "+interstitialAdsFrequency );
		} else {
			BT_debugger.showIt(fragmentName+":onCreateView if --- whichAdsToShow = " + whichAdsToShow);

			// The interstitial work runs on the UI thread through the activity.
			getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Each call replaces the previous interstitial with a new instance.
				interstitial = new InterstitialAd(context);		
				BT_debugger.showIt(fragmentName+":before interstitial.setAdUnitId  interstitialAdMobCode = "+ interstitialAdMobCode);
				interstitial.setAdUnitId(interstitialAdMobCode);
				// The device's ANDROID_ID is hashed by md5 and upper-cased to form the test device
				// id.
				String android_id = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				String deviceId = md5(android_id).toUpperCase();

				// Both requests are built on every call, though only one is used.
				AdRequest adRequestTestInterstitial = new AdRequest.Builder()
						.addTestDevice(deviceId).build();
				AdRequest adRequestRealInterstitial = new AdRequest.Builder().build();
				// The modulo is fixed in onCreateView, so for one view either every timed run
				// loads an ad or none does.
				if (interstitialAdsFrequencyMod == 0){
						// Load the interstitial.
						try{   							    	
							BT_debugger.showIt(fragmentName+": before interstitial.LoadAd activateAds = "+ activateAds);
							// testAdsOn "0" picks the request marked with the test device id; any
							// other value picks the plain request.
							if (testAdsOn.equals("0")) {	
								BT_debugger.showIt(fragmentName+": testAdsOn = 0  adView.LoadAd activateAds = "+ activateAds);
								interstitial.loadAd(adRequestTestInterstitial);
							} else {
								BT_debugger.showIt(fragmentName+": testAdsOn = 1  interstitial.LoadAd activateAds = "+ activateAds);
								interstitial.loadAd(adRequestRealInterstitial);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}			   						
					}								
				// Show the interstitial as soon as it has loaded
				interstitial.setAdListener(new AdListener() {
					// The listener is attached after loadAd; load results arrive later, so
					// onAdLoaded still reaches it and shows the ad at once.
					@Override
					public void onAdLoaded() {
						displayInterstitial();
					}
				});
			}
		});
	}
	}
	
	/**
	 * Creates the interstitial only once and sets its unit id; fetchAd needs it to be non-null.
	 */
	private void getInterstitial() {

		BT_debugger.showIt(fragmentName + ":getInterstitial");
		// An existing instance is kept unchanged.
		if (interstitial == null) {
			interstitial = new InterstitialAd(context);
			// Sets the interstitial object's ads to the place specified by
			 // interstitialAdMobCode.
			BT_debugger.showIt(fragmentName + ":setAdUnitId   interstitialAdMobCode = "
							 + interstitialAdMobCode);
			interstitial.setAdUnitId(interstitialAdMobCode);
		}
	}

	/**
	 * Shows a loaded interstitial if the minimum gap since the last show has passed; otherwise it
	 * may start a new request, and it returns whether an ad was shown.
	 */
	private boolean showAd(boolean initiateFetchAdIfNeeded) {
		
		BT_debugger.showIt(fragmentName + ":showAd  initiateFetchAdIfNeeded_flag = " + initiateFetchAdIfNeeded);
		
		boolean adWasShown = false;
		
		// Wall-clock time is compared with the static last-show time shared by all instances.
		long currentTime = System.currentTimeMillis();
		BT_debugger.showIt(fragmentName + ":showAd  currentTime = " + currentTime);

		// Prevents ads from displayed too soon after the last ad was displayed.
		if (currentTime >= lastFullScreenAdDisplayTime + WAIT_BETWEEN_DISPLAYADS) {

			// Example: WAIT_BETWEEN_DISPLAYADS of 180000 with the last show at 1000000 means no
			// show before 1180000.
			if (interstitial != null) {

				// Prevents calls to show an ad when one is not loaded.
				if (!interstitial.isLoaded()) {

					BT_debugger.showIt(fragmentName + ":showAd  interstitial.isLoaded() = " + interstitial.isLoaded());
					// Try to fetch again so will have an ad ready next time, but not while a fetch is pending
					if (initiateFetchAdIfNeeded) {
						BT_debugger.showIt(fragmentName + ":showAd  initiateFetchAdIfNeeded_flag = " + initiateFetchAdIfNeeded);
						if (fetchingAdAndNotShownYet_flag) {
							BT_debugger.showIt(fragmentName + ":showAd  fetchingAdAndNotShownYet_flag = " + fetchingAdAndNotShownYet_flag);
						} else {
							fetchAd();
						}
					}
				} else {
					
			        // Showing clears the pending flag and records the time, which starts the next
			        // minimum gap.
			        interstitial.show();
			        fetchingAdAndNotShownYet_flag = false;
			        lastFullScreenAdDisplayTime = currentTime;
			        adWasShown = true;
				}
			}
		}

		return adWasShown;

	}	
	
	// Starts an interstitial request unless one is already pending.
	// Returns true if a request was started.
	// Returns false otherwise.
	private boolean fetchAd() {
		
		// The pending flag stays set until showAd shows an ad, so later calls return false until
		// then.
		BT_debugger.showIt(fragmentName + ":fetchAd");
		
		boolean didFetch = false;

		// A request already pending blocks a new one.
		if (!fetchingAdAndNotShownYet_flag) {
			// getInterstitial must have run, or no request starts and false is returned.
			if (interstitial != null) {
				AdMobIncludingInterstitials();
				fetchingAdAndNotShownYet_flag = true;
				didFetch = true;
			}
		}
		
		return didFetch;
	}
	
//-----------------
// Inner Class
//------------------
	
private class ChildItemAdapter extends BaseAdapter {
	/**
	 * ChildItemAdapter draws one row per entry in childItems; the chevron drawables here are
	 * loaded only when a new row view is inflated, and the view fields are reassigned on every
	 * getView call.
	 */
	Drawable chevron_detailsDrawable = null;
	Drawable chevron_arrowDrawable = null;
	TextView titleView = null;
	TextView descriptionView = null;
	ImageView iconView = null;
	ImageView indicatorView = null;
	
	/**
	 * The row count follows childItems, so parseScreenData must refill it before the list is
	 * redrawn.
	 */
	@Override
	public int getCount() {
		return childItems.size();
	}
	
	/**
	 * position equal to the size returns null; a larger position throws from the list.
	 */
	@Override
	public Object getItem(int position) {
		// Guards only the one-past-the-end position.
		if (position==childItems.size()) {
			return null;
		} else {
			return childItems.get(position);
		}
	}
	
	/**
	 * Returns each item's own index, or -1 for the one-past-the-end position.
	 */
	@Override
	public long getItemId(int position) {
		if (position==childItems.size()) {
			return -1;
		} else {			
			return childItems.get(position).getItemIndex();
		}
	}
	
	/**
	 * Reuses convertView when given, inflating a new row only when none is passed, and sets title,
	 * description, icon, margins and indicator for the row.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		boolean getRemoteImage = false;
		// A recycled row keeps its earlier layout params until they are replaced below.
		View rowView = convertView;
		
		
		BT_item tmpItem = childItems.get(position);
		String titleText = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "titleText", "");
		String descriptionText = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "descriptionText", "");
		String rowAccessoryType = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "rowAccessoryType", "");
		
		if (rowView == null) { 
			// init the two default disclosure indicator image drawables
			chevron_detailsDrawable = BT_fileManager.getDrawableByName("bt_chevron_details.png");
			// Loaded when a row is inflated; the adapter fields keep them for recycled rows
			// afterwards.
			chevron_arrowDrawable = BT_fileManager.getDrawableByName("bt_chevron_arrow.png");
			// Inflated through the application's inflater service.
			LayoutInflater inflater = (LayoutInflater) garmevan_appDelegate.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.ds_dsmenuiconsadmob_row, parent,
					false);
		}
		
		// capture view pointers
		titleView = (TextView) rowView.findViewById(R.id.titleView);
		// The views are looked up on every call, so recycled and new rows are handled the same
		// way.
		descriptionView = (TextView) rowView.findViewById(R.id.descriptionView);
		iconView = (ImageView) rowView.findViewById(R.id.iconView);
		indicatorView = (ImageView) rowView.findViewById(R.id.indicatorView);

		// The tag holds the row's item for other code that reads the view.
		rowView.setTag(tmpItem);

		// Colours are applied only when their strings are non-empty.
		if (listBackgroundColor.length()>0){
		rowView.setBackgroundColor(BT_color.getColorFromHexString(listBackgroundColor));
		}
		if (listTitleFontColor.length()>0){
		titleView.setTextColor(BT_color.getColorFromHexString(listTitleFontColor));
		}
		if (listDescriptionFontColor.length()>0){
		descriptionView.setTextColor(BT_color.getColorFromHexString(listDescriptionFontColor));
		}
		// Sizes of 0 or less leave the text size from the row layout.
		if (listTitleFontSize>0){
		titleView.setTextSize(listTitleFontSize);

		}
		if (listDescriptionFontSize>0){
		descriptionView.setTextSize(listDescriptionFontSize);

		}
		
		titleView.setText(titleText);
		descriptionView.setText(descriptionText);
		Drawable icon = null;
		getRemoteImage = false;
		// iconName wins over iconURL; with neither, the icon is cleared.
		String tmpIconName = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "iconName", "");
		String tmpIconURL = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "iconURL", "");
		if (tmpIconName.length()>0) {
			icon = BT_fileManager.getDrawableByName(tmpIconName);
		} else if (tmpIconURL.length()>0) {
			if (iconView!=null) {
				// Remote icons load asynchronously into iconView, so the local drawable step below
				// is skipped for them.
				BT_imageLoader.loadImage(getActivity(),tmpItem, iconView, tmpIconURL);
				getRemoteImage = true;
			}
		} else {
			// With no icon name or URL, the icon view is cleared and iconView is set to null so
			// the text is laid out without the 55 dp icon margin.
			iconView.setImageDrawable(null);
			iconView = null;
			icon = null;				 
		}
		// A named icon that is not found gives a null drawable, which clears the view.
		if (iconView!=null && !getRemoteImage) {
			iconView.setImageDrawable(icon);
		}
		
		//-//-////-////
		// Position the title and description next to the icon (if any)
    	//-//-////-////
		if (iconView==null) {
			// Example at density 3.0: 5 dp gives a 15 px left margin and 30 dp gives a 90 px right
			// margin, leaving room for the indicator.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// 5 dp on the left when there is no icon.
			lp.leftMargin = (int)(5* metrics.density);
			lp.rightMargin = (int)(30 * metrics.density);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			titleView.setLayoutParams(lp);
			// The description gets the same params only when it is longer than one character.
			if (descriptionText.length()>1) {
				descriptionView.setLayoutParams(lp);
			}
		} else {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// 55 dp on the left, 165 px at density 3.0, keeps the text clear of the icon.
			lp.leftMargin = (int)(55 * metrics.density);
			lp.rightMargin = (int)(30 * metrics.density);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			titleView.setLayoutParams(lp);
			if (descriptionText.length()>1) {						
				descriptionView.setLayoutParams(lp);
			}	
		}
		
		// "none" hides the indicator, "details" shows the details chevron, and any other value,
		// including empty, shows the arrow.
		if (rowAccessoryType.equalsIgnoreCase("none")) {
			indicatorView.setVisibility(View.GONE);
		} else {
			indicatorView.setVisibility(View.VISIBLE);
			// Matched ignoring case, like "none".
			if (rowAccessoryType.equalsIgnoreCase("details")) {
				indicatorView.setImageDrawable(chevron_detailsDrawable);
			} else {  
				indicatorView.setImageDrawable(chevron_arrowDrawable);
			}
		}
		// An empty title always hides the indicator, whatever rowAccessoryType says.
		if (titleText.length()<1) {
			indicatorView.setVisibility(View.GONE);
		}
		// The row is returned fully set, whether new or recycled.
		return rowView;
	}			
}
	
	/**
	 * Read in screen data from remote server
	 */
	public class DownloadScreenDataWorker  extends Thread {
		/**
		 * Volatile so the main thread's write in onStop is seen by the worker thread when it
		 * checks the flag after downloading.
		 */
		volatile boolean threadRunning = false;
		/**
		 * Set by refreshScreenData; run builds its address from the fragment's dataURL.
		 */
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
		 * Downloads the screen data, saves it under saveAsFileName, stores the text in JSONData
		 * and, if still running, posts a message to downloadScreenDataHandler.
		 */
		public void run() {

			// The root app's current screen is set to this screen before the merge fields are
			// filled in.
			garmevan_appDelegate.rootApp.setCurrentScreenData(screenData);
			
			// update the URL to use to include any merge fields like deviceId or itemId
			String useURL = BT_strings.mergeBTVariablesInString(dataURL);
			// Logs the merged address.
			BT_debugger.showIt(fragmentName + ": downloading screen data from "+ useURL);
			
			// The downloader saves a copy under the worker's file name, which onStart later reads
			// as the cache.
			BT_downloader objDownloader = new BT_downloader(useURL);
			objDownloader.setSaveAsFileName(saveAsFileName);
			// JSONData is written even when the result is then dropped; the handler reads it only
			// after a message.
			JSONData = objDownloader.downloadTextData();
			// a screen that stopped meanwhile takes no result
			if (threadRunning) {
				setThreadRunning(false);
				downloadScreenDataHandler.sendMessage(downloadScreenDataHandler.obtainMessage());
			}
		} 		
	}
	
	/**
	 * Background thread that downloads the header image into the cache file and then posts to
	 * downloadHeaderImageHandler; unlike the screen-data worker, its run posts the message without
	 * checking threadRunning.
	 */
	public class DownloadHeaderImageWorker  extends Thread {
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

		public void run() {

			// The root app's current screen is set to this screen before the merge fields are
			// filled in, as in the screen-data worker.
			garmevan_appDelegate.rootApp.setCurrentScreenData(screenData);
			
			// update the URL to use to include any merge fields like deviceId or itemId
			String useURL = BT_strings.mergeBTVariablesInString(imageURL);
			BT_debugger.showIt(fragmentName + ": downloading image from "+ useURL);
			BT_downloader objDownloader = new BT_downloader(useURL);
			objDownloader.setSaveAsFileName(saveAsFileName);
			
			// The drawable is written from this thread into the field the handler reads on its own
			// thread after the message.
			myHeaderImageDrawable = objDownloader.downloadDrawable();
			// The flag is cleared but not checked before posting.
			setThreadRunning(false);
			downloadHeaderImageHandler.sendMessage(downloadHeaderImageHandler.obtainMessage());	
		} 		
	}
//========================	

	public long fromStringToLongInteger(String s) {
		// Returns 0 for any unparsable input: "180" gives 180, while "3m" or null give 0, because
		// Long.parseLong throws NumberFormatException for both.
		long i = 0;
		try {
			// Only plain decimal text with an optional sign parses.
			i = Long.parseLong(s);
		} catch (NumberFormatException nfe) {
			System.out.println("NumberFormatException: " + nfe.getMessage());
		}
		// The caller in onCreateView raises a 0 result to 1 second.
		return i;
	}
	
}
