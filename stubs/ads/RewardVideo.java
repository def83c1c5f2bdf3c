package ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad network's reward video. It plays nothing and closes at once, without a
 * reward, unless a test's own call to markWatched said the next video was watched.
 */
public final class RewardVideo {

	public interface Listener {
		void onClosed(boolean rewarded);
	}

	private static volatile boolean watched;

	private RewardVideo() {
	}

	/** For tests only: the next video shown is watched to its end. */
	public static void markWatched() {
		watched = true;
	}

	public static void show(final Listener listener) {
		final boolean rewarded = watched;
		watched = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onClosed(rewarded);
			}
		});
	}
}
