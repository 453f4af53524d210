package com.pelvatro.exhibitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelvatro.AppHarness;
import com.pelvatro.briefcase.BriefcaseManager;
import com.pelvatro.csm2015.R;
import com.pelvatro.csm2015.Scroll;
import com.pelvatro.floorplan.Floorplan;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class ExhibitorTest extends AppHarness {

	@Test
	public void exhibitorsSearchInfoBriefcaseAndBooth() {
		startApp();
		openHomeTile(0);
		click(R.id.lv_event_info, 1);
		assertRows(R.id.lv_exhibitor_list, R.id.native_exhibitor_list_item_title, "Brightwave Continence Products",
				"Meridian Pelvic Rehab Devices", "Tidewater Clinical Education");
		search(R.id.exhibitor_list_search, "biofeedback");
		assertRows(R.id.lv_exhibitor_list, R.id.native_exhibitor_list_item_booth, "Booth: 518");
		click(R.id.lv_exhibitor_list, 0);
		waitFor(() -> text(R.id.exhibitorInfo).contains("Booth: 518"));
		assertTrue(text(R.id.exhibitorInfo).startsWith("Meridian Pelvic Rehab Devices"));

		clickMenuItem(R.id.addBriefcase);
		assertEquals(1, count("Select * From XR_Briefcase Where Exhib_ID = '302' and Booth_Num = '518' and isDeleted = 'No'"));
		assertEquals("Remove From Briefcase", menuItem(R.id.addBriefcase).getTitle());

		press(R.id.exhibitorBooth);
		assertTrue(shown() instanceof Floorplan);
		// the plan is centred on the booth's corner, (6000, 2400) in the halved units it is drawn in
		Scroll plan = (Scroll) shown().getView();
		assertEquals(-3000 + plan.getWidth() / 2, plan.mX, 0.5);
		assertEquals(-1200 + plan.getHeight() / 2, plan.mY, 0.5);
	}

	private static void touch(View view, long time, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void doubleTapOnABoothOpensItsExhibitorAndBackRedrawsThePlan() {
		startApp();
		openHomeTile(2);
		click(R.id.lv_floorplan, 0);
		settle();
		drawFrames();

		// booth 412 of exhibitor 301 spans (2400, 1200)-(2640, 1440); the plan opens at 5 %,
		// narrower than the view and centred in it, where (63, 33) from its corner is (2520, 1320)
		View plan = shown().getView();
		float x = (plan.getWidth() - 5645 * 0.05f) / 2 + 63;
		float y = (plan.getHeight() - 2741 * 0.05f) / 2 + 33;
		long time = SystemClock.uptimeMillis();
		touch(plan, time, MotionEvent.ACTION_DOWN, x, y);
		touch(plan, time + 50, MotionEvent.ACTION_UP, x, y);
		touch(plan, time + 150, MotionEvent.ACTION_DOWN, x, y);
		touch(plan, time + 200, MotionEvent.ACTION_UP, x, y);
		assertTrue(shown() instanceof ExhibitorInfoFragment);
		waitFor(() -> text(R.id.exhibitorInfo).startsWith("Brightwave Continence Products"));
		clickMenuItem(R.id.addBriefcase);

		back();
		assertTrue(shown() instanceof Floorplan);
		settle();
		drawFrames();
	}

	@Test
	public void leavingThePlanWhileItLoadsCrashesNeitherTheLoadNorTheDrawing() {
		startApp();
		BriefcaseManager.get(activity).insertBriefcaseExhibitor("301", "412");
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
		CountDownLatch loading = new CountDownLatch(1);
		try {
			// the plan's background load waits behind this task, as a slow one would
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					loading.await();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			});
			openHomeTile(2);
			click(R.id.lv_floorplan, 0);
			drawFrames();
			controller.pause().resume();
			drawFrames();
			loading.countDown();
			settle();
			drawFrames();
		} finally {
			loading.countDown();
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals(Arrays.asList(), crashes);
	}
}
