package com.my.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for the face-animation engine behind GLView (the real one is an OpenGL renderer).
 * It holds the photo and its face feature points (x, y pairs in photo pixels). A frame is the
 * photo drawn plainly, with the points on it while editing; an animation action moves the photo
 * a few pixels to and fro over its frames.
 */
public class Engine {

	/** Plain face positions, as fractions of the photo's width and height. */
	private static final float[] FACE = { 0.35f, 0.4f, 0.65f, 0.4f, 0.5f, 0.55f, 0.4f, 0.7f, 0.6f, 0.7f, 0.5f, 0.85f };
	/** Each action's direction of movement. */
	private static final String[] ACTIONS = { "shake", "nod", "lean" };
	private static final int[][] DIRECTIONS = { { 1, 0 }, { 0, 1 }, { 1, 1 } };
	public static final int ACTION_FRAMES = 12;

	private final Bitmap photo;
	private float[] points;
	private final Editor editor = new Editor(this);
	private boolean editing;
	private Bitmap frame;

	/** points may be null: the plain face positions are used. */
	public Engine(Bitmap photo, float[] points) {
		this.photo = photo;
		if (points == null) {
			points = new float[FACE.length];
			for (int i = 0; i < FACE.length; i += 2) {
				points[i] = FACE[i] * photo.getWidth();
				points[i + 1] = FACE[i + 1] * photo.getHeight();
			}
		}
		this.points = points;
	}

	public Bitmap getPhoto() {
		return photo;
	}

	public float[] getPoints() {
		return points.clone();
	}

	void setPoints(float[] points) {
		this.points = points;
		frame = null;
	}

	public Editor getEditor() {
		return editor;
	}

	public boolean isEditing() {
		return editing;
	}

	public void setEditing(boolean editing) {
		if (editing)
			editor.startEdit();
		this.editing = editing;
		frame = null;
	}

	void invalidateFrame() {
		frame = null;
	}

	/** The current frame; drawn again only after something changed. */
	public synchronized Bitmap renderFrame() {
		if (frame == null) {
			Bitmap f = photo.copy(Bitmap.Config.ARGB_8888, true);
			if (editing) {
				Canvas canvas = new Canvas(f);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.GREEN);
				float radius = Math.max(3, Math.min(f.getWidth(), f.getHeight()) / 60f);
				float[] p = editor.getPoints();
				for (int i = 0; i < p.length; i += 2)
					canvas.drawCircle(p[i], p[i + 1], radius, paint);
			}
			frame = f;
		}
		return frame;
	}

	public String[] getActions() {
		return ACTIONS.clone();
	}

	/** Frame index of an action, drawn at width x height on black. */
	public Bitmap renderActionFrame(String action, int index, int width, int height) {
		int[] direction = DIRECTIONS[java.util.Arrays.asList(ACTIONS).indexOf(action)];
		int offset = (int) Math.round(Math.sin(2 * Math.PI * index / ACTION_FRAMES) * width / 40.0);
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawColor(Color.BLACK);
		canvas.translate(direction[0] * offset, direction[1] * offset);
		canvas.drawBitmap(photo, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}
}
