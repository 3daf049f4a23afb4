/*
 * Tests the favourites screen, DS_androidFaveDS, and its product table, using SQLite files written
 * directly through DS_androidFave_ProductTable. The helpers open a table on a named file, add rows
 * and read names back in the table's order, which is newest first, and they find the list and its
 * row views on the shown screen. The tests cover which file the list and the inserts use, how rows
 * are shown and deleted, the empty-list redirect, refresh from a dataURL, what each table call
 * returns, and the options menu.
 */
package com.garmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	/**
	 * properties is pasted before the closing brace, so a non-empty value must start with a comma;
	 * databaseName1 names the file the screen lists.
	 */
	static String favourites(String properties) {
		return "{\"itemId\": \"favourites\", \"itemNickname\": \"Favourites\", \"itemType\": \"DS_androidFaveDS\", \"databaseName1\": \"favs.db\"" + properties + "}";
	}

	static DS_androidFave_ProductTable table(String fileName) {
		DS_androidFave_ProductTable table = new DS_androidFave_ProductTable(RuntimeEnvironment.getApplication(), fileName);
		table.open();
		return table;
	}

	/**
	 * Returns the new row's pid by taking the first row of getAllProduct, which relies on the
	 * table listing the newest row first.
	 */
	static long add(DS_androidFave_ProductTable table, String name) {
		DS_androidFave_Product product = new DS_androidFave_Product();
		product.setPname(name);
		table.createProduct(product);
		return table.getAllProduct().get(0).getPid();
	}

	/**
	 * Opens and closes its own table on each call, so it reads what the screen has written to the
	 * file.
	 */
	static ArrayList<String> names(String fileName) {
		DS_androidFave_ProductTable table = table(fileName);
		ArrayList<String> names = new ArrayList<String>();
		for (DS_androidFave_Product product : table.getAllProduct()) {
			names.add(product.getPname());
		}
		table.close();
		return names;
	}

	static ListView list(BT_activity_host host) {
		Screens.shown(host);
		return (ListView) host.findViewById(R.id.pro_lsit);
	}

	static String shownName(BT_activity_host host, int row) {
		return ((TextView) list(host).getChildAt(row).findViewById(R.id.pro_name)).getText().toString();
	}

	/**
	 * Four rows go into products.db and whichDatabase names another file, yet the screen reached
	 * from the home menu's third row lists products.db, newest first. A name with four
	 * ";"-separated fields shows only the first field, while "Not a record;two" is shown whole.
	 */
	@Test
	public void theListShowsItsFileNewestFirstAndARowsButtonDeletesIt() {
		DS_androidFave_ProductTable table = table("products.db");
		add(table, "Not a record;two");
		add(table, "Plain page");
		add(table, "A song;https://www.example.com/v;v1;https://www.example.com/t.png");
		add(table, "Third");
		table.close();
		BT_strings.setPrefString("whichDatabase", "products2.db");

		BT_activity_host host = StartApp.startApp();
		MenuScreensTest.tapRow(host, 2);

		assertEquals(4, list(host).getChildCount());
		assertEquals("Third", shownName(host, 0));
		assertEquals("A song", shownName(host, 1));
		assertEquals("Plain page", shownName(host, 2));
		assertEquals("Not a record;two", shownName(host, 3));
		TextView name = (TextView) list(host).getChildAt(1).findViewById(R.id.pro_name);
		assertEquals(Color.BLACK, name.getCurrentTextColor());

		// The row's delete button removes the row at once, with no question asked, so the list and
		// the file both drop to three rows.
		list(host).getChildAt(1).findViewById(R.id.bt_delete).performClick();

		assertEquals(3, list(host).getChildCount());
		assertEquals("Plain page", shownName(host, 1));
		assertEquals(3, names("products.db").size());
		assertFalse(names("products.db").contains("A song;https://www.example.com/v;v1;https://www.example.com/t.png"));
	}

	@Test
	public void anEmptyListOpensTheScreenNamedForIt() {
		// favs.db has no rows here. With list1_nothing_in_it set, the screen opens the screen with
		// that nickname over itself, leaving one back stack entry; without it, the favourites
		// screen stays.
		BT_activity_host host = Screens.startWith(favourites(", \"list1_nothing_in_it\": \"Second\""), MenuScreensTest.SETTINGS);
		assertEquals("second", Screens.shown(host).screenData.getItemId());
		assertEquals(1, host.getFragmentManager().getBackStackEntryCount());

		BT_activity_host stays = Screens.startWith(favourites(""), MenuScreensTest.SETTINGS);
		assertEquals("favourites", Screens.shown(stays).screenData.getItemId());
	}

	@Test
	public void theInsertsAddToTheFileThatWhichDatabaseNames() {
		DS_androidFave_ProductTable table = table("favs.db");
		add(table, "Kept");
		table.close();
		DS_androidFaveDS screen = (DS_androidFaveDS) Screens.shown(Screens.startWith(favourites("")));
		// whichDatabase is set only after the screen is shown, so the inserts must read it when
		// they run; favs.db keeps its one row.
		BT_strings.setPrefString("whichDatabase", "list2.db");

		screen.insertSampleData();
		screen.insertSampleDataWithString("  A page  ");
		BT_strings.setPrefString("returnDialogValue", "");
		// Cleared first, so the "yes" checked below can only come from this insert.
		screen.insertSampleDataWithDisplayList(new DS_Displaylist("Title", null, "https://www.example.com/v", "v1", "https://www.example.com/t.png"));

		ArrayList<String> rows = names("list2.db");
		// The rows read newest first. The display list is stored as its fields joined by ";" with
		// a trailing ";" and the null field left out, the string is trimmed, and insertSampleData
		// adds an empty name.
		assertEquals("Title;https://www.example.com/v;v1;https://www.example.com/t.png;", rows.get(0));
		assertEquals("A page", rows.get(1));
		assertEquals("", rows.get(2));
		assertEquals("yes", BT_strings.getPrefString("returnDialogValue"));
		assertEquals(1, names("favs.db").size());
	}

	@Test
	public void showDialogAsksBeforeDeleting() {
		DS_androidFave_ProductTable table = table("favs.db");
		long first = add(table, "First");
		long second = add(table, "Second");
		add(table, "Third");
		table.close();
		BT_activity_host host = Screens.startWith(favourites(""));
		DS_androidFaveDS screen = (DS_androidFaveDS) Screens.shown(host);

		screen.showDialog(first);
		Screens.shown(host);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete?", shadowOf(question).getTitle().toString());
		// The negative button dismisses the question without deleting, so all three rows remain.
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.shown(host);
		assertEquals(3, names("favs.db").size());

		screen.showDialog(first);
		Screens.shown(host);
		// The positive button deletes the row; the remaining names stay newest first and the list
		// shrinks to match.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.shown(host);
		assertEquals("[Third, Second]", names("favs.db").toString());
		assertEquals(2, list(host).getChildCount());

		// The static adapter's showDialog asks the same question and deletes the same way.
		DS_androidFaveDS.adapter.showDialog(second);
		Screens.shown(host);
		AlertDialog fromTheList = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete?", shadowOf(fromTheList).getTitle().toString());
		fromTheList.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.shown(host);
		assertEquals("[Third]", names("favs.db").toString());
		assertEquals(1, list(host).getChildCount());
	}

	@Test
	public void refreshShowsTheRowsOfTheScreensDataURL() throws Exception {
		try (Screens.LocalServer server = new Screens.LocalServer()) {
			String url = server.put("/rows.json", "{\"childItems\": [{\"itemId\": \"a\"}, {\"itemId\": \"b\"}]}");
			BT_activity_host host = Screens.startWith(favourites(", \"dataURL\": \"" + url + "\""));
			BT_fragment screen = Screens.shown(host);

			// Refresh downloads the dataURL's childItems into the list; assertSame shows that the
			// rows change inside the same screen.
			Screens.selectMenuItem(screen, Screens.text(R.string.refreshScreenData));
			Screens.waitFor(() -> list(host).getChildCount() == 2);

			assertSame(screen, Screens.shown(host));
			assertNotNull(list(host).getChildAt(1).findViewById(R.id.iconView));
		}
	}

	/**
	 * updateProduct and both deletes report whether a row changed: an unknown or already deleted
	 * pid gives false, as does clearing an empty table. createProduct trims names, and the export
	 * writes one name per line, newest first.
	 */
	@Test
	public void theTableAnswersWhatEachChangeDid() {
		StartApp.startApp();
		DS_androidFave_ProductTable table = table("table.db");
		long first = add(table, "  padded  ");
		assertEquals("padded", table.getAllProduct().get(0).getPname());
		long second = add(table, "b");

		DS_androidFave_Product changed = new DS_androidFave_Product();
		changed.setPid(first);
		changed.setPname("a");
		assertTrue(table.updateProduct(changed));
		changed.setPid(second + 100);
		assertFalse(table.updateProduct(changed));

		table.exportDatabaseToFile("export.txt");
		assertEquals("b\na\n", BT_fileManager.readTextFileFromCache("export.txt"));

		assertTrue(table.DeleteAllDataFromTable());
		add(table, "c");
		assertTrue(table.DeleteProductByPID(table.getAllProduct().get(0).getPid()));
		assertFalse(table.DeleteProductByPID(first));
		add(table, "d");
		assertTrue(table.DeleteAllDataFromTable());
		assertFalse(table.DeleteAllDataFromTable());
		table.close();
	}

	@Test
	public void theOptionsMenuGoesBackAndHasNoPageToOpen() {
		BT_activity_host host = Screens.startWith(MenuScreensTest.SETTINGS, favourites(""));
		Screens.shown(host).loadScreenWithItemId("favourites");
		BT_fragment screen = Screens.shown(host);

		// With favourites opened over the second screen, both browser items only raise their
		// alerts, and back pops to the screen below.
		Screens.selectMenuItem(screen, Screens.text(R.string.browserOpenInNativeApp));
		assertEquals(Screens.text(R.string.cannotOpenDocumentInNativeApp), Screens.latestAlertMessage());
		Screens.selectMenuItem(screen, Screens.text(R.string.browserEmailDocument));
		assertEquals(Screens.text(R.string.noNativeAppDescription), Screens.latestAlertMessage());
		Screens.selectMenuItem(screen, Screens.text(R.string.back));
		assertEquals("second", Screens.shown(host).screenData.getItemId());
	}
}
