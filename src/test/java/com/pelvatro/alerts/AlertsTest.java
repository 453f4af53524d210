package com.pelvatro.alerts;

import static org.junit.Assert.assertEquals;


import com.pelvatro.AppHarness;
import com.pelvatro.csm2015.R;

import org.junit.Test;

public class AlertsTest extends AppHarness {

	@Test
	public void downloadListsAlertsATapMarksOneReadAndTheNextDownloadAddsNoDuplicate() {
		startApp();
		openHomeTile(4);
		settle();
		// the screen downloads again and reloads its list every 30 s, the first time after 5 s
		idleFor(5000);
		settle();
		assertRows(R.id.lv_alert_list, R.id.notificationTitle, "Room change", "Welcome to CSM 2015");
		assertRows(R.id.lv_alert_list, R.id.notificationBody, "Session ED-103 moves to Room 305.",
				"The exhibit hall opens at 9:00 AM.");
		assertRows(R.id.lv_alert_list, R.id.notificationRead, "No", "No");

		click(R.id.lv_alert_list, 0);
		assertEquals(1, count("Select * From NotificationTracker Where pk = '2' and NotifRead = 'Yes'"));

		idleFor(30000);
		settle();
		assertRows(R.id.lv_alert_list, R.id.notificationRead, "Yes", "No");
		assertEquals(2, count("Select * From NotificationTracker"));
	}
}
