/*
 * Gives the effects fragments a shared helper that sizes a view from ScreenConfig's screen width.
 */
package jr.app.effects2;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.horror.monstereffect.ScreenConfig;

public abstract class BaseFragment extends Fragment {

	/**
	 * Lays the view out at the preview size: a square as wide as the screen.
	 */
	protected void setupView(View view) {
		// The view must already carry layout params, because they are edited in place; a 1080 px
		// wide screen gives 1080x1080.
		int side = ScreenConfig.getInstance().screenWidth;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = side;
		params.height = side;
		view.setLayoutParams(params);
	}
}
