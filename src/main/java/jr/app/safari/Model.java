/*
 * Ties the effects screen's photo to the Engine. setEffect marks an effect pending, and the next
 * onDrawFrame renders it and closes the loading dialog. Choosing Edit turns on the engine's editor
 * until exitEditMode restores the earlier effect. The folder keeps the effect's class name and the
 * points for AppModelFactory.loadModel. Snapshots are copied frames saved as JPEG, and saveVideo
 * renders an engine action into an MP4 or GIF on a worker thread.
 */
package jr.app.safari;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.horror.monstereffect.R;
import com.my.widget.Engine;
import com.my.widget.GLView;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import jr.app.effects2.EffectsFragment;
import jr.app.factory.AppEffectFactory;
import jr.app.factory.Effect;
import jr.app.storagemanager.DataManager;

/**
 * The photo on the effects screen, with its effect and face feature points, over the renderer's
 * engine. Its folder holds photo.png, effect.txt (the effect's class) and points.txt.
 */
public class Model {

	/**
	 * These are the file names inside the model's folder; AppModelFactory writes photo.png and
	 * reads all three.
	 */
	static final String PHOTO = "photo.png", EFFECT = "effect.txt", POINTS = "points.txt";
	/**
	 * setEffect recognises the Edit effect by getEffectMode(false) returning this value.
	 */
	private static final int EDIT_MODE = 9999;
	// exported clips: at most this many pixels on the long side, at FPS frames a second
	private static final int VIDEO_SIZE = 480, FPS = 12;

	public boolean shouldLaunchShareMenu, didEdit;
	/**
	 * These are volatile because other threads use them: saveVideo's worker clears isSavingVideo,
	 * and a shouldExitEditMode request is picked up by the next onDrawFrame.
	 */
	public volatile boolean shouldExitEditMode, isExportingGif, isSavingVideo;
	public volatile String currentJpegName, currentVideoName, currentVideoAction;

	private final Activity activity;
	private final File dir;
	private final Engine engine;
	private Effect effect, effectBeforeEdit;
	/**
	 * Set by setEffect and cleared by the next onDrawFrame, so the loading dialog closes only once
	 * a frame with the new effect exists.
	 */
	private boolean effectPending;
	private volatile Bitmap snapshot;
	private final Random random = new Random();

	Model(Activity activity, String dir, Engine engine, Effect effect) {
		this.activity = activity;
		this.dir = new File(dir);
		this.engine = engine;
		this.effect = effect;
	}

	public Engine getEngine() {
		return engine;
	}

	public Effect getEffect() {
		return effect;
	}

