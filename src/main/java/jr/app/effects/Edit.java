/*
 * Describes a free, non-video entry with the edit drawable and an empty SKU. Its effect mode is
 * 9999 and ignores transparentBackground.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.factory.Effect;

public class Edit implements Effect {
	@Override
	public int getImageResource() {
		return R.drawable.edit;
	}
	
	@Override
	public int getEffectMode(boolean transparentBackground) {
		return 9999;
	}
	
	@Override
	public boolean isFree() {
		return true;
	}
	
	@Override
	public String getSKU() {
		return "";
	}
	
	@Override
	public boolean isVideo() {
		return false;
	}
}
