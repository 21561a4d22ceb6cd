package com.dorvadex.android.livehome.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.CdnInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * What the screens started from the home screen find once the user has logged in: the phone on
 * the home router (broadcasts to loopback), the user on the portal stand-in with name and
 * password stored, the relay node in the database, and the device service to bind.
 */
class HomeRig {
	static final String ACTION = "com.dorvadex.android.livehome.appliance.SBoxDevicesService";
	static final String PORTAL = "http://portal.example:6819/PortalServer/Server";
	static final String ROUTER = "home-wifi";

	static void onRouter(Application app) throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ROUTER);
		shadowOf(wifi).setConnectionInfo(info);
		WifiConfiguration router = new WifiConfiguration();
		router.SSID = "\"" + ROUTER + "\"";
		wifi.addNetwork(router);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007f;
		dhcp.netmask = 0x000000ff;
		shadowOf(wifi).setDhcpInfo(dhcp);
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
		java.lang.reflect.Field single = DorvaDexWifiManager.class.getDeclaredField("Appliancewifimanager");
		single.setAccessible(true);
		single.set(null, null); // the singleton keeps an earlier test's context
	}

	/** Registers a new user on the portal and leaves the phone as Login does; returns the name. */
	static String loggedIn(Application app) throws Throwable {
		String name = "user" + System.nanoTime() % 1000000;
		if (LHUser.getInstance() != null)
			LHUser.getInstance().LogOff();
		LHUser.getInstance(name, "secret", "", name + "@example.com", PORTAL);
		LHUser.getInstance().LogOff();
		SharedPreferenceManager prefs = new SharedPreferenceManager(app);
		prefs.setUserLoginName(name);
		prefs.setUserLoginPassword("secret");
		CdnInfo cdn = new CdnInfo();
		cdn.setDomain("cdn1.service.example");
		cdn.setIp("127.0.0.1");
		cdn.setPort("5820");
		cdn.setPhonePort("7820");
		LivehomeDatabase.getInstance(app).insertCdnInfo(cdn);
		return name;
	}

	/** The device service, answering the screens' bindService. */
	static ServiceController<SBoxDevicesService> service(Application app) {
		Intent bind = new Intent(ACTION).setPackage(app.getPackageName());
		ServiceController<SBoxDevicesService> service = Robolectric.buildService(SBoxDevicesService.class, bind).create();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, SBoxDevicesService.class), service.get().onBind(bind));
		return service;
	}

	static void await(int seconds, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
