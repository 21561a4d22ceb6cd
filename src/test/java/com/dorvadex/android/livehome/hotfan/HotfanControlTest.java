/*
 * Feeds a 27-field QRZD status line to a HotfanControl wired in direct mode, then checks the
 * getters. It also checks that setMode builds its AT+QRSBOX line from the power and wind speed
 * already known, and updates getMode.
 */
package com.dorvadex.android.livehome.hotfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvadex.android.livehome.devices.RecordingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotfanControlTest {

	@Test
	public void statusReplyUpdatesGettersAndModeCommandKeepsPowerAndSpeed() throws Exception {
		HotfanControl fan = new HotfanControl();
		RecordingListener listener = RecordingListener.attach(fan, "HF01", 25);

		// Field 18 is 144 here and getInnerCo2Solubility gives 400, so the getter derives its
		// value from the field rather than returning it unchanged.
		assertTrue(fan.ParseResult(RecordingListener.reply("QRZD", 27, 0, "strong", 1, 1, 3, "direct", 17, 1, 18, 144)));
		assertTrue(fan.isPowerOn());
		assertEquals("direct", fan.getMode());
		assertEquals("400", fan.getInnerCo2Solubility());
		assertEquals("QRZD", listener.lastCmd());

		assertTrue(fan.setMode("indoor", true));
		assertEquals("AT+QRSBOX=HF01,1,indoor,strong,1\r\n", listener.nextSent());
		assertEquals("indoor", fan.getMode());
	}
}
