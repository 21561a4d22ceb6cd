package com.dorvadex.android.livehome.linechart.render.axis;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/**
 * The horizontal category axis: a base line with one label under each category.
 */
public class CategoryAxis {
	private boolean visible = true;
	private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CategoryAxis() {
		axisPaint.setColor(0xFF888888);
		axisPaint.setStrokeWidth(2);
		tickLabelPaint.setColor(0xFF444444);
		tickLabelPaint.setTextSize(14);
		tickLabelPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void hide() {
		visible = false;
	}

	/**
	 * Draws the base line at y and the labels at the given x positions, unless hidden.
	 */
	public void render(Canvas canvas, float left, float right, float y, List<String> categories, float[] xs) {
		if (!visible) {
			return;
		}
		canvas.drawLine(left, y, right, y, axisPaint);
		for (int i = 0; categories != null && i < categories.size() && i < xs.length; i++) {
			canvas.drawText(categories.get(i), xs[i], y - tickLabelPaint.ascent() + 4, tickLabelPaint);
		}
	}
}
