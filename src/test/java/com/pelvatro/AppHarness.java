package com.pelvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.parse.Parse;
import com.pelvatro.csm2015.MainActivity;
import com.pelvatro.csm2015.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubserver.DataServer;

/**
 * Runs the app as it runs itself: MainActivity under Robolectric, against the stub data server,
 * which is started once per run on the port the app's strings name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	private static DataServer server;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	protected static DataServer server() {
		return server;
	}

	/**
	 * Puts a server that gives every request the same reply, an empty body as none, in the stub's
	 * place until the returned one is stopped; the next test starts the stub again.
	 */
	protected static HttpServer replyToAll(int status, String body) throws IOException {
		if (server != null) {
			server.stop();
			server = null;
		}
		// This is the stub's port, so the app reaches the replacement unchanged. The stub is
		// stopped first because the port can be bound only once.
		HttpServer replacement = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8931), 0);
		replacement.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// A length of -1 sends no body, while 0 would mean a chunked body of unknown length.
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		replacement.start();
		return replacement;
	}

	@Before
	public void startServerAndClearSingletons() throws Exception {
		if (server == null) {
			server = DataServer.start(8931, Paths.get("stubs/server/data.txt"));
		}
		// The ...Manager singletons outlive a test's application and database.
		for (String name : new String[] { "addins.UpdateManager", "alerts.AlertManager",
				"briefcase.BriefcaseManager", "customevents.CustomEventManager", "exhibitors.ExhibitorManager",
				"session.SessionManager", "speaker.SpeakerManager" }) {
			clearStatics(Class.forName("com.pelvatro." + name));
		}
	}

	/** Parse, too, outlives a test's application. */
	@After
	public void stopApp() throws Exception {
		// destroy is private, hence the reflection. This lets the next test's application
		// initialize Parse anew.
		Field queue = Parse.class.getDeclaredField("eventuallyQueue");
		queue.setAccessible(true);
		queue.set(null, null);
		Method destroy = Parse.class.getDeclaredMethod("destroy");
		destroy.setAccessible(true);
		destroy.invoke(null);
		// controller stays null in tests that never launch the app.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private static void clearStatics(Class<?> type) throws IllegalAccessException {
		// Only static fields of the class's own type are cleared; other statics keep their values.
		for (Field field : type.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
				field.setAccessible(true);
				field.set(null, null);
			}
		}
	}

	/** Starts the app, lets the splash end and the first update land. */
	protected void startApp() {
		launch();
		endSplash();
	}

	protected void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	protected void endSplash() {
		// Advances the main looper's clock 3 s without real waiting. The downloads run on real
		// threads, hence waitFor.
		idleFor(3000);
		waitFor(() -> count("Select * From Exhib_Booths") > 0 && count("Select * From Speakers") > 0);
		settle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Robolectric draws no frames by itself: draws some, so that animations and onDraw run. */
	protected void drawFrames() {
		View screen = activity.getWindow().getDecorView();
		// The decor view must already have a non-zero size, or createBitmap throws.
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		// 30 frames 20 ms apart give 600 ms of looper time.
		for (int frame = 0; frame < 30; frame++) {
			idleFor(20);
			screen.draw(canvas);
		}
	}

	/** Runs the main looper until the condition holds: requests and loaders run on real threads. */
	protected static void waitFor(BooleanSupplier condition) {
		awaitEquals(true, condition::getAsBoolean);
	}

	/** Runs the main looper until actual gives expected, or fails with what it gave last. */
	protected static void awaitEquals(Object expected, Supplier<Object> actual) {
		// Allows 20 s of wall time rather than looper time, since the awaited work runs on real
		// threads.
		long end = System.currentTimeMillis() + 20000;
		Object last;
		// last holds the value read on the final pass, so the assertion reports what actual gave
		// after the deadline.
		while (!expected.equals(last = actual.get()) && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expected, last);
	}

	/**
	 * Lets the queued requests finish and their callbacks run, including the requests that those
	 * callbacks queue in turn: the app's HTTP client runs one request at a time, in order.
	 */
	protected static void settle() {
		// Three rounds reach requests queued by the callbacks of requests queued by callbacks. A
		// longer chain would still be running.
		for (int round = 0; round < 3; round++) {
			CountDownLatch done = new CountDownLatch(1);
			// A task queued on SERIAL_EXECUTOR runs only after every task queued before it has
			// finished.
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			try {
				assertTrue("requests still running", done.await(20, TimeUnit.SECONDS));
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The screen in R.id.container. */
	protected Fragment shown() {
		// Runs what is due on the main looper now, such as posted transactions.
		idleFor(0);
		activity.getFragmentManager().executePendingTransactions();
		return activity.getFragmentManager().findFragmentById(R.id.container);
	}

	protected void openHomeTile(int position) {
		((GridView) activity.findViewById(R.id.menuGrid)).performItemClick(null, position, position);
		shown();
	}

	protected void back() {
		// When there is nothing to pop, this returns false and the result is ignored.
		activity.getFragmentManager().popBackStackImmediate();
		shown();
	}

	protected String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected void type(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Clicks the view and lets the requests it makes finish. */
	protected void press(int id) {
		activity.findViewById(id).performClick();
		settle();
		shown();
	}

	/** The page the shown screen's WebView was given. */
	protected String shownUrl() {
		return shadowOf((WebView) shown().getView().findViewById(R.id.webView)).getLastLoadedUrl();
	}

	/** The list of the shown screen, once its adapter is set (loaders run in the background). */
	protected ListView list(int id) {
		ListView list = (ListView) shown().getView().findViewById(id);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	protected void click(int listId, int position) {
		list(listId).performItemClick(null, position, position);
		shown();
	}

	/** The text of each row's view textId. */
	protected List<String> rows(int listId, int textId) {
		ListView list = list(listId);
		List<String> texts = new ArrayList<String>();
		for (int position = 0; position < list.getAdapter().getCount(); position++) {
			// With no convertView, a fresh row is built for every position, including those off
			// screen.
			View row = list.getAdapter().getView(position, null, list);
			texts.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return texts;
	}

	protected void assertRows(int listId, int textId, String... expected) {
		awaitEquals(Arrays.asList(expected), () -> rows(listId, textId));
	}

	/** An item of the options menu, built as the window builds it for the action bar. */
	protected MenuItem menuItem(int id) {
		// Each call builds a new menu, so the item reflects the activity's state at the time of
		// the call.
		Menu menu = new MenuBuilder(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu.findItem(id);
	}

	protected void clickMenuItem(int id) {
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(id));
		shown();
	}

	/** Types into the search view of the shown screen's menu and submits. */
	protected void search(int menuId, String text) {
		((SearchView) menuItem(menuId).getActionView()).setQuery(text, true);
		shown();
	}

	protected static SQLiteDatabase database() {
		// Mode 0 is MODE_PRIVATE. This opens the same file that DataBaseHelper creates.
		return RuntimeEnvironment.getApplication().openOrCreateDatabase("PelvaTro.db", 0, null);
	}

	protected static void execute(String sql) {
		SQLiteDatabase db = database();
		db.execSQL(sql);
		db.close();
	}

	protected static int count(String sql, String... args) {
		SQLiteDatabase db = database();
		try (Cursor cursor = db.rawQuery(sql, args)) {
			// Only the row count is used, so any SELECT works. The args bind to the query's ?
			// placeholders.
			return cursor.getCount();
		} finally {
			db.close();
		}
	}
}
