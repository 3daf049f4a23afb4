package com.garmevan;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: Robolectric is the device. It sets what a phone has, starts the app
 * through its launcher activity, prints the shown screen's title and rows and draws the window
 * into target/home.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** A phone always has an ANDROID_ID; Robolectric's device has none until it is set. */
	static void setDeviceId() {
		// Page URL tests expect this fixed id in place of [deviceId].
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6071");
	}

	/** Starts the app as Android does, through its launcher activity. */
	static BT_activity_host startApp() {
		setDeviceId();
		// setup() runs create, start, resume and makes the activity visible, as a launch does.
		BT_activity_host host = Robolectric.buildActivity(BT_activity_host.class).setup().get();
		// Idling runs work posted during the start, such as placing the home screen's fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return host;
	}

	@Test
	public void start() throws Exception {
		BT_activity_host host = startApp();
		System.out.println("Screen: " + host.getTitle());
		ListView rows = (ListView) host.findViewById(R.id.listView);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			System.out.println("  row " + (i + 1) + ": " + ((TextView) row.findViewById(R.id.titleView)).getText());
		}
		View window = host.getWindow().getDecorView();
		// The decor view already has its size from setup. Real pixels come from the class's native
		// graphics mode.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The path is relative to the working directory, and the target directory must exist.
		FileOutputStream png = new FileOutputStream("target/home.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("Window drawn to target/home.png");
	}
}
