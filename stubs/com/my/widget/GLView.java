package com.my.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import jr.app.safari.Model;

/**
 * Stand-in for the app's OpenGL view: a plain View. While it holds a model it asks it for a frame
 * every 40 ms, as a continuous renderer would, and draws that frame fitted into the view. In edit
 * mode a drag moves the feature point nearest to where it began.
 */
public class GLView extends View {

	private Model model;
	private Bitmap frame;
	private int dragged = -1;

	private final Runnable frameLoop = new Runnable() {
		public void run() {
			if (model != null) {
				frame = model.onDrawFrame();
				invalidate();
				postDelayed(this, 40);
			}
		}
	};

	public GLView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Starts drawing the model's frames; null stops the renderer. */
	public void setModel(Model model) {
		this.model = model;
		removeCallbacks(frameLoop);
		if (model != null)
			post(frameLoop);
	}

	private Rect fit(Bitmap bitmap) {
		float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		int w = Math.round(bitmap.getWidth() * scale), h = Math.round(bitmap.getHeight() * scale);
		int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
		return new Rect(left, top, left + w, top + h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (frame != null)
			canvas.drawBitmap(frame, null, fit(frame), null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (model == null || !model.getEngine().isEditing())
			return false;
		Bitmap photo = model.getEngine().getPhoto();
		Rect r = fit(photo);
		float x = (event.getX() - r.left) * photo.getWidth() / r.width();
		float y = (event.getY() - r.top) * photo.getHeight() / r.height();
		Editor editor = model.getEngine().getEditor();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragged = editor.nearestPoint(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragged >= 0)
				editor.movePoint(dragged, x, y);
			break;
		default:
			dragged = -1;
		}
		return true;
	}
}
