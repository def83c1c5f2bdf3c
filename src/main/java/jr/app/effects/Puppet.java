/*
 * Describes a free, non-video effect with the puppet button drawable and an empty SKU. Its mode is
 * a constant 600 for either background setting.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.factory.Effect;

public class Puppet implements Effect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_puppet_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		return 600;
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
