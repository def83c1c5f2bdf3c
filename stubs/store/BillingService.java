package store;

import android.content.Intent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app store's billing service. It owns nothing: every SKU is "not owned" and
 * nothing here completes a purchase. Only a test's own call to markOwned records a SKU as owned,
 * as the store would after a real payment.
 */
public final class BillingService {

	public static final String ACTION_PURCHASE = "store.action.PURCHASE";
	public static final String EXTRA_SKU = "sku";

	private static final Set<String> owned = Collections.synchronizedSet(new HashSet<String>());

	private BillingService() {
	}

	public static boolean isOwned(String sku) {
		return owned.contains(sku);
	}

	/** The intent of the store's purchase screen for one SKU. */
	public static Intent getPurchaseIntent(String sku) {
		return new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku);
	}

	/** For tests only. */
	public static void markOwned(String sku) {
		owned.add(sku);
	}

	/** For tests only: the store owns nothing again. */
	public static void reset() {
		owned.clear();
	}
}
