package com.dorvadex.android.livehome.activity;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.zallalio.android.livehome.R;
import com.valtabex.saoss.appliances.sp.SAAppliancebProductSP;
import com.dorvadex.android.livehome.aircondition.AirConditionControl;
import com.dorvadex.android.livehome.beans.AppalianceExmineListCellData;
import com.dorvadex.android.livehome.beans.ITempratureListener;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.util.FriendlyScrollView;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.AirconDialView;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;
import java.util.ArrayList;

import poss.address.CAddress;
import poss.client.fun.BaseFun;
import poss.weather.CWeather;
import poss.xml.XMLObject;
import poss.xml.adapter.ElementData;

/**
 * Screen for one air conditioner. The activity is its own listener for gestures, clicks, long
 * clicks, touches, toggles and the brightness bar, so these callbacks all arrive on the UI thread.
 */
public class AirconSettingActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener {
        /**
         * Static, so it is shared by every instance of this activity. Code here treats null as "no
         * controller": wind refresh does nothing, and temperature changes may show the no-network
         * tip.
         */
        private static AirConditionControl airconControlManager = null;
        private RelativeLayout select_parent_layout, select_layout, select_relust_layout;
        private ImageView select_image_result, select_relust_layout_image, return_bt_oem;
        private AirconDialView dialview = null;
        private View background = null;

        private View showArc = null;
        private Intent intent = null;
        private ImageButton smallWind = null;
        private ImageButton middleWind = null;
        private ImageButton bigWind = null;
        private ImageButton autoWind = null;
        private ImageButton muteWind = null;

        private TextView showTemperature = null;
        private TextView showTemperatureAuto = null;
        private TextView showCentigrade = null;
        private Resources res;

        private ViewFlipper viewFlipper = null;
        private FriendlyScrollView friendlyScrollView = null;
        private View mute_distance;
        private ToggleButton energySaving = null;
        private ToggleButton efficient = null;
        private ToggleButton dualMode = null;
        private ToggleButton share = null;
        private ToggleButton cleanSmoke = null, electricHeat = null, indoorClean = null, outdoorClean = null;
        private SeekBar airconBrightnessSeekBar = null;
        private ToggleButton airconPower = null;
        private ImageButton manualRefreshImage = null;

        private ImageButton sleepMode = null, appalianceExmine;
        private ImageButton powerOn = null;
        private ImageButton powerOff = null;
        private ImageButton windDirectUD = null;
        private ImageButton windDirectLR = null;

        private TextView showSleepMode = null;
        private TextView showPowerOn = null;
        private TextView showPowerOff = null;

        private TextView showWindDirectUD = null;
        private TextView showWindDirectLR = null;

        private TextView indoorTempratureLable = null;
        private TextView showIndoorTmperature = null;
        private TextView efficientText = null;

        private LinearLayout udw_Layout_Show;
        private LinearLayout lrw_Layout_Show;
        private LinearLayout otw_Layout_Show;
        private LinearLayout ctw_Layout_Show;
        private LinearLayout smw_Layout_Show;
        private LinearLayout temp_Layout_Show;
        private TextView tempUnitHint;

        private CWeather weather = null;
        private CAddress address = null;
        private AirconHandler airconHandler = null;

        private String connectType = "";
        private String applianceId = "";

        private boolean exmineOver = false;
        private TextView apOnlineMode = null;
        private ToggleButton apOnLineSwitch = null;
        private ToggleButton airconLed = null;
        /**
         * Run mode as a plain string. The wind-speed checks compare it with "cool", "heat",
         * "dehumidify", "blow" and "auto".
         */
        private String AirconRunMode = "cool";
        private TextView airconNikeName = null;
        private View relativeHeating = null;

        /**
         * Number of page-indicator dots read from pointLayout. The layout must have at least this
         * many children.
         */
        int count = 2;
        private ImageView[] imgs;
        LinearLayout pointLayout = null;
        /**
         * Index of the dot drawn orange. It must stay in 0..count-1 or imgs[changelayout] throws.
         */
        private int changelayout = 0;

