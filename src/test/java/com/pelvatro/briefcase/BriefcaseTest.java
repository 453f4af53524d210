package com.pelvatro.briefcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.pelvatro.AppHarness;
import com.pelvatro.csm2015.R;
import com.pelvatro.customevents.CustomEventInfo;
import com.pelvatro.exhibitors.ExhibitorManager;
import com.pelvatro.session.SessionManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class BriefcaseTest extends AppHarness {

	private void openBriefcase(int row) {
		openHomeTile(1);
		click(R.id.lv_briefcase, row);
	}

	@Test
	public void registerSignInAndSync() {
		startApp();
		String name = "attendee" + System.nanoTime();
		BriefcaseManager.get(activity).insertBriefcaseSession("102");
		openBriefcase(0);
		press(R.id.btn_register);
		type(R.id.et_briefcaselogin, name);
		type(R.id.et_briefcasepassword, "pelvis1");
		type(R.id.et_briefcasepasswordconfirm, "pelvis1");
		press(R.id.btn_briefcaselogin);
		assertEquals("Register Successful", ShadowToast.getTextOfLatestToast());
		assertTrue(shown() instanceof BriefcaseHomeFragment);
		assertEquals("pelvis1", server().accounts.get(name));
		// pushed, then downloaded back
		assertEquals(Boolean.FALSE, server().briefcaseSessions.get(name).get("102"));
		assertEquals(1, count("Select * From XR_Briefcase Where Session_ID = '102' and isDeleted = 'No'"));

		click(R.id.lv_briefcase, 0);
		awaitEquals(name, () -> text(R.id.et_briefcaselogin));
		// the password is not kept on the device
		assertEquals("", text(R.id.et_briefcasepassword));
		type(R.id.et_briefcasepassword, "wrong1");
		press(R.id.btn_briefcaselogin);
		assertEquals("Invalid Login", ShadowToast.getTextOfLatestToast());
		type(R.id.et_briefcasepassword, "pelvis1");
		press(R.id.btn_briefcaselogin);
		assertEquals("User Signed In Download Briefcase", ShadowToast.getTextOfLatestToast());

		click(R.id.lv_briefcase, 2);
		assertRows(R.id.lv_session_list, R.id.tv_sessionTitle,
				"Conservative Management of Stress Urinary Incontinence: An Evidence Update");
	}

	@Test
	public void signInStoresNothingOnAServerErrorOrWithoutAServer() throws IOException {
		startApp();
		openBriefcase(0);
		type(R.id.et_briefcaselogin, "attendee");
		type(R.id.et_briefcasepassword, "pelvis1");
		HttpServer replacement = replyToAll(503, "SUCCESS");
		try {
			press(R.id.btn_briefcaselogin);
		} finally {
			replacement.stop(0);
		}
		assertEquals(0, count("Select * From Attendee"));
		assertTrue(shown() instanceof BriefcaseLoginFragment);

		press(R.id.btn_briefcaselogin);
		assertEquals("Error Communicating With Server", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("Select * From Attendee"));

		// the user leaves before the reply arrives
		activity.findViewById(R.id.btn_briefcaselogin).performClick();
		back();
		settle();
		assertTrue(shown() instanceof BriefcaseHomeFragment);
	}

	@Test
	public void aBrokenOrEmptyReplyKeepsTheBriefcaseAndTheEvents() throws IOException {
		startApp();
		BriefcaseManager briefcase = BriefcaseManager.get(activity);
		briefcase.insertBriefcaseSession("101");
		execute("Insert Into Special_Events (SP_ID,Title,Description,Start_Date,Start_Time,End_Time,isDeleted) "
				+ "Values ('0','Poster walk','Hall B posters','03/14/2015','9:00 AM','10:00 AM','No')");
		HttpServer replacement = replyToAll(200, "<html>Maintenance</html>");
		try {
			briefcase.downloadBriefcase("attendee");
			briefcase.downloadEvents("attendee");
			settle();
		} finally {
			replacement.stop(0);
		}
		assertEquals(1, count("Select * From XR_Briefcase Where Session_ID = '101'"));
		assertEquals(1, count("Select * From Special_Events Where Title = 'Poster walk'"));

		replacement = replyToAll(500, "");
		try {
			briefcase.pushEvents("attendee");
			settle();
		} finally {
			replacement.stop(0);
		}
	}

	@Test
	public void myEventsAddEditAndDelete() {
		startApp();
		openBriefcase(1);
		clickMenuItem(R.id.addEvent);
		type(R.id.titleText, "Poster walk");
		type(R.id.editDescription, "Hall B posters");
		press(R.id.saveRecord);
		assertRows(R.id.lv_custom_list, R.id.tv_eventTitle, "Title: Poster walk");

		click(R.id.lv_custom_list, 0);
		assertTrue(shown() instanceof CustomEventInfo);
		awaitEquals("Poster walk", () -> text(R.id.titleText));
		type(R.id.titleText, "Poster tour");
		press(R.id.saveRecord);
		assertRows(R.id.lv_custom_list, R.id.tv_eventTitle, "Title: Poster tour");

		click(R.id.lv_custom_list, 0);
		awaitEquals("Poster tour", () -> text(R.id.titleText));
		press(R.id.deleteRecord);
		assertRows(R.id.lv_custom_list, R.id.tv_eventTitle);
		assertEquals(1, count("Select * From Special_Events Where Title = 'Poster tour' and isDeleted = 'Yes'"));
	}

	@Test
	public void briefcaseQueriesKeepOnlyRowsNotDeleted() {
		startApp();
		BriefcaseManager briefcase = BriefcaseManager.get(activity);
		briefcase.insertBriefcaseSession("101");
		briefcase.insertBriefcaseSession("103");
		briefcase.deleteBriefcaseSession("103");
		briefcase.insertBriefcaseExhibitor("301", "412");
		briefcase.insertBriefcaseExhibitor("302", "518");
		briefcase.deleteBriefcaseExhibitor("302", "518");

		assertEquals(1, (int) briefcase.checkBriefcaseSession("101"));
		assertEquals(0, (int) briefcase.checkBriefcaseSession("103"));
		assertEquals(0, (int) briefcase.checkBriefcaseExhibitor("302"));
		try (Cursor sessions = SessionManager.get(activity).querySessionList("", "", "", "", "Yes", "")) {
			assertEquals(1, sessions.getCount());
			sessions.moveToFirst();
			assertEquals("101", sessions.getString(sessions.getColumnIndex("Session_ID")));
		}
		try (Cursor exhibitors = ExhibitorManager.get(activity).getBriefcaseExhibitorList("")) {
			assertEquals(1, exhibitors.getCount());
			exhibitors.moveToFirst();
			assertEquals("301", exhibitors.getString(exhibitors.getColumnIndex("Exhib_ID")));
		}
		// a removed session or exhibitor added again is listed again, from the row it had
		briefcase.insertBriefcaseSession("103");
		assertEquals(1, (int) briefcase.checkBriefcaseSession("103"));
		try (Cursor sessions = SessionManager.get(activity).querySessionList("", "", "", "", "Yes", "")) {
			assertEquals(2, sessions.getCount());
		}
		briefcase.insertBriefcaseExhibitor("302", "518");
		assertEquals(1, count("Select * From XR_Briefcase Where Session_ID = '103'"));
		assertEquals(1, count("Select * From XR_Briefcase Where Exhib_ID = '302'"));
	}
}
