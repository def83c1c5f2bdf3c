/*
 * Describes a free, non-video effect with the alien button drawable and an empty SKU. Its effect
 * mode is 1400 whether or not the background is transparent.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.factory.Effect;

public class Alien implements Effect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_alien_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		return 1400;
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
