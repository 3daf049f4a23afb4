/*
 * Robolectric tests of pieces outside the screen flows: a push broadcast that ends as a
 * notification, the settings screen's constructors that fill unset list colour preferences, its
 * reading of the share screen ids, the video list adapter's rows and the developer key preference.
 * Each test sets the preferences or configuration it needs through BT_strings or Screens, drives
 * the code, then reads the result back from shadows, static fields or preferences.
 */
package com.garmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushAndExtrasTest {

	@Test
	public void aPushMessageIsShownAsANotification() {
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast carries the push receive action and the app's package as category, and
		// idling the main looper lets the receiver run before the started service is checked.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.garmevan").putExtra("message", "New songs"));
		shadowOf(Looper.getMainLooper()).idle();

		// The receiver only starts BT_gcmIntentService, so the test checks that component and then
		// runs the service itself with handleIntent to get the notification.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BT_gcmIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(BT_gcmIntentService.class, started).create().handleIntent();

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// get(0) expects the single notification posted for this message, whose "message" extra
		// became its EXTRA_TEXT.
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("New songs", notification.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void constructingTheSettingsScreenFillsTheListColoursThatAreUnset() throws Exception {
		// A title colour set before construction shows that a value already present is kept; the
		// no-argument constructor only fills the unset colours, here with #000000 and #FFFFFF, and
		// copies the title colour into its static field.
		BT_strings.setPrefString("listTitleFontColor", "#123456");
		new DS_auxiliary();
		assertEquals("#000000", BT_strings.getPrefString("listBackgroundColor"));
		assertEquals("#123456", BT_strings.getPrefString("listTitleFontColor"));
		assertEquals("#123456", DS_auxiliary.listTitleFontColor);
		assertEquals("#FFFFFF", BT_strings.getPrefString("listRowSeparatorColor"));

		// An empty string counts as unset: the constructor taking a screen fills the background
		// from that screen's listRowBackgroundColor (#00FF00) and the description colour with
		// "clear", while the title colour set earlier survives.
		BT_strings.setPrefString("listBackgroundColor", "");
		BT_strings.setPrefString("listDescriptionFontColor", "");
		BT_item screen = new BT_item();
		screen.setJsonObject(new JSONObject("{\"listRowBackgroundColor\": \"#00FF00\"}"));
		new DS_auxiliary(screen);
		assertEquals("#00FF00", BT_strings.getPrefString("listBackgroundColor"));
		assertEquals("clear", BT_strings.getPrefString("listDescriptionFontColor"));
		assertEquals("#123456", BT_strings.getPrefString("listTitleFontColor"));
	}

	@Test
	public void openingTheSettingsScreenReadsTheShareScreensAndClearsTheShareSettings() {
		// The field is static, so it is cleared first and the later assertions see only what this
		// settings screen sets.
		DS_auxiliary.shareToTwitterItemId = "";
		BT_strings.setPrefString("twitterUrlAddress", "https://www.example.com/t");
		BT_activity_host host = Screens.startWith("{\"itemId\": \"settings\", \"itemType\": \"DS_auxiliary\","
				+ " \"twitterScreenItemId\": \"tw\", \"facebookScreenItemId\": \"fb\"}");
		Screens.shown(host);

		assertEquals("tw", DS_auxiliary.getShareToTwitterItemId());
		assertEquals("fb", DS_auxiliary.getShareToFacebookItemId());
		// Opening the screen empties twitterUrlAddress even though it was set just before the
		// start.
		assertEquals("", BT_strings.getPrefString("twitterUrlAddress"));
		assertEquals("tw", DS_auxiliary.findShareToTwitterItemId());

		// In a configuration without the id properties, the lookup yields the itemId of the screen
		// whose itemType is DS_shareToTwitterScreen.
		Screens.startWith("{\"itemId\": \"settings\", \"itemType\": \"DS_auxiliary\"}",
				"{\"itemId\": \"share\", \"itemType\": \"DS_shareToTwitterScreen\"}");
		assertEquals("share", DS_auxiliary.findShareToTwitterItemId());
	}

	@Test
	public void theVideoAdapterShowsTitleAndThumbnailInTheListColours() {
		Application app = RuntimeEnvironment.getApplication();
		BT_strings.setPrefString("listBackgroundColor", "#202020");
		// assertSame below checks that the row shows this very bitmap object, not a copy.
		Bitmap thumbnail = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		DS_YouTubeAdapter adapter = new DS_YouTubeAdapter(app, Arrays.asList(
				new DS_Displaylist("First video", thumbnail, "https://www.example.com/v1", "v1")));
		ListView parent = new ListView(app);

		// A null convertView makes the adapter inflate a new row.
		View row = adapter.getView(0, null, parent);

		TextView title = (TextView) row.findViewById(R.id.tvtitle2);
		assertEquals("First video", title.getText().toString());
		assertEquals(DS_awlProOperaMusic.textColor, title.getCurrentTextColor());
		// The link view stays empty even though the item carries a URL.
		assertEquals("", ((TextView) row.findViewById(R.id.tvlink2)).getText().toString());
		assertSame(thumbnail, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imthumb2)).getDrawable()).getBitmap());
		// The adapter paints the parent list with listBackgroundColor; "#202020" parses to the
		// opaque colour 0xFF202020.
		assertEquals(0xFF202020, ((ColorDrawable) parent.getBackground()).getColor());
	}

	@Test
	public void theDeveloperKeyIsStoredInThePreferences() {
		new DeveloperKey();
		assertEquals(DeveloperKey.DEVELOPER_KEY, BT_strings.getPrefString("DEVELOPER_KEY"));
	}
}
