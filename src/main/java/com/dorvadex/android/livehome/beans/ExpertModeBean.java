/*
 * Editable custom mode for a smart box, with ids, old and new names, and temperature and humidity
 * curves held as public lists of doubles.
 */
package com.dorvadex.android.livehome.beans;

import java.util.LinkedList;

/**
 * 智能盒子的自定义（专家）模式：24点温度、湿度曲线
 */
public class ExpertModeBean implements Cloneable {
	public String applianceId;
	public String mode_id;
	public String newModeName;
	public String oldModeName;
	public LinkedList<Double> temperatureCurve = new LinkedList<Double>();
	public LinkedList<Double> humidityCurve = new LinkedList<Double>();

	/**
	 * 复制曲线，编辑副本不影响原数据
	 */
	@Override
	public ExpertModeBean clone() {
		ExpertModeBean bean;
		try {
			bean = (ExpertModeBean) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
		// Each curve gets its own list, so edits to the clone's lists do not reach the original; a
		// null curve stays null.
		bean.temperatureCurve = temperatureCurve == null ? null
				: new LinkedList<Double>(temperatureCurve);
		bean.humidityCurve = humidityCurve == null ? null
				: new LinkedList<Double>(humidityCurve);
		return bean;
	}
}
