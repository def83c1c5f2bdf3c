/*
 * Describes a paid entry under SKU monster_sku_all that uses the buy_all drawable, is not a video
 * and reports effect mode 10000.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.purchase.PurchasableEffect;

public class BuyAll extends PurchasableEffect {
	@Override
	public int getImageResource() {
		return R.drawable.buy_all;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		// The value is the same for both transparentBackground settings.
		return 10000;
	}
	
	@Override
	public boolean isFree() {
		return false;
	}
	
	@Override
	public String getSKU() {
		return "monster_sku_all";
	}
	
	@Override
	public boolean isVideo() {
		return false;
	}
}
