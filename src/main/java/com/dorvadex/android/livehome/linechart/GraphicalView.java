package com.dorvadex.android.livehome.linechart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base view of the charts: every draw is handed to render(Canvas).
 */
public abstract class GraphicalView extends View {

	public GraphicalView(Context context) {
		super(context);
	}

	public GraphicalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GraphicalView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Draws the chart onto the canvas of this view.
	 */
	public abstract void render(Canvas canvas);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		render(canvas);
	}
}
