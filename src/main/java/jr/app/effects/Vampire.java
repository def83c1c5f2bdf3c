/*
 * Describes a paid effect that extends PurchasableEffect with fixed mode 200. Its SKU is the plain
 * word vampire rather than a monster_sku code.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.purchase.PurchasableEffect;

public class Vampire extends PurchasableEffect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_vampire_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		return 200;
	}
	
	@Override
	public boolean isFree() {
		return false;
	}
	
	@Override
	public String getSKU() {
		return "vampire";
	}
	
	@Override
	public boolean isVideo() {
		// Reports true, as Wolf and Wolf4 also do.
		return true;
	}
}
