/*
 * Describes a paid effect that extends PurchasableEffect, using the male werewolf drawable, SKU
 * wolf and a fixed mode of 100.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.purchase.PurchasableEffect;

public class Wolf extends PurchasableEffect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_werewolf_male_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		return 100;
	}
	
	@Override
	public boolean isFree() {
		return false;
	}
	
	@Override
	public String getSKU() {
		return "wolf";
	}
	
	@Override
	public boolean isVideo() {
		// The video flag is true here, unlike Wolf2.
		return true;
	}
}
