/*
 * Shows a list of saved rows read from a product table, whose database name comes from the
 * screen's JSON, and lets the user delete rows or add new ones. onCreateView reads the screen
 * settings and binds the list to DS_androidFave_FaveAdapter over the records list. onStart fills
 * records through readSampleData when it is empty, and checkForZero moves to a configured screen
 * whenever the list ends up empty. The options menu offers back, open-in-app, email and refresh
 * actions. Refresh downloads JSON on a worker thread, then the main-thread handler parses it into
 * childItems and switches the same ListView to ChildItemAdapter. MyAlert confirms a delete and
 * calls back into deleteRow and checkForZero.
 */
package com.garmevan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on members inherited from BT_fragment, such as screenData, showProgress, hideProgress,
 * showAlert, loadScreenObject and loadScreenWithNickname, none of which are declared in this
 * class.
 */
public class DS_androidFaveDS extends BT_fragment
{
	/**
	 * 180000 ms is 180 seconds, which is three minutes; WAIT_BETWEEN_DISPLAYADS starts at this
	 * value.
	 */
	private static final long INTERVAL_BETWEEN_AD_DISPLAY = 180000L;
	private static final long ONE_SECOND_IN_MILLISECONDS = 1000L;
	/**
	 * 1000 ms times 60 gives 60000 ms per minute.
	 */
	private static final long ONE_MINUTE_IN_MILLISECONDS = ONE_SECOND_IN_MILLISECONDS * 60;
	/**
	 * Static, so a single value is shared by every instance of this screen in the process and
	 * survives when a new instance is created.
	 */
	private static long lastFullScreenAdDisplayTime = 0L;
	private static long waitBetweenDisplayAds = 0L;

	String loader;
	public Context context;

	/**
	 * Holds the application context, not the activity, so it stays valid beyond the activity that
	 * created the view; it is reassigned on every onCreateView.
	 */
	static Context staticContext;

	ListView listview;
	/**
	 * Rows read from the database and handed to the list adapter; readSampleData, deleteRow and
	 * TheTask change this same list object and then call notifyDataSetChanged.
	 */
	ArrayList<DS_androidFave_Product> records;

	static int textColor1;
	/**
	 * Static, so the most recent onCreateView replaces the adapter for all instances.
	 */
	static DS_androidFave_FaveAdapter adapter;

	String bottomBannerId;
	String topBannerId;
	String interstitialId;
	private InterstitialAd interstitial;

	private DS_androidFave_FaveAdapter.OnClickItemListner mOnClickItemListner;


	/**
	 * Static reference to the last delete dialog created by showDialog.
	 */
	public static MyAlert myalert;

	private Menu menuTemp = null;
	
	String navBarTitleText = "";
	private Button entirePlaylist = null;
	private Button tonesHubOffer2 = null;
	int currentVisibleItemCount = -1;
	int currentTotalItemCount = -1;
	private Button entirePlaylist2 = null;
	int currentFirstVisibleItem = -1;
	int currentScrollState = -1;
	String listStyle = "";
	String preventAllScrolling = "";
	String listRowBackgroundColor = "";
	String listRowSelectionStyle = "";
	String listTitleFontColor = "";
	String adsFrequency = "";

	int listTitleHeight = 0;
	
	private String fragmentName = "DS_androidFaveDs";
	private boolean didCreate = false;
	private boolean didLoadData = false;
	/**
	 * Written by DownloadScreenDataWorker on its own thread and read by downloadScreenDataHandler
	 * after the worker's message arrives; an empty value means the download produced nothing.
	 */
	private String JSONData = "";
	/**
	 * Rows parsed by parseScreenData and read directly by ChildItemAdapter; the click listener
	 * indexes into this same list, so the two must stay in step.
	 */
	private ArrayList<BT_item> childItems = null;
	private ListView myListView = null;
	/**
	 * Set to the tapped row's position in the child item click listener.
	 */
	private int selectedIndex = -1;
	private String saveAsFileName = "";
	/**
	 * The refresh menu item is added, and refreshScreenData downloads, only when this holds at
	 * least two characters.
	 */
	private String dataURL = "";

	private String listBackgroundColor = "";
	private String listDescriptionFontColor = "";
	private String listRowSeparatorColor = "";
	private int listRowHeight = 0;
	private int listTitleFontSize = 0;
	private int listDescriptionFontSize = 0;
	/**
	 * currentURL and originalURL both start as dataURL; opening in a native app needs both longer
	 * than one character, and email sends currentURL.
	 */
	public String currentURL = "";
	public String originalURL = "";
	public AlertDialog confirmEmailDocumentDialogue = null;
	public AlertDialog confirmLaunchInNativeAppDialogue = null;
	
	public String showBrowserBarBack = "";
	public String showBrowserBarLaunchInNativeApp = "";
	public String showBrowserBarEmailDocument = "";
	public String showBrowserBarRefresh = "";
	public String forceRefresh = "";
	
	
	/**
	 * The Twitter and Facebook menu items are added only when these equal "0"; with the default ""
	 * neither item appears.
	 */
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
	public Integer interstitialAdsFrequencyCounter = 0;
	public Integer interstitialAdsFrequencyMod = 0;
	public String interstitialAdMobCode = "";

	public AdView adView = null;
	public AdView adViewBottom = null;
	public View thisScreensView = null;
	public Integer interstitialAdsFrequencyInt = 1;
	public String CODE_FOR_INTERSTITIAL_ADS = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public String CODE_FOR_BANNER_ADS = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";	
	public String CODE_FOR_BANNER_ADS_BOTTOM = "";
	public String bannerAdMobCode = "";
	public String bannerAdMobCodeBottom = "";
	public String ACTIVATE_TOP_BANNER = "1"; // To activate ONLY Top Banner........TOP = 1
	public String ACTIVATE_BOTTOM_BANNER = "2";  // To activate ONLY Bottom Banner....BOTTOM = 2
	public String ACTIVATE_TOP_AND_BOTTOM_BANNER = "3"; //To activate TOP and BOTTOM Banners....TOP-AND-BOTTOM = 3
	int lpViewBottomMargin = 5; 
	int lpViewBelowBottomMargin = 5;
	int increaseAdHeight = 5;
	public LinearLayout listViewContainer = null;
	public LinearLayout headerImageContainer = null;

