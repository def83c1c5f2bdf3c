/*
 * Checks MainActivity's start-up behaviour through the helpers of AppTestBase: the photo shown in
 * the GL view, the effect strip with its lock and selection marks, and the banner. It also checks
 * a cancelled pick, the timing of an effect switch, the back-to-exit window and the restore of a
 * stored effect from a saved folder. Timing is checked by idling the looper by set amounts between
 * the assertions.
 */
package com.horror.monstereffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ads.AdBanner;
import jr.app.effects.Ghost;
import jr.app.effects.Zombie0;
import jr.app.factory.AppEffectFactory;
import jr.app.factory.Effect;
import jr.app.storagemanager.DataManager;
import jr.app.storagemanager.StorageHelper;

public class StartTest extends AppTestBase {

	@Test
	public void startShowsPhotoStripAndBanner() throws Exception {
		startWithPhoto();

		View glView = activity.findViewById(R.id.glTestView);
		// The GL view is drawn into a bitmap of its own size. The samples at a quarter and three
		// quarters of the width, at mid-height, fall in the left and right halves: w = 400 gives x
		// = 100 and x = 300.
		Bitmap screen = Bitmap.createBitmap(glView.getWidth(), glView.getHeight(), Bitmap.Config.ARGB_8888);
		glView.draw(new Canvas(screen));
		int w = glView.getWidth(), h = glView.getHeight();
		assertTrue(near(RED, screen.getPixel(w / 4, h / 2)));
		assertTrue(near(BLUE, screen.getPixel(3 * w / 4, h / 2)));

		Effect[] effects = AppEffectFactory.getEffects();
		// The strip must hold 24 items, while the loop checks only as many items as
		// AppEffectFactory returns.
		assertEquals(24, ((ViewGroup) activity.findViewById(R.id.effect_linear)).getChildCount());
		for (int i = 0; i < effects.length; i++) {
			View lock = item(i, R.id.lock);
			// An effect shows a lock when it is not free, except the last one, which never shows a
			// lock. With 24 effects, index 23 has none even if it is paid.
			boolean locked = !effects[i].isFree() && i < effects.length - 1;
			assertEquals(locked ? View.VISIBLE : View.GONE, lock.getVisibility());
			// Locked video effects show video_unlock as the lock's background, and other locked
			// effects show the lock image. At start only index 1 carries the selected mark.
			if (locked && effects[i].isVideo())
				assertEquals(R.drawable.video_unlock, shadowOf(lock.getBackground()).getCreatedFromResId());
			else if (locked)
				assertEquals(R.drawable.lock, imageResource(lock));
			assertEquals(i == 1 ? R.drawable.effect_selected : 0, imageResource(item(i, R.id.selected)));
		}
		assertTrue(model().getEffect() instanceof Zombie0);
		assertTrue(((ViewGroup) activity.findViewById(R.id.adbar)).getChildAt(0) instanceof AdBanner);
	}

	@Test
	public void cancelledPickFinishesWithToast() {
		launch(null);
		// Launched with no folder, the activity asks for a photo for a result. Answering
		// RESULT_CANCELED with no data must finish it and show the toast.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
		assertEquals("No photo was picked", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapFreeEffectLoadsThenSelectsIt() throws Exception {
		startWithPhoto();
		// Tapping item 3 shows a loading dialog first. The model still has Zombie0 after idling
		// 1900 and has Ghost within the next 200, by which time the dialog is closed and the
		// selected mark has moved from item 1 to item 3.
		tap(3);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		idle(1900);
		assertTrue(model().getEffect() instanceof Zombie0);
		idle(200);
		assertTrue(model().getEffect() instanceof Ghost);
		assertFalse(loading.isShowing());
		assertEquals(0, imageResource(item(1, R.id.selected)));
		assertEquals(R.drawable.effect_selected, imageResource(item(3, R.id.selected)));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		startWithPhoto();
		// The first press only shows the toast. A press 2100 later falls outside the window and
		// does not finish; a press 1000 after that falls inside it, finishes the activity and sets
		// RESULT_OK.
		activity.onBackPressed();
		assertEquals("Tap again to exit", ShadowToast.getTextOfLatestToast());
		idle(2100);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		idle(1000);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void loadImageRestoresStoredEffect() throws Exception {
		startWithPhoto();
		// Ghost is selected and loaded, and two back presses end the activity. The working image
		// dir is then copied to a fresh folder.
		tap(3);
		idle(2100);
		activity.onBackPressed();
		activity.onBackPressed();
		File folder = tmp.newFolder();
		StorageHelper.copyRecursively(new java.io.File(DataManager.getWorkingImageDir()), folder);

		// Launching with the copied folder must bring back Ghost and the stored photo, which is 64
		// pixels wide and red at (10, 10).
		launch(folder.getPath());
		assertTrue(model().getEffect() instanceof Ghost);
		Bitmap photo = model().getEngine().getPhoto();
		assertEquals(64, photo.getWidth());
		assertTrue(near(RED, photo.getPixel(10, 10)));
	}
}
