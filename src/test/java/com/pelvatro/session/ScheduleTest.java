package com.pelvatro.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvatro.AppHarness;
import com.pelvatro.csm2015.R;
import com.pelvatro.speaker.SpeakerInfoFragment;

import org.junit.Test;

public class ScheduleTest extends AppHarness {
	static final String FOUNDATIONS = "Foundations of Pelvic Floor Assessment";
	static final String INCONTINENCE = "Conservative Management of Stress Urinary Incontinence: An Evidence Update";
	static final String PAIN = "Chronic Pelvic Pain: Interdisciplinary Case Rounds";
	static final String EXERCISE = "Returning to Exercise After Childbirth";

	/** Home, Event Info, Schedule, then the schedule's row. */
	private void openSchedule(int row) {
		openHomeTile(0);
		click(R.id.lv_event_info, 0);
		click(R.id.lv_sessionmenu, row);
	}

	@Test
	public void eachSearchListsTheMatchingSessions() {
		startApp();
		execute("Update Sessions Set Room = '' Where Session_ID = '101'");
		openSchedule(0);
		assertRows(R.id.lv_sessionsearchby, android.R.id.text1, "Saturday, March 14", "Sunday, March 15");
		click(R.id.lv_sessionsearchby, 1);
		assertRows(R.id.lv_session_list, R.id.tv_sessionTitle, PAIN, EXERCISE);
		back();
		back();

		click(R.id.lv_sessionmenu, 3);
		assertRows(R.id.lv_sessionsearchby, android.R.id.text1, "Educational Sessions", "PreConference courses");
		click(R.id.lv_sessionsearchby, 1);
		assertRows(R.id.lv_session_list, R.id.tv_sessionTitle, FOUNDATIONS);
		back();
		back();

		click(R.id.lv_sessionmenu, 4);
		assertRows(R.id.lv_session_list, R.id.tv_sponsorTitle, "Continence Research Society",
				"Northfield Pelvic Health Alliance");
		search(R.id.session_list_search, "north");
		assertRows(R.id.lv_session_list, R.id.tv_sponsorTitle, "Northfield Pelvic Health Alliance");
		search(R.id.session_list_search, "");
		assertRows(R.id.lv_session_list, R.id.tv_sponsorTitle, "Continence Research Society",
				"Northfield Pelvic Health Alliance");
		click(R.id.lv_session_list, 0);
		assertRows(R.id.lv_session_list, R.id.tv_sessionTitle, FOUNDATIONS, EXERCISE);
		back();
		back();

		// a session whose start date isn't set yet
		execute("Update Sessions Set Start_Date = 'TBA' Where Session_ID = '104'");
		click(R.id.lv_sessionmenu, 1);
		assertRows(R.id.lv_session_list, R.id.tv_sessionTitle, FOUNDATIONS, INCONTINENCE, PAIN, EXERCISE);
		assertRows(R.id.lv_session_list, R.id.tv_sessionDate, "Start Date: Saturday, March 14",
				"Start Date: Saturday, March 14", "Start Date: Sunday, March 15", "Start Date: TBA");
		// a row without a room, reused for a row with one, shows that room
		ListView sessions = list(R.id.lv_session_list);
		View row = sessions.getAdapter().getView(0, null, sessions);
		assertEquals(View.GONE, row.findViewById(R.id.tv_sessionRoom).getVisibility());
		row = sessions.getAdapter().getView(1, row, sessions);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_sessionRoom).getVisibility());
		search(R.id.session_list_search, "exercise");
		assertRows(R.id.lv_session_list, R.id.tv_sessionTitle, EXERCISE);
	}

	@Test
	public void sessionInfoAddsToAndRemovesFromTheBriefcase() {
		startApp();
		openSchedule(1);
		click(R.id.lv_session_list, 1);
		assertTrue(shown() instanceof SessionInfoFragment);
		awaitEquals(INCONTINENCE, () -> text(R.id.tv_sessionTitle));

		String briefcaseRow = "Select * From XR_Briefcase Where Session_ID = '102' and isDeleted = ?";
		assertEquals("Add To Briefcase", menuItem(R.id.addBriefcase).getTitle());
		clickMenuItem(R.id.addBriefcase);
		assertEquals("Remove From Briefcase", menuItem(R.id.addBriefcase).getTitle());
		assertEquals(1, count(briefcaseRow, "No"));
		clickMenuItem(R.id.addBriefcase);
		assertEquals("Add To Briefcase", menuItem(R.id.addBriefcase).getTitle());
		assertEquals(0, count(briefcaseRow, "No"));
		assertEquals(1, count(briefcaseRow, "Yes"));
	}

	@Test
	public void speakersSearchInfoAndSessions() {
		startApp();
		openSchedule(2);
		assertRows(R.id.lv_speaker, R.id.speakerName, "Hale, Morgan", "Linden, Avery", "Reyes, Jordan");
		search(R.id.speaker_list_search, "lind");
		assertRows(R.id.lv_speaker, R.id.speakerName, "Linden, Avery");
		click(R.id.lv_speaker, 0);
		assertTrue(shown() instanceof SpeakerInfoFragment);
		awaitEquals("Linden, Avery", () -> text(R.id.speakerName));
		ImageView photo = (ImageView) activity.findViewById(R.id.speakerPhoto);
		waitFor(() -> photo.getDrawable() != null);

		activity.findViewById(R.id.viewSessions).performClick();
		assertRows(R.id.lv_session_list, R.id.tv_sessionTitle, FOUNDATIONS, EXERCISE);
	}
}