	ViewGroup.LayoutParams containerLayoutParams = null;
	ViewGroup.LayoutParams listViewContainerLayoutParams = null;
	
	private boolean fetchingAdAndNotShownYet_flag = false;
	/**
	 * Starts at INTERVAL_BETWEEN_AD_DISPLAY, which is 180000 ms.
	 */
	private long WAIT_BETWEEN_DISPLAYADS = INTERVAL_BETWEEN_AD_DISPLAY;
	private Handler handler = null;
	public String waitBetweenDisplayAdsString = "";
	boolean initiateFetchAdIfNeeded_flag = true;
	public String interstitialAdsTiming = "";
	LayoutInflater lInflater = null;
	public String topBannerMarginTop = "";
	public String topBannerMarginBottom = "";
	public String bottomBannerMarginTop = "";
	public String bottomBannerMarginBottom = "";
	
	String buttonAdsText = "";
	String buttonAdsItemId = "";
	String buttonAdsLink = "";
	String buttonAdsItemName = "";
	String entirePlaylistText = "";
	String activateTopButtonAd2 = "";
	private Button tonesHubOffer = null;
	int backGroundButtonColor = Color.BLACK;
	int buttonTextColor = Color.WHITE;
	
	String videoTxtColor;
	String textColor;
	String listViewColor;
	
	/**
	 * Set by gotoCustomURLScreen; the click listener in parseScreenData declares a local with the
	 * same name, which hides this field inside that listener.
	 */
	BT_item tapScreenLoadObject = null;
	
