/*
 * startScanning opens the camera, reads its preview size, starts the decode thread and registers
 * this object for preview frames. A frame that arrives while no decode is pending is posted to
 * that thread, and the text it yields is posted back to the main looper. The main looper also
 * clears the decoding flag. A non-null result stops scanning before the listener is called, so
 * each startScanning delivers at most one result. setModes sets the reader's format hints, and the
 * surface callback attaches the preview once a surface exists.
 */
package com.dorvadex.android.livehome.zbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫描器: 打开相机, 在后台线程解码预览帧 (NV21 的 Y 平面), 把第一个结果在主线程交给监听者.
 * Opens the camera, decodes its preview frames on a worker thread and hands the first code
 * found to the listener on the main thread. Modes are ZBar symbol codes.
 */
public class ZBarScanner implements Camera.PreviewCallback, SurfaceHolder.Callback {

	private static final String TAG = "ZBarScanner";
	/**
	 * ZBar mode codes that setModes maps to CODE_128 and QR_CODE; setModes drops any other code.
	 */
	private static final int CODE128 = 128;
	private static final int QRCODE = 64;

	private final SurfaceHolder holder;
	private final ZBarFragment.ResultListener listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final MultiFormatReader reader = new MultiFormatReader();
	private Camera camera;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private boolean decoding;
	private int width, height;

	public ZBarScanner(SurfaceHolder holder, ZBarFragment.ResultListener listener) {
		this.holder = holder;
		this.listener = listener;
		holder.addCallback(this);
	}

	public void setModes(int[] modes) {
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		for (int mode : modes) {
			if (mode == CODE128) {
				formats.add(BarcodeFormat.CODE_128);
			} else if (mode == QRCODE) {
				formats.add(BarcodeFormat.QR_CODE);
			}
		}
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		// These hints replace any set before; if no mode matched, the format list is empty.
		reader.setHints(hints);
	}

	public void startScanning() {
		if (camera != null) {
			return;
		}
		camera = Camera.open();
		if (camera == null) {
			Log.e(TAG, "no back-facing camera");
			return;
		}
		// The size is read once, when the camera opens, and each decode uses a copy of it taken
		// when the frame is posted.
		Camera.Size size = camera.getParameters().getPreviewSize();
		width = size.width;
		height = size.height;
		decodeThread = new HandlerThread(TAG);
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		// The callback is registered before the preview starts, so the first frames reach
		// onPreviewFrame.
		camera.setPreviewCallback(this);
		startPreview();
	}

	public void stopScanning() {
		if (camera == null) {
			return;
		}
		// The callback is cleared before stopping and release, so no frame arrives for a released
		// camera, and quitSafely lets a decode that is already posted finish.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		decodeThread.quitSafely();
	}

	public boolean isScanning() {
		return camera != null;
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e(TAG, "preview display", e);
		}
	}

	// 预览帧在打开相机的线程 (主线程) 上到达; 正在解码时丢弃新帧.
	@Override
	public void onPreviewFrame(final byte[] data, Camera c) {
		if (decoding) {
			return;
		}
		// Frames are skipped until the posted decode reports back, so the decode thread works on
		// at most one frame at a time.
		decoding = true;
		final int w = width, h = height;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, w, h);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The flag is cleared on the main looper, the thread where onPreviewFrame
						// reads it.
						decoding = false;
						// The isScanning check drops a result that arrives after scanning has
						// stopped.
						if (text != null && isScanning()) {
							stopScanning();
							listener.onResult(text);
						}
					}
				});
			}
		});
	}

	private String decode(byte[] data, int w, int h) {
		try {
			// The source covers the whole frame from (0,0), unflipped, and reads only the
			// luminance bytes at the start of the buffer.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false);
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// The reset runs whether or not decoding succeeded, so the next frame's
			// decodeWithState starts with no state from this one.
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// If scanning started before the surface existed, this attaches the preview once the
		// surface is created.
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}
}
