/*
 * Tests the two menu screen types against configurations that Screens.startWith builds and against
 * a local HTTP server. Most tests loop over both types, so each behaviour is checked on
 * DS_menuSimpleAds and on DS_menuIconsAdMob. They cover how a tapped row picks its target screen,
 * downloading, caching and refreshing the rows of a dataURL, the errors shown when that fails,
 * banners and interstitials, the options menu, leaving a menu while it downloads, and the header
 * image. The rows, field and banner helpers read views and private fields of whatever screen is
 * shown.
 */
package com.garmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	static final String[] MENU_TYPES = { "DS_menuSimpleAds", "DS_menuIconsAdMob" };
	/**
	 * SETTINGS and THIRD are plain DS_auxiliary screens that rows and back navigation land on; the
	 * lookups below match their itemIds and nicknames.
	 */
	static final String SETTINGS = "{\"itemId\": \"second\", \"itemNickname\": \"Second\", \"itemType\": \"DS_auxiliary\"}";
	static final String THIRD = "{\"itemId\": \"third\", \"itemNickname\": \"Third\", \"itemType\": \"DS_auxiliary\"}";

	/**
	 * The menu always has itemId "menu", and its downloads are cached at menu_screenData.txt. Its
	 * interstitialAdsFrequency "0" keeps interstitials off unless a test replaces it.
	 */
	static String menu(String type, String properties) {
		return "{\"itemId\": \"menu\", \"itemNickname\": \"Menu\", \"itemType\": \"" + type + "\", \"interstitialAdsFrequency\": \"0\"" + properties + "}";
	}

	static ListView rows(BT_activity_host host) {
		Screens.shown(host);
		return (ListView) host.findViewById(R.id.listView);
	}

	static String rowTitle(ListView rows, int i) {
		return ((TextView) rows.getChildAt(i).findViewById(R.id.titleView)).getText().toString();
	}

	/**
	 * performItemClick goes through the list's item click listener as a tap would; Screens.shown
	 * then lets the test look at the screen after the tap.
	 */
	static void tapRow(BT_activity_host host, int position) {
		shadowOf(rows(host)).performItemClick(position);
		Screens.shown(host);
	}

	@Test
	public void theSimpleMenusRowOpensTheMenuWithIcons() {
		BT_activity_host host = StartApp.startApp();

		tapRow(host, 0);

		assertTrue(Screens.shown(host) instanceof DS_menuIconsAdMob);
		assertEquals("Menu with icons", host.getTitle().toString());
	}

	@Test
	public void theMenuWithIconsShowsItsRowsAndHeader() {
		BT_activity_host host = StartApp.startApp();
		tapRow(host, 0);

		ListView rows = rows(host);
		assertEquals(3, rows.getChildCount());
		View row = rows.getChildAt(0);
		assertEquals("Web page", rowTitle(rows, 0));
		assertEquals("A page with its buttons", ((TextView) row.findViewById(R.id.descriptionView)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.iconView)).getDrawable());
		ImageView indicator = (ImageView) row.findViewById(R.id.indicatorView);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		assertNotNull(indicator.getDrawable());
		// the header shows the default image, wb_abstractblue.png, at the Medium height
		ImageView header = (ImageView) host.findViewById(R.id.headerImageView);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertNotNull(header.getDrawable());
		float density = host.getResources().getDisplayMetrics().density;
		assertEquals((int) (100 * density), host.findViewById(R.id.headerImageContainer).getLayoutParams().height);

		tapRow(host, 1);
		assertTrue(Screens.shown(host) instanceof DS_androidFaveDS);
	}

	@Test
	public void aRowOpensByItemIdThenNicknameThenItsOwnScreenObject() {
		for (String type : MENU_TYPES) {
			String rowsJson = ", \"childItems\": ["
					+ "{\"titleText\": \"both\", \"loadScreenWithItemId\": \"second\", \"loadScreenWithNickname\": \"Third\"},"
					+ "{\"titleText\": \"nickname\", \"loadScreenWithNickname\": \"Third\"},"
					+ "{\"titleText\": \"object\", \"loadScreenObject\": {\"itemId\": \"inline\", \"itemNickname\": \"Inline\", \"itemType\": \"DS_auxiliary\"}},"
					+ "{\"titleText\": \"none\", \"loadScreenWithItemId\": \"none\", \"loadScreenWithNickname\": \"Third\"},"
					+ "{\"titleText\": \"nothing\"}]";
			BT_activity_host host = Screens.startWith(menu(type, rowsJson), SETTINGS, THIRD);

			// Row 0 has both keys and opens second, so the itemId wins over the nickname.
			tapRow(host, 0);
			assertEquals(type, "second", Screens.shown(host).screenData.getItemId());
			// handleBackButton pops back to the menu before each following tap.
			Screens.shown(host).handleBackButton();
			tapRow(host, 1);
			assertEquals(type, "third", Screens.shown(host).screenData.getItemId());
			Screens.shown(host).handleBackButton();
			tapRow(host, 2);
			assertEquals(type, "inline", Screens.shown(host).screenData.getItemId());
			Screens.shown(host).handleBackButton();
			// An itemId that matches no screen leaves the menu shown and raises no alert, and the
			// row's nickname is not tried.
			tapRow(host, 3);
			assertEquals(type, "menu", Screens.shown(host).screenData.getItemId());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			// A row with no target key raises the errorNoScreenConnected alert instead.
			tapRow(host, 4);
			assertEquals(type, "menu", Screens.shown(host).screenData.getItemId());
			assertEquals(Screens.text(R.string.errorNoScreenConnected), Screens.latestAlertMessage());
			// Reset so that the next type's assertNull does not see this type's alert.
			ShadowAlertDialog.reset();
		}
	}

	@Test
	public void downloadedRowsAreCachedAndReadFromTheCacheOnTheNextStart() throws Exception {
		for (String type : MENU_TYPES) {
			try (Screens.LocalServer server = new Screens.LocalServer()) {
				String url = server.put("/menu.json", "{\"childItems\": [{\"titleText\": \"From the server\"}]}");
				final BT_activity_host host = Screens.startWith(menu(type, ", \"dataURL\": \"" + url + "\""));
				// The rows arrive from a background download, so the test waits for them rather
				// than reading the list right away.
				Screens.waitFor(() -> rows(host).getChildCount() == 1);
				assertEquals(type, "From the server", rowTitle(rows(host), 0));
				assertTrue(BT_fileManager.doesCachedFileExist("menu_screenData.txt"));

				// The second start shows the row with no wait and makes no second request, so it
				// read the cache written by the first start.
				final BT_activity_host again = Screens.startWith(menu(type, ", \"dataURL\": \"" + url + "\""));
				assertEquals(type, "From the server", rowTitle(rows(again), 0));
				assertEquals(type, 1, server.requests.get());
				// Deleted so that the next menu type, which has the same itemId, downloads again.
				BT_fileManager.deleteFile("menu_screenData.txt");
			}
		}
	}

	@Test
	public void refreshDownloadsTheMenuAgain() throws Exception {
		try (Screens.LocalServer server = new Screens.LocalServer()) {
			String url = server.put("/menu.json", "{\"childItems\": [{\"titleText\": \"First\"}]}");
			final BT_activity_host host = Screens.startWith(menu("DS_menuSimpleAds", ", \"dataURL\": \"" + url + "\""));
			Screens.waitFor(() -> rows(host).getChildCount() == 1);
			BT_fragment screen = Screens.shown(host);

			server.put("/menu.json", "{\"childItems\": [{\"titleText\": \"First\"}, {\"titleText\": \"Second\"}]}");
			// The server now answers with two rows; refresh must fetch again, as the second
			// request shows, and refill the same screen.
			Screens.selectMenuItem(screen, Screens.text(R.string.refreshScreenData));
			Screens.waitFor(() -> rows(host).getChildCount() == 2);

			assertSame(screen, Screens.shown(host));
			assertEquals(2, server.requests.get());
		}
	}

	@Test
	public void aFailedDownloadAndDataWithoutRowsShowTheirErrors() throws Exception {
		try (Screens.LocalServer server = new Screens.LocalServer()) {
			for (String type : MENU_TYPES) {
				// Nothing was put at this path, so the download fails, and both menu types report
				// that with errorDownloadingData.
				Screens.startWith(menu(type, ", \"dataURL\": \"" + server.url("/missing.json") + "\""));
				Screens.waitFor(() -> Screens.text(R.string.errorDownloadingData).equals(Screens.latestAlertMessage()));
				ShadowAlertDialog.reset();
			}
			// Data that downloads but has no childItems raises errorItems instead.
			String url = server.put("/empty.json", "{\"rows\": []}");
			Screens.startWith(menu("DS_menuSimpleAds", ", \"dataURL\": \"" + url + "\""));
			Screens.waitFor(() -> Screens.text(R.string.errorItems).equals(Screens.latestAlertMessage()));
		}
	}

	@Test
	public void theSimpleMenusBannersUseTheConfiguredUnits() {
		// activateAds "3" shows both banners. In otherContainer the top unit's AdView comes first,
		// the list second, and the bottom unit's AdView last of the four children.
		BT_activity_host host = Screens.startWith(menu("DS_menuSimpleAds",
				", \"activateAds\": \"3\", \"bannerAdMobCode\": \"top-unit\", \"bannerAdMobCodeBottom\": \"bottom-unit\""));
		DS_menuSimpleAds screen = (DS_menuSimpleAds) Screens.shown(host);

		LinearLayout layout = (LinearLayout) host.findViewById(R.id.otherContainer);
		assertEquals(4, layout.getChildCount());
		assertEquals("top-unit", ((AdView) layout.getChildAt(0)).getAdUnitId());
		assertTrue(layout.getChildAt(1) instanceof ListView);
		assertEquals("bottom-unit", ((AdView) layout.getChildAt(3)).getAdUnitId());
		assertSame(screen.getView(), screen.thisScreensView);
	}

	@Test
	public void theMenuWithIconsShowsTheBannersThatActivateAdsNames() {
		// Each case gives activateAds, then the expected top and bottom banner: 0 shows none, 1
		// the top, 2 the bottom and 3 both.
		String[][] cases = { { "0", "no", "no" }, { "1", "top", "no" }, { "2", "no", "bottom" }, { "3", "top", "bottom" } };
		for (String[] c : cases) {
			BT_activity_host host = Screens.startWith(menu("DS_menuIconsAdMob",
					", \"activateAds\": \"" + c[0] + "\", \"bannerAdMobCode\": \"top\", \"bannerAdMobCodeBottom\": \"bottom\""));
			Screens.shown(host);
			assertEquals(c[1], banner((FrameLayout) host.findViewById(R.id.adViewAbove)));
			assertEquals(c[2], banner((FrameLayout) host.findViewById(R.id.adView)));
		}
	}

	/**
	 * A GONE container counts as no banner; otherwise its first child is the AdView whose unit id
	 * is returned.
	 */
	static String banner(FrameLayout container) {
		if (container.getVisibility() == View.GONE) {
			return "no";
		}
		return ((AdView) container.getChildAt(0)).getAdUnitId();
	}

	@Test
	public void interstitialsFollowTheStoredCounterTheFrequencyAndTheTiming() throws Exception {
		for (String type : MENU_TYPES) {
			// Frequency "2" and timing "0" turn interstitials on for this screen.
			BT_activity_host host = Screens.startWith(menu(type, "").replace("\"interstitialAdsFrequency\": \"0\"",
					"\"interstitialAdsFrequency\": \"2\", \"interstitialAdsTiming\": \"0\""));
			BT_fragment screen = Screens.shown(host);
			// The counter is read rather than assumed because starting the screen has already
			// stored it. The screen's modulus is the counter modulo the frequency, so a counter of
			// 5 gives 1.
			int visits = BT_strings.getPrefInteger("interstitialAdsFrequencyCounter");
			assertEquals(type, visits % 2, field(screen, "interstitialAdsFrequencyMod"));
			assertNotNull(type, field(screen, "interstitial"));
			// Timing "0" gives a 1000 ms wait, and timing "45" below gives 45000 ms.
			assertEquals(type, 1000L, field(screen, "WAIT_BETWEEN_DISPLAYADS"));

			// A configuration change reloads the screen, which adds one visit to the stored
			// counter and recomputes the modulus.
			screen.onConfigurationChanged(host.getResources().getConfiguration());
			BT_fragment reloaded = Screens.shown(host);
			assertEquals(type, visits + 1, BT_strings.getPrefInteger("interstitialAdsFrequencyCounter"));
			assertEquals(type, (visits + 1) % 2, field(reloaded, "interstitialAdsFrequencyMod"));

			BT_activity_host off = Screens.startWith(menu(type, ", \"interstitialAdsTiming\": \"45\""));
			BT_fragment noInterstitials = Screens.shown(off);
			// With the default frequency "0" no interstitial is made, though the timing is still
			// applied.
			assertNull(type, field(noInterstitials, "interstitial"));
			assertEquals(type, 45000L, field(noInterstitials, "WAIT_BETWEEN_DISPLAYADS"));
		}
	}

	/**
	 * getDeclaredField sees only fields declared in the screen's own class, not in BT_fragment, so
	 * each menu type must declare these fields itself.
	 */
	static Object field(Object screen, String name) throws Exception {
		Field field = screen.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(screen);
	}

	@Test
	public void theOptionsMenuOpensTheURLInAnotherAppAndEmailsIt() throws Exception {
		try (Screens.LocalServer server = new Screens.LocalServer()) {
			String url = server.put("/menu.json", "{\"childItems\": [{\"titleText\": \"Row\"}]}");
			// The menu is opened over SETTINGS so that the back item has a screen to return to.
			final BT_activity_host host = Screens.startWith(SETTINGS, menu("DS_menuSimpleAds", ", \"dataURL\": \"" + url + "\""));
			Screens.shown(host).loadScreenWithItemId("menu");
			Screens.waitFor(() -> rows(host).getChildCount() == 1);
			BT_fragment screen = Screens.shown(host);

			Screens.checkOpenInAnotherAppAndEmail(host, screen, url);
			Menu menu = Screens.optionsMenu(screen);
			// Items 5 and 6 are absent by default; showTwitterIcon "1" adds item 5, titled
			// Twitter, and still no item 6.
			assertNull(menu.findItem(5));
			assertNull(menu.findItem(6));

			Screens.selectMenuItem(screen, Screens.text(R.string.back));
			assertEquals("second", Screens.shown(host).screenData.getItemId());
		}
		Menu twitterOn = Screens.optionsMenu(Screens.shown(Screens.startWith(menu("DS_menuSimpleAds", ", \"showTwitterIcon\": \"1\""))));
		assertEquals("Twitter", twitterOn.findItem(5).getTitle().toString());
		assertNull(twitterOn.findItem(6));
	}

	@Test
	public void leavingAMenuWhileItDownloadsDoesNotWaitForTheDownload() throws Exception {
		for (String type : MENU_TYPES) {
			try (Screens.LocalServer server = new Screens.LocalServer()) {
				CountDownLatch leftTheMenu = new CountDownLatch(1);
				// The handler holds its response until the test has left the menu, for at most
				// three seconds, so a failing test does not hang the server thread.
				server.server.createContext("/slow.json", exchange -> {
					try {
						leftTheMenu.await(3, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
					}
					byte[] body = "{\"childItems\": [{\"titleText\": \"Late\"}]}".getBytes(StandardCharsets.UTF_8);
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
					exchange.close();
				});
				BT_activity_host host = Screens.startWith(menu(type, ", \"dataURL\": \"" + server.url("/slow.json") + "\""), SETTINGS);

				long start = System.nanoTime();
				Screens.shown(host).loadScreenWithItemId("second");
				assertEquals(type, "second", Screens.shown(host).screenData.getItemId());
				// Loading the next screen must return within two seconds, before the held
				// response, so loading a screen does not wait on the menu's download.
				assertTrue(type, System.nanoTime() - start < TimeUnit.SECONDS.toNanos(2));

				leftTheMenu.countDown();
				// Once released, the download still finishes and writes its cache. The short sleep
				// gives any late callback time to run, and the shown screen must still be second.
				Screens.waitFor(() -> BT_fileManager.doesCachedFileExist("menu_screenData.txt"));
				Thread.sleep(100);
				assertEquals(type, "second", Screens.shown(host).screenData.getItemId());
				BT_fileManager.deleteFile("menu_screenData.txt");
			}
		}
	}

	@Test
	public void theHeaderImageIsDownloadedCachedAndSized() throws Exception {
		try (Screens.LocalServer server = new Screens.LocalServer()) {
			// A 4 by 2 PNG made with ImageIO serves as both the header and the row icon.
			BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			String url = server.put("/header.png", png.toByteArray());
			String iconUrl = server.put("/icon.png", png.toByteArray());
			String header = ", \"imageURL\": \"" + url + "\", \"headerImageSize\": \"Small\", \"childItems\": [{\"titleText\": \"Row\", \"iconURL\": \"" + iconUrl + "\"}]";
			final BT_activity_host host = Screens.startWith(menu("DS_menuIconsAdMob", header));
			Screens.waitFor(() -> ((ImageView) host.findViewById(R.id.headerImageView)).getDrawable() != null
					&& ((ImageView) rows(host).getChildAt(0).findViewById(R.id.iconView)).getDrawable() != null);
			// The header is cached under the name that getSaveAsFileNameFromURL gives its URL.
			assertTrue(BT_fileManager.doesCachedFileExist(BT_strings.getSaveAsFileNameFromURL(url)));
			float density = host.getResources().getDisplayMetrics().density;
			// Small makes the container 58 dp high, and Large below makes it 170 dp.
			assertEquals((int) (58 * density), host.findViewById(R.id.headerImageContainer).getLayoutParams().height);

			BT_activity_host again = Screens.startWith(menu("DS_menuIconsAdMob", header.replace("Small", "Large")));
			Screens.shown(again);
			// The second start uses the same URL, so its header is present right after the screen
			// shows, with no wait.
			assertNotNull(((ImageView) again.findViewById(R.id.headerImageView)).getDrawable());
			assertEquals((int) (170 * density), again.findViewById(R.id.headerImageContainer).getLayoutParams().height);

			// showHeaderImageOrNot "1" hides the container and leaves it no positive height.
			BT_activity_host hidden = Screens.startWith(menu("DS_menuIconsAdMob", ", \"showHeaderImageOrNot\": \"1\""));
			Screens.shown(hidden);
			ViewGroup container = (ViewGroup) hidden.findViewById(R.id.headerImageContainer);
			assertEquals(View.GONE, container.getVisibility());
			assertFalse(container.getLayoutParams().height > 0);
		}
	}
}
