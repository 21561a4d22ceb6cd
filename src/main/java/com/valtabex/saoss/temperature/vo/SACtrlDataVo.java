package com.valtabex.saoss.temperature.vo;

import java.io.Serializable;

/**
 * Control data of one timed action; TimingCtrlDataVo holds it and serializes it with itself.
 */
public class SACtrlDataVo implements Serializable {

	private static final long serialVersionUID = 1L;

}
