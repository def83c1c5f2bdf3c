package jr.app.purchase;

import jr.app.factory.Effect;

/**
 * Base of the effects sold through IABSupport.
 */
public abstract class PurchasableEffect implements Effect {
}
