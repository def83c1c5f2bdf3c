/*
 * Makes folder-backed Models. createModel writes a fresh photo.png from raw pixels and starts with
 * no points, while loadModel rebuilds a model from the photo.png, effect.txt and points.txt found
 * in the folder.
 */
package jr.app.safari;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.my.widget.Engine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import jr.app.factory.Effect;
import jr.app.storagemanager.StorageHelper;

public class AppModelFactory {

	/**
	 * A new model of the photo (ARGB pixels), kept in dir; effect may be null.
	 */
	public static Model createModel(Activity activity, String dir, int[] imageData, int width, Effect effect, int height)
			throws IOException {
		// imageData must hold width * height ARGB values; note that effect sits between width and
		// height in the argument order.
		Bitmap photo = Bitmap.createBitmap(imageData, width, height, Bitmap.Config.ARGB_8888);
		File folder = new File(dir);
		// Clearing the folder first drops any effect.txt and points.txt left from an earlier
		// photo, so loadModel cannot pair them with the new one.
		StorageHelper.deleteRecursively(folder);
		folder.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(folder, Model.PHOTO))) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return new Model(activity, dir, new Engine(photo, null), effect);
	}

	/**
	 * The model a folder holds: its photo, and its stored effect and points where present.
	 */
	public static Model loadModel(Activity activity, String dir) throws Exception {
		Bitmap photo = BitmapFactory.decodeFile(new File(dir, Model.PHOTO).getPath());
		float[] points = null;
		File pointsFile = new File(dir, Model.POINTS);
		if (pointsFile.exists()) {
			// The file holds floats separated by single spaces, as saveFeaturePoints writes them;
			// an empty file yields one empty token, and parseFloat then throws.
			String[] values = read(pointsFile).split(" ");
			points = new float[values.length];
			for (int i = 0; i < values.length; i++)
				points[i] = Float.parseFloat(values[i]);
		}
		Effect effect = null;
		File effectFile = new File(dir, Model.EFFECT);
		// A missing or empty effect.txt means no effect; a class name there must name an Effect
		// with a public no-argument constructor.
		String effectClass = effectFile.exists() ? read(effectFile) : "";
		if (!effectClass.isEmpty())
			effect = (Effect) Class.forName(effectClass).newInstance();
		return new Model(activity, dir, new Engine(photo, points), effect);
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8").trim();
	}
}