        private View windDirectUDFunctionLayout = null;

        private View windDirectLRFunctionLayout = null;
        private View sleepModeFunctionLayout = null;

        private View openTimeFunctionLayout = null;
        private View closeTimeLayout = null;
        private View energySavingFunctionLayout = null;
        private View efficientFunctionLayout = null;
        private View lcdFunctionLayout = null;
        private View outDoorCleanFunctionLayout = null;
        private View inDoorCleanFunctionLayout = null;
        private View dualModeFunctionLayout = null;
        private View shareFunctionLayout = null;
        private View cleanSmokeFunctionLayout = null;
        private View switchApOnlineFunctionLayout = null;
        private View ledFunctionLayout = null;
        private LHUser user = null;
        private View tempUnitSwitchLayout = null;
        private boolean tempUnitSwitchToFahrenheit = false;
        private boolean isCandisConnectControlSocket = true;
        /**
         * The listener passed here is this activity, so flings seen by the scroll view below reach
         * this class's OnGestureListener methods.
         */
        private GestureDetector detector = new GestureDetector(this);

        /**
         * Receives temperature picks from the dial. A picked value is applied only when no
         * expert-mode dialog is shown and some network is up.
         */
        private class TempratureListener implements ITempratureListener {

                @Override
                public void onTempratureChanged(int temperature) {
                        // While the dialog is up, the pick is parked in flagView/flagTemperature
                        // instead of being sent.
                        if (showExpertModeDialog()) {
                                flagView = dialview;
                                flagTemperature = temperature;
                        } else if ((airconControlManager == null && oem_networkType.equals("NOWIFI")
                                        || !DorvaDexWifiManager.instance(null).isWifiNetworkAvailable())
                                        && !DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()) {
                                // && binds tighter than ||, so this runs for ((no controller and
                                // NOWIFI) or no Wi-Fi) and no mobile data. With mobile data
                                // available the value is still sent.
                                noWifiDialogTip();
                        } else {
                                setTemprature(temperature);
                        }
                }

                @Override
                public void onTempratureViewChanged(int temperature) {
                        updataTempTextViewValue(temperature);
                }

        }

