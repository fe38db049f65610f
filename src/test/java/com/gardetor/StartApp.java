/*
 * Walks the app from its launcher activity through up to ten screens, one after another. Each
 * screen is rendered into a 480x800 bitmap, saved as a numbered PNG and printed. The next screen
 * is built with Robolectric from the intent the current one started. The run ends when no intent
 * appears within about 8 s, or after the tenth screen.
 */
package com.gardetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import com.gardetor.activity.StartAcitivity;

/**
 * The start command (README): starts the stub server, creates the launcher activity under Robolectric, runs the
 * main looper, and for each screen that comes up prints its class and saves a PNG of it in target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		Activity activity = Robolectric.buildActivity(StartAcitivity.class).setup().get();
		// A null activity means the previous screen started nothing. The bound of 10 ends a chain
		// of screens that keep starting one another.
		for (int screen = 1; activity != null && screen <= 10; screen++) {
			// With an always-true condition, waitUntil runs the main looper for one 50 ms slice,
			// so posted layout and handler work shows up before drawing.
			waitUntil(() -> true);
			View view = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			// Measuring and laying out at exactly 480x800 gives the decor view the bitmap's size
			// before it draws into it.
			view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, 480, 800);
			view.draw(new Canvas(bitmap));
			// Names such as 1-StartAcitivity.png keep the files in screen order.
			File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen " + screen + ": " + activity.getClass().getName() + " -> " + png);
			Intent intent = null;
			// Polls for about 8 s, running the looper and sleeping 50 ms per round, because a
			// screen may start the next one only after background work ends.
			for (long end = System.currentTimeMillis() + 8000; intent == null && System.currentTimeMillis() < end;) {
				waitUntil(() -> true);
				Thread.sleep(50);
				intent = shadowOf(activity).getNextStartedActivity();
			}
			activity = intent == null ? null : Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		}
	}
}
