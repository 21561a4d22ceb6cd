/*
 * Sets the inherited device fields to one status slot at address 0x91 with the WFATYPE query key,
 * starts ZD at "0", and reads the alarm status as ZD[0] parsed to an int.
 */
package com.dorvadex.android.livehome.Stove;

import com.dorvadex.android.livehome.devices.HisenseDevicesLogic;

public class StoveLogic extends HisenseDevicesLogic {
	private final int KLZJZD_COUNT = 1;
	public static final String AT_COOKER_STATUS = "WFATYPE";

	public StoveLogic() {
		DevicesAddress = 0x91;
		At_Status_Num = KLZJZD_COUNT;
		At_QureyStatus = AT_COOKER_STATUS;
		ZD = new String[KLZJZD_COUNT];
		for (int i = 0; i < KLZJZD_COUNT; i++) {
			ZD[i] = "0";
		}
	}

	public int getCookerAlarmStatus() {
		// Throws NumberFormatException if ZD[0] holds anything other than an integer string; the
		// initial "0" gives 0.
		return Integer.parseInt(ZD[0]);
	}

}
