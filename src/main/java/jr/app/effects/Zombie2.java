/*
 * Describes a free, non-video effect that uses the first zombie button drawable and an empty SKU.
 * Its mode is 20 regardless of transparentBackground.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.factory.Effect;

public class Zombie2 implements Effect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_zombie_01_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		return 20;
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
