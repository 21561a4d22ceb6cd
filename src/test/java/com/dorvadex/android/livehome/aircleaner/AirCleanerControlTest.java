/*
 * Attaches a RecordingListener to an AirCleanerControl, checks the AT line that a mode command
 * sends, then checks that a JHZD status reply sets the getters and raises the update flag.
 */
package com.dorvadex.android.livehome.aircleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvadex.android.livehome.devices.RecordingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirCleanerControlTest {

	@Test
	public void modeCommandAndStatusReplyUpdateGetters() throws Exception {
		AirCleanerControl purifier = new AirCleanerControl();
		RecordingListener listener = RecordingListener.attach(purifier, "PU01", 24);
		assertTrue(purifier.SetMode("sleep", true));
		assertEquals("AT+JHMS=PU01,sleep,1\r\n", listener.nextSent());
		purifier.GetNeedUpdateStatus();
		// The earlier call leaves the flag false, so the true after ParseResult comes from the
		// reply.
		assertFalse(purifier.GetNeedUpdateStatus());

		// In this reply, index 1 gives the mode, 5 the air quality and 7 the humidity, and each
		// comes back as a string.
		assertTrue(purifier.ParseResult(RecordingListener.reply("JHZD", 24, 0, "auto", 1, "smart", 5, 2, 7, 45, 8, 1)));
		assertTrue(purifier.GetNeedUpdateStatus());
		assertTrue(purifier.isPowerOn());
		assertEquals("smart", purifier.getModeStatus());
		assertEquals("45", purifier.getRelativeHumidityValue());
		assertEquals("2", purifier.getAirQuality());
		assertEquals("JHZD", listener.lastCmd());
	}
}
