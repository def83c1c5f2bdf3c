/*
 * Describes a free, non-video effect that uses the second zombie button drawable and an empty SKU.
 * Its effect mode is 0 for either background setting.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.factory.Effect;

public class Zombie0 implements Effect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_zombie_02_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		return 0;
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
