/*
 * Holds app-wide static settings for lists and share screens: two database file names, the item
 * ids of the Twitter and Facebook share screens, and four list colours. Both constructors load the
 * colours from saved preferences, seeding a preference when it is empty. onCreate reads the share
 * screen ids from this screen's JSON and blanks the stored share preferences. Other code reads the
 * values through static getters and setters, so every instance shares them and each new
 * construction or onCreate can change them.
 */
package com.garmevan;

import android.annotation.SuppressLint;
import android.os.Bundle;

import java.util.ArrayList;

public class DS_auxiliary   extends BT_fragment {

	public static final String YES = "yes";
	public static final String NO = "no";
	public static String shareToTwitterItemId="";
	public static String shareToFacebookItemId="";
	public static boolean loadDisplayId=true;
	public static String androidFaveDSItemId="";

	public static String list2_Nothing_In_it = "";
	public static String list1_Nothing_In_it = "";
	public static String list1_add_more = "";
	public static String list2_add_more = "";
	/**
	 * Default database file names, changeable through setDatabase1 and setDatabase2.
	 */
	public static String database1 = "products.db";
	public static String database2 = "products2.db";
	
	public static String listBackgroundColor = "";
	public static String listTitleFontColor = "";
	public static String listDescriptionFontColor = "";
	public static String listRowSeparatorColor = "";




	
	/**
	 * Log prefixes; onCreate replaces activityName, so log lines from before the first onCreate
	 * show the initial value.
	 */
	public static String fragmentName = "DS_Auxilliary";

	public static String activityName = "DS_Auxilliary";




	/**
	 * Static accessors: a value set here is seen by every caller until set again.
	 */
	public static String getList1_add_more() {
		return list1_add_more;
	}

	public static void setList1_add_more(String list1_add_more) {
		DS_auxiliary.list1_add_more = list1_add_more;
	}

	public static String getDatabase1() {
		return database1;
	}

	public static void setDatabase1(String database1) {
		DS_auxiliary.database1 = database1;
	}

	public static String getDatabase2() {
		return database2;
	}

	public static void setDatabase2(String database2) {
		DS_auxiliary.database2 = database2;
	}

	public static String getAndroidFaveDSItemId() {
		return androidFaveDSItemId;
	}

