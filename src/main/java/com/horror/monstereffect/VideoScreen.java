/*
 * Has no view of its own: it shows the reward video when created and finishes when the video
 * closes, reporting through its result code whether a reward was earned.
 */
package com.horror.monstereffect;

import android.app.Activity;
import android.os.Bundle;

import ads.RewardVideo;

/**
 * Shows a reward video; answers RESULT_OK only when the video earned its reward.
 */
public class VideoScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RewardVideo.show(new RewardVideo.Listener() {
			public void onClosed(boolean rewarded) {
				setResult(rewarded ? RESULT_OK : RESULT_CANCELED);
				finish();
			}
		});
	}
}
