/*
 * Runs MainActivity by hand, outside the test suite. It takes its inputs from system properties,
 * replays the launch, the photo pick and the looper steps that the tests use, and then saves a
 * picture of what the whole window drew.
 */
package com.horror.monstereffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android's launcher would, answers the gallery with -Dphoto=FILE (or starts it
 * with load_image set to -Dfolder=DIR), runs the main looper for 3 s and writes the screen to
 * -Dout (target/screen.png). Not part of the test run: mvn -B test -Dtest=StartApp -Dphoto=...
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = Intent.makeMainActivity(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class));
		String folder = System.getProperty("folder");
		// When a folder is given, the activity is launched to load it, so no pick request is
		// answered below.
		if (folder != null)
			launch.putExtra("load_image", folder);
		Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		if (folder == null) {
			// The launch asks for a photo for a result. Robolectric records that request, and
			// answering it with RESULT_OK and a file: URI delivers the photo as if it had been
			// picked. Without -Dphoto, new File(null) throws a NullPointerException.
			Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
			Uri photo = Uri.fromFile(new File(System.getProperty("photo")));
			shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		}
		// idleFor moves the main looper's clock on by 3 s and runs every task that falls due,
		// including delayed ones, before the capture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so drawing the decor view captures the
		// whole window.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File out = new File(System.getProperty("out", "target/screen.png"));
		try (OutputStream o = new FileOutputStream(out)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		// isFinishing reports whether the activity closed during start, for example after a
		// cancelled pick.
		System.out.println("finishing: " + activity.isFinishing() + ", screen written to " + out.getAbsolutePath());
	}
}
