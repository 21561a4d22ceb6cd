/*
 * Drives a DehumidifiersControl with no socket: RecordingListener.attach wires it in direct mode,
 * sent commands are read back as AT text from the listener's queue, and status and capability
 * lines are fed to ParseResult by hand. The tests check three things: a command is built from the
 * appliance id and arguments, a status reply updates the getters and is reported, and the
 * capability string from GetAllModeFN decides which commands are accepted.
 */
package com.dorvadex.android.livehome.dehumidifiers;

import static com.dorvadex.android.livehome.devices.RecordingListener.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvadex.android.livehome.devices.RecordingListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DehumidifiersControlTest {
	private DehumidifiersControl dehumidifier;
	private RecordingListener listener;

	@Before
	public void setUp() {
		dehumidifier = new DehumidifiersControl();
		listener = RecordingListener.attach(dehumidifier, "DH01", 21);
	}

	@Test
	public void powerCommandAndStatusReplyUpdateGetters() throws Exception {
		assertTrue(dehumidifier.setPower(true, true));
		assertEquals("AT+CSKJ=DH01,1,1\r\n", listener.nextSent());
		// Called before the reply, so the assertTrue after ParseResult reads the flag as the CSZD
		// reply left it, not as setPower left it.
		dehumidifier.GetNeedUpdateStatus();

		// reply builds a 20-field CSZD line that is all zeros except these pairs. Field 0 feeds
		// getWindSpeed, field 1 getMode, field 4 the setting humidity and field 19 the real
		// humidity. Field 7 is 1, and getPowerStatus then reads true.
		assertTrue(dehumidifier.ParseResult(reply("CSZD", 20, 0, "strong", 1, "normal", 4, 55, 7, 1, 19, 63)));
		assertTrue(dehumidifier.GetNeedUpdateStatus());
		assertTrue(dehumidifier.getPowerStatus());
		assertEquals("normal", dehumidifier.getMode());
		assertEquals("strong", dehumidifier.getWindSpeed());
		assertEquals("55", dehumidifier.getSettingHumidityValue());
		assertEquals("63", dehumidifier.getRealHumidityValue());
		assertEquals("CSZD", listener.lastCmd());
	}

	@Test
	public void temperatureIsSentOnlyWithElectricHeat() throws Exception {
		// Before any +CSGN line the capability string is 1110, so the temperature command is
		// refused and nothing is queued; the first sent line below is the later CSWD.
		assertFalse(dehumidifier.SetTemperature(40, true));
		assertEquals("1110", dehumidifier.GetAllModeFN());

		// This 18-field capability line turns the fourth character of GetAllModeFN to 1, which is
		// what lets SetTemperature through.
		dehumidifier.ParseResult("+CSGN:1,1,0,1,1,1,1,1,1,0,1,0,0,0,1,1,0,0\r\n");
		assertEquals("1111", dehumidifier.GetAllModeFN());
		assertTrue(dehumidifier.SetTemperature(40, true));
		assertEquals("AT+CSWD=DH01,40,1\r\n", listener.nextSent());
		assertEquals("40", dehumidifier.getEletricHeatingTempratureStatus());
	}

	@Test
	public void pumpWarningClearedRestoresTheReportedModes() throws Exception {
		dehumidifier.ParseResult("+CSGN:1,1,0,1,0,1,1,1,0,0,1,1,1,0,1,1,0,0\r\n");
		assertEquals("0110", dehumidifier.GetAllModeFN());
		// While field 18 of the CSZD reply is 1, GetAllModeFN reads 0000 and setAnionPower is
		// refused.
		dehumidifier.ParseResult(reply("CSZD", 20, 7, 1, 18, 1));
		assertFalse(dehumidifier.setAnionPower(true, true));
		assertEquals("0000", dehumidifier.GetAllModeFN());

		// With field 18 back at 0, the string returns to the 0110 taken from the last capability
		// line, and the command is accepted again.
		dehumidifier.ParseResult(reply("CSZD", 20, 7, 1));
		assertTrue(dehumidifier.setAnionPower(true, true));
		assertEquals("0110", dehumidifier.GetAllModeFN());
	}
}
