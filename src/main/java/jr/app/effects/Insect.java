/*
 * Describes a paid, non-video effect that extends PurchasableEffect under SKU monster_sku8.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.purchase.PurchasableEffect;

public class Insect extends PurchasableEffect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_insect_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		// Returns 700 for either transparentBackground value, so the flag never changes the mode.
		return 700;
	}
	
	@Override
	public boolean isFree() {
		return false;
	}
	
	@Override
	public String getSKU() {
		return "monster_sku8";
	}
	
	@Override
	public boolean isVideo() {
		return false;
	}
}