	/**
	 * databaseName1 is filled in onCreateView with a default of "samplesdb4.sql" and names the
	 * database read by readSampleData, deleteRow and TheTask.
	 */
	public String databaseName1 = "";
	public String databaseName2 = "";
	/**
	 * Nickname of the screen checkForZero loads when the list is empty; an empty value means no
	 * screen is loaded.
	 */
	public String list1_Nothing_In_it = "";
	public String list2_Nothing_In_it = "";


	
	/**
	 * Reads every setting from screenData's JSON object, applying a default for each key that is
	 * missing, then builds the ListView and its adapter. It must run before onStart, which depends
	 * on databaseName1 and records being set.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		BT_debugger.showIt(fragmentName + ":onCreateView JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType() + "\" itemNickname: \"" + screenData.getItemNickname() + "\"");

		// Passing false for attachToRoot leaves attaching the view to the container, which adds it
		// once the fragment's view is returned.
		View thisScreensView = inflater.inflate(R.layout.ds_androidfaveds, container,false);

		// Uses the application context rather than the activity, so these fields do not hold a
		// reference to the activity.
		staticContext = getActivity().getApplication();
		context = getActivity().getApplication();

		//===============================Retrieving JSON data from the JSONObject================================//

		loader = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "itemNickname"
				, "didntwork");

		BT_debugger.showIt(fragmentName + ":onCreateView loader (nickName) = " + loader);

		// Falls back to "samplesdb4.sql" when the screen JSON has no databaseName1 key.
		databaseName1 = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),"databaseName1","samplesdb4.sql");
		BT_debugger.showIt(fragmentName + ":onCreateView databaseName1 = " + databaseName1);
	

		databaseName2 = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "databaseName2", "");
		BT_debugger.showIt(fragmentName + ":onCreateView databaseName2 = " + databaseName2);

		list1_Nothing_In_it = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "list1_nothing_in_it", "");
		BT_debugger.showIt(fragmentName + ":onCreateView list1_Nothing_In_it = " + list1_Nothing_In_it);

		list2_Nothing_In_it = BT_strings.getJsonPropertyValue(screenData.getJsonObject(),"list2_Nothing_In_it","");
		BT_debugger.showIt(fragmentName + ":onCreateView list2_Nothing_In_it = " + list2_Nothing_In_it);


		activateTopButtonAd2 = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "activateTopButtonAd2", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView activateTopButtonAd2 = " + activateTopButtonAd2);
		

		buttonAdsText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "buttonAdsText", "Download Opera Music App");
		BT_debugger.showIt(fragmentName + ":onCreateView buttonAdsText = " + buttonAdsText);
		

		buttonAdsItemId = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "buttonAdsItemId", "");
		BT_debugger.showIt(fragmentName + ":onCreateView buttonAdsItemId = " + buttonAdsItemId);
		

		buttonAdsLink = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "buttonAdsLink", "https://play.google.com/store/apps/details?id=com.operamusic");
		BT_debugger.showIt(fragmentName + ":onCreateView buttonAdsLink = " + buttonAdsLink);
		

		buttonAdsItemName = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "buttonAdsItemName", "Download Opera Music App");
		BT_debugger.showIt(fragmentName + ":onCreateView buttonAdsItemName = " + buttonAdsItemName);
		

		entirePlaylistText = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "entirePlaylistText", "Add To the List");
		BT_debugger.showIt(fragmentName + ":onCreateView entirePlaylistText = " + entirePlaylistText);
		

		videoTxtColor = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "dividerColor",  "#FFFFFF");
		listViewColor = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "listViewColor", "#FFFFFF");
		textColor = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "txtTitleColor", "#000000");
		// The title color is parsed once into an int and stored in a static field, so every
		// instance shares the most recent value.
		textColor1 = BT_color.getColorFromHexString(textColor);

		
		int listVColor = BT_color.getColorFromHexString(listViewColor);
		// The divider color comes from the "dividerColor" key even though the field that holds it
		// is named videoTxtColor.
		ColorDrawable dividerColor = new ColorDrawable(BT_color.getColorFromHexString(videoTxtColor));


		listview = (ListView) thisScreensView.findViewById(R.id.pro_lsit);
		listview.setBackgroundColor(listVColor);
		listview.setDivider(dividerColor);
		// A height of one pixel keeps the colored divider visible between rows.
		listview.setDividerHeight(1);
		// refreshScreenData shows the rows it downloads in this same list.
		myListView = listview;
		// Created here, before any refresh, so parseScreenData and ChildItemAdapter.getCount never
		// meet a null list.
		childItems = new ArrayList<BT_item>();
		childItemAdapter = new ChildItemAdapter();
		records = new ArrayList<DS_androidFave_Product>();
		// The adapter is built over the records list, which is still empty at this point; onStart
		// fills it later.
		adapter = new DS_androidFave_FaveAdapter(context, R.layout.ds_fave_list_item,R.id.pro_name, records, mOnClickItemListner);
		// Hands the adapter the same database name that readSampleData and deleteRow open.
		adapter.databaseName = databaseName1;
		adapter.fragmentManager = getFragmentManager();
		// At first the list shows saved records; parseScreenData later replaces this adapter with
		// childItemAdapter on the same ListView.
		listview.setAdapter(adapter);

		
		dataURL = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "dataURL", "");
		BT_debugger.showIt(fragmentName + ":onCreateView dataURL = " + dataURL);
		

		forceRefresh = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "forceRefresh", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView forceRefresh = " + forceRefresh);
		

		// Both URLs start equal to dataURL, so handleLaunchInNativeAppButton sees them as present
		// or absent together.
		currentURL = dataURL;
		originalURL = dataURL;
		
		BT_debugger.showIt("<---------------");
		showHeaderImageOrNot = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showHeaderImageOrNot", "0");
		BT_debugger.showIt(fragmentName + ":onCreateView showHeaderImageOrNot = " + showHeaderImageOrNot);
		

		// These default to "1", so the back, open-in-app, email and refresh options stay visible
		// unless the JSON sets them to something else.
		showBrowserBarBack = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarBack", "1");
		showBrowserBarLaunchInNativeApp = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarLaunchInNativeApp", "1");
		showBrowserBarEmailDocument = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarEmailDocument", "1");
		showBrowserBarRefresh = BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "showBrowserBarRefresh", "1");

		// preventUserInteraction is read but not applied on this screen
		if(BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "preventUserInteraction", "0").equalsIgnoreCase("1"))
		{
		}
		
		return thisScreensView;
	}

	//================================= Api to handle a URL Request ========================

	public void gotoCustomURLScreen()
	{
		BT_debugger.showIt(fragmentName + ":gotoCustomURLScreen ");
		// Builds a screen definition that opens buttonAdsLink as a custom URL screen, named by
		// buttonAdsItemName.
		JSONObject tmpLoadScreen = new JSONObject();
		try
		{
			tmpLoadScreen.put("itemId", buttonAdsItemId);
			tmpLoadScreen.put("itemNickname", buttonAdsItemName);
			tmpLoadScreen.put("itemType", "BT_screen_customURL");
			tmpLoadScreen.put("navBarTitleText", buttonAdsItemName);
			tmpLoadScreen.put("dataURL", buttonAdsLink);
			tmpLoadScreen.put("childItems", "[ ]}");
		}
		catch(Exception e)
		{
			// If a put fails, the error is only logged and the screen object is still built from
			// whatever was stored.
			BT_debugger.showIt("error:" + e);
		}

		// Copies id, nickname and type onto the item as well as into its JSON, in the same way the
		// tap handler builds items from a loadScreenObject key.
		tapScreenLoadObject = new BT_item();
		tapScreenLoadObject.setItemId(buttonAdsItemId);
		tapScreenLoadObject.setItemNickname(buttonAdsItemName);
		tapScreenLoadObject.setItemType("BT_screen_customURL");
		tapScreenLoadObject.setJsonObject(tmpLoadScreen);

		// Passes null as the first argument, as the list tap handler does, leaving navigation to
		// the inherited loadScreenObject.
		loadScreenObject(null, tapScreenLoadObject);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		BT_debugger.showIt(fragmentName + ":onActivityCreated Screen Id: \"" + screenData.getItemId() + "\"");
	}

	//================================= Md5 convertor Api  ========================
	public static final String md5(final String s) 
	{
		// Stays "" if the MD5 algorithm is unavailable, so callers get an empty string instead of
		// an exception.
		String md5Code = "";
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest
					.getInstance("MD5");
			// getBytes() uses the platform default charset, so non-ASCII input hashes according to
			// that charset; a null argument throws a NullPointerException here.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns the signed byte into 0 to 255; for example, byte -1
				// becomes 255, which gives "ff".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads single-digit values, so 0x0a gives "a" and then "0a"; the 16-byte digest
				// always becomes 32 hex characters.
				while (h.length() < 2) {
					h = "0" + h;
				}
				hexString.append(h);
			}
			md5Code = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			BT_debugger.showIt("DS_menuSimpleAds:NoSuchAlgorithmException "
					+ e);

		}

		return md5Code;

	}
	//=========================================================================

	@Override
	public void onStart() 
	{
		BT_debugger.showIt(fragmentName + ":onStart");
		super.onStart();
		// databaseName1 is set in onCreateView, which runs before onStart. The list is read once,
		// when it is not filled yet.
		if (records == null
				|| records.size() == 0) {
			readSampleData();
		}

		
	}



	//================================= *************************************** functions used for sqlite connections ******************************=========================

	/**
	 * This api inserts data into the SQLite database
	 */
	public void insertSampleData() {

		BT_debugger.showIt(fragmentName + ":insertSampleData ");

		// creating tables
		DS_androidFave_ProductTable productTable = new DS_androidFave_ProductTable(
				getActivity(),BT_strings.getPrefString("whichDatabase"));
		// Opens the database named by the "whichDatabase" preference, which can differ from
		// databaseName1, the one this screen displays.
		productTable.open();
		// The list this returns is not used; only the insert that follows changes the table.
		productTable.getAllProduct();

		DS_androidFave_Product product = new DS_androidFave_Product();

		// Inserts a row with an empty name and a fixed price of 353.00.
		product.setPname("");
		product.setUnitprice(353.00);

		productTable.createProduct(product);
		productTable.close();
		// Marks in preferences that an insert happened by storing "yes" under "returnDialogValue".
		BT_strings.setPrefString("returnDialogValue", "yes");
	}
	
