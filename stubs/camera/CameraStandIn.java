// Stand-in for the phone's camera (the device behind android.hardware.Camera) in runs and tests:
// a Robolectric shadow of Camera (use it with @Config(shadows = CameraStandIn.class)) that keeps
// the camera the app opened last and shows it a picture: show() draws a text as a CODE128 or QR
// code (zxing's writers), black on white, into the luminance plane of an NV21 frame of the
// camera's preview size and hands the frame to the app's preview callback
// (ShadowCamera.invokePreviewCallback); showNothing() hands it a frame with no code in it.
package camera;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {
	private static Camera opened;

	@Implementation
	protected static Camera open() {
		return opened = ShadowCamera.open();
	}

	public static void show(String text, BarcodeFormat format) throws WriterException {
		Camera.Size size = opened.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		BitMatrix code = format == BarcodeFormat.QR_CODE
				? new MultiFormatWriter().encode(text, format, h * 3 / 4, h * 3 / 4)
				: new MultiFormatWriter().encode(text, format, w, h / 3);
		byte[] frame = blank(w, h);
		int left = (w - code.getWidth()) / 2, top = (h - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					frame[(top + y) * w + left + x] = 0;
				}
			}
		}
		hand(frame);
	}

	public static void showNothing() {
		Camera.Size size = opened.getParameters().getPreviewSize();
		hand(blank(size.width, size.height));
	}

	// Y plane white, chroma plane neutral grey
	private static byte[] blank(int w, int h) {
		byte[] frame = new byte[w * h * 3 / 2];
		java.util.Arrays.fill(frame, 0, w * h, (byte) 255);
		java.util.Arrays.fill(frame, w * h, frame.length, (byte) 128);
		return frame;
	}

	private static void hand(byte[] frame) {
		((ShadowCamera) Shadow.extract(opened)).invokePreviewCallback(frame);
	}
}
