package com.pelvatro.csm2015;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command, no test: starts MainActivity under Robolectric against the running
 * stub server, lets the splash end and the first update land, prints what the screen shows and
 * writes target/screenshot.png (robolectric.properties asks for real drawing).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The splash stays 3 s; the update arrives over the network meanwhile.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}

		System.out.println("Action bar: " + activity.getActionBar().getTitle());
		GridView grid = (GridView) activity.findViewById(R.id.menuGrid);
		for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
			System.out.println("Tile " + i + ": "
					+ ((TextView) grid.getChildAt(i).findViewById(R.id.grid_item_text)).getText());
		}

		View root = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		File file = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
