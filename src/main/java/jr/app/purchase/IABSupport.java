/*
 * Keeps a single pending purchase in one shared instance. purchase reports an owned SKU at once,
 * or else stores the SKU and callback and starts the store screen under REQUEST_CODE. The activity
 * receiving that result must pass it to handleActivityResult, which checks ownership again and
 * clears the pending pair.
 */
package jr.app.purchase;

import android.app.Activity;
import android.content.Intent;

import jr.app.factory.Effect;
import jr.app.factory.FreeEffectException;
import store.BillingService;

/**
 * In-app billing: one purchase at a time, answered through the activity's result.
 */
public class IABSupport {

	public static final int REQUEST_CODE = 10001;

	private static final IABSupport instance = new IABSupport();

	/**
	 * A second purchase made before the answer arrives replaces the first SKU and callback.
	 */
	private String pendingSku;
	private IABSupportCallback pendingCallback;

	public static IABSupport getInstance() {
		return instance;
	}

	/**
	 * An owned SKU is reported at once; otherwise the store's purchase screen is started and its
	 * answer goes to handleActivityResult.
	 */
	public void purchase(Activity activity, Effect effect, IABSupportCallback callback) throws FreeEffectException {
		String sku = effect.getSKU();
		if (BillingService.isOwned(sku)) {
			callback.onAlreadyPurchased();
			return;
		}
		pendingSku = sku;
		pendingCallback = callback;
		activity.startActivityForResult(BillingService.getPurchaseIntent(sku), REQUEST_CODE);
	}

	/**
	 * Returns false for another request code or when no purchase is pending.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || pendingSku == null)
			return false;
		boolean owned = BillingService.isOwned(pendingSku);
		IABSupportCallback callback = pendingCallback;
		// The pair is cleared before the callback runs, so the callback can start a new purchase;
		// an answer that leaves the SKU unowned is still consumed, with no callback.
		pendingSku = null;
		pendingCallback = null;
		if (owned)
			callback.onPurchaseSuccess();
		return true;
	}
}
