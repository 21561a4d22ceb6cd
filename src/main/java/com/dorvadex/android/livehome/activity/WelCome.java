/*
 * Splash screen that chooses between two start-up paths by whether the phone is joined to an
 * appliance's own Wi-Fi access point. Off that network it fades the view and, after one second,
 * opens the guide on first run, otherwise login or home by network state and saved login. On that
 * network it starts and binds the appliance service, and a waiting thread gives the binder the
 * SSID-derived id and a handler. The first message that names an appliance of known type opens
 * that appliance's settings screen. Two timeouts share startApModeTime and isCount: after 15 s the
 * next message closes the screen with an error toast, and after 30 s the timer thread moves on to
 * home or login.
 */
package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.multiaircondition.MultiAirConditionControl;
import com.dorvadex.android.livehome.util.Constants;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.util.ValidateCharset;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;

/**
 * 欢迎界面
 */
public class WelCome extends Activity {

    private static final String TAG = "WelCome";

    private View mainView = null;
    /**
     * Read on both paths for the auto-login flag, and on the normal path also for the saved user
     * name.
     */
    private SharedPreferenceManager userLoginInfo = null;

    SharedPreferences preferences;
    
    /**
     * Set once in onCreate and read only by the bind-wait thread, which passes it to
     * initControlConnectSocket.
     */
    private String preControlApplianceId;
    private ApplianceControlConnect applianceControlConnect;
    /**
     * Non-null only between onServiceConnected and unBinderApplianceControl. It is read from the
     * bind-wait thread and from the handler, so readers copy it to a local before use.
     */
    private SBoxDevicesService.ApplianceControlBinder applianceControlBinder;
    
    /**
     * Origin for both the 15 s handler timeout and the 30 s thread timeout.
     */
    private long startApModeTime;
    /**
     * Written by both the timer thread and the handler, each just before comparing it with
     * startApModeTime.
     */
    private long currentTime;
    /**
     * Stays true until the handler sees an appliance with a non-zero type, the 30 s timer fires,
     * or onDestroy runs. While it is true the timer keeps counting and the handler's 15 s check
     * stays active.
     */
    private boolean isCount = true;
    private boolean stopWhile;
    /**
     * Fixed in onCreate; it gates the bind in onResume and the unbind in onPause.
     */
    private boolean isApMode;
    
    /**
     * Created on the main thread in onCreate, so the messages it receives run on the main looper.
     */
    private ApplianceHandler applianceHandler;
    
    /**
     * These strings are what switchDeivesTypeString returns and what startApplianceSettingActivity
     * matches to pick a screen.
     */
    private static final String APPLIANCE_TYPE_AIRCON = "aircon";
    private static final String APPLIANCE_TYPE_HOTFAN = "hotfan";
    private static final String APPLIANCE_TYPE_PURIFY = "purify";
    private static final String APPLIANCE_TYPE_SMARTBOX = "smartbox";
    private static final String APPLIANCE_TYPE_DEHUMIDIFIER = "dehumidifier";
    private static final String APPLIANCE_TYPE_STOVE = "stove";
    private static final String APPLIANCE_TYPE_BUSINESS_AIRCON = "airconset";
    private static final String APPLIANCE_TYPE_AIRCONMOBILE = "airconmobile";

