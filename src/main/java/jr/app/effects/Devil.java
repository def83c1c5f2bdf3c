/*
 * Describes a free, non-video effect with the devil button drawable and an empty SKU. Its effect
 * mode is 501 for either background setting.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.factory.Effect;

public class Devil implements Effect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_devil_main_button;
	}

	@Override
	public int getEffectMode(boolean transparentBackground) {
		return 501;
	}

	@Override
	public boolean isFree() {
		return true;
	}

	@Override
	public String getSKU() {
		return "";
	}
	
	@Override
	public boolean isVideo() {
		return false;
	}
}