        /**
         * Redraws the five wind buttons so exactly one, or none, looks pressed. With ischeck true,
         * windSpeed is a user request and is first checked against the run mode.
         */
        private void refreshWindSpeedView(String windSpeed, boolean ischeck) {
                // Without a controller nothing is redrawn. This also keeps the log line below from
                // dereferencing null.
                if (airconControlManager == null) {
                        return;
                }
                // Rejected requests return before any redraw, so the old highlight stays.
                // Dehumidify refuses weak, middle, strong and mute. Blow refuses auto. Auto mode
                // refuses mute. With ischeck false the state is drawn as given.
                if (ischeck) {
                        if ("weak".equals(windSpeed)) {
                                if ("dehumidify".equals(AirconRunMode)) {
                                        Util.showToast(this, R.string.error_set_wind_speed_dehumidiy,
                                                        Toast.LENGTH_SHORT);
                                        return;
                                }
                        } else if ("middle".equals(windSpeed)) {
                                if ("dehumidify".equals(AirconRunMode)) {
                                        Util.showToast(this, R.string.error_set_wind_speed_dehumidiy,
                                                        Toast.LENGTH_SHORT);
                                        return;
                                }
                        } else if ("strong".equals(windSpeed)) {
                                if ("dehumidify".equals(AirconRunMode)) {
                                        Util.showToast(this, R.string.error_set_wind_speed_dehumidiy,
                                                        Toast.LENGTH_SHORT);
                                        return;
                                }
                        } else if ("auto".equals(windSpeed)) {
                                if ("blow".equals(AirconRunMode)) {
                                        Util.showToast(this, R.string.error_set_wind_speed_air, Toast.LENGTH_SHORT);
                                        return;
                                }
                        } else if ("mute".equals(windSpeed)) {
                                if ("dehumidify".equals(AirconRunMode)) {
                                        Util.showToast(this, R.string.error_set_wind_speed_dehumidiy,
                                                        Toast.LENGTH_SHORT);
                                        return;
                                }
                                if ("auto".equals(AirconRunMode)) {
                                        Util.showToast(this, R.string.error_set_wind_speed_auto, Toast.LENGTH_SHORT);
                                        return;
                                }
                        }
                }
                // Reset all five to the unpressed image first. Otherwise a previous highlight
                // would survive.
                smallWind.setBackgroundResource(R.drawable.small_wind_oem);
                middleWind.setBackgroundResource(R.drawable.middle_wind_oem);
                bigWind.setBackgroundResource(R.drawable.big_wind_oem);
                autoWind.setBackgroundResource(R.drawable.auto_wind_oem);
                muteWind.setBackgroundResource(R.drawable.mute_wind_oem);
                Log.v("windstauts", "Mode:" + airconControlManager.getMode() + "----" + "wind:"
                                + airconControlManager.getWindMagnitude() + "---" + "power:"
                                + airconControlManager.isPowerOn());
                // In dehumidify mode "weak" lights the auto button, not the small one.
                if ("weak".equals(windSpeed)) {
                        if ("dehumidify".equals(AirconRunMode)) {
                                autoWind.setBackgroundResource(R.drawable.auto_wind_press_oem);
                        } else {
                                smallWind.setBackgroundResource(R.drawable.small_wind_press_oem);
                        }

                } else if ("middle".equals(windSpeed)) {
                        middleWind.setBackgroundResource(R.drawable.middle_wind_press_oem);
                } else if ("strong".equals(windSpeed)) {
                        bigWind.setBackgroundResource(R.drawable.big_wind_press_oem);
                } else if ("auto".equals(windSpeed)) {
                        autoWind.setBackgroundResource(R.drawable.auto_wind_press_oem);
                } else if ("mute".equals(windSpeed)) {
                        muteWind.setBackgroundResource(R.drawable.mute_wind_press_oem);
                } else if ("off".equals(windSpeed)) {
                        if ("cool".equals(AirconRunMode)) {
                                autoWind.setBackgroundResource(R.drawable.auto_wind_press_oem);
                        } else if ("heat".equals(AirconRunMode)) {
                                autoWind.setBackgroundResource(R.drawable.auto_wind_press_oem);
                        } else if ("dehumidify".equals(AirconRunMode)) {
                                autoWind.setBackgroundResource(R.drawable.auto_wind_press_oem);
                        } else if ("blow".equals(AirconRunMode)) {
                                middleWind.setBackgroundResource(R.drawable.middle_wind_press_oem);
                        } else if ("auto".equals(AirconRunMode)) {
                                autoWind.setBackgroundResource(R.drawable.auto_wind_press_oem);
                        }
                }
        }

