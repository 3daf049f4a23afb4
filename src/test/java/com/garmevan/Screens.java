package com.garmevan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the tests share: starting the app on a configuration, the shown screen, a local server. */
class Screens {

	/** Starts the app through its launcher activity with these screens, the first as home. */
	static BT_activity_host startWith(String... screens) {
		// rootApp must be set before the start so that the launched host shows these screens.
		garmevan_appDelegate.rootApp = new BT_app("{\"BT_screens\": [" + String.join(",", screens) + "]}");
		return StartApp.startApp();
	}

	static BT_fragment shown(BT_activity_host host) {
		// Fragment changes are committed on the main looper. Without idling, the box can still
		// hold the previous screen.
		shadowOf(Looper.getMainLooper()).idle();
		// This is null if no fragment has been placed in R.id.fragmentBox.
		return (BT_fragment) host.getFragmentManager().findFragmentById(R.id.fragmentBox);
	}

	/** Runs the main looper until the condition holds, for work done on other threads. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds. Each round idles so that results posted
		// back to the main thread get run.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more so that one met in the last round is not reported as
		// a timeout.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	static String latestAlertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// This is null when no dialog has been shown yet.
		return alert == null ? null : shadowOf(alert).getMessage().toString();
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The screen's options menu, as the host's bar would get it. */
	static Menu optionsMenu(BT_fragment screen) {
		Menu menu = new RoboMenu(screen.getActivity());
		// No inflater is passed, so the screen's onCreateOptionsMenu must cope with null.
		screen.onCreateOptionsMenu(menu, null);
		return menu;
	}

	/** Chooses the screen's options menu item with this title. */
	static void selectMenuItem(BT_fragment screen, String title) {
		Menu menu = optionsMenu(screen);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getTitle().toString().equals(title)) {
				screen.onOptionsItemSelected(item);
				// Idling puts the item's effects, such as a dialog or a new screen, in place
				// before the caller checks.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Titles must match exactly after toString.
		throw new AssertionError("no menu item " + title);
	}

	/**
	 * Open in another app asks, then views the URL; email document shows the noNativeApp alert
	 * without an email app and shares the URL with one.
	 */
	static void checkOpenInAnotherAppAndEmail(BT_activity_host host, BT_fragment screen, String url) {
		selectMenuItem(screen, text(R.string.browserOpenInNativeApp));
		// The positive button accepts the question, and only then is the view intent started.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(url), view.getData());

		selectMenuItem(screen, text(R.string.browserEmailDocument));
		// With no app resolving mailto:, the alert is shown and nothing is started.
		assertEquals(text(R.string.noNativeAppDescription), latestAlertMessage());
		installEmailApp();
		selectMenuItem(screen, text(R.string.browserEmailDocument));
		// The started intent is a chooser, and the email intent sits in its EXTRA_INTENT.
		Intent email = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(url, email.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Installs an app that can send email. */
	static void installEmailApp() {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "mail.app";
		info.activityInfo.name = "mail.app.Compose";
		// It is registered for ACTION_SENDTO with mailto:, the lookup an email share makes.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), info);
	}

	/** A web server on 127.0.0.1 that answers each path with its text and counts the requests. */
	static class LocalServer implements AutoCloseable {
		/**
		 * This is a concurrent map because tests add pages while the server thread reads them.
		 */
		final Map<String, byte[]> pages = new ConcurrentHashMap<String, byte[]>();
		final AtomicInteger requests = new AtomicInteger();
		final HttpServer server;

		LocalServer() throws Exception {
			// Port 0 lets the system pick a free port, which url() reads back. A backlog of 0 uses
			// the system default.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				// Requests are counted before the lookup, so requests for unknown paths count too.
				requests.incrementAndGet();
				byte[] body = pages.get(exchange.getRequestURI().getPath());
				// A length of -1 means no body, so a 404 sends headers only.
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				}
				exchange.close();
			});
			server.start();
		}

		String put(String path, String body) {
			return put(path, body.getBytes(StandardCharsets.UTF_8));
		}

		String put(String path, byte[] body) {
			pages.put(path, body);
			return url(path);
		}

		String url(String path) {
			return "http://127.0.0.1:" + server.getAddress().getPort() + path;
		}

		@Override
		public void close() {
			// A delay of 0 stops at once without waiting for open exchanges.
			server.stop(0);
		}
	}
}
