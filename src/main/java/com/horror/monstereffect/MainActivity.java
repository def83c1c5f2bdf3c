/*
 * Starts the app by recording the screen size, then either asks the gallery for a photo or, when
 * the intent carries "load_image", installs the EffectsFragment at once. A picked photo is decoded
 * and unpacked into ARGB pixels in the shared ScreenConfig before the fragment is installed, so
 * the fragment finds the pixels ready. Results with other request codes, and the back key, go to
 * that fragment first.
 */
package com.horror.monstereffect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Size;
import android.widget.Toast;

import java.io.InputStream;

import jr.app.effects2.EffectsFragment;
import jr.app.storagemanager.DataManager;

/**
 * Launcher: prepares storage, asks the gallery for a photo (or reloads the folder given in
 * "load_image") and shows the effects screen.
 */
public class MainActivity extends Activity {

	private static final int PICK_IMAGE = 1;

	private EffectsFragment effectsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DataManager.initialize(this);

		// The screen size is stored before any fragment exists, because BaseFragment.setupView
		// sizes the preview from screenWidth.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		ScreenConfig screenConfig = ScreenConfig.getInstance();
		screenConfig.screenWidth = metrics.widthPixels;
		screenConfig.screenHeight = metrics.heightPixels;

		if (getIntent().hasExtra("load_image")) {
			showEffects();
		} else {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_IMAGE);
		}
	}

	private void showEffects() {
		effectsFragment = new EffectsFragment();
		getFragmentManager().beginTransaction().replace(android.R.id.content, effectsFragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PICK_IMAGE) {
			// e.g. the billing screen that IABSupport starts with this activity
			if (effectsFragment != null)
				effectsFragment.onActivityResult(requestCode, resultCode, data);
			return;
		}

		Bitmap photo = null;
		// A cancelled pick, a missing Uri, an unreadable stream or undecodable data all leave
		// photo null, which ends in the toast and finish below.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {
				photo = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (photo == null) {
			Toast.makeText(this, "No photo was picked", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		ScreenConfig screenConfig = ScreenConfig.getInstance();
		int w = photo.getWidth(), h = photo.getHeight();
		screenConfig.imageData = new int[w * h];
		// With stride w the rows are packed back to back, so pixel (x, y) sits at y * w + x; a
		// 64x48 photo fills 3072 ints.
		photo.getPixels(screenConfig.imageData, 0, w, 0, 0, w, h);
		screenConfig.imageInfo = new Size(w, h);
		showEffects();
	}

	@Override
	public void onBackPressed() {
		if (effectsFragment == null || !effectsFragment.handleBackPressed())
			super.onBackPressed();
	}
}
