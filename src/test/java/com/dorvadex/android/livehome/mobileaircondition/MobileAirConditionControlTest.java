/*
 * Gives a MobileAirConditionControl a 53-field capability line of all ones and a 185-field KTZD
 * status. It then sends a temperature command, feeds a second status that carries the new values,
 * and checks the mobile-specific getters and the reported command.
 */
package com.dorvadex.android.livehome.mobileaircondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvadex.android.livehome.devices.RecordingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileAirConditionControlTest {

	@Test
	public void temperatureCommandAndFaultStatusReachMobileGetters() throws Exception {
		MobileAirConditionControl mobile = new MobileAirConditionControl();
		RecordingListener listener = RecordingListener.attach(mobile, "MA01", 54);
		mobile.ParseResult("+KTGN:" + "1,".repeat(52) + "1\r\n");
		mobile.ParseResult(RecordingListener.reply("KTZD", 185, 0, "auto", 1, "off", 2, "cool",
				24, "auto", 25, "fixed", 3, 1));

		assertTrue(mobile.setTemprature(22, true));
		assertEquals("AT+KTWD=MA01,22,1\r\n", listener.nextSent());

		// Same as the first status, plus field 5 set to 22, which getTemprature reads, and fields
		// 46, 54 and 57 set to 1. Purify reads on, two of the four fault getters read 1 and the
		// other two read 0.
		mobile.ParseResult(RecordingListener.reply("KTZD", 185, 0, "auto", 1, "off", 2, "cool",
				24, "auto", 25, "fixed", 3, 1, 5, 22, 46, 1, 54, 1, 57, 1));
		assertEquals(22, mobile.getTemprature());
		assertTrue(mobile.isMobilePurifyOn());
		assertEquals("1", mobile.GetMobileIndoorTemperatureSensorTrouble());
		assertEquals("1", mobile.GetMobileIndoorDrainsWaterPumpTrouble());
		assertEquals("0", mobile.GetMobileIndoorPipeTemperatureSensorTrouble());
		assertEquals("0", mobile.GetMobileOutdoorPipeTemperatureSensorTrouble());
		assertEquals("KTZD", listener.lastCmd());
	}
}
