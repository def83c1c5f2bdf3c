package ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad network's banner: a blank grey view that fills the ad bar.
 */
public class AdBanner extends View {
	public AdBanner(Context context) {
		super(context);
		setBackgroundColor(0xFF404040);
	}
}
