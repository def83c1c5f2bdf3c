/*
 * Holds one process-wide instance that MainActivity fills with the screen size and the picked
 * photo's pixels and size, for later screens to read. The public fields are plain, unsynchronized
 * values.
 */
package com.horror.monstereffect;

import android.app.Activity;
import android.os.Handler;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;

import ads.AdBanner;

/**
 * The screen's size and the picked photo, shared by the app's screens.
 */
public class ScreenConfig {

	private static final ScreenConfig instance = new ScreenConfig();

	public int screenWidth, screenHeight;
	// the photo's pixels (ARGB) and its size
	public int[] imageData;
	public Size imageInfo;

	public static ScreenConfig getInstance() {
		return instance;
	}

	/**
	 * The loading text's size in pixels, scaled to a 720 px reference width like the other sizes.
	 */
	public int getTextSize() {
		// Integer math multiplies before it divides, so a 1080 px wide screen gives 60 and a 720
		// px one gives 40.
		return (screenWidth * 40) / 720;
	}

	/**
	 * Puts a banner into the bar on the handler's thread; with adsDisabled the bar is hidden.
	 */
	public static void setupAdBar(final Activity activity, final FrameLayout adBar, Handler handler, boolean adsDisabled) {
		if (adsDisabled) {
			adBar.setVisibility(View.GONE);
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				adBar.addView(new AdBanner(activity), new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			}
		});
	}
}
