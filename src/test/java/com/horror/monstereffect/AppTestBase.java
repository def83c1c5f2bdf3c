/*
 * Drives the real activities under Robolectric. Tests launch MainActivity through its intent,
 * answer the gallery pick with a generated two-colour photo file, then tap strip items, drag on
 * the preview and advance the main looper by hand. The EffectsFragment's private model field is
 * read by reflection, so tests can check the effect and points directly.
 */
package com.horror.monstereffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jr.app.effects2.EffectsFragment;
import jr.app.safari.Model;
import store.BillingService;

/**
 * Starts the app through MainActivity as Android would, and acts as its user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * The two colours differ by 172 in red and in blue, so near() never mistakes one for the
	 * other.
	 */
	static final int RED = 0xFFCC2020, BLUE = 0xFF2020CC;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected MainActivity activity;

	@Before
	public void resetStore() {
		// Store ownership is reset before each test, so an SKU marked owned in one test does not
		// unlock effects in the next.
		BillingService.reset();
	}

	/** A 64x48 photo file: the left half red, the right half blue. */
	File photoFile() throws Exception {
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 48; y++)
				photo.setPixel(x, y, x < 32 ? RED : BLUE);
		File file = tmp.newFile();
		try (OutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	MainActivity launch(String loadImage) {
		Intent intent = Intent.makeMainActivity(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class));
		if (loadImage != null)
			intent.putExtra("load_image", loadImage);
		// setup() takes the activity through create, start and resume, so onCreate has already
		// started the pick or shown the effects screen.
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		return activity;
	}

	/** Launches the app and answers the gallery's pick. */
	MainActivity startWithPhoto() throws Exception {
		launch(null);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// receiveResult answers the recorded pick, so onActivityResult gets PICK_IMAGE and a file
		// Uri, which it decodes like a gallery photo.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile())));
		idle(100);
		return activity;
	}

	static void idle(long millis) {
		// Advances the main looper's clock and runs the tasks posted to it that fall due within
		// the span, such as the strip's scroll posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds, for at most 30 s. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			idle(100);
			// Sleeping lets a worker thread, such as saveVideo's, progress between looper runs;
			// the deadline is checked against wall time.
			Thread.sleep(50);
		}
	}

	EffectsFragment fragment() {
		return (EffectsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	Model model() throws Exception {
		// model is private in EffectsFragment, so it is read by reflection.
		Field field = EffectsFragment.class.getDeclaredField("model");
		field.setAccessible(true);
		return (Model) field.get(fragment());
	}

	View item(int index, int id) {
		return ((ViewGroup) activity.findViewById(R.id.effect_linear)).getChildAt(index).findViewById(id);
	}

	/** Taps the effect at index of the strip. */
	void tap(int index) {
		item(index, R.id.image).performClick();
	}

	static int imageResource(View view) {
		ImageView image = (ImageView) view;
		// Gives 0 when the ImageView has no drawable, and otherwise the resource id the drawable
		// was created from.
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** Drags on the photo shown in GLView, from and to photo pixels. */
	void drag(float fromX, float fromY, float toX, float toY) {
		View view = activity.findViewById(R.id.glTestView);
		// Assumes the 64x48 photo fills the view's width and is centred vertically: a 720x720 view
		// gives scale 11.25 and top (720 - 540) / 2 = 90, so photo point (5, 5) maps to (56.25,
		// 146.25).
		float scale = view.getWidth() / 64f, top = (view.getHeight() - 48 * scale) / 2;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX * scale, top + fromY * scale, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX * scale, top + toY * scale, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX * scale, top + toY * scale, 0));
	}

	static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
	}
}
