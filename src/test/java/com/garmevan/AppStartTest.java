/*
 * Starts the app from its real configuration file. It checks that the home screen, the first
 * configured screen, is a DS_menuSimpleAds whose bar title and list rows match that screen's
 * navBarTitleText and childItems.
 */
package com.garmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void theStartShowsTheHomeMenuOfTheConfigurationFile() throws Exception {
		BT_activity_host host = StartApp.startApp();

		BT_item home = garmevan_appDelegate.rootApp.getScreens().get(0);
		assertTrue(Screens.shown(host) instanceof DS_menuSimpleAds);
		assertEquals(home.getJsonObject().getString("navBarTitleText"), host.getTitle().toString());
		JSONArray configuredRows = home.getJsonObject().getJSONArray("childItems");
		ListView rows = (ListView) host.findViewById(R.id.listView);
		// Every configured row must be laid out as a child, so this count also catches rows that
		// were dropped or added.
		assertEquals(configuredRows.length(), rows.getChildCount());
		for (int i = 0; i < configuredRows.length(); i++) {
			TextView title = (TextView) rows.getChildAt(i).findViewById(R.id.titleView);
			assertEquals(configuredRows.getJSONObject(i).getString("titleText"), title.getText().toString());
		}
	}
}
