/*
 * Describes a paid, non-video effect that extends PurchasableEffect, sold as monster_sku3 with the
 * ghoul drawable.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.purchase.PurchasableEffect;

public class Ghoul extends PurchasableEffect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_ghoul_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		// Returns mode 300 for both transparentBackground values.
		return 300;
	}
	
	@Override
	public boolean isFree() {
		return false;
	}
	
	@Override
	public String getSKU() {
		return "monster_sku3";
	}
	
	@Override
	public boolean isVideo() {
		return false;
	}
}
