package com.dorvadex.android.livehome.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.dialog.LoadingDialog;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.zallalio.android.livehome.R;

import devices.ApplianceModuleStandIn;
import devices.DeviceStandIns;

/**
 * What the appliance screens' tests share: the device service bound as the app binds it, a
 * Wi-Fi connection, the appliance in the database and its screen started as the appliance list
 * starts it (request 0x37 with the list's extras).
 */
class ApplianceScreens {
	static final String ACTION = "com.dorvadex.android.livehome.appliance.SBoxDevicesService";

	final Application app = RuntimeEnvironment.getApplication();
	ServiceController<SBoxDevicesService> service;
	SBoxDevicesService.ApplianceControlBinder binder;
	private ActivityController<?> screen;

	void setUp() throws Exception {
		DeviceStandIns.start();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		java.lang.reflect.Field single = DorvaDexWifiManager.class.getDeclaredField("Appliancewifimanager");
		single.setAccessible(true);
		single.set(null, null); // the singleton keeps an earlier test's context
		new SharedPreferenceManager(app).setUserLoginName("user1");
		Intent bind = new Intent(ACTION).setPackage(app.getPackageName());
		service = Robolectric.buildService(SBoxDevicesService.class, bind).create();
		binder = (SBoxDevicesService.ApplianceControlBinder) service.get().onBind(bind);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SBoxDevicesService.class), binder);
	}

	/** The screen leaves (it stops polling the module, whose change flag the next test's screen needs). */
	void tearDown() {
		if (screen != null && !screen.get().isDestroyed())
			screen.pause().stop().destroy();
		if (service != null)
			service.destroy();
	}

	/** The stand-in modules in DeviceStandIns' order: aircon, mobile aircon, dehumidifier, purifier, hot fan. */
	static ApplianceModuleStandIn module(int index) {
		return DeviceStandIns.modules().get(index);
	}

	/** The appliance as the list holds it, then its screen as the list starts it. */
	<T extends Activity> ActivityController<T> start(Class<T> screen, ApplianceInfo info, String type,
			ApplianceModuleStandIn m, int position) {
		info.setAppliancesId(m.id);
		info.setAppliancesType(type);
		info.setAppliancesNikeName("Cellar");
		LivehomeDatabase.getInstance(app).insertApplianceInfo(info);
		return start(screen, new Intent(app, screen).putExtra("appliance_id", m.id).putExtra("control_type", "local")
				.putExtra("appliance_model", "").putExtra("appliance_ip", m.ip).putExtra("position", position)
				.putExtra("offline", false).putExtra("currentMode", (String) null).putExtra("applianceType", type));
	}

	/** The appliance's screen as the smart box's home screen starts it for an appliance bound to the box. */
	<T extends Activity> ActivityController<T> startFromBox(Class<T> screen, String applianceId, String alias) {
		return start(screen, new Intent(app, screen).putExtra("applianceNikeName", alias).putExtra("isExpertMode", false)
				.putExtra("appliance_id", applianceId).putExtra("position", -1).putExtra("isFromBox", true)
				.putExtra("smartBoxId", DeviceStandIns.box().id).putExtra("control_type", "local")
				.putExtra("applianceBoxIp", DeviceStandIns.BOX_IP));
	}

	private <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
		ActivityController<T> started = Robolectric.buildActivity(screen, intent).setup();
		this.screen = started;
		return started;
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The sub-screen that the screen has just started, started with the screen's intent. */
	static <T extends Activity> T opened(Activity screen, Class<T> sub) {
		Intent started = shadowOf(screen).peekNextStartedActivityForResult().intent;
		assertTrue(started.getComponent().getClassName().equals(sub.getName()));
		return Robolectric.buildActivity(sub, started).setup().get();
	}

	/** Hands the sub-screen's result back to the screen that started it. */
	static void returned(Activity sub, Activity screen) {
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(started, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the screen's loading dialog has closed, as a user waits before the next tap. */
	static void settled() throws InterruptedException {
		await(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d instanceof LoadingDialog && d.isShowing())
					return false;
			return true;
		});
	}

	/** Drags a dial (steps min..max over its arc) to a step and lets go. */
	static void drag(View dial, int background, int min, int max, int step) {
		float r = dial.getResources().getDrawable(background).getIntrinsicWidth() / 2f;
		double angle = (step + 0.5 - min) / (max - min) * 4.36 - 2.18 - 0.128;
		// the dial is drawn scaled to the view's size (full size before it is laid out): touch where it is drawn
		float s = dial.getWidth() > 0 ? dial.getWidth() / (2 * r) : 1;
		float x = (float) (r + 0.9 * r * Math.sin(angle)) * s, y = (float) (r - 0.9 * r * Math.cos(angle)) * s;
		long t = SystemClock.uptimeMillis();
		dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
