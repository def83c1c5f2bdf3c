/*
 * Describes a free effect with effect mode 400 and an empty SKU. Besides the interface methods, it
 * adds a blank title, a price of 0 and purchase accessors.
 */
package jr.app.effects;

import com.horror.monstereffect.R;

import jr.app.factory.Effect;
import jr.app.factory.FreeEffectException;

public class Ghost implements Effect {
	@Override
	public int getImageResource() {
		return R.drawable.monsterfy_effect_ghost_main_button;
	}
	
	public String getTitle() {
		return "";
	}

	@Override
	public int getEffectMode(boolean transparentBackground) {
		return 400;
	}
	
	@Override
	public boolean isFree() {
		return true;
	}
	
	public double getPrice() throws FreeEffectException {
		return 0;
	}
	
	@Override
	public String getSKU() {
		return "";
	}
	
	/**
	 * Both purchase accessors throw FreeEffectException on every call instead of reading or
	 * storing a flag. getPrice, by contrast, returns 0 without throwing.
	 */
	public boolean isPurchased() throws FreeEffectException {
		throw new FreeEffectException();
	}
	
	public void setPurchased(boolean purchased) throws FreeEffectException {
		throw new FreeEffectException();
	}

	@Override
	public boolean isVideo() {
		return false;
	}
}
