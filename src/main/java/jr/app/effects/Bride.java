/*
 * Describes a free, non-video effect with the bride button drawable and an empty SKU. Its effect
 * mode is 900 whatever transparentBackground is.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.factory.Effect;

public class Bride implements Effect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_bride_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		return 900;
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
