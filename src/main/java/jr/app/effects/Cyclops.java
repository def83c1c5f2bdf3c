/*
 * Describes a paid, non-video effect that extends PurchasableEffect with SKU monster_sku5.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.purchase.PurchasableEffect;

public class Cyclops extends PurchasableEffect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_cyclops_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		// Returns 800 for either transparentBackground value; the free variant Cyclops1 returns
		// 801.
		return 800;
	}
	
	@Override
	public boolean isFree() {
		return false;
	}
	
	@Override
	public String getSKU() {
		return "monster_sku5";
	}
	
	@Override
	public boolean isVideo() {
		return false;
	}
}
