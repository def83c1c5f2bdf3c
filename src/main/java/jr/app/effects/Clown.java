/*
 * Describes a paid effect that extends PurchasableEffect, is sold under SKU monster_sku10 and uses
 * the joker button drawable.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.purchase.PurchasableEffect;

public class Clown extends PurchasableEffect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_joker_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		// Mode 1000 is returned whether or not transparentBackground is set.
		return 1000;
	}
	
	@Override
	public boolean isFree() {
		return false;
	}
	
	@Override
	public String getSKU() {
		return "monster_sku10";
	}
	
	@Override
	public boolean isVideo() {
		return false;
	}
}
