/*
 * Creates a StoveLogic, installs it as the inherited DevicesControlLogic, and keeps its own typed
 * reference so getCookerAlarmStatus can forward to it without a cast.
 */
package com.dorvadex.android.livehome.Stove;

import com.dorvadex.android.livehome.devices.DevicesControl;
import com.dorvadex.android.livehome.devices.IDevicesControl;

public class StoveControl extends DevicesControl implements IDevicesControl {
	private final int devid = 145;
	private StoveLogic mFotileCookerLogic = null;
	public static final String SYS_CODE = "fotilecooker";

	public StoveControl() {
		mFotileCookerLogic = new StoveLogic();
		DevicesControlLogic = mFotileCookerLogic;
	}

	public int getCookerAlarmStatus() {
		return mFotileCookerLogic.getCookerAlarmStatus();
	}

}