        /**
         * Finds and wires every view. It reads connectType and applianceId, so both must be set
         * before this runs. With the default "" the AP/online toggle is hidden and no weather is
         * loaded.
         */
        private void initView() {
                select_parent_layout = (RelativeLayout) findViewById(R.id.select_parent_layout);
                select_layout = (RelativeLayout) findViewById(R.id.select_layout);
                select_relust_layout = (RelativeLayout) findViewById(R.id.select_relust_layout);
                select_image_result = (ImageView) findViewById(R.id.select_image_result);
                select_relust_layout_image = (ImageView) findViewById(R.id.select_relust_layout_image);
                return_bt_oem = (ImageView) findViewById(R.id.return_bt_oem);
                return_bt_oem.setOnClickListener(this);

                select_image_result.setOnClickListener(this);
                select_relust_layout.setOnClickListener(this);
                viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
                viewFlipper.setOnTouchListener(this);
                // While the flipper is disabled, Android does not call the touch listener just set
                // on it.
                viewFlipper.setEnabled(false);

                mute_distance = findViewById(R.id.mute_distance);
                friendlyScrollView = (FriendlyScrollView) findViewById(R.id.friendlyScrollView);
                friendlyScrollView.setGestureDetector(detector);
                background = (View) findViewById(R.id.total_bg);
                showArc = (View) findViewById(R.id.show_arc);
                sleepMode = (ImageButton) findViewById(R.id.airconsetting_sleep_patterns_right_arrow);
                powerOn = (ImageButton) findViewById(R.id.airconsetting_open_timing_right_arrow);
                powerOff = (ImageButton) findViewById(R.id.airconsetting_close_timing_right_arrow);
                windDirectUD = (ImageButton) findViewById(R.id.airconsetting_wind_direct_up_and_down_right_arrow);
                windDirectLR = (ImageButton) findViewById(R.id.airconsetting_wind_direct_left_and_right_right_arrow);
                showSleepMode = (TextView) findViewById(R.id.airconsetting_sleep_patterns_sleeping);
                showPowerOn = (TextView) findViewById(R.id.airconsetting_timing_show_hour);
                showPowerOff = (TextView) findViewById(R.id.airconsetting_close_timing_show_hour);
                // Both timer labels start with the same string.
                showPowerOff.setText(R.string.bedroom_one_close);
                showPowerOn.setText(R.string.bedroom_one_close);
                appalianceExmine = (ImageButton) findViewById(R.id.appliance_exmine_btn);
                appalianceExmine.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                // A null result means no data could be gathered. The user gets the
                                // device-off toast and nothing is launched.
                                ArrayList<AppalianceExmineListCellData> tempData = exmine_appaliance();
                                if (tempData != null) {
                                        Intent intent = new Intent();
                                        intent.putExtra("exmine_datas", tempData);
                                        intent.setClass(AirconSettingActivity.this, AppalianceExmineActivity.class);
                                        // Both flags are set before the launch, so they are in
                                        // place when the result returns.
                                        exmineOver = true;
                                        isCandisConnectControlSocket = false;
                                        // The result reaches onActivityResult tagged with 0x44c.
                                        startActivityForResult(intent, 0x44c);
                                } else {
                                        Toast.makeText(AirconSettingActivity.this, R.string.device_is_off,
                                                        Toast.LENGTH_SHORT).show();
                                }

                        }
                });
                showWindDirectUD = (TextView) findViewById(R.id.airconsetting_wind_direct_up_and_down_lable);
                showWindDirectLR = (TextView) findViewById(R.id.airconsetting_wind_direct_left_and_right_lable);
                apOnlineMode = (TextView) viewFlipper.findViewById(R.id.ap_online_mode_switching_text);
                apOnLineSwitch = (ToggleButton) viewFlipper.findViewById(R.id.ap_online_mode_switch_toggle);
                apOnLineSwitch.setOnCheckedChangeListener(this);

                pointLayout = (LinearLayout) findViewById(R.id.point_layout);
                // getChildAt returns null past the last child, so fewer than count dots in
                // pointLayout fails on the next line.
                imgs = new ImageView[count];
                for (int i = 0; i < count; i++) {
                        // 讓imgs[i]=原始點,最左側角標爲[0]點
                        imgs[i] = (ImageView) pointLayout.getChildAt(i);
                        imgs[i].setEnabled(false);// 點點：全部處於被禁用狀態
                        imgs[i].setTag(i);
                        imgs[i].setBackgroundColor(Color.parseColor("#979797"));// 設置背景色
                }
                // 设置点点的背景色为橙色
                imgs[0].setEnabled(true);
                imgs[changelayout].setBackgroundColor(Color.parseColor("#ee660e"));
                // The text offers the mode the appliance is not in: local offers online, cdn
                // offers AP. Any other type hides the toggle.
                if ("local".equals(connectType)) {
                        apOnlineMode.setText(R.string.switchToOnline);
                } else if ("cdn".equals(connectType)) {
                        apOnlineMode.setText(R.string.switchToAp);
                } else {
                        apOnLineSwitch.setVisibility(View.GONE);
                }
                manualRefreshImage = (ImageButton) findViewById(R.id.airconset_title_manual_refresh);
                airconNikeName = (TextView) findViewById(R.id.airconset_title_bedroom_text);
                airconNikeName.setOnLongClickListener(this);
                getString(R.string.bind_is_local);
                manualRefreshImage.setOnClickListener(this);

                // 创建自定义的View类
                RelativeLayout layout = (RelativeLayout) viewFlipper.findViewById(R.id.fmlayout);
                res = this.getResources();
                // The dial is built in code and added to the flipper's layout. It gets its
                // listener, unit and id before first use.
                dialview = new AirconDialView(this, res.getDrawable(R.drawable.middle),
                                res.getDrawable(R.drawable.air_circle), res.getDrawable(R.drawable.dot));
                layout.addView(dialview);

                dialview.setTempratureListener(new TempratureListener());
                // false means Celsius. The same flag drives refreshTempUnitView below.
                dialview.setTemperatureValueSwitch(tempUnitSwitchToFahrenheit);
                dialview.setId(R.id.dialview_air);
                dialview.refreshTouchTemprature(true);
                showTemperature = (TextView) findViewById(R.id.tv_temp);
                // 26 is shown until a real value replaces it.
                showTemperature.setText(String.valueOf(26));
                showTemperatureAuto = (TextView) findViewById(R.id.tv_temp_auto);

                showCentigrade = (TextView) findViewById(R.id.tv_centigrade);

                windDirectUDFunctionLayout = (RelativeLayout) viewFlipper
                                .findViewById(R.id.airconsetting_wind_direct_up_and_down_layout);
                windDirectLRFunctionLayout = (RelativeLayout) viewFlipper
                                .findViewById(R.id.airconsetting_wind_direct_left_and_right_layout);
                sleepModeFunctionLayout = (RelativeLayout) viewFlipper
                                .findViewById(R.id.airconsetting_sleep_mode_layout);
                openTimeFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.airconsetting_open_timing_layout);
                closeTimeLayout = (RelativeLayout) viewFlipper.findViewById(R.id.airconsetting_close_timing_layout);
                lcdFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_function_lcd);
                ledFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_layout_led);
                tempUnitSwitchLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_temp_unit);
                udw_Layout_Show = (LinearLayout) viewFlipper.findViewById(R.id.up_down_wind_layout_show);
                lrw_Layout_Show = (LinearLayout) viewFlipper.findViewById(R.id.left_right_wind_layout_show);
                otw_Layout_Show = (LinearLayout) viewFlipper.findViewById(R.id.open_time_wind_layout_show);
                ctw_Layout_Show = (LinearLayout) viewFlipper.findViewById(R.id.close_time_wind_layout_show);
                smw_Layout_Show = (LinearLayout) viewFlipper.findViewById(R.id.sleep_mode_wind_layout_show);
                temp_Layout_Show = (LinearLayout) viewFlipper.findViewById(R.id.temp_unit_layout_show);
                tempUnitHint = (TextView) viewFlipper.findViewById(R.id.temp_unit_patterns_hint);
                // Rows react to touches on the whole row, not only on their arrow buttons.
                windDirectUDFunctionLayout.setOnTouchListener(this);
                windDirectLRFunctionLayout.setOnTouchListener(this);
                openTimeFunctionLayout.setOnTouchListener(this);
                closeTimeLayout.setOnTouchListener(this);
                sleepModeFunctionLayout.setOnTouchListener(this);
                tempUnitSwitchLayout.setOnTouchListener(this);
                efficientText = (TextView) findViewById(R.id.airconsetting_efficient);
                energySavingFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_function_saving);
                efficientFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_layout_efficient);
                outDoorCleanFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_function_outdoor_clear);
                inDoorCleanFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relatvit_function_indoor_clean);
                relativeHeating = (View) viewFlipper.findViewById(R.id.relative_heating);
                dualModeFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_function_dual_mode);
                shareFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_function_share_mode);
                cleanSmokeFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_function_clean_smoke_mode);
                switchApOnlineFunctionLayout = (RelativeLayout) viewFlipper.findViewById(R.id.relative_function_switch_ap_online);
                energySaving = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_saving_switch_toggle);
                efficient = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_efficient_switch_toggle);
                dualMode = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_dual_mode_switch_toggle);
                share = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_share_switch_toggle);
                cleanSmoke = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_clean_smoke_switch_toggle);
                electricHeat = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_electric_heating_toggle);
                indoorClean = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_indoor_clean_toggle);
                outdoorClean = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_outdoor_clean_toggle);
                airconLed = (ToggleButton) viewFlipper.findViewById(R.id.airconsetting_led_switch_toggle);
                airconPower = (ToggleButton) findViewById(R.id.aircon_power_switch);
                airconBrightnessSeekBar = (SeekBar) viewFlipper.findViewById(R.id.airconsetting_screen_brightness_seekbar);
                // Each toggle has both listeners. A tap runs onCheckedChanged first, then onClick,
                // while setChecked from code runs only onCheckedChanged. Handlers must tolerate
                // both paths.
                energySaving.setOnCheckedChangeListener(this);
                efficient.setOnCheckedChangeListener(this);
                dualMode.setOnCheckedChangeListener(this);
                share.setOnCheckedChangeListener(this);
                cleanSmoke.setOnCheckedChangeListener(this);
                electricHeat.setOnCheckedChangeListener(this);
                indoorClean.setOnCheckedChangeListener(this);
                outdoorClean.setOnCheckedChangeListener(this);
                airconPower.setOnCheckedChangeListener(this);
                airconLed.setOnCheckedChangeListener(this);
                energySaving.setOnClickListener(this);
                efficient.setOnClickListener(this);
                dualMode.setOnClickListener(this);
                share.setOnClickListener(this);
                cleanSmoke.setOnClickListener(this);
                electricHeat.setOnClickListener(this);
                indoorClean.setOnClickListener(this);
                outdoorClean.setOnClickListener(this);
                airconPower.setOnClickListener(this);
                airconLed.setOnClickListener(this);
                airconBrightnessSeekBar.setOnSeekBarChangeListener(this);
                // Run mode comes before wind speed, because refreshWindSpeedView picks its
                // highlight from AirconRunMode.
                initAirconRunmode();
                initAirconWindSpeed();

                indoorTempratureLable = (TextView) findViewById(R.id.airconset_title_indoor_temperature);
                // Both indoor-temperature labels start hidden.
                indoorTempratureLable.setVisibility(View.INVISIBLE);
                showIndoorTmperature = (TextView) findViewById(R.id.airconset_title_show_indoor_temperature);
                showIndoorTmperature.setVisibility(View.INVISIBLE);
                refreshTempUnitView();
                // Local connections show no weather. Only cdn fetches it, on a worker thread,
                // since the query goes over the network.
                if ("local".equals(connectType)) {
                        invisibleWeatherInfo();
                } else if ("cdn".equals(connectType)) {
                        // look up the appliance's area code and load its weather off the UI thread
                        new Thread(new Runnable() {
                                @Override
                                public void run() {
                                        try {
                                                // Weather is resolved once per activity instance.
                                                // Later calls skip the query and report success
                                                // straight away.
                                                if (weather == null) {
                                                        String address_id = "";
                                                        // Queries the appliance record by applianceId, one
                                                        // row, to read its area code.
                                                        XMLObject request = SAAppliancebProductSP.packQuery(
                                                                        "127.0.0.1", "SmartHome", "", "", "", "", "", "",
                                                                        "", "", "", "", "", applianceId, "", "", "", "",
                                                                        "", "", "Single", "1", "1");

                                                        ElementData resultData = BaseFun.getResultDataElement(request);
                                                        // This local shadows the LHUser field of the same
                                                        // name.
                                                        ElementData user = resultData.getElementData("row");
                                                        address_id = user.getAttributeValue("area_code");
                                                        address = new CAddress(address_id);
                                                        weather = new CWeather(address);
                                                }
                                                // 0x22 reports success and 0x23 failure to
                                                // airconHandler, which must already exist when this
                                                // thread runs. Any throwable, including a missing
                                                // "row", ends as 0x23.
                                                airconHandler.sendEmptyMessage(0x22);
                                        } catch (Throwable e) {
                                                airconHandler.sendEmptyMessage(0x23);
                                                e.printStackTrace();
                                        }

                                }
                        }).start();
                }

        }

}