	public static void setAndroidFaveDSItemId(String androidFaveDSItemId) {
		DS_auxiliary.androidFaveDSItemId = androidFaveDSItemId;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DS_auxiliary.activityName ="DS_auxiliary";
		BT_debugger.showIt(DS_auxiliary.activityName + ":onCreate +++++++++++++");



		// Share screen ids come from this screen's JSON keys "twitterScreenItemId" and
		// "facebookScreenItemId", with the current static value passed as the third argument.
		shareToTwitterItemId = BT_strings.getJsonPropertyValue(screenData.
				getJsonObject(), "twitterScreenItemId", shareToTwitterItemId);
		BT_debugger.showIt(DS_auxiliary.fragmentName + ":onCreateView shareToTwitterItemId = "
				+ shareToTwitterItemId);

		shareToFacebookItemId = BT_strings.getJsonPropertyValue(screenData.
				getJsonObject(), "facebookScreenItemId", shareToFacebookItemId);
		BT_debugger.showIt(DS_auxiliary.fragmentName + ":onCreateView shareToFacebookItemId = "
				+ shareToFacebookItemId);





		// Blanks twelve stored share values, five for Twitter and seven for Facebook, each time
		// this fragment is created.
		BT_strings.setPrefString("twitterImageFileName", "");

		BT_strings.setPrefString("twitterImageUrl", "");


		BT_strings.setPrefString("twitterInitialText", "");

		BT_strings.setPrefString("twitterNextScreenItemId", "");

		BT_strings.setPrefString("twitterUrlAddress", "");

		BT_strings.setPrefString("facebookImageFileName", "");

		BT_strings.setPrefString("facebookImageUrl", "");

		BT_strings.setPrefString("facebookInitialText", "");

		BT_strings.setPrefString("facebookNextScreenItemId", "");

		BT_strings.setPrefString("facebookUrlAddress", "");

		BT_strings.setPrefString("facebookCaption", "");

		BT_strings.setPrefString("facebookName", "");


	}
	/**
	 * Loads each colour from preferences. When a preference is empty it stores a default (black
	 * background, white text and separator) but leaves the static field as it was, so the colour
	 * appears only after a later construction reads it back.
	 */
	@SuppressLint("ValidFragment")
	public DS_auxiliary() {
		BT_debugger.showIt(DS_auxiliary.activityName +":DS_auxiliary constructor ******");
	

		//listBackgroundColor
		if (BT_strings.getPrefString("listBackgroundColor").equals("")) {
			BT_strings.setPrefString("listBackgroundColor",
					"#000000");
		} else {
			listBackgroundColor = BT_strings
					.getPrefString("listBackgroundColor");

		}
		//listTitleFontColor
		if (BT_strings.getPrefString("listTitleFontColor").equals("")) {
			BT_strings.setPrefString("listTitleFontColor",
					"#FFFFFF");
		} else {
			listTitleFontColor = BT_strings
					.getPrefString("listTitleFontColor");

		}
		//listDescriptionFontColor
		if (BT_strings.getPrefString("listDescriptionFontColor").equals("")) {
			BT_strings.setPrefString("listDescriptionFontColor",
					"#FFFFFF");
		} else {
			listDescriptionFontColor = BT_strings
					.getPrefString("listDescriptionFontColor");

		}
		//listRowSeparatorColor
		if (BT_strings.getPrefString("listRowSeparatorColor").equals("")) {
			BT_strings.setPrefString("listRowSeparatorColor",
					"#FFFFFF");
		} else {
			listRowSeparatorColor = BT_strings
					.getPrefString("listRowSeparatorColor");

		}


		BT_debugger.showIt(DS_auxiliary.activityName +":DS_auxiliary constructor listBackgroundColor = "+ listBackgroundColor);
		BT_debugger.showIt("DS_auxiliary : DS_auxiliary() " );
		BT_debugger.showIt("DS_auxiliary : listBackgroundColor = " + listBackgroundColor );
		BT_debugger.showIt("DS_auxiliary : listTitleFontColor = " +  listTitleFontColor  );
		BT_debugger.showIt("DS_auxiliary : listDescriptionFontColor = " + listDescriptionFontColor   );
		BT_debugger.showIt("DS_auxiliary : listRowSeparatorColor = " +  listRowSeparatorColor );
	}
	/**
	 * Same load, but an empty preference is filled from this screen's style, with "clear" as the
	 * third argument, and the result goes to both the static field and the preference. Once either
	 * constructor has stored a colour, both read it back and the screen style is no longer
	 * consulted; e.g. after the no-arg constructor stores "#000000", this one uses "#000000".
	 */
	@SuppressLint("ValidFragment")
	public DS_auxiliary(BT_item item) {
		BT_debugger.showIt(DS_auxiliary.activityName +":DS_auxiliary constructor ******");



		//listBackgroundColor
		if (BT_strings.getPrefString("listBackgroundColor").equals("")) {


			// The background reads the style named "listRowBackgroundColor" but stores it under
			// "listBackgroundColor".
			DS_auxiliary.listBackgroundColor= BT_strings
					.getStyleValueForScreen(item,
							"listRowBackgroundColor", "clear");
			BT_strings.setPrefString("listBackgroundColor",
					DS_auxiliary.listBackgroundColor);
		} else {
			DS_auxiliary.listBackgroundColor = BT_strings
					.getPrefString("listBackgroundColor");

		}
		//listTitleFontColor
		if (BT_strings.getPrefString("listTitleFontColor").equals("")) {


			DS_auxiliary.listTitleFontColor= BT_strings
					.getStyleValueForScreen(item,
							"listTitleFontColor", "clear");
			BT_strings.setPrefString("listTitleFontColor",
					DS_auxiliary.listTitleFontColor);
		} else {
			DS_auxiliary.listTitleFontColor = BT_strings
					.getPrefString("listTitleFontColor");

		}
		//listDescriptionFontColor
		if (BT_strings.getPrefString("listDescriptionFontColor").equals("")) {


			DS_auxiliary.listDescriptionFontColor= BT_strings
					.getStyleValueForScreen(item,
							"listDescriptionFontColor", "clear");
			BT_strings.setPrefString("listDescriptionFontColor",
					DS_auxiliary.listDescriptionFontColor);
		} else {
			DS_auxiliary.listDescriptionFontColor = BT_strings
					.getPrefString("listDescriptionFontColor");

		}
		//listRowSeparatorColor
		if (BT_strings.getPrefString("listRowSeparatorColor").equals("")) {


			DS_auxiliary.listRowSeparatorColor= BT_strings
					.getStyleValueForScreen(item,
							"listRowSeparatorColor", "clear");
			BT_strings.setPrefString("listRowSeparatorColor",
					DS_auxiliary.listRowSeparatorColor);
		} else {
			DS_auxiliary.listRowSeparatorColor = BT_strings
					.getPrefString("listRowSeparatorColor");

		}


		BT_debugger.showIt(DS_auxiliary.activityName +":DS_auxiliary constructor listBackgroundColor = "+ listBackgroundColor);

		BT_debugger.showIt("DS_auxiliary : DS_auxiliary(BT_item bt_item) " );
		BT_debugger.showIt("DS_auxiliary : listBackgroundColor = " + listBackgroundColor  );
		BT_debugger.showIt("DS_auxiliary : listTitleFontColor = " +  listTitleFontColor  );
		BT_debugger.showIt("DS_auxiliary : listDescriptionFontColor = " +   listDescriptionFontColor);
		BT_debugger.showIt("DS_auxiliary : listRowSeparatorColor = " +  listRowSeparatorColor );
	}




