/*
 * Checks edit mode end to end. Drags move feature points, and Apply keeps them and writes
 * points.txt; Back, or an Apply with no drag, leaves the points alone. Each path ends with the
 * edit controls hidden and the effect chosen before Edit back in place.
 */
package com.horror.monstereffect;

import static org.junit.Assert.*;

import android.view.View;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jr.app.effects.Edit;
import jr.app.effects.Ghost;
import jr.app.storagemanager.DataManager;
import jr.app.storagemanager.StorageHelper;

public class EditTest extends AppTestBase {

	/** Starts with Ghost drawn, then taps Edit. */
	void startEditing() throws Exception {
		startWithPhoto();
		tap(3);
		// Gives the Ghost tap at index 3 time to settle before Edit, at index 0, is tapped.
		idle(2100);
		tap(0);
		assertTrue(model().getEffect() instanceof Edit);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_control_view).getVisibility());
	}

	File pointsFile() {
		return new File(DataManager.getWorkingImageDir(), "points.txt");
	}

	@Test
	public void applyKeepsDraggedPoints() throws Exception {
		startEditing();
		float[] before = model().getEngine().getPoints();
		// The points are x, y pairs: indexes 0-1 are the first point and 10-11 the sixth, and the
		// indexes in between must stay unchanged.
		drag(before[0], before[1], 5, 5);
		drag(before[10], before[11], 40, 46);
		activity.findViewById(R.id.edit_apply_button).performClick();
		idle(100);

		float[] after = model().getEngine().getPoints();
		assertArrayEquals(new float[] { 5, 5 }, Arrays.copyOfRange(after, 0, 2), 0.5f);
		assertArrayEquals(new float[] { 40, 46 }, Arrays.copyOfRange(after, 10, 12), 0.5f);
		assertArrayEquals(Arrays.copyOfRange(before, 2, 10), Arrays.copyOfRange(after, 2, 10), 0f);
		assertTrue(pointsFile().exists());
		assertEquals(View.GONE, activity.findViewById(R.id.edit_control_view).getVisibility());
		assertTrue(model().getEffect() instanceof Ghost);

		File folder = tmp.newFolder();
		StorageHelper.copyRecursively(new File(DataManager.getWorkingImageDir()), folder);
		// Relaunching on a copy of the working folder goes through load_image and
		// AppModelFactory.loadModel, which must read the saved points back.
		launch(folder.getPath());
		assertArrayEquals(after, model().getEngine().getPoints(), 0.01f);
	}

	@Test
	public void backWhileEditingDropsTheEdit() throws Exception {
		startEditing();
		float[] before = model().getEngine().getPoints();
		drag(before[0], before[1], 5, 5);
		activity.onBackPressed();

		assertArrayEquals(before, model().getEngine().getPoints(), 0f);
		assertEquals(View.GONE, activity.findViewById(R.id.edit_control_view).getVisibility());
		assertTrue(model().getEffect() instanceof Ghost);
		// Back is taken by the fragment, so the activity keeps running.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void applyWithoutDragSavesNothing() throws Exception {
		startEditing();
		activity.findViewById(R.id.edit_apply_button).performClick();

		assertFalse(pointsFile().exists());
		assertEquals(View.GONE, activity.findViewById(R.id.edit_control_view).getVisibility());
		assertTrue(model().getEffect() instanceof Ghost);
	}
}
