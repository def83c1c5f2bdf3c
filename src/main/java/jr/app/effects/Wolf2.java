/*
 * Describes a paid, non-video effect that extends PurchasableEffect under SKU monster_sku9. Its
 * mode 102 sits between the werewolf entries Wolf (100) and Wolf4 (104).
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.purchase.PurchasableEffect;

public class Wolf2 extends PurchasableEffect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_werewolf_02_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		return 102;
	}
	
	@Override
	public boolean isFree() {
		return false;
	}
	
	@Override
	public String getSKU() {
		return "monster_sku9";
	}
	
	@Override
	public boolean isVideo() {
		return false;
	}
}
