/*
 * Describes a paid, non-video effect that extends PurchasableEffect, identified by SKU
 * monster_sku2 and the fire demon drawable.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.purchase.PurchasableEffect;

public class Demon extends PurchasableEffect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_fire_demon_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		// Always returns 1100; the transparentBackground argument is not read.
		return 1100;
	}
	
	@Override
	public boolean isFree() {
		return false;
	}
	
	@Override
	public String getSKU() {
		return "monster_sku2";
	}
	
	@Override
	public boolean isVideo() {
		return false;
	}
}
