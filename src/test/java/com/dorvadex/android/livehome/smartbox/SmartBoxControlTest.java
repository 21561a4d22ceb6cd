/*
 * Checks SmartBoxControl's AT command exchange by running two instances on one application
 * context, one as the phone and one as the box. A RecordingListener hands each line the phone
 * sends to the box and passes the box's reply back to the phone. A second test pairs
 * SmartBoxLogic's config command with the box's parser.
 */
package com.dorvadex.android.livehome.smartbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorvadex.android.livehome.devices.RecordingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartBoxControlTest {

	/**
	 * Phone side on connect target 1: each AT line goes to the box side as the box's line reader
	 * hands it on (without CR LF), its answer comes back.
	 */
	@Test
	public void muteCommandReachesTheBoxAndStatusReplyShowsIt() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		final SmartBoxControl box = new SmartBoxControl(context);
		final SmartBoxControl phone = new SmartBoxControl(context);
		RecordingListener listener = new RecordingListener() {
			@Override
			protected String answer(String sessionId, String command) {
				// The trim removes the CR LF the phone appends; a null reply means nothing goes
				// back to the phone, and the listener reports SUCCEED either way.
				String reply = box.parseAtBoxcmd(command.trim());
				if (reply != null) {
					// ParseResult gets the line with CR LF restored, as it would arrive from the
					// box.
					phone.ParseResult(reply + "\r\n");
				}
				return "SUCCEED";
			}
		};
		phone.setSoketConnectListener(listener);
		phone.setApplianceId("CMD-W01-0001");
		phone.SetDeivesType(136);
		phone.SetConnectTarget(1);

		phone.setMuteSwtich(true);
		assertEquals("AT+SBOXSMM=CMD-W01-0001,1\r\n", listener.nextSent());
		assertEquals("SBOXSMM", listener.lastCmd());
		assertEquals("SUCCEED", listener.results.get(0)[3]);

		phone.getDevicesAllStatus(true);
		assertEquals("AT+SBOXSQ=CMD-W01-0001,?,1\r\n", listener.nextSent());
		// The status reply is recorded after nextSent returns, so this waits up to 50 times 100
		// ms, five seconds, for SBOXSQ to appear.
		for (int i = 0; i < 50 && !"SBOXSQ".equals(listener.lastCmd()); i++) {
			Thread.sleep(100);
		}
		assertEquals("SBOXSQ", listener.lastCmd());
		assertEquals("1", phone.getSmartBoxMuteStatus());
		assertEquals("null", phone.getAirconIndoorTemperature());
	}

	@Test
	public void configCommandCarriesApAndCdnToTheBoxOrIsRefused() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SmartBoxControl box = new SmartBoxControl(context);
		SmartBoxLogic logic = new SmartBoxLogic();
		logic.SetApplianceId("CMD-W01-0001");
		String reply = box.parseAtBoxcmd(logic.packConfigSmartBoxCmd("home", "secret12", "cdn1.service.example", "5820").trim());
		assertEquals("+SBOXCONFIG:SUCCEED", reply);
		assertEquals("home", box.getApName());
		assertEquals("5820", box.getCdnInfoPort());
		assertTrue(logic.parseResult(reply));
		assertEquals("SBOXCONFIG", logic.GetDeviceAtCmd());
		assertEquals("SUCCEED", logic.GetDeviceAtResult());

		// A comma in the password makes the box answer ERROR; parseResult still returns true
		// because the reply itself was parsed.
		reply = box.parseAtBoxcmd(logic.packConfigSmartBoxCmd("home", "a,b", "cdn1.service.example", "5820").trim());
		assertTrue(logic.parseResult(reply));
		assertEquals("ERROR", logic.GetDeviceAtResult());
	}
}
