package com.dorvadex.android.livehome.activity;

import android.app.Activity;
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
import com.dorvadex.android.livehome.mobileaircondition.MobileAirConditionControl;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.util.FriendlyScrollView;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.DialView;

import poss.address.CAddress;
import poss.client.fun.BaseFun;
import poss.weather.CWeather;
import poss.xml.XMLObject;
import poss.xml.adapter.ElementData;

/**
 * Settings screen for a mobile air conditioner. It binds views from the flipper pages, routes
 * taps, toggles, the seek bar and gestures to this class, and for "cdn" connections loads weather
 * in the background.
 */
public class MobileAirconSettingActivity extends Activity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnLongClickListener,
		View.OnTouchListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	private ImageView return_bt_oem;
	private ImageView select_image_result;
	private ImageView select_relust_layout_image;
	private RelativeLayout select_relust_layout;
	private RelativeLayout select_layout;
	private RelativeLayout select_parent_layout;
	private LinearLayout ctw_Layout_Show;
	private LinearLayout lrw_Layout_Show;
	private LinearLayout otw_Layout_Show;
	private LinearLayout udw_Layout_Show;
	private ImageView[] imgs;
	private LinearLayout temp_Layout_Show;
	private LinearLayout smw_Layout_Show;
	private DialView dialview = null;
	private View background = null;

	private View showArc = null;

	private ImageButton smallWind = null;
	private ImageButton middleWind = null;
	private ImageButton bigWind = null;
	private ImageButton autoWind = null;
	private ImageButton muteWind = null;
	private View mute_distance;

	private TextView showTemperature = null;
	private TextView showTemperatureAuto = null;

	private TextView showCentigrade = null;

	private ViewFlipper viewFlipper = null;
	private FriendlyScrollView friendlyScrollView = null;

	private ToggleButton energySaving = null;
	private ToggleButton efficient = null;
	private ToggleButton dualMode = null;
	private ToggleButton share = null;
	private ToggleButton cleanSmoke = null;

	private ToggleButton electricHeat = null;
	private ToggleButton indoorClean = null;
	private ToggleButton outdoorClean = null;
	private SeekBar airconBrightnessSeekBar = null;
	private ToggleButton airconPower = null;

	private ImageButton manualRefreshImage = null;

	private ImageButton sleepMode = null;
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
	private ImageView airconmobile_filter_screen_warning;
	private ImageButton appalianceExmine;

	private TextView efficientText = null;

	/**
	 * Static, so it is shared by every instance of this activity and outlives a single instance.
	 */
	private static MobileAirConditionControl airconControlManager = null;
	private CWeather weather = null;
	private CAddress address = null;
	private AirconHandler airconHandler = null;

	private String connectType = "";
	private String applianceId = "";

	private TextView apOnlineMode = null;
	private ToggleButton apOnLineSwitch = null;
	private ToggleButton airconLed = null;
	/**
	 * Run mode string compared against "cool", "heat", "dehumidify", "blow" and "auto" in the
	 * wind-speed checks.
	 */
	private String AirconRunMode = "cool";
	private TextView airconNikeName = null;
	// 制冷制热切换功能块
	private View relativeHeating = null;
	/**
	 * Number of indicator dots read from pointLayout.
	 */
	int count = 2;
	LinearLayout pointLayout = null;
	/**
	 * Index of the highlighted indicator dot, 0-based.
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
	private Resources res;

	private View tempUnitSwitchLayout = null;
	private TextView tempUnitHint;
	private boolean tempUnitSwitchToFahrenheit = false;
	// 定义一个GestureDetector(手势)检测器对象，用来识别手势
	private GestureDetector detector = new GestureDetector(this);

	/**
	 * Validates and highlights the wind-speed buttons. Does nothing at all while the shared
	 * airconControlManager is null. With ischeck true, a speed that clashes with AirconRunMode
	 * shows a toast and returns before any drawable changes, so the previous highlight stays. With
	 * ischeck false, the status is drawn as given.
	 */
	private void refreshWindSpeedView(String windSpeedStatus, boolean ischeck) {
		if (airconControlManager != null) {
			// Rejected pairs: weak, middle, strong or mute in dehumidify; auto in blow; mute in
			// auto. Other pairs, and unknown statuses, pass.
			if (ischeck) {
				// 检测风速兼容工作模式
				if ("weak".equals(windSpeedStatus)) {

					if ("dehumidify".equals(AirconRunMode)) {
						Util.showToast(this,
								R.string.error_set_wind_speed_dehumidiy,
								Toast.LENGTH_SHORT);
						return;
					}
				} else if ("middle".equals(windSpeedStatus)) {

					if ("dehumidify".equals(AirconRunMode)) {
						Util.showToast(this,
								R.string.error_set_wind_speed_dehumidiy,
								Toast.LENGTH_SHORT);
						return;
					}
				} else if ("strong".equals(windSpeedStatus)) {

					if ("dehumidify".equals(AirconRunMode)) {
						Util.showToast(this,
								R.string.error_set_wind_speed_dehumidiy,
								Toast.LENGTH_SHORT);
						return;
					}
				} else if ("auto".equals(windSpeedStatus)) {

					if ("blow".equals(AirconRunMode)) {
						Util.showToast(this, R.string.error_set_wind_speed_air,
								Toast.LENGTH_SHORT);
						return;
					}

				} else if ("mute".equals(windSpeedStatus)) {
					if ("dehumidify".equals(AirconRunMode)) {
						Util.showToast(this,
								R.string.error_set_wind_speed_dehumidiy,
								Toast.LENGTH_SHORT);
						return;
					}

					if ("auto".equals(AirconRunMode)) {
						Util.showToast(this, R.string.error_set_wind_speed_auto,
								Toast.LENGTH_SHORT);
						return;
					}
				}
			}

			// Reset all five buttons to unpressed first so that exactly one, or none for an
			// unknown status, ends up pressed.
			smallWind.setBackgroundResource(R.drawable.small_wind_oem);
			middleWind.setBackgroundResource(R.drawable.middle_wind_oem);
			bigWind.setBackgroundResource(R.drawable.big_wind_oem);
			autoWind.setBackgroundResource(R.drawable.auto_wind_oem);
			muteWind.setBackgroundResource(R.drawable.mute_wind_oem);
			Log.v("windstauts", "Mode:" + airconControlManager.getMode()
					+ "----wind:" + airconControlManager.getWindMagnitude()
					+ "---power:" + airconControlManager.isPowerOn());
			if ("weak".equals(windSpeedStatus)) {
				// Dehumidify with weak is rejected above when ischeck is true, so this branch only
				// runs for ischeck false. It shows auto instead of small.
				if ("dehumidify".equals(AirconRunMode)) {
					autoWind.setBackgroundResource(R.drawable.auto_wind_press_oem);
				} else {
					smallWind.setBackgroundResource(R.drawable.small_wind_press_oem);
				}
			} else if ("middle".equals(windSpeedStatus)) {
				middleWind.setBackgroundResource(R.drawable.middle_wind_press_oem);
			} else if ("strong".equals(windSpeedStatus)) {

				bigWind.setBackgroundResource(R.drawable.big_wind_press_oem);
			} else if ("auto".equals(windSpeedStatus)) {
				autoWind.setBackgroundResource(R.drawable.auto_wind_press_oem);
			} else if ("mute".equals(windSpeedStatus)) {
				muteWind.setBackgroundResource(R.drawable.mute_wind_press_oem);
			} else if ("off".equals(windSpeedStatus)) {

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
	}

	/**
	 * Binds views, attaches listeners, creates the temperature dial and sets the initial display.
	 * For "cdn" connections it also starts the weather lookup.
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
		// The flipper is disabled, and its touches are routed to onTouch through the listener
		// above.
		viewFlipper.setEnabled(false);
		mute_distance = (View) findViewById(R.id.mute_distance);
		// 将识别手势交给手势识别器
		friendlyScrollView = (FriendlyScrollView) findViewById(R.id.friendlyScrollView);
		// Swipes inside the scroll view reach this activity's gesture callbacks through the shared
		// detector.
		friendlyScrollView.setGestureDetector(detector);

		background = (View) findViewById(R.id.total_bg);
		showArc = (View) findViewById(R.id.show_arc);

		airconmobile_filter_screen_warning = (ImageView) findViewById(R.id.airconmobile_filter_screen_warning);
		airconmobile_filter_screen_warning.setOnClickListener(this);

		sleepMode = (ImageButton) findViewById(R.id.airconsetting_sleep_patterns_right_arrow);

		powerOn = (ImageButton) findViewById(R.id.airconsetting_open_timing_right_arrow);
		powerOff = (ImageButton) findViewById(R.id.airconsetting_close_timing_right_arrow);
		windDirectUD = (ImageButton) findViewById(R.id.airconsetting_wind_direct_up_and_down_right_arrow);
		windDirectLR = (ImageButton) findViewById(R.id.airconsetting_wind_direct_left_and_right_right_arrow);
		showSleepMode = (TextView) findViewById(R.id.airconsetting_sleep_patterns_sleeping);

		showPowerOn = (TextView) findViewById(R.id.airconsetting_timing_show_hour);
		showPowerOff = (TextView) findViewById(R.id.airconsetting_close_timing_show_hour);
		// Both timer labels start with the same "close" string until timer status is known.
		showPowerOff.setText(R.string.bedroom_one_close);
		showPowerOn.setText(R.string.bedroom_one_close);

		appalianceExmine = (ImageButton) findViewById(R.id.appliance_exmine_btn);
		appalianceExmine.setVisibility(View.GONE);

		showWindDirectUD = (TextView) findViewById(R.id.airconsetting_wind_direct_up_and_down_lable);

		showWindDirectLR = (TextView) findViewById(R.id.airconsetting_wind_direct_left_and_right_lable);

		apOnlineMode = (TextView) viewFlipper.findViewById(R.id.ap_online_mode_switching_text);

		apOnLineSwitch = (ToggleButton) viewFlipper.findViewById(R.id.ap_online_mode_switch_toggle);
		apOnLineSwitch.setOnCheckedChangeListener(this);
		pointLayout = (LinearLayout) findViewById(R.id.point_layout);

		// Indicator dots come from the first count children of pointLayout. The layout must hold
		// at least count children, or the cast entry is null and the calls below throw.
		imgs = new ImageView[count];
		for (int i = 0; i < count; i++) {
			imgs[i] = (ImageView) pointLayout.getChildAt(i);
			imgs[i].setEnabled(false);
			imgs[i].setTag(i);
			imgs[i].setBackgroundColor(Color.parseColor("#979797"));

		}
		// Only dot 0 is enabled. The orange highlight follows changelayout, which must stay below
		// count.
		imgs[0].setEnabled(true);
		imgs[changelayout].setBackgroundColor(Color.parseColor("#ee660e"));
		// Any connectType other than "local" or "cdn", including the empty default, hides the
		// AP/online switch. In that case no weather thread is started either.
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
		RelativeLayout layout = (RelativeLayout) viewFlipper.findViewById(R.id.fmlayout);
		res = getResources();
		// The dial is created in code and added to fmlayout. The id is assigned so it can be found
		// like an inflated view.
		dialview = new DialView(this, res.getDrawable(R.drawable.middle),
				res.getDrawable(R.drawable.air_circle),
				res.getDrawable(R.drawable.dot));
		layout.addView(dialview);
		dialview.setTempratureListener(new TempratureListener());
		// Passes the current unit flag before the first touch refresh, so the dial starts in the
		// matching unit.
		dialview.setTemperatureValueSwitch(tempUnitSwitchToFahrenheit);
		dialview.setId(R.id.dialview_air);
		dialview.refreshTouchTemprature(true);
		showTemperature = (TextView) findViewById(R.id.tv_temp);
		// The initial value is shown until device status replaces it.
		showTemperature.setText(String.valueOf(26));

		showTemperatureAuto = (TextView) findViewById(R.id.tv_temp_auto);

		showCentigrade = (TextView) findViewById(R.id.tv_centigrade);

		windDirectUDFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.airconsetting_wind_direct_up_and_down_layout);
		windDirectLRFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.airconsetting_wind_direct_left_and_right_layout);
		sleepModeFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.airconsetting_sleep_mode_layout);
		openTimeFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.airconsetting_open_timing_layout);
		closeTimeLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.airconsetting_close_timing_layout);
		lcdFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_function_lcd);

		ledFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_layout_led);
		tempUnitSwitchLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_temp_unit);

		udw_Layout_Show = (LinearLayout) viewFlipper
				.findViewById(R.id.up_down_wind_layout_show);
		lrw_Layout_Show = (LinearLayout) viewFlipper
				.findViewById(R.id.left_right_wind_layout_show);
		otw_Layout_Show = (LinearLayout) viewFlipper
				.findViewById(R.id.open_time_wind_layout_show);
		ctw_Layout_Show = (LinearLayout) viewFlipper
				.findViewById(R.id.close_time_wind_layout_show);
		smw_Layout_Show = (LinearLayout) viewFlipper
				.findViewById(R.id.sleep_mode_wind_layout_show);
		temp_Layout_Show = (LinearLayout) viewFlipper
				.findViewById(R.id.temp_unit_layout_show);
		tempUnitHint = (TextView) viewFlipper
				.findViewById(R.id.temp_unit_patterns_hint);
		windDirectUDFunctionLayout.setOnTouchListener(this);
		windDirectLRFunctionLayout.setOnTouchListener(this);
		openTimeFunctionLayout.setOnTouchListener(this);
		closeTimeLayout.setOnTouchListener(this);
		sleepModeFunctionLayout.setOnTouchListener(this);
		tempUnitSwitchLayout.setOnTouchListener(this);
		efficientText = (TextView) findViewById(R.id.airconsetting_efficient);
		energySavingFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_function_saving);
		efficientFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_layout_efficient);
		outDoorCleanFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_function_outdoor_clear);
		inDoorCleanFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relatvit_function_indoor_clean);
		relativeHeating = viewFlipper.findViewById(R.id.relative_heating);
		dualModeFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_function_dual_mode);
		shareFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_function_share_mode);
		cleanSmokeFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_function_clean_smoke_mode);
		switchApOnlineFunctionLayout = (RelativeLayout) viewFlipper
				.findViewById(R.id.relative_function_switch_ap_online);
		energySaving = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_saving_switch_toggle);
		efficient = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_efficient_switch_toggle);
		dualMode = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_dual_mode_switch_toggle);
		share = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_share_switch_toggle);
		cleanSmoke = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_clean_smoke_switch_toggle);
		electricHeat = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_electric_heating_toggle);
		indoorClean = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_indoor_clean_toggle);
		outdoorClean = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_outdoor_clean_toggle);
		airconLed = (ToggleButton) viewFlipper
				.findViewById(R.id.airconsetting_led_switch_toggle);
		airconPower = (ToggleButton) findViewById(R.id.aircon_power_switch);
		airconBrightnessSeekBar = (SeekBar) viewFlipper
				.findViewById(R.id.airconsetting_screen_brightness_seekbar);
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
		// Each toggle gets both listeners. onCheckedChanged also fires when code calls setChecked,
		// while onClick fires only on a user tap. Handlers must not assume the two always arrive
		// together.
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
		// These run only after every view field above is assigned and its listeners are attached.
		initAirconRunmode();
		initAirconWindSpeed();
		indoorTempratureLable = (TextView) findViewById(R.id.airconset_title_indoor_temperature);
		// Indoor temperature stays hidden until something makes it visible again.
		indoorTempratureLable.setVisibility(View.INVISIBLE);
		showIndoorTmperature = (TextView) findViewById(R.id.airconset_title_show_indoor_temperature);
		showIndoorTmperature.setVisibility(View.INVISIBLE);
		// 设置温度单位
		refreshTempUnitView();
		// 如果并发的有AP模式入库进行隐藏天气信息
		if ("local".equals(connectType)) {
			invisibleWeatherInfo();
		} else if ("cdn".equals(connectType)) {
			// The appliance query and weather lookup run off the UI thread. Results come back only
			// as handler messages: 34 on success, 35 on any Throwable. Each sends exactly one
			// message, and airconHandler must already be set when the thread reaches it.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Weather is built once and reused. Later runs skip the query and only
						// send 34.
						if (weather == null) {
							XMLObject xmlObject = (SAAppliancebProductSP
									.packQuery("127.0.0.1", "SmartHome", "", "",
											"", "", "", "", "", "", "", "", "",
											applianceId, "", "", "", "", "",
											"", "Single", "1", "1"));
							ElementData elementData = BaseFun
									.getResultDataElement(xmlObject);
							// A reply with no "row" element or no "area_code" attribute ends in
							// the catch block and sends 35.
							ElementData rowElement = elementData
									.getElementData("row");
							String address_id = rowElement
									.getAttributeValue("area_code");
							address = new CAddress(address_id);
							weather = new CWeather(address);
						}
						airconHandler.sendEmptyMessage(34);
					} catch (Throwable t) {
						airconHandler.sendEmptyMessage(35);
						t.printStackTrace();
					}

				}
			}).start();

		}
	}

	private void invisibleWeatherInfo() {
	}
}
