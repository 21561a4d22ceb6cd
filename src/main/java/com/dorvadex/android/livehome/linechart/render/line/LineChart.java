/*
 * Lays out and draws a line chart onto a Canvas. Callers set the range with setChartRange and
 * setPadding, set the categories, data lines and reference lines, and then call render. render
 * takes the plot area as the range less the padding and draws the reference lines, then the data
 * lines, then both axes, then the title, so later items paint over earlier ones. Values map to y
 * through the shared DataAxis, and categories map to evenly spaced x positions through
 * getCategoryPosition.
 */
package com.dorvadex.android.livehome.linechart.render.line;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.dorvadex.android.livehome.linechart.entity.CustomLineData;
import com.dorvadex.android.livehome.linechart.entity.LineData;
import com.dorvadex.android.livehome.linechart.render.axis.CategoryAxis;
import com.dorvadex.android.livehome.linechart.render.axis.DataAxis;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 折线图: draws, inside the chart range less its padding, the reference lines, the data lines
 * with their point marks, the value axis on the left and the category axis at the bottom, and
 * the title above the plot.
 */
public class LineChart {
	private String title = "";
	private String subtitle = "";
	private List<String> categories = new ArrayList<String>();
	private List<LineData> dataSource = new ArrayList<LineData>();
	private List<CustomLineData> desireLines = new ArrayList<CustomLineData>();
	private final DataAxis dataAxis = new DataAxis();
	private final CategoryAxis categoryAxis = new CategoryAxis();
	/**
	 * Empty until setChartRange is called, so calling render before that throws because the plot
	 * area has no size.
	 */
	private final RectF range = new RectF();
	private float paddingLeft, paddingTop, paddingRight, paddingBottom;
	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart() {
		titlePaint.setColor(0xFF212121);
		titlePaint.setTextSize(22);
		titlePaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void addSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public void setDataSource(List<LineData> dataSource) {
		this.dataSource = dataSource;
	}

	public void setDesireLines(List<CustomLineData> desireLines) {
		this.desireLines = desireLines;
	}

	public DataAxis getDataAxis() {
		return dataAxis;
	}

	public CategoryAxis getCategoryAxis() {
		return categoryAxis;
	}

	public void setChartRange(float startX, float startY, float width, float height) {
		range.set(startX, startY, startX + width, startY + height);
	}

	public void setChartRange(float width, float height) {
		setChartRange(0, 0, width, height);
	}

	public void setPadding(float left, float top, float right, float bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	/** The chart range less the padding: where lines are drawn. */
	public RectF getPlotArea() {
		// Recomputed on every call, so changes to the range or the padding take effect on the next
		// render.
		return new RectF(range.left + paddingLeft, range.top + paddingTop, range.right - paddingRight,
				range.bottom - paddingBottom);
	}

	/** x of the index-th of count categories, the first at the left edge, the last at the right. */
	public float getCategoryPosition(int index, int count) {
		RectF plot = getPlotArea();
		if (count <= 1) {
			return plot.centerX();
		}
		// Categories are spread evenly from edge to edge: a width of 300 with a count of 4 gives
		// steps of 100, so x is left, left+100, left+200 and left+300.
		return plot.left + index * plot.width() / (count - 1);
	}

	public void render(Canvas canvas) throws Exception {
		RectF plot = getPlotArea();
		if (plot.width() <= 0 || plot.height() <= 0) {
			// Throws before anything is drawn when the padding leaves no area, for example a
			// height of 100 with top and bottom padding of 60 each.
			throw new IllegalStateException("chart range smaller than its padding: " + plot);
		}
		for (CustomLineData line : desireLines) {
			renderDesireLine(canvas, plot, line);
		}
		for (LineData line : dataSource) {
			renderLine(canvas, plot, line);
		}
		// The axes are drawn after the lines, so their base lines lie on top of the line ends at
		// the plot edges.
		dataAxis.render(canvas, plot.left, plot.top, plot.bottom);
		int count = categories.size();
		float[] xs = new float[count];
		for (int i = 0; i < count; i++) {
			xs[i] = getCategoryPosition(i, count);
		}
		categoryAxis.render(canvas, plot.left, plot.right, plot.bottom, categories, xs);
		float cx = range.centerX();
		if (title != null && title.length() > 0) {
			canvas.drawText(title, cx, range.top + paddingTop / 2, titlePaint);
		}
		if (subtitle != null && subtitle.length() > 0) {
			canvas.drawText(subtitle, cx, range.top + paddingTop / 2 + titlePaint.getTextSize(), titlePaint);
		}
	}

	private void renderDesireLine(Canvas canvas, RectF plot, CustomLineData line) {
		// With an axis from 0 to 100 and a plot from y 10 to y 210, a value of 25 lands at 210 -
		// 0.25 * 200 = 160.
		float y = dataAxis.valuePosition(line.getDesireValue(), plot.top, plot.bottom);
		canvas.drawLine(plot.left, y, plot.right, y, line.getLinePaint());
		String label = line.getLabel();
		if (label == null || label.length() == 0) {
			return;
		}
		Paint paint = line.getLineLabelPaint();
		// The paint's alignment matches the chosen anchor, so a LEFT label starts at the left
		// edge, a RIGHT label ends at the right edge, and a CENTER label is centred. Each label is
		// drawn 4 above its line.
		paint.setTextAlign(line.getLabelHorizontalPostion());
		float x = line.getLabelHorizontalPostion() == Paint.Align.LEFT ? plot.left
				: line.getLabelHorizontalPostion() == Paint.Align.RIGHT ? plot.right : plot.centerX();
		canvas.drawText(label, x, y - 4, paint);
	}

	private void renderLine(Canvas canvas, RectF plot, LineData line) {
		List<Double> values = line.getDataSet();
		// Spacing uses the larger of the category and value counts, so 5 values over 3 categories
		// are spread over 4 intervals instead of running past the right edge.
		int count = Math.max(categories.size(), values.size());
		PlotLine plotLine = line.getPlotLine();
		float[] xs = new float[values.size()];
		float[] ys = new float[values.size()];
		for (int i = 0; i < values.size(); i++) {
			xs[i] = getCategoryPosition(i, count);
			ys[i] = dataAxis.valuePosition(values.get(i), plot.top, plot.bottom);
			if (i > 0) {
				canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], plotLine.getLinePaint());
			}
		}
		DecimalFormat df = new DecimalFormat("#0.#");
		float r = line.getDotRadius();
		// One dot paint is shared by all marks of the line and its style changes per mark, so
		// every branch sets the style it needs.
		Paint dot = plotLine.getDotPaint();
		for (int i = 0; i < values.size(); i++) {
			switch (line.getDotStyle()) {
			case RING:
				dot.setStyle(Paint.Style.STROKE);
				dot.setStrokeWidth(r / 3);
				canvas.drawCircle(xs[i], ys[i], r, dot);
				break;
			case PRISMATIC:
				dot.setStyle(Paint.Style.FILL);
				Path path = new Path();
				path.moveTo(xs[i], ys[i] - r);
				path.lineTo(xs[i] + r, ys[i]);
				path.lineTo(xs[i], ys[i] + r);
				path.lineTo(xs[i] - r, ys[i]);
				path.close();
				canvas.drawPath(path, dot);
				break;
			default:
				dot.setStyle(Paint.Style.FILL);
				canvas.drawCircle(xs[i], ys[i], r, dot);
				break;
			}
			if (line.isLabelVisible()) {
				// Labels show one decimal and drop a trailing zero, so 23.46 shows as 23.5 and
				// 20.0 as 20.
				canvas.drawText(df.format(values.get(i)), xs[i], ys[i] - r - 6, plotLine.getLabelPaint());
			}
		}
	}
}
