package com.dorvadex.android.livehome.linechart.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 温度曲线: 24 hourly temperatures on the 13..39 ℃ scale of TemperatureYAxisChartView.
 */
public class TemperatureChartView extends HourChartView {

	/**
	 * Dragging a point streams dispatchDynamicTemperatureData; the release reports the point's
	 * index, hour label and new value. listenTemperatureChartClickState tells that a point was
	 * taken in edit mode.
	 */
	public interface OnDispatchTemperatureDataListener {
		boolean dispatchDynamicTemperatureData(double dynamicTemperature);

		boolean dispatchTemperatureData(int index, String xLabel, double temperature);

		void listenTemperatureChartClickState(boolean state);
	}

	/** true while a point is held, false once it is released. */
	public interface OnTemperatureTouchDownUpListener {
		void touchStatus(boolean status);
	}

	private OnDispatchTemperatureDataListener dataListener;
	private OnTemperatureTouchDownUpListener touchListener;

	public TemperatureChartView(Context context, AttributeSet attrs) {
		super(context, attrs, 13, 39);
	}

	public void setOnDispatchTemperatureDataListener(OnDispatchTemperatureDataListener listener) {
		dataListener = listener;
	}

	public void setOnTemperatureTouchDownUpListener(OnTemperatureTouchDownUpListener listener) {
		touchListener = listener;
	}

	/** The range a dragged point is held in. */
	public void setTemperatureMinMax(double min, double max) {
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
			dataListener.listenTemperatureChartClickState(state);
		}
	}

	@Override
	void onDynamicValue(double value) {
		if (dataListener != null) {
			dataListener.dispatchDynamicTemperatureData(value);
		}
	}

	@Override
	void onValueReleased(int index, String xLabel, double value) {
		if (dataListener != null) {
			dataListener.dispatchTemperatureData(index, xLabel, value);
		}
	}
}
