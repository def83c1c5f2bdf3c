package com.my.widget;

/**
 * Stand-in for the renderer's feature-point editor: an edited copy of the engine's points.
 * Apply makes the copy the engine's points; cancel drops it.
 */
public class Editor {

	private final Engine engine;
	private float[] points;
	private boolean moved;

	Editor(Engine engine) {
		this.engine = engine;
	}

	void startEdit() {
		points = engine.getPoints();
		moved = false;
	}

	public float[] getPoints() {
		return points == null ? engine.getPoints() : points.clone();
	}

	/** Whether a point was moved since editing began. */
	public boolean didMove() {
		return moved;
	}

	/** Index of the point nearest to (x, y), in photo pixels. */
	public int nearestPoint(float x, float y) {
		int nearest = 0;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < points.length; i += 2) {
			double d = Math.hypot(points[i] - x, points[i + 1] - y);
			if (d < best) {
				best = d;
				nearest = i / 2;
			}
		}
		return nearest;
	}

	public void movePoint(int index, float x, float y) {
		points[2 * index] = x;
		points[2 * index + 1] = y;
		moved = true;
		engine.invalidateFrame();
	}

	public void applyEditResult() {
		engine.setPoints(getPoints());
		moved = false;
	}

	public void cancelEditResult() {
		startEdit();
		engine.invalidateFrame();
	}
}