	/**
	 * Does the same as insertSampleData but stores emailBodyText as the name, and opens the table
	 * with the app delegate's context instead of getActivity().
	 */
	public void insertSampleDataWithString(String emailBodyText)
	{
		BT_debugger.showIt(fragmentName + ":insertSampleDataWithString " + " emailBodyText = " + emailBodyText);
		
		String db = BT_strings.getPrefString("whichDatabase");
		BT_debugger.showIt(fragmentName + ":"+" db = " +db);
		
		// creating tables
		DS_androidFave_ProductTable productTable = new DS_androidFave_ProductTable(garmevan_appDelegate.getContext(),db);
		productTable.open();
		productTable.getAllProduct();

		DS_androidFave_Product product = new DS_androidFave_Product();

		product.setPname(emailBodyText);
		product.setUnitprice(353.00);

		productTable.createProduct(product);
		productTable.close();
		BT_strings.setPrefString("returnDialogValue", "yes");
	}
	
	public void insertSampleDataWithDisplayList(DS_Displaylist displaylist)
	{
		// displaylist must not be null; toString() is called on it before anything else.
		BT_debugger.showIt(fragmentName + ":insertSampleDataWithDisplayList "+ " displaylist = " + displaylist.toString() + "\n");
		
		String db = BT_strings.getPrefString("whichDatabase");
		BT_debugger.showIt(fragmentName + ":"+" db = " +db);
		
		// creating tables
		DS_androidFave_ProductTable productTable = new DS_androidFave_ProductTable(garmevan_appDelegate.getContext(),db);
		productTable.open();
		productTable.getAllProduct();

		DS_androidFave_Product product = new DS_androidFave_Product();

		// title;url;videoId;thumbUrl;
		String emailBodyText = displaylist.getTitle() +";"+ displaylist.geturl() +";"+ displaylist.getVideoID() +";"+ displaylist.getthumbUrl() + ";";
		
		BT_debugger.showIt(fragmentName + ":insertSampleDataWithDisplayList "+" displaylist.getthumbUrl() = " + displaylist.getthumbUrl());
		
		BT_debugger.showIt(fragmentName + ":insertSampleDataWithDisplayList "+" emailBodyText = " + emailBodyText);
		
		product.setPname(emailBodyText);
		product.setUnitprice(353.00);

		productTable.createProduct(product);
		productTable.close();
		BT_strings.setPrefString("returnDialogValue", "yes");
	}

	public void printProducts() 
	{

	 
	 
		
	}

	/**
	 * Reads the data from database and keeps the update in list view display.
	 */
	public void readSampleData() 
	{
		// The asterisks around the name make an empty or whitespace-only database name visible in
		// the log.
		BT_debugger.showIt(fragmentName + ":readSampleData "+" databaseName1 = *" +databaseName1+ "*");
		
		// getting Product database
		DS_androidFave_ProductTable productTable = new DS_androidFave_ProductTable(getActivity(),databaseName1);
		productTable.open();
		ArrayList<DS_androidFave_Product> productList = productTable
				.getAllProduct();
		productTable.printAllProducts();
		productTable.close();

		// Clearing and refilling in place keeps the same list object that was given to the
		// adapter, rather than swapping in a new list.
		records.clear();
		records.addAll(productList);
		// Runs before notifyDataSetChanged; when the table is empty, this can already start
		// navigating to the empty-list screen.
		checkForZero();
		adapter.notifyDataSetChanged();

	}

	/**
	 * Deletes the data from database and lets items in list view to gets update.
	 *
	 */
	public void deleteRow(long del_id) 
	{
		BT_debugger.showIt(fragmentName + ":deleteRow");

		// Deletes from the database first, then removes the matching row from records so the list
		// matches without reading the table again.
		DS_androidFave_ProductTable productTable = new DS_androidFave_ProductTable(
				getActivity(), databaseName1);
		productTable.open();
		productTable.DeleteProductByPID(del_id);
		productTable.close();

		// Removes only the first row whose pid matches; if none matches, records is unchanged but
		// the adapter is still notified.
		for (DS_androidFave_Product del_row : records) {
			if (del_row.getPid() == del_id) {
				records.remove(del_row);
				// Breaking right after remove is required, because continuing a for-each loop over
				// an ArrayList after removing from it throws ConcurrentModificationException.
				break;

			}
		}
		adapter.notifyDataSetChanged();
	}
	public void showDialog(long pid) 
	{
		BT_debugger.showIt(fragmentName + ":showDialog");
		// Keeps the dialog in the static myalert field and shows it under the tag "My Alert";
		// confirming it calls deleteRow and then checkForZero.
		myalert = new MyAlert(this, pid);
		myalert.show(getFragmentManager(), "My Alert");
	}
	/**
	 * Loads the screen configured for an empty list when there are no records.
	 */
	public void checkForZero() 
	{
		
		int recordsSize = records.size();
		BT_debugger.showIt(fragmentName+" checkForZero recordsSize = " + recordsSize);
		
		// Only an empty list triggers navigation; in that case 0 is stored under the
		// "list1IntSize" preference, and for a non-empty list that preference is left untouched.
		if (recordsSize == 0) {
			loadScreenWithNicknameProtected(list1_Nothing_In_it);
			BT_strings.setPrefInteger("list1IntSize",recordsSize);
		}
		
	} 
	public void loadScreenWithNicknameProtected(String address) 			
	{ 			
	BT_debugger.showIt(fragmentName + ":loadScreenWithNicknameProtected " +  "address " +address); 						
			// An empty nickname does nothing, which is the default because list1_Nothing_In_it
			// falls back to ""; a null address would throw here.
			if(!address.equalsIgnoreCase("")){  		
				loadScreenWithNickname(address); 			
			} 			
		} 


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Menu item ids 1 to 6 must match the cases in onOptionsItemSelected: 1 back, 2 open in
		// native app, 3 email, 4 refresh, 5 Twitter, 6 Facebook.
		BT_debugger.showIt(fragmentName + ":onCreateOptionsMenu JSON itemId: \"" + this.screenItemId + "\"");
		MenuItem mi;

