/*
 * Describes a paid, non-video effect that extends PurchasableEffect, identified by SKU
 * monster_sku1 and the lightning demon drawable.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.purchase.PurchasableEffect;

public class LightningDemon extends PurchasableEffect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_lighting_demon_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		// Returns a fixed mode of 1300; transparentBackground is not consulted.
		return 1300;
	}
	
	@Override
	public boolean isFree() {
		return false;
	}
	
	@Override
	public String getSKU() {
		return "monster_sku1";
	}
	
	@Override
	public boolean isVideo() {
		return false;
	}
}
