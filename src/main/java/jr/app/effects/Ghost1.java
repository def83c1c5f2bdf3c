/*
 * Describes a paid, non-video effect that extends PurchasableEffect under SKU monster_sku4. Its
 * mode 401 sits between the free Ghost (400) and Ghost2 (402).
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.purchase.PurchasableEffect;

public class Ghost1 extends PurchasableEffect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_ghost_main_02_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		return 401;
	}
	
	@Override
	public boolean isFree() {
		return false;
	}
	
	@Override
	public String getSKU() {
		return "monster_sku4";
	}
	
	@Override
	public boolean isVideo() {
		return false;
	}
}
