/*
 * Reports either that an SKU was owned before buying or that a purchase completed.
 */
package jr.app.purchase;

public interface IABSupportCallback {
	void onPurchaseSuccess();

	void onAlreadyPurchased();
}
