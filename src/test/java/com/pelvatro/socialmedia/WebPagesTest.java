package com.pelvatro.socialmedia;

import static org.junit.Assert.assertEquals;


import com.pelvatro.AppHarness;
import com.pelvatro.csm2015.R;

import org.junit.Test;

public class WebPagesTest extends AppHarness {

	@Test
	public void socialMediaRowsOpenTheirPages() {
		startApp();
		openHomeTile(3);
		String base = activity.getString(R.string.pelvatro) + "/native/social.cfm?social=";
		String[] networks = { "twitter", "instagram", "facebook" };
		for (int row = 0; row < networks.length; row++) {
			click(R.id.lv_social_media, row);
			assertEquals(base + networks[row], shownUrl());
			back();
		}
	}

	@Test
	public void sessionPagesShowTheirUrls() {
		startApp();
		openHomeTile(0);
		click(R.id.lv_event_info, 0);
		click(R.id.lv_sessionmenu, 1);
		click(R.id.lv_session_list, 0);
		String base = activity.getString(R.string.pelvatro);
		waitFor(() -> activity.findViewById(R.id.viewVenue).hasOnClickListeners());

		activity.findViewById(R.id.viewVenue).performClick();
		assertEquals(server().data.get("sessions").get(0).get(13), shownUrl());
		back();
		activity.findViewById(R.id.viewHandout).performClick();
		assertEquals(base + "native/handout.cfm?session_id=101", shownUrl());
		back();
		activity.findViewById(R.id.viewSurvey).performClick();
		assertEquals(base + "native/session_survey.cfm?session_id=101", shownUrl());
	}
}
