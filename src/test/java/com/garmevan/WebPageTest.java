/*
 * Robolectric tests of the DS_customURLAds page screen: its URL with placeholders filled, the web
 * view client's handling of links and errors, adding the page to one of two favourites databases
 * through a yes/no dialog, the options menu, a top button and banner ads. Each test starts the app
 * on a JSON configuration from page(), reaches the screen through Screens.shown and drives it
 * through the client, views, dialogs and menu. favourites() reads a database file back to check
 * what the dialogs stored.
 */
package com.garmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	/**
	 * The [itemId] and [deviceId] placeholders are filled by the screen; the first test expects
	 * "page" and the ANDROID_ID that StartApp.setDeviceId sets.
	 */
	static final String PAGE_URL = "https://www.example.com/?screen=[itemId]&device=[deviceId]";

	/**
	 * properties is appended straight after the last field, so it must be empty or begin with a
	 * comma; the banner test repeats activateAds there with "3" to turn banners on.
	 */
	static String page(String properties) {
		return "{\"itemId\": \"page\", \"itemNickname\": \"Page\", \"itemType\": \"DS_customURLAds\", \"navBarTitleText\": \"Page\","
				+ " \"activateAds\": \"0\", \"interstitialAdsFrequency\": \"0\"" + properties + "}";
	}

	/**
	 * Shown idles the main looper first, so the fragment's view exists before the web view is
	 * looked up.
	 */
	static WebView webView(BT_activity_host host) {
		Screens.shown(host);
		return (WebView) host.findViewById(R.id.webView);
	}

	/**
	 * The table is opened on the named file and closed after each read, so a check sees what the
	 * screen has stored so far.
	 */
	static ArrayList<DS_androidFave_Product> favourites(String fileName) {
		DS_androidFave_ProductTable table = new DS_androidFave_ProductTable(RuntimeEnvironment.getApplication(), fileName);
		table.open();
		ArrayList<DS_androidFave_Product> rows = table.getAllProduct();
		table.close();
		return rows;
	}

	/**
	 * Idling after the click lets the work the button's handler posts run before the test asserts.
	 */
	static void click(AlertDialog dialog, int button, BT_activity_host host) {
		dialog.getButton(button).performClick();
		Screens.shown(host);
	}

	@Test
	public void thePageLoadsItsURLAndShowsProgressWhileALinkLoads() {
		BT_activity_host host = Screens.startWith(page(", \"dataURL\": \"" + PAGE_URL + "\""));
		WebView webView = webView(host);
		BT_fragment screen = Screens.shown(host);

		assertEquals("https://www.example.com/?screen=page&device=5a1b2c3d4e5f6071", shadowOf(webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Returning false leaves the link to the web view itself, and the screen shows its
		// progress dialog until onPageFinished, which leaves the field null.
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.example.com/next"));
		assertTrue(screen.progressDialog.isShowing());
		client.onPageFinished(webView, "https://www.example.com/next");
		assertNull(screen.progressDialog);
		// A load error with code -2 brings up an alert with the errorLoadingScreen text.
		client.onReceivedError(webView, -2, "no network", "https://www.example.com/next");
		assertEquals(Screens.text(R.string.errorLoadingScreen), Screens.latestAlertMessage());

		// Without a dataURL the screen loads a fixed fallback address.
		BT_activity_host fallback = Screens.startWith(page(""));
		assertEquals("http://www.google.com", shadowOf(webView(fallback)).getLastLoadedUrl());
	}

	@Test
	public void addToTheListAddsThePageToTheFavouritesThatTheListShows() {
		// This start does not build a configuration; row 1 of the home list opens a page screen,
		// as the cast shows.
		BT_activity_host host = StartApp.startApp();
		MenuScreensTest.tapRow(host, 1);
		DS_customURLAds page = (DS_customURLAds) Screens.shown(host);

		// button3 asks before adding, and the page stays shown until the question is answered.
		host.findViewById(R.id.button3).performClick();
		Screens.shown(host);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Add to LIST 1?", shadowOf(question).getMessage().toString());
		assertSame(page, Screens.shown(host));
		// Yes stores the page's currentURL in products.db and returns to the home screen, whose
		// row 2 then lists that URL first.
		click(question, DialogInterface.BUTTON_POSITIVE, host);
		assertEquals("home", Screens.shown(host).screenData.getItemId());

		ArrayList<DS_androidFave_Product> rows = favourites("products.db");
		assertEquals(1, rows.size());
		assertEquals(page.currentURL, rows.get(0).getPname());
		MenuScreensTest.tapRow(host, 2);
		assertEquals(page.currentURL, FavouritesTest.shownName(host, 0));
	}

	@Test
	public void theDialogsAnswersDecideWhetherAndWhereThePageIsAdded() {
		// whichDatabase "1" turns the question into LIST 2 and the store into products2.db, and
		// the settings screen comes first so the page is reached by loadScreenWithItemId.
		BT_activity_host host = Screens.startWith(MenuScreensTest.SETTINGS, page(", \"dataURL\": \"https://www.example.com/b\", \"whichDatabase\": \"1\""));
		Screens.shown(host).loadScreenWithItemId("page");
		Screens.selectMenuItem(Screens.shown(host), "Add to Favorites");
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Add to LIST 2?", shadowOf(question).getMessage().toString());
		// No records "no" in returnDialogValue, keeps the page shown and stores nothing.
		click(question, DialogInterface.BUTTON_NEGATIVE, host);
		assertEquals("no", BT_strings.getPrefString("returnDialogValue"));
		assertEquals("page", Screens.shown(host).screenData.getItemId());
		assertEquals(0, favourites("products2.db").size());

		Screens.shown(host).loadScreenWithItemId("page");
		Screens.selectMenuItem(Screens.shown(host), "Add to Favorites");
		// Yes stores the URL in products2.db only, records "yes" and moves to the screen with
		// itemId "second".
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE, host);
		assertEquals("https://www.example.com/b", favourites("products2.db").get(0).getPname());
		assertEquals(0, favourites("products.db").size());
		assertEquals("yes", BT_strings.getPrefString("returnDialogValue"));
		assertEquals("second", Screens.shown(host).screenData.getItemId());
	}

	@Test
	public void linksThatTheWebViewCannotShowGoToAChooser() {
		BT_activity_host host = Screens.startWith(page(", \"dataURL\": \"https://www.example.com/\""));
		WebView webView = webView(host);
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// Both a mailto link and a link ending in .pdf are taken from the web view and sent to a
		// chooser that wraps a view intent for the link.
		for (String link : new String[] { "mailto:someone@example.com", "https://www.example.com/report.pdf" }) {
			assertTrue(link, client.shouldOverrideUrlLoading(webView, link));
			Intent chooser = shadowOf(host).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Uri.parse(link), view.getData());
		}
		// With activity checks on, starting an activity no installed app resolves throws, so the
		// tel: link gets the noNativeAppDescription alert instead, yet is still reported as
		// handled.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:123"));
		assertEquals(Screens.text(R.string.noNativeAppDescription), Screens.latestAlertMessage());
	}

	@Test
	public void theOptionsMenuGoesBackThroughThePagesOpensAndEmailsThem() {
		String url = "https://www.example.com/";
		BT_activity_host host = Screens.startWith(page(", \"dataURL\": \"" + url + "\""));
		WebView webView = webView(host);
		BT_fragment screen = Screens.shown(host);

		// Back with no history shows the errorNoHistory toast; after two entries are pushed it
		// returns to the first URL.
		Screens.selectMenuItem(screen, Screens.text(R.string.back));
		assertEquals(Screens.text(R.string.errorNoHistory), ShadowToast.getTextOfLatestToast());
		shadowOf(webView).pushEntryToHistory(url);
		shadowOf(webView).pushEntryToHistory("https://www.example.com/second");
		Screens.selectMenuItem(screen, Screens.text(R.string.back));
		assertEquals(url, webView.getUrl());

		Screens.checkOpenInAnotherAppAndEmail(host, screen, url);
	}

	@Test
	public void theFirstTopButtonOpensItsLinkInAPageScreen() {
		// activateTopButtonAd2 "1" with a link and a name makes button1 open the link.
		BT_activity_host host = Screens.startWith(page(", \"dataURL\": \"https://www.example.com/\", \"activateTopButtonAd2\": \"1\","
				+ " \"buttonAdsLink\": \"https://www.example.com/app\", \"buttonAdsItemName\": \"The app\""));
		Screens.shown(host);

		// The click opens a new DS_customURLAds screen of itemType BT_screen_customURL, titled
		// with buttonAdsItemName, and stores the link in the buttonAdsLink preference.
		host.findViewById(R.id.button1).performClick();

		BT_fragment screen = Screens.shown(host);
		assertTrue(screen instanceof DS_customURLAds);
		assertEquals("BT_screen_customURL", screen.screenData.getItemType());
		assertEquals("The app", host.getTitle().toString());
		assertEquals("https://www.example.com/app", shadowOf(webView(host)).getLastLoadedUrl());
		assertEquals("https://www.example.com/app", BT_strings.getPrefString("buttonAdsLink"));
	}

	@Test
	public void bannersFollowActivateAdsAndAConfigurationChangeReloadsThePage() {
		// activateAds "3" shows both banners: unit "top" in adViewAbove with topBannerMarginTop
		// giving a top margin of 7, and unit "bottom" in adView.
		BT_activity_host host = Screens.startWith(page(", \"dataURL\": \"https://www.example.com/\", \"activateAds\": \"3\","
				+ " \"bannerAdMobCode\": \"top\", \"bannerAdMobCodeBottom\": \"bottom\", \"topBannerMarginTop\": \"7\""));
		BT_fragment screen = Screens.shown(host);
		FrameLayout above = (FrameLayout) host.findViewById(R.id.adViewAbove);
		assertEquals("top", ((AdView) above.getChildAt(0)).getAdUnitId());
		assertEquals(7, ((FrameLayout.MarginLayoutParams) above.getLayoutParams()).topMargin);
		assertEquals("bottom", ((AdView) ((FrameLayout) host.findViewById(R.id.adView)).getChildAt(0)).getAdUnitId());

		// A configuration change replaces the fragment with a new instance that shows the same
		// page.
		screen.onConfigurationChanged(host.getResources().getConfiguration());

		BT_fragment reloaded = Screens.shown(host);
		assertNotSame(screen, reloaded);
		assertEquals("page", reloaded.screenData.getItemId());
	}
}
