/*
 * Describes a paid video effect that extends PurchasableEffect with SKU wolf4 and the fourth
 * werewolf drawable.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.purchase.PurchasableEffect;

public class Wolf4 extends PurchasableEffect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_werewolf_04_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		// Returns a constant 104 whatever transparentBackground is.
		return 104;
	}
	
	@Override
	public boolean isFree() {
		return false;
	}
	
	@Override
	public String getSKU() {
		return "wolf4";
	}
	
	@Override
	public boolean isVideo() {
		return true;
	}
}
