/*
 * Checks the update code against the PelvaTro.db schema: how UpdateDBAdapater and UpdateManager
 * turn {"COLUMNS":[],"DATA":[...]} replies into table rows, when a module counts as changed, when
 * UpdateDownloader dismisses its dialog, and how UpdateApplication reacts to a failing server.
 * Each test writes through the code under test and reads back with raw SQL. The network tests put
 * a fixed-reply server in the stub's place.
 */
package com.pelvatro.addins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvatro.AppHarness;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UpdateTest extends AppHarness {
	private UpdateDBAdapater adapter;

	@Before
	public void createDatabase() throws IOException {
		// JUnit runs AppHarness's @Before first, so the stub server is up and the manager
		// singletons are cleared before the schema is made; createDataBase skips the schema if the
		// file already exists.
		new DataBaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
		adapter = new UpdateDBAdapater(RuntimeEnvironment.getApplication());
	}

	/** The named columns of the only row the query finds, joined with "|". */
	private static String row(String sql, String... columns) {
		SQLiteDatabase db = database();
		try (Cursor cursor = db.rawQuery(sql, null)) {
			// Requiring exactly one row makes row() also prove that a download replaced the
			// earlier rows instead of adding to them.
			assertEquals(1, cursor.getCount());
			cursor.moveToFirst();
			StringBuilder values = new StringBuilder();
			for (String column : columns) {
				values.append(values.length() == 0 ? "" : "|").append(cursor.getString(cursor.getColumnIndexOrThrow(column)));
			}
			return values.toString();
		} finally {
			db.close();
		}
	}

	private static String data(String... rows) {
		// For example data("[1]", "[2]") gives {"COLUMNS":[],"DATA":[[1],[2]]}.
		return "{\"COLUMNS\":[],\"DATA\":[" + String.join(",", rows) + "]}";
	}

	@Test
	public void sessionRowsCutIdsAtTheDotAndReformatTheStartDate() {
		// The ids arrive as "101.0" and Room as "201.0", and are stored as "101" and "201".
		// Start_Date keeps "03/14/2015" while start_date_format gets "2015-03-14". The second
		// row's "TBA" is the date that doesn't parse.
		adapter.insertSessions(data(
				"[\"101.0\",\"Title\",\"Track\",\"201.0\",\"03/14/2015\",\"03/14/2015\",\"8:00 AM\",\"0800\",\"9:00 AM\","
						+ "\"Description\",\"Topic\",\"Yes\",\"No\",\"Sponsor\",\"link\",\"type\",\"code\"]",
				"[\"102\",\"Later\",\"\",\"\",\"TBA\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\"]"));

		assertEquals("Title|Track|201|03/14/2015|8:00 AM|0800|9:00 AM|2015-03-14|Description|Topic|Yes|No|Sponsor|link|type|code",
				row("Select * From Sessions Where Session_ID = '101'", "Title", "Track", "Room", "Start_Date", "Start_Time",
						"startTimeUni", "End_Time", "start_date_format", "Description", "Topic", "Doctor_Program",
						"Assistant_Program", "Sponsor", "floorplanLink", "session_type", "Session_Code"));
		// a start date that doesn't parse gives today's date
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
				row("Select * From Sessions Where Session_ID = '102'", "start_date_format"));

		// the next download replaces the rows; one that isn't JSON, or has a short row, keeps them
		adapter.insertSessions(data("[\"103\",\"\",\"\",\"\",\"03/15/2015\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\"]"));
		adapter.insertSessions("Error");
		// Only 103 remains: 101 and 102 went when it arrived, and the "Error" reply removed
		// nothing.
		assertEquals("103", row("Select * From Sessions", "Session_ID"));
		adapter.insertSessions(data("[\"104\",\"Title\"]"));
		assertEquals("103", row("Select * From Sessions", "Session_ID"));
	}

	@Test
	public void exhibitorRowsAreReadFromTheirOwnPositions() {
		// Every value but Booth_Num arrives as a number; the test expects Booth_ID 0 although the
		// row's second value is 9.
		adapter.insertFloorplan(data("[301,9,\"412.0\",2400,1200,2640,1440,240,250,7]"));
		assertEquals("0|412|301|2400|1200|2640|1440|240|250|7", row("Select * From Exhib_Booths", "Booth_ID", "Booth_Num",
				"Exhib_ID", "Top_X", "Top_Y", "Bottom_X", "Bottom_Y", "Calc_W", "Calc_H", "Plan_ID"));

		UpdateManager.get(RuntimeEnvironment.getApplication()).insertContacts(
				data("[\"401.0\",\"301.0\",\"Primary\",\"Dana\",\"Whitfield\",\"Manager\",\"555-0110\",\"555-0101\",\"dana@example.org\"]"));
		assertEquals("401|301|Primary|Dana|Whitfield|Manager|555-0110|555-0101|dana@example.org", row("Select * From Contacts",
				"Contact_ID", "Exhib_ID", "Contact_Type", "First_Name", "Last_Name", "Title", "Phone", "Fax", "Email"));

		// The first value becomes Cat_ID and the third XR_Exhib_Cat_ID, each cut at the dot.
		adapter.insertXRCats(data("[\"11.0\",\"301.0\",\"1.0\"]"));
		assertEquals("1|301|11", row("Select * From XR_Exhib_Cats", "XR_Exhib_Cat_ID", "Exhib_ID", "Cat_ID"));
		// Super_Cats keeps "1.0" as given, while Sub_Cats below cuts "12.0" to "12".
		adapter.insertSuperCats(data("[\"Continence\",\"1.0\",\"G\"]"));
		assertEquals("1.0|Continence|G", row("Select * From Super_Cats", "Super_Cats_ID", "Cat_Name", "Cat_Group"));
		adapter.insertSubCats(data("[\"Pessaries\",\"12.0\",\"1\"]"));
		assertEquals("12|Pessaries|1", row("Select * From Sub_Cats", "Cat_ID", "Cat_Name", "Cat_Group"));
	}

	@Test
	public void aModuleNeedsAnUpdateOnlyWhenItsDateChanged() {
		UpdateManager updates = UpdateManager.get(RuntimeEnvironment.getApplication());
		assertTrue(updates.checkModuleNeedsUpdate("sessions", "A"));
		assertFalse(updates.checkModuleNeedsUpdate("sessions", "A"));
		assertTrue(updates.checkModuleNeedsUpdate("sessions", "B"));
		// An empty date for exhibitors needs no update on its first check, unlike "A" for
		// sessions.
		assertFalse(updates.checkModuleNeedsUpdate("exhibitors", ""));
		// a module without a row of its own always needs one
		assertTrue(updates.checkModuleNeedsUpdate("speakers", "A"));
		// The same date twice still needs an update, so no date is kept for speakers.
		assertTrue(updates.checkModuleNeedsUpdate("speakers", "A"));
	}

	@Test
	public void theDownloaderDismissesItsDialogWhenEveryRequestHasFinished() throws IOException {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressDialog dialog = new ProgressDialog(screen);
		UpdateDownloader downloader = new UpdateDownloader();
		downloader.downloadBasedOnMod(screen, "speakers", "A", "Yes", dialog);
		assertFalse(dialog.isShowing());

		downloader.downloadBasedOnMod(screen, "sessions", "A", "Yes", dialog);
		downloader.downloadBasedOnMod(screen, "exhibitors", "A", "Yes", dialog);
		assertTrue(dialog.isShowing());
		settle();
		// Nine requests are counted for the sessions and exhibitors modules together.
		assertEquals(9, downloader.downloadcount);
		assertFalse(dialog.isShowing());
		// Every booth in the stub's data landed in Exhib_Booths.
		assertEquals(server().data.get("booths").size(), count("Select * From Exhib_Booths"));

		// replies that are errors count as finished too
		HttpServer replacement = replyToAll(500, "");
		try {
			downloader.downloadBasedOnMod(screen, "sessions", "A", "Yes", dialog);
			settle();
		} finally {
			// stop(0) waits for no open exchange; replyToAll left the stub stopped, so the next
			// test's @Before starts it again.
			replacement.stop(0);
		}
		assertFalse(dialog.isShowing());
	}

	/**
	 * Starts an update check against a server giving one fixed reply, and waits until its requests
	 * and callbacks have run.
	 */
	private void checkForUpdates(int status, String reply) throws IOException {
		HttpServer replacement = replyToAll(status, reply);
		try {
			UpdateApplication updater = new UpdateApplication();
			updater.init(Robolectric.buildActivity(Activity.class).setup().get());
			updater.updateChecker("Yes");
			settle();
		} finally {
			replacement.stop(0);
		}
	}

	@Test
	public void aServerErrorOrABrokenReplyStopsTheUpdate() throws IOException {
		checkForUpdates(500, "{\"COLUMNS\":[],\"DATA\":[[\"sessions\",\"1\"]]}");
		// A 500 status shows this toast and opens no dialog, even though its body is valid.
		assertEquals("Error Communicating With Server", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		checkForUpdates(200, "<html>Maintenance</html>");
		// A 200 reply that isn't JSON shows a different toast, with "!", and stores no sessions.
		assertEquals("Error Communicating With Server!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("Select * From Sessions"));
	}
}
