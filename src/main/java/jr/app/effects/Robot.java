/*
 * Describes a paid, non-video effect that extends PurchasableEffect, sold as monster_sku6 with the
 * robot drawable.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.purchase.PurchasableEffect;

public class Robot extends PurchasableEffect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_robot_main_button;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		// Returns mode 1500 regardless of the transparentBackground argument.
		return 1500;
	}
	
	@Override
	public boolean isFree() {
		return false;
	}
	
	@Override
	public String getSKU() {
		return "monster_sku6";
	}
	
	@Override
	public boolean isVideo() {
		return false;
	}
}
