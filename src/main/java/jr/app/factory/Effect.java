/*
 * Declares what a strip entry reports; Model treats an entry whose getEffectMode(false) returns
 * its EDIT_MODE as the Edit effect.
 */
package jr.app.factory;

/**
 * One entry of the effects strip: its button, the renderer's mode, and how it unlocks.
 */
public interface Effect {
	int getImageResource();

	int getEffectMode(boolean transparentBackground);

	boolean isFree();

	String getSKU() throws FreeEffectException;

	boolean isVideo();
}
