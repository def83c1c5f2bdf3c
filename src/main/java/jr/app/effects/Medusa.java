/*
 * Describes a paid, non-video effect that extends PurchasableEffect with SKU monster_sku7 and the
 * medusa drawable.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.purchase.PurchasableEffect;

public class Medusa extends PurchasableEffect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_medusa_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		// Returns 1200 whether transparentBackground is true or false.
		return 1200;
	}
	
	@Override
	public boolean isFree() {
		return false;
	}
	
	@Override
	public String getSKU() {
		return "monster_sku7";
	}
	
	@Override
	public boolean isVideo() {
		return false;
	}
}