		// Requires at least two characters, so a dataURL of length 1 or less gives no refresh
		// item.
		if(dataURL.length() > 1)
		{
			mi = menu.add(0, 4, 0, this.getString(R.string.refreshScreenData));
			mi.setIcon(getActivity().getResources().getDrawable(R.drawable.bt_refresh));
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		if(showBrowserBarBack.equalsIgnoreCase("1"))
		{
			mi = menu.add(0, 1, 0, this.getString(R.string.back));
			mi.setIcon(BT_fileManager.getDrawableByName("bt_arrow_left.png"));
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		if(showBrowserBarLaunchInNativeApp.equalsIgnoreCase("1"))
		{
			mi = menu.add(0, 2, 0, this.getString(R.string.browserOpenInNativeApp));
			mi.setIcon(BT_fileManager.getDrawableByName("bt_web_site.png"));
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		if(showBrowserBarEmailDocument.equalsIgnoreCase("1"))
		{
			mi = menu.add(0, 3, 0, this.getString(R.string.browserEmailDocument));
			mi.setIcon(BT_fileManager.getDrawableByName("bt_email.png"));
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}


		// Unlike the options above, these are shown when the flag is "0".
		if(showTwitterIcon.equalsIgnoreCase("0"))
		{
			mi = menu.add(0, 5, 0, this.getString(R.string.browserRefresh));
			mi.setIcon(BT_fileManager.getDrawableByName("twitter.png"));
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}


		if(showFacebookIcon.equalsIgnoreCase("0"))
		{
			mi = menu.add(0, 6, 0, this.getString(R.string.browserRefresh));
			mi.setIcon(BT_fileManager.getDrawableByName("facebook.png"));
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		BT_debugger.showIt(fragmentName + ":onOptionsItemSelected JSON itemId: \"" + this.screenItemId + "\" Selected Item's Id: " + item.getItemId());

		// Ids this class handles return true, including 5 and 6, which do nothing beyond consuming
		// the tap; other ids go to the base class.
		boolean bolYes = true;

		switch (item.getItemId())
		{
		case 1://back
		{
			handleBackButton();
			break;
		}

		case 2://launch in native app
		{
			handleLaunchInNativeAppButton();
			break;
		}

		case 3://email document
		{
			handleEmailDocumentButton();
			break;
		}

		case 4://refresh
		{
			refreshScreenData();
			break;
		}

		case 5://twitter button
		{
			break;
		}

		case 6://Facebook button
		{
			break;
		}

		default:
			bolYes = super.onOptionsItemSelected(item);
			break;

		}

		return(bolYes);
	}

	public void handleLaunchInNativeAppButton()
	{
		BT_debugger.showIt(fragmentName + ":handleLaunchInNativeAppButton");

		// Both URLs must be longer than one character; otherwise an error alert is shown instead
		// of the confirmation dialog.
		if(currentURL.length() > 1 && originalURL.length() > 1)
		{
			confirmLaunchInNativeApp();
		}
		else
		{
			showAlert(this.getString(R.string.errorTitle), this.getString(R.string.cannotOpenDocumentInNativeApp));
			BT_debugger.showIt(fragmentName + ":handleLaunchInNativeAppButton NO url?");
		}
	}

	public void handleEmailDocumentButton()
	{
		BT_debugger.showIt(fragmentName + ":handleLaunchInNativeAppButton");

		// Checks whether the device can send email before trying to build a send intent.
		if(garmevan_appDelegate.rootApp.getRootDevice().canSendEmail())
		{
			if(currentURL.length() > 1)
			{
				try
				{
					// Sends currentURL as plain text through a chooser; any exception while
					// starting it is caught and shown as a cannot-email alert.
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getString(R.string.sharingWithYou));
					emailIntent.putExtra(Intent.EXTRA_TEXT, currentURL);
					startActivity(Intent.createChooser(emailIntent, this.getString(R.string.openWithWhatApp)));

				}
				catch(Exception e)
				{
					showAlert(this.getString(R.string.errorTitle), this.getString(R.string.cannotEmailDocument));
					BT_debugger.showIt(fragmentName + ":handleEmailDocumentButton EXCEPTION " + e.toString());
				}
			}
			else
			{
				showAlert(garmevan_appDelegate.getApplication().getString(R.string.errorTitle), this.getString(R.string.cannotEmailDocument));
				BT_debugger.showIt(fragmentName + ":handleEmailDocumentButton Cannot email document, URL not available");
			}
		}
		else
		{
			showAlert(garmevan_appDelegate.getApplication().getString(R.string.noNativeAppTitle), this.getString(R.string.noNativeAppDescription));
			BT_debugger.showIt(fragmentName + ":handleEmailDocumentButton Cannot email document, no URL provided");
		}
	}

	public void confirmLaunchInNativeApp()
	{
		// A new dialog is built on every call and kept in a field so the button listeners can
		// dismiss it.
		confirmLaunchInNativeAppDialogue = new AlertDialog.Builder(this.getActivity()).create();
		confirmLaunchInNativeAppDialogue.setTitle(this.getString(R.string.confirm));
		confirmLaunchInNativeAppDialogue.setMessage(this.getString(R.string.confirmLaunchInNativeBrowser));
		confirmLaunchInNativeAppDialogue.setIcon(R.drawable.icon);

		confirmLaunchInNativeAppDialogue.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.yes), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				confirmLaunchInNativeAppDialogue.dismiss();

				try
				{
					// Uri.parse accepts any string; if no activity can handle the intent,
					// startActivity throws, and the catch shows the no-native-app alert.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(currentURL));
					startActivity(i);
				}
				catch(Exception e)
				{
					BT_debugger.showIt(fragmentName + ": Error launching native app for url: " + currentURL);
					showAlert(garmevan_appDelegate.getApplication().getString(R.string.noNativeAppTitle), getString(R.string.noNativeAppDescription));
				}
			}
		});

		confirmLaunchInNativeAppDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(R.string.no), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				confirmLaunchInNativeAppDialogue.dismiss();
			}
		});

		confirmLaunchInNativeAppDialogue.show();
	}

	public void confirmEmailDocumentDialogue()
	{
		// Follows the same pattern as confirmLaunchInNativeApp; the positive button sends
		// currentURL as plain text through an app chooser.
		confirmEmailDocumentDialogue = new AlertDialog.Builder(this.getActivity()).create();
		confirmEmailDocumentDialogue.setTitle(this.getString(R.string.confirm));
		confirmEmailDocumentDialogue.setMessage(this.getString(R.string.confirmEmailDocument));
		confirmEmailDocumentDialogue.setIcon(R.drawable.icon);

		confirmEmailDocumentDialogue.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.yes), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				confirmEmailDocumentDialogue.dismiss();

				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.sharingWithYou));
				emailIntent.putExtra(Intent.EXTRA_TEXT, currentURL);
				startActivity(Intent.createChooser(emailIntent, getString(R.string.openWithWhatApp)));
			}
		});
		confirmEmailDocumentDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(R.string.no), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				confirmEmailDocumentDialogue.dismiss();
			}
		});
		confirmEmailDocumentDialogue.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);



	}

		


	@Override
	public void onResume() 
	{
		super.onResume();
		BT_debugger.showIt(fragmentName + ":onResume");	

	}


	@Override
	public void onStop()
	{
		super.onStop();

		// screenData is checked for null before logging, because it may be unset at this point.
		if(screenData != null)
		{
			BT_debugger.showIt(fragmentName + ":onStop JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType() + "\" itemNickname: \"" + screenData.getItemNickname() + "\"");
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		BT_debugger.showIt(fragmentName + ":onDestroy Screen Id: \"" + screenData.getItemId() + "\"");
		onSaveInstanceState(null);
	}

	@Override
	public void onPause() 
	{
		super.onPause();

		if(screenData != null)
		{
			BT_debugger.showIt(fragmentName + ":onPause JSON itemId: \"" + screenData.getItemId() + "\" itemType: \"" + screenData.getItemType() + "\" itemNickname: \"" + screenData.getItemNickname() + "\"");
		}
	}

	public long fromStringToLongInteger(String theString)
	{
		// Returns 0 when parsing fails; for example, "180000" gives 180000L, while "12a" or null
		// both raise NumberFormatException, which is caught and gives 0.
		long theLong = 0;		
		try
		{
			theLong = Long.parseLong(theString);
		}
		catch (NumberFormatException nfe)
		{
			BT_debugger.showIt(fragmentName + ":NumberFormatException: " + nfe.getMessage());
		}
		return theLong;
	}

	/**
	 * Refresh's THIS screen's data by re-downloading the data from the URL setup for this screen
	 * in the app's XML. Note that any XML inside the app will not automatically be "refreshed".
	 * Refresh screen data only pulls down files listed in the dataURL attribute of the screen, and which
	 * is contained in the downloaded file.
	 */
	public void refreshScreenData()
	{
		BT_debugger.showIt(fragmentName + ":refreshScreenData");
		// Progress is shown before the worker starts, and downloadScreenDataHandler or
		// parseScreenData hides it when the download finishes.
		showProgress(null, null);

		if(dataURL.length() > 1)
		{
			// Each refresh creates and starts a new worker thread; the field only keeps a
			// reference to the latest one.
			downloadScreenDataWorker = new DownloadScreenDataWorker();
			downloadScreenDataWorker.setDownloadURL(dataURL);
			downloadScreenDataWorker.setSaveAsFileName(saveAsFileName);
			downloadScreenDataWorker.setThreadRunning(true);
			downloadScreenDataWorker.start();
		}
		else
		{
			BT_debugger.showIt(fragmentName + ":refreshScreenData NO DATA URL for this screen? Not downloading.");
		}
	}

	/**
	 * WorkerThread to download JSON from the API that describes this screen's appearance
	 * and functionality. This should only be used for download TEXTUAL data, if you need
	 * to downloader files, use a BT_downloader as the downloader for that.
	 */
	private DownloadScreenDataWorker downloadScreenDataWorker;
	public class DownloadScreenDataWorker extends Thread
	{
		/**
		 * Set true before start() and false at the end of run(), so it reports whether the
		 * download is still going.
		 */
		boolean threadRunning = false;
		String downloadURL = "";
		String saveAsFileName = "";

		void setThreadRunning(boolean bolRunning)
		{
			this.threadRunning = bolRunning;
		}

		void setDownloadURL(String theURL)
		{
			this.downloadURL = theURL;
		}

		void setSaveAsFileName(String theFileName)
		{
			saveAsFileName = theFileName;
		}

		@Override
		public void run()
		{
			// Registers this screen's data as the app's current screen before the URL is
			// processed.
			garmevan_appDelegate.rootApp.setCurrentScreenData(screenData);

			// test for some BTvariables
			String useURL = BT_strings.mergeBTVariablesInString(dataURL);

			BT_debugger.showIt(fragmentName + ": downloading screen data from " + useURL);
			BT_downloader objDownloader = new BT_downloader(useURL);
			objDownloader.setSaveAsFileName(saveAsFileName);
			// Assigning the shared JSONData before sending the message ensures the handler reads
			// the finished result.
			JSONData = objDownloader.downloadTextData();

			setThreadRunning(false);
			// The handler was created when the fragment was constructed and is bound to that
			// thread's looper, so handleMessage, and the list changes it leads to, run there and
			// not on this worker thread.
			downloadScreenDataHandler.sendMessage(downloadScreenDataHandler.obtainMessage());
		}
	}

	/**
	 * Handles the message sent by the download worker once the screen data download has finished.
	 */
	Handler downloadScreenDataHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// An empty download hides progress and shows an error; a non-empty one goes to
			// parseScreenData, which hides progress itself when done.
			if(JSONData.length() < 1)
			{
				hideProgress();
				showAlert(getString(R.string.errorTitle), getString(R.string.errorDownloadingData));
			}
			else
			{
				parseScreenData(JSONData);
			}
		}
	};

	/**
	 * Reads screen data from JSON given as string, either from recently downloaded data file
	 * or from the screenData's JSON object. The screenData's object should only be looked at
	 * if no data was downloaded or the download failed for some reason.
	 */
	public void parseScreenData(String theJSONString)
	{

		BT_debugger.showIt(fragmentName + ":parseScreenData " + theJSONString);

		try
		{
			JSONObject objJSONObject = null;
			JSONArray objJSONArray = null;
			JSONObject objJSONProperties = null;

			BT_debugger.showIt("parsing1");
			// Clearing first means repeated refreshes replace the child items instead of appending
			// duplicates.
			childItems.clear();

			// An empty string falls back to the childItems array stored in the screen's own JSON.
			if(theJSONString.length() < 1)
			{
				// child items go into *AN* array called child-items
				if(screenData.getJsonObject().has("childItems"))// array
				{
					BT_debugger.showIt("parsing2");
					objJSONArray = screenData.getJsonObject().getJSONArray("childItems");
				}
			}
			else
			{
				// Malformed JSON throws here; the catch below only logs it, and the code after the
				// try still installs the listener and adapter over the now cleared childItems.
				objJSONObject = new JSONObject(theJSONString);

				// child items go into *AN* array called child-items
				if(objJSONObject.has("childItems"))// array
				{
					BT_debugger.showIt("parsing3");
					objJSONArray = objJSONObject.getJSONArray("childItems");
				}
			}


			if(objJSONArray != null)
			{
				for(int i = 0; i < objJSONArray.length(); i++)
				{
					BT_debugger.showIt("parsing4-" + i);
					objJSONProperties = objJSONArray.getJSONObject(i);

					BT_item tmpItem = new BT_item();

					if(objJSONProperties.has("itemId"))
					{
						tmpItem.setItemId(objJSONProperties.getString("itemId"));
					}

					if(objJSONProperties.has("itemType"))
					{
						tmpItem.setItemType(objJSONProperties.getString("itemType"));
					}

					tmpItem.setJsonObject(objJSONProperties);

					// ONLY show items with platform AND-ROID
					String thePlatform = "Android"; // leave as android if none

					if(objJSONProperties.has("platform"))
					{
						if(objJSONProperties.getString("platform").equalsIgnoreCase("Android") || objJSONProperties.getString("platform").equalsIgnoreCase("Both"))
						{
							thePlatform = objJSONProperties.getString("platform");
						}
					}

					if(thePlatform.equalsIgnoreCase("Android") || thePlatform.equalsIgnoreCase("both"))
					{
						childItems.add(tmpItem);
					}
				}

				BT_debugger.showIt("parsing5");
				// Set only when a childItems array was found, even if no entry was added from it.
				didLoadData = true;
			}
			else
			{
				BT_debugger.showIt(fragmentName + ":parseScreenData NO CHILD ITEMS?");
			}

		}
		catch(Exception e)
		{
			BT_debugger.showIt(fragmentName + ":parseScreenData EXCEPTION " + e.toString());
		}


		BT_debugger.showIt("parsing6");
		// declare a click handler for the buttons - Android use ListView items instead of buttons
		AdapterView.OnItemClickListener myOnItemClickListener = new ListView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int index, long id)
			{
				// load screen data for the resulting screen and load that screen with its screen data
				BT_debugger.showIt("parsing7");
				selectedIndex = index;
				// The index matches childItems because childItemAdapter, which shows that list, is
				// the adapter in use once this listener is set.
				BT_item tappedItem = childItems.get(index);

				String loadScreenWithItemId = BT_strings.getJsonPropertyValue(tappedItem.getJsonObject(), "loadScreenWithItemId", "");
				String loadScreenWithNickname = BT_strings.getJsonPropertyValue(tappedItem.getJsonObject(), "loadScreenWithNickname", "");

				// items set to "none" ignore the tap
				if(loadScreenWithItemId.equalsIgnoreCase("none"))
				{
					return;
				}

				BT_item tapScreenLoadObject = null;

				// An item id of two or more characters takes priority over a nickname; either
				// lookup can return null, which leads to the error alert below.
				if(loadScreenWithItemId.length() > 1 && !loadScreenWithItemId.equalsIgnoreCase("none"))
				{
					BT_debugger.showIt(fragmentName + ":handleItemTap loads screen with itemId: \"" + loadScreenWithItemId + "\"");
					tapScreenLoadObject = garmevan_appDelegate.rootApp.getScreenDataByItemId(loadScreenWithItemId);
				}
				else if(loadScreenWithNickname.length() > 1)
				{
					BT_debugger.showIt(fragmentName + ":handleItemTap loads screen with nickname: \"" + loadScreenWithNickname + "\"");
					tapScreenLoadObject = garmevan_appDelegate.rootApp.getScreenDataByItemNickname(loadScreenWithNickname);
				}
				else
				{
					// With no id or nickname, the item may carry a full screen definition under
					// its "loadScreenObject" key; if it does not, tapScreenLoadObject stays null.
					try
					{
						JSONObject objProperties = tappedItem.getJsonObject();

						// an item can carry a complete screen definition in its "loadScreenObject" key
						if(objProperties.has("loadScreenObject"))
						{
							BT_debugger.showIt(fragmentName + ":handleItemTap button loads screen object configured with JSON object.");
							JSONObject tmpLoadScreen = objProperties.getJSONObject("loadScreenObject");

							tapScreenLoadObject = new BT_item();
							if(tmpLoadScreen.has("itemId"))
							{
								tapScreenLoadObject.setItemId(tmpLoadScreen.getString("itemId"));
							}

							if(tmpLoadScreen.has("itemNickname"))
							{
								tapScreenLoadObject.setItemNickname(tmpLoadScreen.getString("itemNickname"));
							}

							if(tmpLoadScreen.has("itemType"))
							{
								tapScreenLoadObject.setItemType(tmpLoadScreen.getString("itemType"));
							}

							if(objProperties.has("loadScreenObject"))
							{
								tapScreenLoadObject.setJsonObject(tmpLoadScreen);

							}
						}
					}
					catch(Exception e)
					{
						BT_debugger.showIt(fragmentName + ":handleItemTap EXCEPTION reading screen-object for item: " + e.toString());
					}
				}

				if(tapScreenLoadObject != null)
				{
					loadScreenObject(null, tapScreenLoadObject); // vc is null, item is the obj
				}
				else
				{
					BT_debugger.showIt(fragmentName + ":handleItemTap ERROR. No screen is connected to this item?");
					showAlert(garmevan_appDelegate.getApplication().getString(R.string.errorTitle),
							garmevan_appDelegate.getApplication().getString(R.string.errorNoScreenConnected));
				}
			}
		};

		BT_debugger.showIt("parsing8");
		// After these two calls, the list shows downloaded child items instead of the saved
		// records from the database.
		myListView.setOnItemClickListener(myOnItemClickListener);

		BT_debugger.showIt("parsing9");
		myListView.setAdapter(childItemAdapter);
		// invalidate requests a redraw of the list with the new adapter.
		myListView.invalidate();

		BT_debugger.showIt("ending parse screen data, going on to set header drawable");
		hideProgress();
		
	}

	/**
	 * Setup adapter for ListView for THIS screen's child items
	 */
	private ChildItemAdapter childItemAdapter;

	/**
	 * Reads childItems directly, so any change to that list must be followed by a notify or a
	 * fresh setAdapter call, as parseScreenData does.
	 */
	private class ChildItemAdapter extends BaseAdapter
	{
		ImageView iconView = null;
		@Override
		public int getCount()
		{
			BT_debugger.showIt("ChildItemAdapter getCount childItems.size() = " + childItems.size());
			return childItems.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns null for a position equal to the size; any larger position throws from
			// childItems.get.
			return((position == childItems.size() ? null : childItems.get(position)));
		}

		@Override
		public long getItemId(int position)
		{
			// Uses the item's own index as the row id, and -1 for a position equal to the size.
			return((position == childItems.size() ? -1 : childItems.get(position).getItemIndex()));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final View rowView;
		
			BT_item tmpItem = childItems.get(position);

			// a new row is inflated for every position
			LayoutInflater inflater = (LayoutInflater) garmevan_appDelegate.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.ds_wb_image_list_row, parent, false);
			// The adapter-level iconView is overwritten on each getView call, so it only refers to
			// the most recently built row.
			iconView = (ImageView) rowView.findViewById(R.id.iconView);

			// set the current item to be a tag in the row view
			rowView.setTag(tmpItem);

			// The row is only colored when a background color string is set.
			if(listBackgroundColor.length() > 0)
			{
				rowView.setBackgroundColor(BT_color.getColorFromHexString(listBackgroundColor));
			}

			boolean getRemoteImage = false;
			Drawable icon = null;
			// load an icon - try the local file first, then the URL
			String tmpIconName = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "rowImageFileName", "");
			String tmpIconURL = BT_strings.getJsonPropertyValue(tmpItem.getJsonObject(), "rowImageURL", "");

			// A local file name takes priority over a URL; a URL is only used when there is a row
			// image view to load into.
			if(tmpIconName.length() > 0)
			{
				icon = BT_fileManager.getDrawableByName(tmpIconName);
			}
			else if(tmpIconURL.length() > 0 && iconView != null)
			{
				// get image from url
				BT_imageLoader.loadImage(getActivity(), tmpItem, iconView, tmpIconURL);
				getRemoteImage = true;
			}

			// When a remote load was started, the image is not overwritten here; with neither a
			// file name nor a URL, icon is null and the image is cleared.
			if(iconView != null && !getRemoteImage)
			{
				iconView.setImageDrawable(icon);
			}

			return rowView;
		}
	}
	//*****************************************************************************
	//*****************************************************************************
	//***********************Async Task Database Show *********************************
	//*****************************************************************************
	//*****************************************************************************		
