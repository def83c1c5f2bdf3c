/*
 * Is a checked exception, so callers of Effect.getSKU must handle free effects.
 */
package jr.app.factory;

/**
 * Thrown when a purchase detail is asked of a free effect.
 */
public class FreeEffectException extends Exception {
	private static final long serialVersionUID = 1L;
}
