/*
 * Starts each scanner activity with the same intent and request code its caller uses, then shows
 * one frame through CameraStandIn. The decoded text travels from the frame to the thread named
 * "ZBarScanner" and then to the main thread, which sets the result and finishes. Because of that
 * path, each show call must be followed by settle before the result is checked. A bar code comes
 * back with code 208 and a QR code with 209.
 */
package com.dorvadex.android.livehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dorvadex.android.livehome.zbar.ZBarFragment;
import com.google.zxing.BarcodeFormat;
import com.zallalio.android.livehome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import camera.CameraStandIn;

/**
 * The scanner screens: the camera shows a code, the screen returns what it reads to its caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraStandIn.class)
public class ZbarScanTest {

	/**
	 * setup runs create, start and resume, so the scan fragment and its camera are live before any
	 * frame is shown; the controller is returned so that a test can pause and resume the same
	 * activity.
	 */
	private static <T extends Activity> ActivityController<T> start(Class<T> screen) {
		// as BindingActivity starts it: startActivityForResult(new Intent(this, screen), 208)
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
	}

	// lets the decoding thread finish the frame, then the main thread take its result
	private static void settle() {
		// The decoding looper is idled first and the main looper second, since the main thread
		// only has a result to take once the decode has posted it; a looper whose thread has ended
		// is left alone.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if ("ZBarScanner".equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
				shadowOf(looper).idle();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean scanning(Activity screen) {
		// Reaches the scanner through the ZBarFragment held at R.id.scan_fragment, so the cast
		// only holds for screens built on FragmentActivity.
		return ((ZBarFragment) ((FragmentActivity) screen).getSupportFragmentManager()
				.findFragmentById(R.id.scan_fragment)).getScanner().isScanning();
	}

	@Test
	public void barCodeScreenReturnsModelOfCode128() throws Exception {
		BarCodeZbarActivity screen = start(BarCodeZbarActivity.class).get();
		// A 23-character CODE_128 text is returned unchanged under "appliance_model".
		CameraStandIn.show("1KK0500AIRCON0000000000", BarcodeFormat.CODE_128);
		settle();
		assertTrue(screen.isFinishing());
		assertEquals(208, shadowOf(screen).getResultCode());
		assertEquals("1KK0500AIRCON0000000000", shadowOf(screen).getResultIntent().getStringExtra("appliance_model"));
	}

	@Test
	public void qrCodeScreenReturnsIdAfterPrefix() throws Exception {
		QrCodeZbarActivity screen = start(QrCodeZbarActivity.class).get();
		// Only the part after "te-id=" comes back, under "appliance_id".
		CameraStandIn.show("te-id=AEH-W4A1-0123456789ab", BarcodeFormat.QR_CODE);
		settle();
		assertTrue(screen.isFinishing());
		assertEquals(209, shadowOf(screen).getResultCode());
		assertEquals("AEH-W4A1-0123456789ab", shadowOf(screen).getResultIntent().getStringExtra("appliance_id"));
	}

	@Test
	public void codeOfOtherLengthFinishesWithoutResult() throws Exception {
		QrCodeZbarActivity screen = start(QrCodeZbarActivity.class).get();
		// A 13-character code is read, but the screen finishes with RESULT_CANCELED and sets no
		// result intent.
		CameraStandIn.show("1KK0500AIRCON", BarcodeFormat.QR_CODE);
		settle();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertNull(shadowOf(screen).getResultIntent());
	}

	@Test
	public void framesWithoutCodeOfItsModesKeepScanning() throws Exception {
		BarCodeZbarActivity screen = start(BarCodeZbarActivity.class).get();
		// An empty frame and then a CODE_39 code must both leave the screen open; the later
		// CODE_128 frame shows that scanning went on after them.
		CameraStandIn.showNothing();
		settle();
		CameraStandIn.show("AEH-W4A1", BarcodeFormat.CODE_39);
		settle();
		assertFalse(screen.isFinishing());
		CameraStandIn.show("1KK0500AIRCON0000000000", BarcodeFormat.CODE_128);
		settle();
		assertEquals(208, shadowOf(screen).getResultCode());
	}

	@Test
	public void pauseStopsCameraAndResumeScansAgain() throws Exception {
		ActivityController<BarCodeZbarActivity> controller = start(BarCodeZbarActivity.class);
		controller.pause();
		// After pause the fragment's scanner reports that it is not scanning; after resume, a
		// frame shown is decoded again and gives 208.
		assertFalse(scanning(controller.get()));
		controller.resume();
		CameraStandIn.show("1KK0500AIRCON0000000000", BarcodeFormat.CODE_128);
		settle();
		assertEquals(208, shadowOf(controller.get()).getResultCode());
	}
}
