/*
 * Drives AirConditionControl through a RecordingListener registered as AC01. Each setter must
 * return true, send one AT line and update its getter, while ParseResult turns +KTGN function
 * replies and +KTZD status replies into getter values. ktzd and powerOn build those replies and
 * are not private, so other tests in the package can use them.
 */
package com.dorvadex.android.livehome.aircondition;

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
public class AirConditionControlTest {
	private AirConditionControl aircon;
	private RecordingListener listener;

	/** +KTZD: status with the words the logic compares, then the given index/value pairs. */
	static String ktzd(Object... pairs) {
		// The ten fixed entries are five index/value pairs, and the caller's pairs are appended
		// after them; ktzd(2, "heat") therefore carries index 2 twice, and the getter reads
		// "heat", so the later pair wins.
		Object[] all = new Object[10 + pairs.length];
		Object[] words = { 0, "auto", 1, "off", 2, "cool", 24, "auto", 25, "fixed" };
		System.arraycopy(words, 0, all, 0, 10);
		System.arraycopy(pairs, 0, all, 10, pairs.length);
		return reply("KTZD", 185, all);
	}

	/** Every function present (+KTGN:) and the unit on, as after the screen's first queries. */
	static void powerOn(AirConditionControl control) {
		// "1," repeated 52 times plus a final "1" gives 53 fields set to 1; then pair 3 set to 1
		// is the status the tests read as power on.
		control.ParseResult("+KTGN:" + "1,".repeat(52) + "1\r\n");
		control.ParseResult(ktzd(3, 1));
	}

	@Before
	public void setUp() {
		aircon = new AirConditionControl();
		listener = RecordingListener.attach(aircon, "AC01", 1);
	}

	@Test
	public void powerOnSendsCommandAndStatusReplyUpdatesGetters() throws Exception {
		assertTrue(aircon.setPowerOn(true, true));
		assertEquals("AT+KTKJ=AC01,1,1\r\n", listener.nextSent());

		// Pair 5 gives the set temperature 28, and pair 8 gives the indoor temperature 24.
		assertTrue(aircon.ParseResult(ktzd(2, "heat", 3, 1, 5, 28, 8, 24)));
		assertTrue(aircon.isPowerOn());
		assertEquals("heat", aircon.getMode());
		assertEquals(28, aircon.getTemprature());
		assertEquals(24, aircon.getIndoorTemprature());
		assertEquals("KTZD", listener.lastCmd());
		// The fourth entry of each recorded result is the outcome text of the reply.
		assertEquals("SUCCEED", listener.results.get(0)[3]);
	}

	@Test
	public void oneFieldOrShortKeywordReplyIsParsedWithoutThrowing() {
		// A reply with a single field and a trailing comma is accepted; a keyword shorter than the
		// command names gives false, and neither call throws.
		assertTrue(aircon.ParseResult("+KTXX:5,\r\n"));
		assertFalse(aircon.ParseResult("+K:1,2\r\n"));
	}

	@Test
	public void freshAirSwitchSendsFreshAirNotFreshness() throws Exception {
		powerOn(aircon);
		assertTrue(aircon.setFreshAir(true, true));
		assertEquals("AT+KTHF=AC01,1,1\r\n", listener.nextSent());
		assertTrue(aircon.isFreshAirOn());
		assertFalse(aircon.isFreshnessOn());
	}

	@Test
	public void windDirectionIsSentWhenTheFunctionExists() throws Exception {
		// No function reply or power-on status is parsed first, yet the command is still sent and
		// the getter turns on.
		assertTrue(aircon.setWindDirect(true, true));
		assertEquals("AT+KTFX=AC01,1,1\r\n", listener.nextSent());
		assertTrue(aircon.isWindDirectOn());
	}

	@Test
	public void generalOffTimerReadsBackInMinutes() throws Exception {
		powerOn(aircon);
		// 120 minutes go out as "2h" and read back as "120".
		assertTrue(aircon.setGeneralPowerOfftimer(120, true, true));
		assertEquals("AT+KTGTT=AC01,1,2h,1\r\n", listener.nextSent());
		assertEquals("120", aircon.getGeneralPowerOfftimerValue());
		assertTrue(aircon.isGeneralPowerOfftimerOn());
	}
}