	/**
	 * Scans the app's screens in order and returns the id of the first whose type contains
	 * "ds_sharetotwitter" in any letter case, e.g. a type of "DS_shareToTwitter" matches. With no
	 * match it returns the current shareToTwitterItemId, which starts as "".
	 */
	public static String findShareToTwitterItemId() {
		String shareToTwitterItemType ="DS_shareToTwitter";


		ArrayList<BT_item> allScreens= garmevan_appDelegate.
				rootApp.getScreens();

		for (int k=0;k<allScreens.size();k++){


			BT_item screenItem = allScreens.get(k);


			// Both sides are lowercased, so the match ignores case and may find the text anywhere
			// in the type.
			if (screenItem.getItemType().toLowerCase().
					contains(shareToTwitterItemType.toLowerCase())){



				String itemId=screenItem.
						getItemId();

				BT_debugger.showIt(fragmentName+": " +
						"findShareToTwitterItemId " +
						itemId);
				return itemId;

			}
		}


		return shareToTwitterItemId;
	}


	public static String getShareToTwitterItemId() {
		return shareToTwitterItemId;
	}

	public static String getShareToFacebookItemId() {
		return shareToFacebookItemId;
	}

	/**
	 * The colour setters change only the static field; the next constructor call replaces it with
	 * the stored preference whenever that preference is non-empty.
	 */
	public static String getListBackgroundColor() {
		return listBackgroundColor;
	}

	public static void setListBackgroundColor(String listBackgroundColor) {
		DS_auxiliary.listBackgroundColor = listBackgroundColor;
	}

	public static String getListTitleFontColor() {
		return listTitleFontColor;
	}

	public static void setListTitleFontColor(String listTitleFontColor) {
		DS_auxiliary.listTitleFontColor = listTitleFontColor;
	}

	public static String getListDescriptionFontColor() {
		return listDescriptionFontColor;
	}

	public static void setListDescriptionFontColor(String listDescriptionFontColor) {
		DS_auxiliary.listDescriptionFontColor = listDescriptionFontColor;
	}

	public static String getListRowSeparatorColor() {
		return listRowSeparatorColor;
	}

	public static void setListRowSeparatorColor(String listRowSeparatorColor) {
		DS_auxiliary.listRowSeparatorColor = listRowSeparatorColor;
	}



	/**
	 * Logs and returns its argument unchanged, e.g. "a;b" gives "a;b".
	 */
	String cleanUpTheString(String tempStr) {
		BT_debugger.showIt(activityName + ":cleanUpTheString " +  tempStr);

		return  tempStr;
	}
}
