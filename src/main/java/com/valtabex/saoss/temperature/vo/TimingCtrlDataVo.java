/*
 * Serializable holder pairing a long Timing value with two SACtrlDataVo objects, dataVo and
 * redataVo, each read and replaced through a plain getter and setter with no checks.
 */
package com.valtabex.saoss.temperature.vo;

import java.io.Serializable;

public class TimingCtrlDataVo implements Serializable {

	private static final long serialVersionUID = 6598241636974505244L;
	private long Timing;
	private SACtrlDataVo dataVo;
	private SACtrlDataVo redataVo;
	public long getTiming() {
		return Timing;
	}
	public void setTiming(long timing) {
		Timing = timing;
	}
	public SACtrlDataVo getDataVo() {
		return dataVo;
	}
	public void setDataVo(SACtrlDataVo dataVo) {
		this.dataVo = dataVo;
	}
	public SACtrlDataVo getRedataVo() {
		return redataVo;
	}
	public void setRedataVo(SACtrlDataVo redataVo) {
		this.redataVo = redataVo;
	}


}