    private Thread timeCountThread;
    /**
     * Kept in a field so that a repeated onResume does not start a second waiter and onDestroy can
     * interrupt it.
     */
    private Thread bindWaitThread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcom);

        // Called with this Activity before any of the instance(null) calls below.
        DorvaDexWifiManager.instance(this);
        userLoginInfo = new SharedPreferenceManager(this);
        // Decided once here; nothing later in this class recomputes it.
        isApMode = DorvaDexWifiManager.instance(null).isApplianceWifiConnected();
        if(isApMode){
            applianceHandler = new ApplianceHandler();
            applianceControlConnect = new ApplianceControlConnect();
            DorvaDexWifiManager.instance(WelCome.this);
            // The SSID without the quotes Android wraps it in and with the module id's tail
            // upper-cased, as the app stores appliance ids; passed to initControlConnectSocket.
            preControlApplianceId = DorvaDexWifiManager.instance(null).getSSID();
            // Recorded before the timer thread starts, so both timeouts count from this moment.
            startApModeTime = System.currentTimeMillis();
            
            timeCountThread = new Thread(new Runnable() {
                
                @Override
                public void run() {
                    // The service is started on the timer thread before the first tick.
                    startControlService();
                    while(isCount){
                        try {
                            // Read before the sleep, so each check uses a time one second old. A
                            // read at 30.0 s therefore leads to the switch at about 31 s.
                            currentTime = System.currentTimeMillis();
                            Thread.sleep(1000);
                            Log.v("waitting","refrush_app_type_time:" + (currentTime - startApModeTime));
                            if((currentTime - startApModeTime >= 30 * 1000)){
                                isCount = false;
                                Intent intent;
                                // Only the saved auto-login flag picks the target here; the
                                // network and user-name checks of the normal path are not made.
                                if (userLoginInfo.isAutoLogin()) {// 已经登录过，直接链接； 
                                    intent = new Intent(WelCome.this, HomeActivity.class);
                                } else { // 跳转到登陆界面；
                                    intent = new Intent(WelCome.this, LoginActivity.class);
                                }
                                startActivity(intent);
                                finish();
                                timeCountThread=null;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            timeCountThread.start();
        }else{
            mainView = findViewById(R.id.welcome_view);

            AnimationSet animationSet = new AnimationSet(true);
            // The fade runs from 1 to 0 over 2000 ms, while the delayed task below fires at 1000
            // ms, so the next screen opens mid-fade.
            AlphaAnimation alpahAnimation = new AlphaAnimation(1f, 0.0f);
            alpahAnimation.setDuration(2000l);
            animationSet.addAnimation(alpahAnimation);
            mainView.startAnimation(animationSet);
            new Handler().postDelayed(new Runnable() {
    
                @Override
                public void run() {// 首先初始化sharepreference,判断是否第一次进入if用的是上面实例化的share对象
                    // In this code the "WelCome" preferences file holds only the first-run flag.
                    preferences = getSharedPreferences("WelCome", MODE_PRIVATE);
                    boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
    
                    if (isFirstIn) {
                        SharedPreferences.Editor editor = preferences.edit();
                        // The flag is cleared and committed synchronously before the guide opens,
                        // so the guide is shown only once even if the user leaves it early.
                        editor.putBoolean("isFirstIn", false);
                        editor.commit();
                        Intent intent = new Intent(WelCome.this, GuideActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_ui_in, 0);
                        finish();
                    } else {
                        Intent intent;
                        // With neither Wi-Fi nor mobile data available, login is opened with
                        // NETWORK_ERROR set to "1", whatever the saved login state.
                        if (!DorvaDexWifiManager.instance(null).isWifiNetworkAvailable()
                                && !DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()) {// 当前无网络，弹出错误信息
                            intent = new Intent(WelCome.this, LoginActivity.class);
                            intent.putExtra("NETWORK_ERROR", "1");
                        } else {
                            if (userLoginInfo.isAutoLogin()) {// 已经登录过，直接链接；
                                String userName = userLoginInfo.getUserLoginName();
                                // A null, empty or rejected name also clears auto-login, so the
                                // next start goes straight to login as well.
                                if (userName == null || userName.equals("") || !ValidateCharset.isValidateName(userName)) {
                                    intent = new Intent(WelCome.this, LoginActivity.class);
                                    userLoginInfo.setAutoLogin(false);
                                } else {
                                    intent = new Intent(WelCome.this, HomeActivity.class);
                                }
                            } else { // 跳转到登陆界面；
                                intent = new Intent(WelCome.this, LoginActivity.class);
                            }
                        }
    
                        startActivity(intent);
    
                        // Both branches use the same slide-in transition and finish this screen.
                        overridePendingTransition(R.anim.slide_ui_in, 0);
                        finish();
                    }
                }
            }, 1000);
        }
    }

    private void startControlService() {
        Intent mIntent = new Intent(WelCome.this, SBoxDevicesService.class);
        mIntent.putExtra("portal", "http://portal.example:6819/PortalServer/Server");
        // This is the same action string that bindApplianceControl uses for its bind intent.
        mIntent.setAction("com.dorvadex.android.livehome.appliance.SBoxDevicesService");
        mIntent.setPackage(getPackageName());
        startService(mIntent);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Binds on every resume in AP mode; this pairs with the unbind in onPause.
        if(isApMode)   bindApplianceControl();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        try {
            stopWhile = false;
            // Exceptions from unbinding are only logged, so onPause still completes.
            if(isApMode)unBinderApplianceControl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag and then interrupting wakes the timer from its sleep. Its catch block
        // logs, the loop re-checks isCount, and the thread exits.
        isCount = false;
        if(timeCountThread!=null)timeCountThread.interrupt();//停止线程
        timeCountThread = null;
        // An interrupt makes the bind-wait thread return from its catch block without initialising
        // the socket.
        if (bindWaitThread != null) bindWaitThread.interrupt();
    }

    private class ApplianceControlConnect implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            applianceControlBinder = (SBoxDevicesService.ApplianceControlBinder) service;
            // Marks the binding on the binder as soon as the connection is made.
            if (applianceControlBinder != null) applianceControlBinder.setDeviceBinding(true); 
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {}
    }
    
    private void unBinderApplianceControl() {
        if (applianceControlConnect != null && applianceControlBinder != null) {
            // The handler is detached and the update thread stopped before unbinding. The field is
            // then nulled so that the guard in bindApplianceControl allows the next onResume to
            // bind again.
            applianceControlBinder.setHandler(null);
            applianceControlBinder.stopUpdataThread();
            unbindService(applianceControlConnect);
            applianceControlBinder=null;
        }   
    }

    private void bindApplianceControl() {                                                                                                                                        
        // A null binder means there is no live connection, so a resume while still connected does
        // nothing.
        if (applianceControlConnect != null && applianceControlBinder == null) {
            Intent mIntent = new Intent("com.dorvadex.android.livehome.appliance.SBoxDevicesService");
            mIntent.setPackage(getPackageName());
            bindService(mIntent, applianceControlConnect, BIND_AUTO_CREATE);
            // A waiter left alive from an earlier resume keeps polling the shared field, so no
            // second waiter is started.
            if (bindWaitThread != null && bindWaitThread.isAlive()) return;

            // bindService returns before the connection is made. This thread polls every 500 ms
            // until the binder is set and its socket service exists. An interrupt, sent from
            // onDestroy, ends the wait.
            bindWaitThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        // The local copy keeps a null set by onPause from landing between the
                        // check and the call.
                        SBoxDevicesService.ApplianceControlBinder binder = applianceControlBinder;
                        if (binder != null) {
                            if (binder.getServerInstance().getSocketService() != null) {
                                break;
                            }
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // Re-read after the loop, so an unbind that happened in between skips
                    // initialisation altogether.
                    SBoxDevicesService.ApplianceControlBinder binder = applianceControlBinder;
                    if (binder == null) return;
                    // Uses the module AP address with port "8888", and the SSID-derived id as the
                    // last argument.
                    binder.initControlConnectSocket(Constants.ModuleApIp, "8888", 2, false, 0, 1, preControlApplianceId);
                    binder = applianceControlBinder;
                    if (binder != null) {
                        binder.setHandler(applianceHandler);
                    }
                    // The update thread is started only after the handler has been set, the
                    // reverse of the order unBinderApplianceControl uses.
                    binder = applianceControlBinder;
                    if (binder != null) {
                        binder.startUpdataThread();
                    }
                }
            });
            bindWaitThread.start();
        }
    }
    
    /**
     * Receives the binder's messages on the main thread. Only what == 128 is acted on, and every
     * message runs the 15 s check.
     */
    private class ApplianceHandler extends Handler {

        private MultiAirConditionControl multiAirConditionControl;
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SBoxDevicesService.ApplianceControl applianceControl = null;
            Bundle data = msg.getData();
            String applianceType = null;
            String applianceId = data.getString("appliance_id");
            String address = data.getString("appliance_address");

            if (applianceControlBinder != null) {
                // This stays null if the binder has already been released, and then the 128 case
                // does nothing.
                applianceControl = applianceControlBinder.getApplianceControl(applianceId);
            }

            switch (msg.what) {
            case 128:
                if (applianceControl != null) {
                    if(applianceControl.strType != 0){//0为未知设备
                        // Stops both timeouts once any non-zero type is reported, even a type that
                        // has no settings screen.
                        isCount = false;
                        int onlineStat = applianceControl.onlineStat;
                        String atCmd = data.getString("appliance_cmd");
                        Log.i("cmdresult", "cmdresult:" + atCmd);
                        String atResult = data.getString("appliance_result");
                        String atErrorNo = data.getString("appliance_errorno");
                        if (!TextUtils.isEmpty(atCmd))
                            Log.v(TAG, (applianceId + " - " + address + " , atCmd = " + atCmd + " , atResult = "
                                    + atResult + " , atErrorNo = " + atErrorNo + "\n"));
                        Log.v(TAG, ("applianceControl.strType:" + applianceControl.strType));
                        // For example, strType 0x18 gives "purify", which opens
                        // PurifySettingActivity; an unlisted code gives "".
                        applianceType = switchDeivesTypeString(applianceControl.strType);
                        
                        if(applianceType != null){
                            startApplianceSettingActivity(0, applianceId, "2",null, Constants.ModuleApIp, applianceType);
                            // WelCome finishes after either outcome of
                            // startApplianceSettingActivity, including the home/login fallback.
                            finish();
                        }
                    }
                }
                break;

            default:
                break;
            }
            // Checked after every message of any kind until an appliance is recognised. Once 15 s have passed since
            // startApModeTime, the next message shows the error toast and closes this screen.
            // Without messages only the 30 s thread applies.
            currentTime = System.currentTimeMillis();
            if (isCount && (currentTime - startApModeTime >= 15*1000)) {
                Util.showToast(WelCome.this, getString(R.string.error_gn_list_info));
                finish();
            }
        }
    }

    /**
     * Converts the same type names back to decimal codes, e.g. "stove" gives 34 (0x22).
     * "airconset" and unknown names give -1. deviceType must be non-null, because equals is called
     * on it.
     */
    private int switchDeivesTypeInt(String deviceType){
        int returnTypeCode = -1;
        if(deviceType.equals(APPLIANCE_TYPE_AIRCON)){
            returnTypeCode = 1;
        }else if(deviceType.equals(APPLIANCE_TYPE_PURIFY)){
            returnTypeCode = 24;
        }else if(deviceType.equals(APPLIANCE_TYPE_DEHUMIDIFIER)){
            returnTypeCode = 21;
        }else if(deviceType.equals(APPLIANCE_TYPE_HOTFAN)){
            returnTypeCode = 25;
        }else if(deviceType.equals(APPLIANCE_TYPE_SMARTBOX)){
            returnTypeCode = 136;
        }else if(deviceType.equals(APPLIANCE_TYPE_STOVE)){
            returnTypeCode = 34;
        }else if(deviceType.equals(APPLIANCE_TYPE_AIRCONMOBILE)){
            returnTypeCode = 54;
        }else{
            returnTypeCode = -1;
        }
        return returnTypeCode;
    }
    
    /**
     * Unlisted codes, including 0, return "" rather than null.
     */
    private String switchDeivesTypeString(int deviceType){
        
        String returnType = "";
        switch (deviceType) {
        case 0x01:
            returnType = APPLIANCE_TYPE_AIRCON;
            break;
        case 0x18:
            returnType = APPLIANCE_TYPE_PURIFY;
            break;
        case 0x15:
            returnType = APPLIANCE_TYPE_DEHUMIDIFIER;
            break;
        case 0x19:
            returnType = APPLIANCE_TYPE_HOTFAN;
            break;
        case 0x22:
            returnType = APPLIANCE_TYPE_STOVE;
            break;
        case 0x36:
            returnType = APPLIANCE_TYPE_AIRCONMOBILE;
            break;
        case 0x88:
            returnType = APPLIANCE_TYPE_SMARTBOX;
            break;
        case 0xFD:
            // "airconset" has no settings screen, so startApplianceSettingActivity sends it to
            // home or login.
            returnType = APPLIANCE_TYPE_BUSINESS_AIRCON;
            break;
        default:
            break;
        }
        return returnType;
    }

    /**
     * Position 0, control type "2" and offline=true are fixed here; isApMode is passed through.
     * The screen class is chosen by type; a type without a settings screen goes on as the 30 s
     * fallback does.
     */
    private void startApplianceSettingActivity(int position, String applianId, String controlType, String applianceModel, String ip, String applianceType){
        Intent mIntent = new Intent();
        mIntent.putExtra("appliance_id", applianId);
        mIntent.putExtra("control_type", controlType);
        mIntent.putExtra("appliance_ip", ip);
        mIntent.putExtra("position", position);
        mIntent.putExtra("offline", true);
        mIntent.putExtra("isApMode", isApMode);

        mIntent.putExtra("applianceType", applianceType);
        if (APPLIANCE_TYPE_SMARTBOX.equals(applianceType)) {
            mIntent.setClass(this, SmartBoxHomeActivity.class);
        } else if (APPLIANCE_TYPE_AIRCON.equals(applianceType)) {
            mIntent.setClass(this, AirconSettingActivity.class);
        } else if (APPLIANCE_TYPE_PURIFY.equals(applianceType)) {
            mIntent.setClass(this, PurifySettingActivity.class);
        } else if (APPLIANCE_TYPE_DEHUMIDIFIER.equals(applianceType)) {
            mIntent.setClass(this, DehumidifierSettingActivity.class);
        } else if (APPLIANCE_TYPE_HOTFAN.equals(applianceType)) {
            mIntent.setClass(this, HotfanSettingActivity.class);
        } else if (APPLIANCE_TYPE_AIRCONMOBILE.equals(applianceType)) {
            mIntent.setClass(this, MobileAirconSettingActivity.class);
        } else {// 没有设置界面的类型（灶具、商用空调、未知）：同超时，进入首页或登录界面
            // The fallback opens a plain intent with no extras and no transition, and the return
            // skips startActivityForResult.
            startActivity(new Intent(this, userLoginInfo.isAutoLogin() ? HomeActivity.class : LoginActivity.class));
            return;
        }
        // Every settings screen is opened with request code 0x37 and the same extras.
        startActivityForResult(mIntent, 0x37);
    }
}
