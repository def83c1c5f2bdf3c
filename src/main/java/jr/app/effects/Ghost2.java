/*
 * Describes a free, non-video effect using the third ghost button drawable and an empty SKU. Its
 * mode is 402 regardless of transparentBackground.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.factory.Effect;

public class Ghost2 implements Effect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_ghost_main_03_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		return 402;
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
