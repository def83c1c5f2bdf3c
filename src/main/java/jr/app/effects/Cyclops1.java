/*
 * Describes a free effect using the second cyclops button drawable. Its mode is fixed at 801,
 * isFree returns true and the SKU is empty.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.factory.Effect;

public class Cyclops1 implements Effect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_cyclops_02_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		return 801;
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
