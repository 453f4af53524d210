package com.pelvatro.csm2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.pelvatro.AppHarness;
import com.pelvatro.addins.SplashFragment;
import com.pelvatro.addins.WebViewFragment;
import com.pelvatro.alerts.AlertsHomeFragment;
import com.pelvatro.briefcase.BriefcaseHomeFragment;
import com.pelvatro.eventinfo.EventInfo;
import com.pelvatro.floorplan.FloorPlanMenu;
import com.pelvatro.messagecenter.MessageCenterListFragment;
import com.pelvatro.socialmedia.SocialMedia;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends AppHarness {

	@Test
	public void startShowsSplashThenHomeAndTheUpdateFillsTheDatabaseOnce() {
		launch();
		assertTrue(shown() instanceof SplashFragment);
		endSplash();
		assertTrue(shown() instanceof Home);
		assertEquals(8, ((GridView) activity.findViewById(R.id.menuGrid)).getAdapter().getCount());
		assertEquals("Home", activity.getActionBar().getTitle());

		assertEquals(server().data.get("sessions").size(), count("Select * From Sessions"));
		assertEquals(server().data.get("speakers").size(), count("Select * From Speakers"));
		assertEquals(server().data.get("exhibitors").size(), count("Select * From Exhibitors"));
		assertEquals(server().data.get("booths").size(), count("Select * From Exhib_Booths"));
		assertEquals(server().data.get("contacts").size(), count("Select * From Contacts"));
		assertEquals(server().data.get("xrcats").size(), count("Select * From ExhibitorXRCategories"));
		assertEquals(server().data.get("subcats").size(), count("Select * From ExhibitorCategories"));

		// unchanged dates: a resume downloads nothing
		execute("Delete From Sessions");
		controller.pause().resume();
		settle();
		assertEquals(0, count("Select * From Sessions"));

		// the Update menu item downloads both modules all the same
		shadowOf(activity).clickMenuItem(R.id.updateBtn);
		settle();
		assertEquals(server().data.get("sessions").size(), count("Select * From Sessions"));
	}

	@Test
	public void theSplashWaitsWhileTheAppIsStoppedAndEndsAfterItResumes() {
		launch();
		controller.pause().saveInstanceState(new Bundle()).stop();
		idleFor(3000);
		controller.restart().resume();
		assertTrue(shown() instanceof SplashFragment);
		endSplash();
		assertTrue(shown() instanceof Home);
	}

	@Test
	public void drawerRowsOpenTheirScreens() {
		startApp();
		ListView drawer = (ListView) activity.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		Class<?>[] screens = { null, Home.class, EventInfo.class, BriefcaseHomeFragment.class, FloorPlanMenu.class,
				SocialMedia.class, WebViewFragment.class, AlertsHomeFragment.class, MessageCenterListFragment.class,
				WebViewFragment.class };
		for (int position = 1; position < screens.length; position++) {
			drawer.performItemClick(null, position, position);
			assertEquals(screens[position], shown().getClass());
		}
		assertTrue(shownUrl().endsWith("/native/sponsors.cfm"));
		drawer.performItemClick(null, 0, 0);
		assertTrue(shown() instanceof MessageCenterListFragment);

		NavigationDrawerFragment navigation = (NavigationDrawerFragment) activity.getFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		drawFrames();
		assertTrue(navigation.isDrawerOpen());
		drawer.performItemClick(null, 1, 1);
		drawFrames();
		assertFalse(navigation.isDrawerOpen());
		assertTrue(shown() instanceof Home);
	}

	@Test
	public void homeTilesOpenTheirScreens() {
		startApp();
		Class<?>[] screens = { EventInfo.class, BriefcaseHomeFragment.class, FloorPlanMenu.class, SocialMedia.class,
				AlertsHomeFragment.class, WebViewFragment.class, MessageCenterListFragment.class, WebViewFragment.class };
		for (int position = 0; position < screens.length; position++) {
			openHomeTile(position);
			assertEquals(screens[position], shown().getClass());
			if (position == 7) {
				assertTrue(shownUrl().endsWith("/native/sponsors.cfm"));
			}
			back();
		}
	}

	@Test
	public void adBannerShowsAndItsClickOpensTheSponsorPage() {
		startApp();
		FrameLayout banner = (FrameLayout) activity.findViewById(R.id.banner);
		assertEquals(1, banner.getChildCount());
		banner.getChildAt(0).performClick();
		assertTrue(shown() instanceof WebViewFragment);
		assertEquals(activity.getString(R.string.pelvatro) + "/native/sponsors.cfm", shownUrl());
	}

	@Test
	public void parseSubscriptionReportsSuccessAgainstTheStub() {
		startApp();
		waitFor(() -> ShadowLog.getLogsForTag("PARSE").stream()
				.anyMatch(log -> log.msg.startsWith("Successfully subscribed")));
		assertTrue(server().installations.values().stream()
				.anyMatch(bodies -> String.join("", bodies).contains("channels")));
	}
}