public  interface OnClickItemListner
{

	/**
	 * Two overloads let the listener be called with either a URL string or a numeric index.
	 */
	public void onClickItem(String url);

	public void onClickItem(long index);
}

	/**
	 * Reads all products from databaseName1 in the background and applies them to records on the
	 * UI thread, in the same way as readSampleData.
	 */
	class TheTask extends AsyncTask<Void, Void, Void> 
	{
		/**
		 * Created in a field initializer, so getActivity() is called when the task object is
		 * built, not when it runs.
		 */
		DS_androidFave_ProductTable productTable = new DS_androidFave_ProductTable(
				getActivity(),databaseName1);

		ArrayList<DS_androidFave_Product> productList = null;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			try {

				// If open or the read throws, the stack trace is printed and productList stays
				// null.
				productTable.open();
				productList = productTable.getAllProduct();

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			return null;
		}


		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);

			// The table is closed in onPostExecute, on the UI thread, after the background read.
			productTable.close();
			// Replaces records in place, checks for an empty list, and then refreshes the adapter,
			// in the same order as readSampleData.
			records.clear();
			records.addAll(productList);
			checkForZero();
			adapter.notifyDataSetChanged();

		}

	}
	//*****************************************************************************
		//*****************************************************************************
		//***********************Dialog frament *********************************
		//*****************************************************************************
		//*****************************************************************************	
	@SuppressLint("ValidFragment")
	public static class MyAlert extends DialogFragment {
		/**
		 * The id of the product to delete and the screen that owns the list, both given to the
		 * constructor.
		 */
		long pID;
		DS_androidFaveDS screen;

		 public  MyAlert(DS_androidFaveDS screen, long pId)
		 {
			 this.screen = screen;
			 this.pID = pId;
		 }

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) 
		{

			// Offers one "Delete" entry whose click handler does nothing; only the OK button
			// deletes.
			String[] cmItemArray = { "Delete" };
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Delete?");
			builder.setItems(cmItemArray, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				
				}
			});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
					});
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// deleteRow does not check for an empty list itself, so checkForZero
							// is called afterwards to move to the empty-list screen once the last
							// row is deleted.
							screen.deleteRow(pID);
							screen.checkForZero();
						}
					});
			return builder.create();
		}

	}

}
