/*
 * Receives in-app billing outcomes for one effect on behalf of EffectsFragment. A new purchase and
 * an already owned purchase end the same way: a long toast, then fragment.unlockEffect, which
 * records the SKU in preferences and refreshes the lock badges.
 */
package jr.app.effects2;

import android.widget.Toast;

import jr.app.factory.Effect;
import jr.app.purchase.IABSupportCallback;

final class EffectPurchaseCallback implements IABSupportCallback {
		final EffectsFragment fragment;
		private final Effect effect;
		EffectPurchaseCallback(EffectsFragment fragment, Effect effect) {
			this.fragment = fragment;
			this.effect = effect;
		}
		@Override
		public final void onPurchaseSuccess() {
			Toast.makeText(fragment.getActivity(),"Congratulations, You unlocked new effect! Have a Fun!", Toast.LENGTH_LONG).show();
			fragment.unlockEffect(effect);
		}
		@Override
		public final void onAlreadyPurchased() {
			Toast.makeText(fragment.getActivity(),"You've already purchased this Monster Effect. Now its free for you. Enjoy!", Toast.LENGTH_LONG).show();								
			fragment.unlockEffect(effect);
		}
}
