package com.dorvadex.android.livehome.linechart.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 湿度曲线: 24 hourly humidities on the 0..100 % scale of HumidityYAxisChartView.
 */
public class HumidityChartView extends HourChartView {

	/**
	 * Dragging a point streams dispatchDynamicHumidityData; the release reports the point's
	 * index, hour label and new value. listenHumidityChartClickState tells that a point was
	 * taken in edit mode.
	 */
	public interface OnDispatchHumidityDataListener {
		boolean dispatchDynamicHumidityData(double dynamicHumidity);

		boolean dispatchHumidityData(int index, String xLabel, double humidity);

		void listenHumidityChartClickState(boolean state);
	}

	/** true while a point is held, false once it is released. */
	public interface OnHumidityTouchDownUpListener {
		void touchStatus(boolean status);
	}

	private OnDispatchHumidityDataListener dataListener;
	private OnHumidityTouchDownUpListener touchListener;

	public HumidityChartView(Context context, AttributeSet attrs) {
		super(context, attrs, 0, 100);
	}

	public void setOnDispatchHumidityDataListener(OnDispatchHumidityDataListener listener) {
		dataListener = listener;
	}

	public void setOnHumidityTouchDownUpListener(OnHumidityTouchDownUpListener listener) {
		touchListener = listener;
	}

	/** The range a dragged point is held in. */
	public void setHumidityChartMinMax(double min, double max) {
		setMinMax(min, max);
	}

	@Override
	void onTouchState(boolean down) {
		if (touchListener != null) {
			touchListener.touchStatus(down);
		}
	}

	@Override
	void onClickState(boolean state) {
		if (dataListener != null) {
			dataListener.listenHumidityChartClickState(state);
		}
	}

	@Override
	void onDynamicValue(double value) {
		if (dataListener != null) {
			dataListener.dispatchDynamicHumidityData(value);
		}
	}

	@Override
	void onValueReleased(int index, String xLabel, double value) {
		if (dataListener != null) {
			dataListener.dispatchHumidityData(index, xLabel, value);
		}
	}
}
