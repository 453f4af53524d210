package com.pelvatro.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.pelvatro.AppHarness;
import com.pelvatro.csm2015.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class MessageCenterTest extends AppHarness {

	@Test
	public void findAnAttendeeWriteAndSend() {
		startApp();
		openHomeTile(6);
		shown();
		search(R.id.messagecenter_list_search, "bren");
		assertRows(R.id.lv_messagecenter_list, R.id.tv_messageCenterName, "Taylor Brennan", "Casey Brenner");
		click(R.id.lv_messagecenter_list, 0);
		assertTrue(shown() instanceof MessageCenterCreateFragment);

		int sent = server().messages.size();
		type(R.id.messageBody, "Hello");
		press(R.id.sendMessage);
		assertEquals("Body Needs To Be More Than 5 Characters", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server().messages.size());

		type(R.id.messageEmail, "me@example.org");
		type(R.id.messageTitle, "Your session");
		type(R.id.messageBody, "Looking forward to it");
		press(R.id.sendMessage);
		assertTrue(ShadowToast.showedToast("Message Sent Successfully"));
		Map<String, String> message = server().messages.get(sent);
		assertEquals("501", message.get("regs_id"));
		assertEquals("Looking forward to it", message.get("body"));
		assertTrue(shown() instanceof MessageCenterListFragment);

		// the user leaves before the reply arrives
		search(R.id.messagecenter_list_search, "bren");
		click(R.id.lv_messagecenter_list, 1);
		type(R.id.messageBody, "See you there");
		activity.findViewById(R.id.sendMessage).performClick();
		back();
		settle();
		assertEquals("See you there", server().messages.get(sent + 1).get("body"));
	}
}