	private EffectsFragment fragment() {
		return (EffectsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	/**
	 * The next frame draws the effect and closes the loading dialog. The Edit effect enters edit
	 * mode; exitEditMode goes back to the effect chosen before it.
	 */
	public void setEffect(Effect effect) {
		// A null effect skips this check, so setEffect(null) just clears the effect; entering Edit
		// first saves the current effect, which exitEditMode hands back.
		if (effect != null && effect.getEffectMode(false) == EDIT_MODE) {
			effectBeforeEdit = this.effect;
			engine.setEditing(true);
			activity.findViewById(R.id.edit_control_view).setVisibility(View.VISIBLE);
		}
		this.effect = effect;
		effectPending = true;
	}

	/**
	 * Called by the renderer for each frame; returns the frame to show.
	 */
	public Bitmap onDrawFrame() {
		// A pending exit is handled before rendering, so this same frame already draws the effect
		// restored from before Edit.
		if (shouldExitEditMode)
			exitEditMode();
		Bitmap frame = engine.renderFrame();
		if (effectPending) {
			effectPending = false;
			fragment().dismissLoading();
		}
		return frame;
	}

	public void onViewCreated() {
		onDrawFrame();
	}

	public void setSelectedEffect() {
		setEffect(effect);
	}

	/**
	 * Scrolls the effects strip to the model's effect.
	 */
	public void updateEffectsHorizontalScrollView() {
		if (effect == null)
			return;
		Effect[] effects = AppEffectFactory.getEffects();
		final LinearLayout strip = activity.findViewById(R.id.effect_linear);
		for (int i = 0; i < effects.length; i++) {
			// Strip child i shows getEffects()[i], and because getEffects builds new objects, the
			// match is made by class.
			if (effects[i].getClass().equals(effect.getClass())) {
				final View item = strip.getChildAt(i);
				// The scroll is posted so it runs after layout, when item.getLeft() has its final
				// value; the strip's parent must be the HorizontalScrollView.
				strip.post(new Runnable() {
					public void run() {
						((HorizontalScrollView) strip.getParent()).scrollTo(item.getLeft(), 0);
					}
				});
			}
		}
	}

	/**
	 * Records the current effect in the folder, where loadModel finds it.
	 */
	public void didChangeEffect() {
		// A null effect is written as an empty file, which loadModel reads back as no effect.
		write(EFFECT, effect == null ? "" : effect.getClass().getName());
	}

	public void prepareToGoBackToScrollView() {
		((GLView) activity.findViewById(R.id.glTestView)).setModel(null);
	}

	// edit mode

	public boolean didEditEnough() {
		return engine.getEditor().didMove();
	}

	/**
	 * The points are joined by single spaces, so {5, 5, 40} becomes "5.0 5.0 40.0"; trim removes
	 * the trailing space, so loadModel's split yields no empty token.
	 */
	public void saveFeaturePoints() {
		float[] points = engine.getEditor().getPoints();
		StringBuilder text = new StringBuilder();
		for (float p : points)
			text.append(p).append(' ');
		write(POINTS, text.toString().trim());
	}

	public void exitEditMode() {
		// The flag is cleared first so onDrawFrame does not exit again; setEffect then marks the
		// restored effect pending, so the next frame closes the loading dialog.
		shouldExitEditMode = false;
		engine.setEditing(false);
		activity.findViewById(R.id.edit_control_view).setVisibility(View.GONE);
		setEffect(effectBeforeEdit);
	}

	public void showProgressBar() {
		activity.findViewById(R.id.edit_progress).setVisibility(View.VISIBLE);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	public void hideProgressBar() {
		activity.findViewById(R.id.edit_progress).setVisibility(View.GONE);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	private void write(String name, String text) {
		try (OutputStream out = new FileOutputStream(new File(dir, name))) {
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// photo

	/**
	 * Takes the current frame at once, under a new JPEG name.
	 */
	public void takeSnapshotForShare() {
		// The name is fixed here and saveImageToGallery later writes under it, so
		// takeSnapshotForShare must come first.
		currentJpegName = "monster_" + System.currentTimeMillis() + ".jpg";
		snapshot = engine.renderFrame().copy(Bitmap.Config.ARGB_8888, false);
	}

	public boolean hasTakenSnapshot() {
		return snapshot != null;
	}

	public void resetSnapshot() {
		snapshot = null;
	}

	public void saveImageToGallery() {
		File file = new File(DataManager.getMonsterDir(), currentJpegName);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			snapshot.compress(Bitmap.CompressFormat.JPEG, 95, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// video and GIF

	public String getRandomVideoAction() {
		String[] actions = engine.getActions();
		return actions[random.nextInt(actions.length)];
	}

	/**
	 * Writes currentVideoAction as an MP4, or as a GIF when isExportingGif, on a background
	 * thread; isSavingVideo stays true until the file is complete.
	 */
	public void saveVideo() {
		isSavingVideo = true;
		currentVideoName = "monster_" + System.currentTimeMillis() + ".mp4";
		final String action = currentVideoAction;
		final boolean gif = isExportingGif;
		// For a GIF, "mp4" in the name becomes "gif" (monster_42.mp4 becomes monster_42.gif),
		// while currentVideoName keeps the .mp4 form either way.
		final File file = new File(DataManager.getMonsterDir(), gif ? currentVideoName.replace("mp4", "gif") : currentVideoName);
		fragment().showLoading();

		new Thread() {
			public void run() {
				try {
					file.getParentFile().mkdirs();
					writeClip(file, action, gif);
				} catch (IOException e) {
					e.printStackTrace();
				}
				isSavingVideo = false;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						fragment().dismissLoading();
					}
				});
			}
		}.start();
	}

	/**
	 * Frames are scaled so the long side is at most VIDEO_SIZE and never enlarged. A 64x48 photo
	 * stays 64x48, while 1000x703 gives scale 0.48, so 480 by round(337.44) = 337, which & ~1
	 * clears to 336; the smallest size is 2.
	 */
	private void writeClip(File file, String action, boolean gif) throws IOException {
		Bitmap photo = engine.getPhoto();
		float scale = Math.min(1f, (float) VIDEO_SIZE / Math.max(photo.getWidth(), photo.getHeight()));
		// even sizes, as the video encoder needs
		int w = Math.max(2, Math.round(photo.getWidth() * scale) & ~1);
		int h = Math.max(2, Math.round(photo.getHeight() * scale) & ~1);
		int[] pixels = new int[w * h];

		OutputStream out = null;
		GifEncoder gifEncoder = null;
		SequenceEncoder videoEncoder = null;
		if (gif) {
			out = new FileOutputStream(file);
			gifEncoder = new GifEncoder(out, w, h, 0);
		} else {
			videoEncoder = SequenceEncoder.createSequenceEncoder(file, FPS);
		}
		ImageOptions options = new ImageOptions().setDelay(1000 / FPS, TimeUnit.MILLISECONDS);

		for (int i = 0; i < Engine.ACTION_FRAMES; i++) {
			engine.renderActionFrame(action, i, w, h).getPixels(pixels, 0, w, 0, 0, w, h);
			if (gif) {
				gifEncoder.addImage(pixels, w, options);
			} else {
				// interleaved R, G, B, each stored as the value minus 128
				Picture picture = Picture.create(w, h, ColorSpace.RGB);
				byte[] rgb = picture.getPlaneData(0);
				for (int p = 0; p < pixels.length; p++) {
					// For example, with 0xFFCC2020 red 204 is stored as 76, and green and blue 32
					// are stored as -96.
					rgb[3 * p] = (byte) (((pixels[p] >> 16) & 0xFF) - 128);
					rgb[3 * p + 1] = (byte) (((pixels[p] >> 8) & 0xFF) - 128);
					rgb[3 * p + 2] = (byte) ((pixels[p] & 0xFF) - 128);
				}
				videoEncoder.encodeNativeFrame(picture);
			}
		}
		if (gif) {
			// finishEncoding completes the GIF before its stream is closed, while finish completes
			// the MP4 file the encoder opened itself.
			gifEncoder.finishEncoding();
			out.close();
		} else {
			videoEncoder.finish();
		}
	}
}
