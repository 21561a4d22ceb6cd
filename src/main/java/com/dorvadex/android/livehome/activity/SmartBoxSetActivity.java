/*
 * Lets the user pick a smart box run mode from three preset buttons or three custom buttons, and
 * edit the custom modes' 24-point temperature and humidity curves on chart views. onCreate builds
 * the views and the default curves, then starts a worker thread that fills the custom buttons from
 * SmartBoxHomeActivity's static mode list and creates server modes for empty slots. Each custom
 * button carries its ExpertModeBean as its view tag, and chart edits write straight into the bean
 * of flagView. Mode buttons stay blocked until the bound device service reports certain command
 * replies through SmartboxSetHandler. Unsaved curve edits set isChangedLineChart, which sends mode
 * switches, leaving edit mode and the back key through a save-confirm dialog whose upload runs on
 * a worker thread.
 */
package com.dorvadex.android.livehome.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalio.android.livehome.R;
import com.valtabex.saoss.temperature.vo.ExpertMode;
import com.valtabex.saoss.temperature.vo.SmartDayTemperatureVo;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.ExpertModeBean;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.dialog.CustomNameChangeDialog;
import com.dorvadex.android.livehome.dialog.SaveLineChartConfirmDialog;
import com.dorvadex.android.livehome.linechart.widget.HumidityChartView;
import com.dorvadex.android.livehome.linechart.widget.HumidityYAxisChartView;
import com.dorvadex.android.livehome.linechart.widget.MyHorizentalScrollView;
import com.dorvadex.android.livehome.linechart.widget.TemperatureChartView;
import com.dorvadex.android.livehome.linechart.widget.TemperatureYAxisChartView;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.smartbox.SmartBoxControl;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.util.ValidateCharset;
import com.dorvadex.android.livehome.view.MyApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SmartBoxSetActivity extends Activity implements View.OnClickListener,
		TemperatureChartView.OnDispatchTemperatureDataListener, HumidityChartView.OnDispatchHumidityDataListener,
		View.OnLongClickListener {
	private static final String TAG = "SmartBoxSetActivity";

	/**
	 * Bundle key read from every handler message; only the SBOXSQ branch logs it.
	 */
	private static final String SMARTBOX_RESULT_PARAM = "result";
	private static final int MSG_SET_SMARTBOX_POWER_RESULT = 0;
	/**
	 * Sent by setButtonBackGround when a custom button is selected, so the handler loads that
	 * button's curves after the click has been handled.
	 */
	private static final int MSG_REFRESH_MODE_VIEW = 1;
	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected.
	 */
	public SBoxDevicesService mServer;
	/**
	 * A new dialog is built for each save prompt in saveDIYQuXianData and dismissed in
	 * handleSaveLineChartDataConfirm when the user confirms.
	 */
	SaveLineChartConfirmDialog saveLineChartConfirmDialog ;
	/**
	 * Preferences file named "SmartBoxHomeActivity"; holds "runmode" and, after a custom curve is
	 * selected, 24 temperature and 24 humidity point keys.
	 */
	private SharedPreferences sp_SmartBox;
	private String path;
	/**
	 * Clone of the shown custom bean taken when its curves are loaded; used to put the curves back
	 * when the user declines to save or the upload fails.
	 */
	ExpertModeBean oldExpertModeBean;
	/**
	 * Last custom button clicked or long-clicked; the rename dialog starts from its text, and a
	 * declined save replays a click on it.
	 */
	Button oldv;
	/**
	 * Taken from the service's ApplianceControl on the first accepted device reply; stays null
	 * until then, so each device call checks it first.
	 */
	public SmartBoxControl smartboxControlManager;
	private String applianceId;
	private String applianceIp;
	private Intent mIntent;
	/**
	 * Volatile because the binder-wait thread in bindApplianceControl polls it while the main
	 * thread sets and clears it.
	 */
	private volatile boolean isServiceBound = false;
	/**
	 * Set in onServiceConnected and cleared in unBinderApplianceControl; bindApplianceControl only
	 * binds while it is null.
	 */
	public SBoxDevicesService.ApplianceControlBinder applianceControlBinder;
	private ApplianceControlConnect applianceControlConnect;
	private SmartboxSetHandler smartboxHandler;
	/**
	 * New name text from saveDIYName, read by its worker thread after the dialog closes.
	 */
	private String name;

	private LHUser user;
	private ImageView iv_sb_black = null;
	private Button bt_sb_editor = null;
	private View rl_sb_icon;
	private RelativeLayout rl_sb_custom_mode;// 自定义模式根布局
	/**
	 * Button whose mode is running; its id decides between preset styling and custom styling, and
	 * several paths read its id without a null check.
	 */
	private View runModeView;// 当前模式的view
	private View rl_sb_third_mode;// 第三个实体按钮布局
	private View rl_sb_show_temp_huimi_curve_bg = null;// 显示温湿度区域
	private ImageView iv_sb_back =null;
	private ImageView iv_sb_tip_connect = null;// 默认模式提示图
	private Button bt_sb_teenagermode = null;// 儿童模式
	private Button bt_sb_middleagedmode = null;// 中年模式
	private Button bt_sb_theeldermode = null;// 老人模式
	private Button bt_sb_mode1 = null;// 自定义模式1
	private Button bt_sb_mode2 = null;// 自定义模式2
	private Button bt_sb_mode3 = null;// 自定义模式3
	
	private ImageView iv_sb_delete = null;

	// 温湿度显示
	private TemperatureChartView temperatureView;
	private HumidityChartView humidityView;

	/**
	 * Copies of the default curves made at the end of initView.
	 */
	private LinkedList<Double> originalTemperatureDataList = new LinkedList<>();
	private LinkedList<Double> originalHumidityDataList = new LinkedList<>();

	private LinkedList<Double> tempTemperatureDataList = new LinkedList<Double>();
	private LinkedList<Double> tempHumidityDataList = new LinkedList<Double>();

	/**
	 * Set by every chart edit or chart click callback; while true, mode switches, the edit toggle
	 * and the back key open the save dialog first.
	 */
	private boolean isChangedLineChart = false;// 曲线是否被修改
	/**
	 * Toggled only by the editor button; in edit mode selecting a button changes the shown curve
	 * without changing the running mode.
	 */
	boolean isEditState = false;// 编辑状态
	private boolean isfirst = true;
	private boolean isFirst = true;
	private boolean isShow = false;
	private boolean iseditText = false;
	private String runMode;
	/**
	 * False until the device replies to CDNGETID or SBOXSQ; until then every mode button only
	 * shows a failure toast.
	 */
	private boolean setModeable = false;
	private CustomNameChangeDialog dialogNikeNameChange = null;
	
	//刷新温度和湿度显示框
	private TextView tv_current_temp_;
	private TextView tv_current_humi_;
	private MyHorizentalScrollView temperatureScrollview;
	private MyHorizentalScrollView humidityScrollview;
	/**
	 * Default curves from buildTemp and buildHum; used as the fallback curve of beans without data
	 * and as the curves uploaded for new server modes.
	 */
	private LinkedList<Double> temperatures;
	private LinkedList<Double> humiditys;
	private TemperatureYAxisChartView view__temerature_y_axis;
	private HumidityYAxisChartView view_humidity_y_axis;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initControl sets the preferences, intent and handler that initView and
		// refreshData use, and the loader thread starts last because it reads the default curves
		// built in initView.
		requestWindowFeature(1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smartboxset);
		MyApplication.getInstance().addActivity(this);
		initControl();
		initData();
		initView();
		refreshData();
		getSeltModeFromServer();
	}

	/**
	 * On the first call runMode is still null, so the comparison fails and initRunMode always
	 * runs; later calls come from the SBOXSQ device reply.
	 */
	private void refreshData() {
		String nowMode = sp_SmartBox.getString("runmode", "Normal");
		// Without a static mode list the intent's run mode is copied into preferences once;
		// nowMode was read before that write, so this call still compares the older value.
		if (SmartBoxHomeActivity.expertModes == null && !isShow) {
			isShow = true;
            sp_SmartBox.edit().putString("runmode", mIntent.getStringExtra("runmode")).commit();
		}
		if (!nowMode.equals(runMode)) {
			initRunMode();
		}
		// Repaints the chart background when a custom button is the current selection.
		if (flagView != null) {
			int id = flagView.getId();
			if (R.id.bt_sb_mode1 == id || R.id.bt_sb_mode2 == id || R.id.bt_sb_mode3 == id) {
				changeCustomBtBackGround(flagView);
			}

		}
	}

	/**
	 * Login name and password come from SharedPreferenceManager; a failure to build the user is
	 * only logged, leaving user null.
	 */
	private void initControl() {
		SharedPreferenceManager userData = new SharedPreferenceManager(this);
		sp_SmartBox = getSharedPreferences("SmartBoxHomeActivity", MODE_PRIVATE);
		path = Environment.getExternalStorageDirectory() + "/smarthome";
		applianceControlConnect = new ApplianceControlConnect();
		try {
			user = LHUser.getInstance(userData.getUserLoginName(), userData.getUserLoginPassword(),
					"http://portal.example:6819/PortalServer/Server");
		} catch (Throwable e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage() + "");
		}
		mIntent = getIntent();
		applianceId = mIntent.getStringExtra("appliance_id");
		applianceIp = mIntent.getStringExtra("appliance_ip");
		// The Handler is created here on the main thread, so its messages are handled on the UI
		// thread.
		smartboxHandler = new SmartboxSetHandler();
	}

	private void initData() {
	}

	/**
	 * The intent's "runmode" extra wins over the stored value and is written back; the extra must
	 * be present because it is dereferenced directly.
	 */
	private void initRunMode() {
		String mode = mIntent.getStringExtra("runmode");
		runMode = sp_SmartBox.getString("runmode", "Normal");
		if (!mode.equals(runMode)) {
			runMode = mode;
			sp_SmartBox.edit().putString("runmode", runMode).commit();
		}
		// On the first call runModeView is still null, so all preset labels turn gray before
		// setRunModeText selects the matching preset.
		setButtonText(runModeView);
		setRunModeText(runMode);
		changeMode();

	}

	/**
	 * 加载当前用户的自定义曲线,不足三条时在服务器上补建
	 */
	private Thread getSelftMode = new Thread() {
		// Runs off the main thread and does nothing unless both static expertCurve and expertModes
		// are set. Each server mode becomes a bean whose curves are parsed point by point from
		// string values; the first three fill mode1 to mode3 through addSelfMode, which posts to
		// the UI thread.
		public void run() {
			if (SmartBoxHomeActivity.expertCurve != null && SmartBoxHomeActivity.expertModes != null) {
				int addSelfModes = 0;
				for (final ExpertMode expertMode : SmartBoxHomeActivity.expertModes) {
					ExpertModeBean expertmodebean = new ExpertModeBean();
					expertmodebean.applianceId = expertMode.getPro_id();
					expertmodebean.mode_id = expertMode.getExpert_mode_id();
					expertmodebean.newModeName = expertMode.getExpert_mode_name();
					for (final SmartDayTemperatureVo stvo : expertMode.getList()) {
						Double temperature = Double.parseDouble(stvo.getTemperature());
						Double humidity = Double.parseDouble(stvo.getHumidity());
						expertmodebean.temperatureCurve.add(temperature);
						expertmodebean.humidityCurve.add(humidity);
					}
					// Modes beyond the three available slots are deleted on the server; a failed
					// delete is only printed.
					if (addSelfModes >= 3) {
						try {
							SmartBoxHomeActivity.expertCurve.deleteMode(expertmodebean.mode_id);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					} else {
						addSelfMode(
								expertmodebean,
								addSelfModes == 0 ? bt_sb_mode1 : addSelfModes == 1 ? bt_sb_mode2 : bt_sb_mode3);
						addSelfModes++;
					}
				}
				// Fills the remaining slots with new server modes built from the default curves.
				// Example: one server mode fills mode1, so addSelfModes is 1 and the loop runs for
				// i = 0 and 1, saving mode2 and mode3.
				for (int i = 0; i < 3 - addSelfModes; i++) {
					isChangedLineChart = false;
					saveMode2Server(
							(addSelfModes + i == 0 ? bt_sb_mode1 : addSelfModes + i == 1 ? bt_sb_mode2 : bt_sb_mode3),
							false);
					changeMode();
				}
			}
		};
	};

	/**
	 * Starts the single loader thread; a Thread can be started once only, so this must not be
	 * called a second time.
	 */
	private void getSeltModeFromServer() {
		getSelftMode.start();
	}

	private void initView() {
		// Kept in a field because saveDIYName and onLongClick show and hide the soft keyboard.
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		iv_sb_black = (ImageView) findViewById(R.id.iv_sb_black);
		bt_sb_editor = (Button) findViewById(R.id.bt_sb_editor);
		rl_sb_icon = findViewById(R.id.rl_sb_icon);
		rl_sb_custom_mode = (RelativeLayout) findViewById(R.id.rl_sb_custom_mode);
		rl_sb_third_mode = findViewById(R.id.rl_sb_third_mode);
		iv_sb_delete = (ImageView) rl_sb_icon.findViewById(R.id.iv_sb_delete);
		bt_sb_teenagermode = (Button) findViewById(R.id.bt_sb_teenagermode);
		bt_sb_middleagedmode = (Button) findViewById(R.id.bt_sb_middleagedmode);
		bt_sb_theeldermode = (Button) findViewById(R.id.bt_sb_theeldermode);
		bt_sb_mode1 = (Button) findViewById(R.id.bt_sb_mode1);
		bt_sb_mode2 = (Button) findViewById(R.id.bt_sb_mode2);
		bt_sb_mode3 = (Button) findViewById(R.id.bt_sb_mode3);

		rl_sb_show_temp_huimi_curve_bg = (RelativeLayout) findViewById(R.id.rl_sb_show_temp_huimi_curve_bg);
		iv_sb_back = (ImageView) findViewById(R.id.iv_sb_back);
		iv_sb_tip_connect = (ImageView) findViewById(R.id.iv_sb_tip_connect);

		temperatureView = (TemperatureChartView) findViewById(R.id.view_temperature);
		humidityView = (HumidityChartView) findViewById(R.id.view_humidity);

		// The activity itself receives the chart data callbacks, which write edited points into
		// flagView's bean.
		temperatureView.setOnDispatchTemperatureDataListener(this);
		humidityView.setOnDispatchHumidityDataListener(this);
		
		temperatureView.setOnTemperatureTouchDownUpListener(temperatureTouchDownUpListener);
		humidityView.setOnHumidityTouchDownUpListener(humiditychartTouchListener);
		
		//温度Y轴
		view__temerature_y_axis = (TemperatureYAxisChartView)findViewById(R.id.view__temerature_y_axis);
		//湿度Y轴
		view_humidity_y_axis = (HumidityYAxisChartView)findViewById(R.id.view_humidity_y_axis);
		//设置温度曲线最大值和最小值
		temperatureView.setTemperatureMinMax(18d, 32d);
		//设置湿度曲线最大值和最小值
		humidityView.setHumidityChartMinMax(40d, 75d);
		
		//温度和湿度水平滚动条
		temperatureScrollview = (MyHorizentalScrollView) findViewById(R.id.temperature_horizentalscrollview);
		// Both scroll views get the same left padding and share one scroll listener that hides the
		// live value labels.
		humidityScrollview = (MyHorizentalScrollView) findViewById(R.id.humidity_horizentalscrollview);
		humidityScrollview.setPadding(70, 0, 0, 0);
		temperatureScrollview.setPadding(70, 0, 0, 0);
		
		// 动态温度和湿度
		tv_current_temp_ = (TextView) findViewById(R.id.tv_current_temp_);
		tv_current_humi_ = (TextView) findViewById(R.id.tv_current_humi_);
		
		// The live value labels stay hidden until a chart reports a dragged value.
		tv_current_temp_.setVisibility(View.GONE);
		tv_current_humi_.setVisibility(View.GONE);
		
		temperatureScrollview.setMyScrollViewListener(tempScrollviewListener);
		humidityScrollview.setMyScrollViewListener(tempScrollviewListener);

		iv_sb_black.setOnClickListener(this);
		bt_sb_editor.setOnClickListener(this);
		iv_sb_delete.setOnClickListener(this);
		bt_sb_teenagermode.setOnClickListener(this);
		bt_sb_middleagedmode.setOnClickListener(this);
		bt_sb_theeldermode.setOnClickListener(this);
		bt_sb_mode1.setOnClickListener(this);
		bt_sb_mode2.setOnClickListener(this);
		bt_sb_mode3.setOnClickListener(this);
		// Long clicks on the custom buttons open the rename dialog in edit mode.
		bt_sb_mode1.setOnLongClickListener(this);
		bt_sb_mode2.setOnLongClickListener(this);
		bt_sb_mode3.setOnLongClickListener(this);
		iv_sb_back.setOnClickListener(this);

		// 设置自定义温湿度初始化数据
		bindTemperatureCustomDatas();
		
		bindHumidityCustomDatas();
		
		// Must come after the two bind calls, which create the lists it copies.
		backupsLineChartData();
	}

	private void backupsLineChartData() {
		// Unboxes each value into the original lists; the source lists themselves stay shared with
		// the charts.
		Iterator<Double> iterator = temperatures.iterator();
		while (iterator.hasNext()) {
			double origeTemp = iterator.next();
			originalTemperatureDataList.add(origeTemp);
		}
		
		iterator = humiditys.iterator();
		while (iterator.hasNext()) {
			double origeHumidity = iterator.next();
			originalHumidityDataList.add(origeHumidity);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// initControl already creates the connection, so this only rebuilds it if it has been
		// cleared.
		if (applianceControlConnect == null) {
			applianceControlConnect = new ApplianceControlConnect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Binding on every resume and unbinding on every pause keeps the device link only while
		// the screen is in front.
		bindApplianceControl();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unBinderApplianceControl();
	}

	@Override
	protected void onDestroy() {
		// If bindService succeeded but onServiceConnected has not yet arrived, the binder is still
		// null, so the first call does nothing and the pending binding is released below.
		unBinderApplianceControl();
		if (isServiceBound) {// destroyed before the connection callback: release the pending binding
			unbindService(applianceControlConnect);
			isServiceBound = false;
		}
		smartboxHandler = null;
		// Persists the running mode whether a preset or a custom button is running.
		if (runModeView != null) {
			int id = runModeView.getId();
			if (R.id.bt_sb_teenagermode == id || R.id.bt_sb_middleagedmode == id || R.id.bt_sb_theeldermode == id) {
				sp_SmartBox.edit().putString("runmode", runMode).commit();
			} else {
				if (R.id.bt_sb_mode1 == id || R.id.bt_sb_mode2 == id || R.id.bt_sb_mode3 == id) {
					sp_SmartBox.edit().putString("runmode", runMode).commit();
				}
			}
		}
		super.onDestroy();
	}

	/**
	 * 获得自定义模式名称
	 */
	private void checkSelfModeName() {
		List<String> ls = new ArrayList<>();
		for (int i = 0; i < rl_sb_custom_mode.getChildCount(); i++) {
            Log.e("SmartBoxSetActivity", ""+rl_sb_custom_mode.getChildAt(i).toString());
			// Assumes each child of the custom layout is a RelativeLayout whose first child is a
			// Button.
			RelativeLayout view = (RelativeLayout) rl_sb_custom_mode.getChildAt(i);
			Button db = (Button) view.getChildAt(0);
			ls.add(db.getText().toString());
		}
	}

	/**
	 * Builds a new list of 24 default temperatures, between 25 and 27, inside the 18 to 32 range
	 * set on the chart; 24 matches the point keys saveTempQuXianData writes.
	 */
	public static ArrayList<Double> buildTemp() {
		ArrayList<Double> temperatures = new ArrayList<Double>();
		temperatures.add(26d);
		temperatures.add(26d);
		temperatures.add(27d);
		temperatures.add(27d);
		temperatures.add(27d);
		temperatures.add(27d);
		temperatures.add(27d);
		temperatures.add(27d);
		temperatures.add(26d);
		temperatures.add(26d);
		temperatures.add(25d);
		temperatures.add(25d);
		temperatures.add(25d);
		temperatures.add(25d);
		temperatures.add(25d);
		temperatures.add(25d);
		temperatures.add(26d);
		temperatures.add(26d);
		temperatures.add(26d);
		temperatures.add(26d);
		temperatures.add(25d);
		temperatures.add(25d);
		temperatures.add(25d);
		temperatures.add(25d);
		return temperatures;
	}
	
	/**
	 * The same LinkedList object later becomes the curve of any bean that arrives without data, so
	 * edits to such a bean also change these defaults.
	 */
	private void bindTemperatureCustomDatas() {
		temperatures = new LinkedList<>(buildTemp());
		temperatureView.refreshView(temperatures);
	}

	/**
	 * Builds a new list of 24 default humidities, between 50 and 60, inside the chart's 40 to 75
	 * range.
	 */
	public static ArrayList<Double> buildHum() {
		ArrayList<Double> humiditys = new ArrayList<>();
		humiditys.add(55d);
		humiditys.add(55d);
		humiditys.add(60d);
		humiditys.add(60d);
		humiditys.add(60d);
		humiditys.add(60d);
		humiditys.add(60d);
		humiditys.add(60d);
		humiditys.add(55d);
		humiditys.add(55d);
		humiditys.add(50d);
		humiditys.add(50d);
		humiditys.add(50d);
		humiditys.add(50d);
		humiditys.add(55d);
		humiditys.add(55d);
		humiditys.add(55d);
		humiditys.add(55d);
		humiditys.add(55d);
		humiditys.add(55d);
		humiditys.add(50d);
		humiditys.add(50d);
		humiditys.add(50d);
		humiditys.add(50d);
		return humiditys;
	}
	
	private void bindHumidityCustomDatas() {
		humiditys = new LinkedList<>(buildHum());
		humidityView.refreshView(humiditys);
	}

	// 动态获取自定义模式
	private void addSelfMode(final ExpertModeBean expertmodebean, final Button newView) {
		// Posted to the UI thread because the loader thread and saveMode2Server call it from
		// worker threads.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Empty curves fall back to the shared default lists.
				if (expertmodebean.temperatureCurve == null || expertmodebean.temperatureCurve.size() <= 0) {
					expertmodebean.temperatureCurve = temperatures;
				}

				if (expertmodebean.humidityCurve == null || expertmodebean.humidityCurve.size() <= 0) {
					expertmodebean.humidityCurve = humiditys;
				}

				// A bean without a name takes the button's text; otherwise the button shows the
				// bean's name.
				if (expertmodebean.newModeName == null) {
					expertmodebean.newModeName = newView.getText().toString();
				} else {
					newView.setText(expertmodebean.newModeName);
				}
				// The tag is the only link between a custom button and its bean; every later read
				// goes through getTag.
				newView.setTag(expertmodebean);
				// A bean whose name equals the stored run mode makes that button the running view.
				// Example: stored "runmode" is "Mode2" and the bean is named "Mode2", so this
				// button becomes runModeView and gets its slot background.
				if (expertmodebean.newModeName.equals(sp_SmartBox.getString("runmode", "Normal"))) {
					runModeView = newView;
					setButtonBackGround(runModeView);
					changeCustomBtBackGround(newView);
				}
			}
		});
	}

	/**
	 * 更新本地缓存的曲线数据(option 0:曲线, 1:名称)
	 */
	private void updataLocalCurve(ExpertModeBean expertmodebean, int option) {
		// Requires the static mode list to be set. Walks it for the entry whose id matches the
		// bean, updates it, and stops at the first match; with no match nothing changes.
		Iterator it = SmartBoxHomeActivity.expertModes.iterator();
		LOOP: while (it.hasNext()) {
			ExpertMode expertMode = (ExpertMode) it.next();
			if (!(expertmodebean.mode_id == expertMode.getExpert_mode_id())) {
				continue;
			}
			if (option == 0) {
				int i = 0;
				// Option 0 copies curves by walking the cached point list, so the bean's curves
				// must hold at least as many points.
				for (final SmartDayTemperatureVo stvo : expertMode.getList()) {
					// Values are stored as text, e.g. 26.0 becomes "26.0", the form the loader
					// thread parses back with parseDouble.
					String tt = "" + String.valueOf(expertmodebean.temperatureCurve.get(i));
					String hh = "" + String.valueOf(expertmodebean.humidityCurve.get(i));
					stvo.setTemperature(tt);
					stvo.setHumidity(hh);
					i++;
				}
			} else if (option == 1) {
				expertMode.setExpert_mode_name(expertmodebean.newModeName);
			}
			Log.i(TAG, "updataLocalCurve success");
			break LOOP;
		}
	}

	/**
	 * 保存曲线到服务器
	 * 
	 * @param view
	 *            当前编辑的view
	 * @param isSaveAndRun
	 *            是否保存后运行曲线。
	 */
	private void saveMode2Server(final Button view, boolean isSaveAndRun) {
		// Called on worker threads because the server call blocks. Without expertCurve it only
		// tags the button with an empty bean, so the defaults and the button text fill it in
		// addSelfMode.
		String modeName = view.getText().toString();
		if (SmartBoxHomeActivity.expertCurve == null) {
			ExpertModeBean expertModeBean = new ExpertModeBean();
			expertModeBean.applianceId = applianceId;
			addSelfMode(expertModeBean, view);
		} else {
			ExpertModeBean expertModeBean = new ExpertModeBean();
			// ArrayList copies of the default curves are uploaded under the button's current text.
			ArrayList<Double> tCurves = new ArrayList<Double> (temperatures);
			ArrayList<Double> hCurves = new ArrayList<Double> (humiditys);
			
			try {
				Log.e(TAG, "modeName:"+modeName+",tCurves:"+tCurves.toString()+",hCurves:"+hCurves.toString());
				String mode_id = SmartBoxHomeActivity.expertCurve.addSmarboxMode(applianceId, modeName, tCurves, hCurves);
				// A null or empty id counts as failure; the method then returns and leaves the
				// button without a new tag.
				if (mode_id == null || "".equals(mode_id)) {
					Thread.sleep(500);
					Log.i(TAG, "曲线保存失败");
					return;
				} else {
					expertModeBean.mode_id = mode_id;
				}
			} catch (Throwable e) {
				e.printStackTrace();
				Log.e(TAG, "" + e.getMessage());
				return;
			}
			Log.i(TAG, "曲线保存成功:" + name);
			if (smartboxControlManager != null) {
				smartboxControlManager.updateDiyCurve();
			}
			expertModeBean.applianceId = applianceId;
			addSelfMode(expertModeBean, view);
			// Posts a click on the newly tagged button so it is selected as soon as it exists.
			if (isSaveAndRun) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onClick(view);
					}
				});
			}
		}

	}

	// 运行时改变样式
	private void hideBoxMode(boolean isHide) {
		// Called with true when entering edit mode and false when leaving; the preset backgrounds
		// switch between the two drawable sets, and a custom running view keeps its own look.
		// Requires runModeView to be set.
		int id = runModeView.getId();
		if (isHide) {
			bt_sb_teenagermode.setBackgroundResource(R.drawable.sms_mode_bt_bg_lg);
			bt_sb_middleagedmode.setBackgroundResource(R.drawable.sms_mode_bt_bg_lg);
			bt_sb_theeldermode.setBackgroundResource(R.drawable.sms_mode_bt_bg_lg);

			bt_sb_teenagermode.setTextColor(Color.DKGRAY);
			bt_sb_middleagedmode.setTextColor(Color.DKGRAY);
			bt_sb_theeldermode.setTextColor(Color.DKGRAY);

			if (R.id.bt_sb_mode1 == id || R.id.bt_sb_mode2 == id || R.id.bt_sb_mode3 == id) {

			} else {
				runModeView.setBackgroundResource(R.drawable.sms_mode_nt_bg_lb);
				((TextView) runModeView).setTextColor(Color.WHITE);
			}
		} else {
			bt_sb_teenagermode.setBackgroundResource(R.drawable.sms_mode_bt_bg);
			bt_sb_middleagedmode.setBackgroundResource(R.drawable.sms_mode_bt_bg);
			bt_sb_theeldermode.setBackgroundResource(R.drawable.sms_mode_bt_bg);

			bt_sb_teenagermode.setTextColor(Color.DKGRAY);
			bt_sb_middleagedmode.setTextColor(Color.DKGRAY);
			bt_sb_theeldermode.setTextColor(Color.DKGRAY);

			if (R.id.bt_sb_mode1 == id || R.id.bt_sb_mode2 == id || R.id.bt_sb_mode3 == id) {

			} else {
				runModeView.setBackgroundResource(R.drawable.sms_mode_nt_bg_blue);
				((TextView) runModeView).setTextColor(Color.WHITE);
			}
		}
	}

	/**
	 * 获取自定义模式名称
	 */
	public List<String> getSelfModeName() {
		// Only LinearLayout children count, and the last child is never visited; each counted
		// child's first view must be a Button.
		List<String> ls = new ArrayList<>();
		for (int i = 0; i < rl_sb_custom_mode.getChildCount() - 1; i++) {
			View childAt = rl_sb_custom_mode.getChildAt(i);
			if (childAt instanceof LinearLayout) {
				LinearLayout lLayout = (LinearLayout) childAt;
				Button db = (Button) lLayout.getChildAt(0);
				ls.add(db.getText().toString());
			}
		}
		return ls;

	}

	// 改变模式背景
	private void changeMode() {
		// Only changes the tip image outside edit mode; custom mode ids leave it as it is.
		if (!isEditState && runModeView != null) {
			switch (runModeView.getId()) {
			case R.id.bt_sb_teenagermode:
				iv_sb_tip_connect.setBackgroundResource(R.drawable.teenager);
				break;
			case R.id.bt_sb_middleagedmode:
				iv_sb_tip_connect.setBackgroundResource(R.drawable.middleaged_bg);
				break;
			case R.id.bt_sb_theeldermode:
				iv_sb_tip_connect.setBackgroundResource(R.drawable.theelder);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Central selection step. Outside edit mode it highlights the view, resets the previous
	 * running view, records runMode and persists it. Custom buttons record their text and become
	 * flagView; preset buttons record their tag, which must be a String. In edit mode only
	 * flagView and the chart background change.
	 */
	private void setButtonBackGround(View view) {
		if (view != null) {
			int id = view.getId();
			if (!isEditState) {
				view.setBackgroundResource(R.drawable.sms_mode_nt_bg_blue);
				if (runModeView != null && runModeView != view) {
					runModeView.setBackgroundResource(R.drawable.sms_mode_bt_bg);
					int rid = runModeView.getId();
					if (R.id.bt_sb_mode1 == rid || R.id.bt_sb_mode2 == rid || R.id.bt_sb_mode3 == rid) {
						((Button) runModeView).setTextColor(Color.DKGRAY);
					} else {
						((Button) runModeView).setTextColor(Color.DKGRAY);
					}
				}

				if (R.id.bt_sb_mode1 == id || R.id.bt_sb_mode2 == id || R.id.bt_sb_mode3 == id) {
					((Button) view).setTextColor(Color.WHITE);
					runMode = ((Button) view).getText().toString();
					flagView = view;
				} else {
					if (R.id.bt_sb_teenagermode == id || R.id.bt_sb_middleagedmode == id
							|| R.id.bt_sb_theeldermode == id) {
						((Button) view).setTextColor(Color.WHITE);
						runMode = (String) view.getTag();
					}
				}
				runModeView = view;
				sp_SmartBox.edit().putString("runmode", runMode).commit();
			} else {
				flagView = view;
				changeCustomBtBackGround(view);
			}

			// Presets hide the chart and show the tip image; custom buttons post
			// MSG_REFRESH_MODE_VIEW so the handler loads the curve and, outside edit mode, sends
			// the mode to the device.
			if (R.id.bt_sb_mode1 != id && R.id.bt_sb_mode2 != id && R.id.bt_sb_mode3 != id) {
				bt_sb_editor.setVisibility(View.INVISIBLE);
				rl_sb_show_temp_huimi_curve_bg.setVisibility(View.GONE);
				iv_sb_tip_connect.setVisibility(View.VISIBLE);

			} else {
				smartboxHandler.sendEmptyMessage(MSG_REFRESH_MODE_VIEW);
			}
		}
	}

	/**
	 * 改变左侧默认模式文字颜色
	 * 
	 * @param view
	 */
	public void setButtonText(View view) {
		// The matching preset turns white and the others gray; a custom view or null turns all
		// three gray.
		if (view == bt_sb_teenagermode) {
			bt_sb_teenagermode.setTextColor(Color.WHITE);
			bt_sb_middleagedmode.setTextColor(Color.DKGRAY);
			bt_sb_theeldermode.setTextColor(Color.DKGRAY);
		} else if (view == bt_sb_middleagedmode) {
			bt_sb_teenagermode.setTextColor(Color.DKGRAY);
			bt_sb_middleagedmode.setTextColor(Color.WHITE);
			bt_sb_theeldermode.setTextColor(Color.DKGRAY);
		} else if (view == bt_sb_theeldermode) {
			bt_sb_teenagermode.setTextColor(Color.DKGRAY);
			bt_sb_middleagedmode.setTextColor(Color.DKGRAY);
			bt_sb_theeldermode.setTextColor(Color.WHITE);
		} else {
			bt_sb_teenagermode.setTextColor(Color.DKGRAY);
			bt_sb_middleagedmode.setTextColor(Color.DKGRAY);
			bt_sb_theeldermode.setTextColor(Color.DKGRAY);
		}
	}

	/**
	 * 改变自定义模式的背景
	 * 
	 * @param v
	 */
	private void changeCustomBtBackGround(View v) {
		// Each custom slot has its own chart background; any other id leaves it unchanged.
		int id = v.getId();

		switch (id) {
		case R.id.bt_sb_mode1:
			rl_sb_show_temp_huimi_curve_bg.setBackgroundResource(R.drawable.temp_bg_1);
			break;
		case R.id.bt_sb_mode2:
			rl_sb_show_temp_huimi_curve_bg.setBackgroundResource(R.drawable.temp_bg_2);
			break;
		case R.id.bt_sb_mode3:
			rl_sb_show_temp_huimi_curve_bg.setBackgroundResource(R.drawable.temp_bg_3);
			break;
		default:
			break;
		}

	}

	/**
	 * 设置运行模式
	 * 
	 * @param runMode
	 */
	private void setRunModeText(String runMode) {
		// "Normal", "Child" and "Old" select the middle, teenager and elder presets; any other
		// name is treated as a custom mode and reselects runModeView, which does nothing while it
		// is null.
		if("Normal".equals(runMode)) {
			setButtonBackGround(bt_sb_middleagedmode);
		} else if("Child".equals(runMode)) {
			setButtonBackGround(bt_sb_teenagermode);
		} else if("Old".equals(runMode)) {
			setButtonBackGround(bt_sb_theeldermode);
		} else {
			setButtonBackGround(runModeView);
		}
	}

	@Override
	public void onClick(View view) {
		// Also handles the rename dialog's buttons, because onLongClick passes this activity to
		// CustomNameChangeDialog as its listener.
		if (view == null) {
			return;
		}
		switch (view.getId()) {
		case R.id.change_name_cancel_btn:
			// 取消修改名称
			dialogNikeNameChange.dismiss();
			// Cleared so the next long click builds a new dialog.
			dialogNikeNameChange = null;
			break;
		case R.id.change_name_confirm_btn:
			// 确认修改并保存
			if (dialogNikeNameChange != null) {
				boolean isRunMode = false;
				// Compared before the text changes, to know whether the renamed mode is the
				// running one.
				if(runMode.equals(oldv.getText().toString())) {
					isRunMode = true;
				}
				oldv.setText(dialogNikeNameChange.getNikeName());
				saveDIYName(oldv, isRunMode);
				dialogNikeNameChange.dismiss();
				dialogNikeNameChange = null;
			}
			break;
		case R.id.bt_sb_custom_item:
			Log.e(TAG,"单击isEditState：");
			// Same flow as the mode buttons below, except that pending edits open the dialog with
			// isEditOnclick true.
			if(oldv == null) {
				oldv =((Button)view);
			} else {
				if(!view.equals(oldv)) {
					oldv =((Button)view);
				}
			}
			if(!setModeable) {
				Util.showToast(SmartBoxSetActivity.this, R.string.setting_fail, Toast.LENGTH_SHORT);
				break;
			}
			// Pending edits open the save dialog instead of switching; the dialog decides what
			// happens next.
			if(isChangedLineChart) {
				saveDIYQuXianData(flagView, false, true);
				break;
			}
			changeCustomBtBackGround(view);
			if (isEditState) {
				setButtonBackGround(view);
				changeMode();
			}
			else{
					setButtonBackGround(view);
			}
			// flagView was set by setButtonBackGround; the bean's curves are copied into
			// preferences so the back icon can restore them.
			ExpertModeBean e = (ExpertModeBean) flagView.getTag();
			if (e != null) {
				Log.i(TAG, "选择自定义曲线:" + e.newModeName);
				saveTempQuXianData(e);
			}
			break;
		case R.id.iv_sb_black:
			// Persists the running mode and sets result code 100; with pending edits the dialog
			// finishes the activity after the user answers.
			sp_SmartBox.edit().putString("runmode", runMode).commit();
			setResult(100);
			if (isChangedLineChart) {
				saveDIYQuXianData(flagView, true, false);
			} else {
				finish();
			}
			break;
		// Toggles edit mode. Entering it locks the preset buttons and, when a preset is selected,
		// shows the first custom button's curve. Leaving it prompts
		// for unsaved edits or goes back to the running mode's curve.
		case R.id.bt_sb_editor:
			if (!isEditState) {
				isEditState = true;
				rl_sb_show_temp_huimi_curve_bg.setVisibility(View.VISIBLE);
				iv_sb_tip_connect.setVisibility(View.GONE);

				// 把设置变成应用
				bt_sb_editor.setText(getString(R.string.apply));

				temperatureView.setEditable(true);
				humidityView.setEditable(true);

				bt_sb_teenagermode.setClickable(false);
				bt_sb_middleagedmode.setClickable(false);
				bt_sb_theeldermode.setClickable(false);
				hideBoxMode(true);
				
				// 当前选中的不是自定义模式时,切换到第一个自定义模式
				int id = this.flagView == null ? 0 : this.flagView.getId();
				
				if (R.id.bt_sb_mode1!= id && R.id.bt_sb_mode2!= id && R.id.bt_sb_mode3 != id && rl_sb_custom_mode.getChildCount() > 0) {
						// Assumes the first child is a RelativeLayout whose first child is the
						// custom Button.
						RelativeLayout view2 = (RelativeLayout) rl_sb_custom_mode.getChildAt(0);
						Button db = (Button) view2.getChildAt(0);
						flagView = db;
						ExpertModeBean bean = (ExpertModeBean) db.getTag();
						if (bean != null&&bean.temperatureCurve != null) {
							temperatureView.refreshView(bean.temperatureCurve);
							humidityView.refreshView(bean.humidityCurve);
						}
				}
				view__temerature_y_axis.refreshLineColor(true);
				view_humidity_y_axis.refreshLineColor(true);
				temperatureView.refreshLineColor();
				humidityView.refreshLineColor();
			} else {
				// With pending edits the dialog later returns to the running mode's curve;
				// otherwise, if another custom curve is showing, the running custom mode's curve
				// is restored and snapshotted.
				if (isChangedLineChart) {
					saveDIYQuXianData(flagView, false, true);
				}
				else if (flagView != runModeView && runModeView.getTag() instanceof ExpertModeBean) {
					flagView = runModeView;
					changeCustomBtBackGround(flagView);
					ExpertModeBean e1 = (ExpertModeBean)flagView.getTag();
					humidityView.refreshView(e1.humidityCurve);
					temperatureView.refreshView(e1.temperatureCurve);
					oldExpertModeBean = e1.clone();
				}
				
				isEditState = false;

				// Wipes the stored curve points, so the back icon has nothing to restore until a
				// new custom selection.
				clearTempLinechartData();

				temperatureView.setEditable(false);
				humidityView.setEditable(false);
				
				view__temerature_y_axis.refreshLineColor(false);
				view_humidity_y_axis.refreshLineColor(false);
				temperatureView.refreshLineColor();
				humidityView.refreshLineColor();
				// 把应用重新变成设置
				rl_sb_third_mode.setBackgroundDrawable(null);
				bt_sb_editor.setText(getString(R.string.editor));
				
				// Requires a running view; a running preset hides the chart again and restores its
				// tip image.
				int id = runModeView.getId();
				if (R.id.bt_sb_mode1 != id && R.id.bt_sb_mode2 != id && R.id.bt_sb_mode3 != id) {
					// 隐藏温湿度显示的view
					rl_sb_show_temp_huimi_curve_bg.setVisibility(View.GONE);
					iv_sb_tip_connect.setVisibility(View.VISIBLE);
					changeMode();
				}
				bt_sb_teenagermode.setClickable(true);
				bt_sb_middleagedmode.setClickable(true);
				bt_sb_theeldermode.setClickable(true);

				hideBoxMode(false);
				setButtonText(runModeView);
			}
			// Reset in both branches; a pending save was already handed to the dialog.
			isChangedLineChart = false;
			break;
		case R.id.bt_sb_teenagermode:
			// The preset's tag text is sent as both mode name and id, only outside edit mode and
			// only once device control exists.
			if (!setModeable) {
				Util.showToast(SmartBoxSetActivity.this, R.string.setting_fail, Toast.LENGTH_SHORT);
				break;
			}
			setButtonBackGround(view);
			changeMode();
			if (!isEditState && smartboxControlManager != null) {
				smartboxControlManager.setSmartMode(view.getTag().toString(), view.getTag().toString());
			}
			break;
		case R.id.bt_sb_middleagedmode:
			if (!setModeable) {
				Util.showToast(SmartBoxSetActivity.this, R.string.setting_fail, Toast.LENGTH_SHORT);
				break;
			}
			setButtonBackGround(view);
			changeMode();
			if (!isEditState && smartboxControlManager != null) {
				smartboxControlManager.setSmartMode(view.getTag().toString(), view.getTag().toString());
			}
			break;
		case R.id.bt_sb_theeldermode:
			if (!setModeable) {
				Util.showToast(SmartBoxSetActivity.this, R.string.setting_fail, Toast.LENGTH_SHORT);
				break;
			}
			setButtonBackGround(view);
			changeMode();
			if (!isEditState && smartboxControlManager != null) {
				smartboxControlManager.setSmartMode(view.getTag().toString(), view.getTag().toString());
			}
			break;
		case R.id.bt_sb_mode1:
			// Remembers the button so a declined save can replay this click.
			if(oldv == null) {
				oldv =((Button)view);
			} else {
				if(!view.equals(oldv)) {
					oldv =((Button)view);
				}
			}
			if(!setModeable) {
				Util.showToast(SmartBoxSetActivity.this, R.string.setting_fail, Toast.LENGTH_SHORT);
				break;
			}
			// Pending edits open the dialog with isEditOnclick false, so declining replays the
			// click on oldv.
			if (isChangedLineChart) {
				saveDIYQuXianData(flagView, false, false);
				break;
			}
			changeCustomBtBackGround(view);
			if (isEditState) {
				setButtonBackGround(view);
				changeMode();
			}
			else{
				setButtonBackGround(view);
			}
			ExpertModeBean e2 = (ExpertModeBean) flagView.getTag();
			if (e2 != null) {
				Log.i(TAG, "选择自定义曲线:" + e2.newModeName);
				saveTempQuXianData(e2);
			} else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							saveMode2Server(bt_sb_mode1, true);
						}
					}).start();
			}
			break;
		case R.id.bt_sb_mode2:
			// Same flow as mode1, for the second slot.
			if(oldv == null) {
				oldv =((Button)view);
			} else {
				if(!view.equals(oldv)) {
					oldv =((Button)view);
				}
			}
			if(!setModeable) {
				Util.showToast(SmartBoxSetActivity.this, R.string.setting_fail, Toast.LENGTH_SHORT);
				break;
			}
			if (isChangedLineChart) {
				saveDIYQuXianData(flagView, false, false);
				break;
			}
			changeCustomBtBackGround(view);
			if (isEditState) {
				setButtonBackGround(view);
				changeMode();
			}
			else{
				setButtonBackGround(view);
			}
			ExpertModeBean e1 = (ExpertModeBean) flagView.getTag();
			if (e1 != null) {
				Log.i(TAG, "选择自定义曲线:" + e1.newModeName);
				saveTempQuXianData(e1);
			} else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							saveMode2Server(bt_sb_mode2, true);
						}
					}).start();
			}
			break;
					
		case R.id.bt_sb_mode3:
			// Same flow as mode1, for the third slot.
			Log.e(TAG,"单击mode3");
			if(oldv == null) {
				oldv =((Button)view);
			} else {
				if(!view.equals(oldv)) {
					oldv =((Button)view);
				}
			}
			if(!setModeable) {
				Util.showToast(SmartBoxSetActivity.this, R.string.setting_fail, Toast.LENGTH_SHORT);
				break;
			}
			if (isChangedLineChart) {
				saveDIYQuXianData(flagView, false, false);
				break;
			}

			changeCustomBtBackGround(view);
			if (isEditState) {
				setButtonBackGround(view);
				changeMode();
			}
			else{
				setButtonBackGround(view);
			}
			ExpertModeBean e11 = (ExpertModeBean) flagView.getTag();
			if (e11 != null) {
				Log.i(TAG, "选择自定义曲线:" + e11.newModeName);
				saveTempQuXianData(e11);
			} else {
				new Thread(new Runnable() {
						@Override
						public void run() {
							saveMode2Server(bt_sb_mode3, true);
						}
					}).start();
			}
			break;
		case R.id.iv_sb_back:
			// Only acts after saveTempQuXianData stored a curve and before clearTempLinechartData
			// wiped it.
			if (tempChartDataSaveStatus) {
				resetLineChart();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 曲线被修改时弹框确认是否保存
	 */
	private void saveDIYQuXianData(final View flag,final boolean isBack,final boolean isEditOnclick) {
		// A new dialog is built each time, and the flag is cleared right after showing it, so
		// repeated triggers do not stack dialogs until the next chart edit.
		if (isChangedLineChart) {
			saveLineChartConfirmDialog = new SaveLineChartConfirmDialog(this,
					R.style.RememberPasswordDialog,new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.delete_box_mode_switch_confirm_cancel:
								// 取消保存,恢复修改前的曲线
								ExpertModeBean e = (ExpertModeBean) flagView.getTag();
								if (e != null && oldExpertModeBean != null) {
									e.humidityCurve =  oldExpertModeBean.humidityCurve;
									e.temperatureCurve = oldExpertModeBean.temperatureCurve;
									humidityView.refreshView(oldExpertModeBean.humidityCurve);
									temperatureView.refreshView(oldExpertModeBean.temperatureCurve);
								}
								isChangedLineChart = false;
								if (isBack) {
									finish();
								}
								// From the edit toggle, the running mode's curve is shown again;
								// otherwise the pending click on oldv is replayed, and it now goes
								// through because the flag is false.
								if (isEditOnclick) {
									if (flagView != runModeView) {
										flagView = runModeView;
										changeCustomBtBackGround(flagView);
										ExpertModeBean e1 = (ExpertModeBean) flagView.getTag();
										humidityView.refreshView(e1.humidityCurve);
										temperatureView.refreshView(e1.temperatureCurve);
										oldExpertModeBean = e1.clone();
									}
								} else {
									myonClick(oldv);
								}
								
								break;
							case R.id.delete_box_mode_switch_confirm_ok:
								// Confirming uploads the bean of the view captured when the dialog
								// opened.
								handleSaveLineChartDataConfirm(flag,isBack, isEditOnclick);
								break;
							default:
								break;
							}
						}
					});
			saveLineChartConfirmDialog.show();
			isChangedLineChart = false;
		}
		
	}
	
	/**
	 * Replays onClick with the oldv field.
	 */
	protected void myonClick(Button oldv2) {
		onClick(oldv);
	}

	/**
	 * Stores 24 temperature and 24 humidity points as text under indexed keys, committing each
	 * one, so the curves must hold at least 24 points; it also enables the back icon's reset.
	 */
	private void saveTempQuXianData(ExpertModeBean e) {
		if (e != null) {
			tempChartDataSaveStatus = true;
			for (int i = 0; i < 24; i++) {
				sp_SmartBox.edit().remove("linechart_temperature_point_" + i);
				sp_SmartBox.edit().putString("linechart_temperature_point_" + i, "" + String.valueOf(e.temperatureCurve.get(i))).commit();
			}
			for (int j = 0; j < 24; j++) {
				sp_SmartBox.edit().remove("linechart_humidity_point_" + j);
				sp_SmartBox.edit().putString("linechart_humidity_point_" + j, "" + String.valueOf(e.humidityCurve.get(j))).commit();
			}
		}

	}
	/**
	 * The button whose curve is shown and edited; chart callbacks write into its tag, so it must
	 * point to a tagged custom button while editing.
	 */
	private View flagView;

	/**
	 * Works on flagView, which onLongClick set to the button being renamed, and not on the view
	 * argument.
	 */
	private void saveDIYName(View view,final boolean isRunMode) {
		int id = flagView.getId();
		if (R.id.bt_sb_mode1 == id || R.id.bt_sb_mode2 == id || R.id.bt_sb_mode3 == id) {
			final Button v = (Button)flagView;
			v.clearFocus();
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			ExpertModeBean e  = (ExpertModeBean) v.getTag();
			name = v.getText().toString();
			// Empty names, English names over 10 characters and Chinese names over 5 characters,
			// as classified by ValidateCharset, are rejected and the bean's name is put back.
			// Example: an 11-letter English name fails the second check.
			if("".equals(name)) {
				Toast.makeText(SmartBoxSetActivity.this, getString(R.string.error_illegal_characters), Toast.LENGTH_SHORT).show();
				v.setText(e.newModeName);
				return;
			}
			else if(name.length() > 10 && ValidateCharset.isValidateEnglishName(name)){
				Toast.makeText(SmartBoxSetActivity.this, getString(R.string.error_long_user_name), Toast.LENGTH_SHORT).show();
				v.setText(e.newModeName);
				return;
			}
			else if(name.length() > 5 && ValidateCharset.isValidateChineseName(name)){
				Toast.makeText(SmartBoxSetActivity.this, getString(R.string.error_long_chinese_user_name), Toast.LENGTH_SHORT).show();
				v.setText(e.newModeName);
				return;
			}
			else if(iseditText){
				iseditText = false;
				if (SmartBoxHomeActivity.expertCurve != null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							boolean bool = false;
							ExpertModeBean e = (ExpertModeBean)v.getTag();
							try {
								// Renames by the bean's mode id and appliance id; an exception
								// shows an error toast and restores the old name on the UI thread.
								bool = SmartBoxHomeActivity.expertCurve.updateModeName(e.mode_id, name,e.applianceId);
								Thread.sleep(100);
							} catch (Throwable  e1) {
								e1.printStackTrace();
								Log.e(TAG, e1.getMessage()+"");
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(getApplicationContext(),R.string.error_name , Toast.LENGTH_SHORT).show();
										ExpertModeBean e = (ExpertModeBean)v.getTag();
										v.setText(e.newModeName);
									}
								});
								return;
							}
							// On success the bean and the static cache take the new name, oldv is
							// cleared, the device reloads its custom curves, and a running mode is
							// reselected under its new name.
							if (bool) {
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(getApplicationContext(),R.string.rename_succeed , Toast.LENGTH_SHORT).show();
									}
								});
								e.newModeName = name;
								updataLocalCurve(e,1);
								oldv = null;
								if(smartboxControlManager!=null){
									smartboxControlManager.updateDiyCurve();
									if(isRunMode) {
										smartboxControlManager.setSmartMode(e.newModeName,e.mode_id);
									}
								}
								Log.i(TAG, "修改名称成功,曲线ID:"+e.mode_id+",newName:"+e.newModeName+",boxID:"+e.applianceId);
							} else {
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(getApplicationContext(),R.string.error_name , Toast.LENGTH_SHORT).show();
										ExpertModeBean e = (ExpertModeBean)v.getTag();
										v.setText(e.newModeName);
									}
								});
							}
						}
					}).start();
				}
			}
		}
	}

	private void handleSaveLineChartDataConfirm(View flagView2,boolean isBack,boolean isEditOnclick) {
		// Closes the dialog before the upload starts on its worker thread.
		if (saveLineChartConfirmDialog != null) {
			saveLineChartConfirmDialog.dismiss();
		}
		// 上传修改后的曲线到服务器
		postDIYLineData2Server(flagView2,isBack,isEditOnclick);
	}

	private void resetLineChart() {
		// Rebuilds the 24 points from preferences, using "26" and "60" for any missing key.
		tempTempDataList.clear();
		tempHumiDataList.clear();
		for (int i = 0; i < 24; i++) {
			tempTempDataList.add(i, Double.parseDouble(sp_SmartBox.getString("linechart_temperature_point_" + i, "26")));
		}
		for (int j = 0; j < 24; j++) {
			tempHumiDataList.add(j, Double.parseDouble(sp_SmartBox.getString("linechart_humidity_point_" + j, "60")));
		}
		temperatureView.refreshView(tempTempDataList);
		humidityView.refreshView(tempHumiDataList);
	}

	private boolean tempChartDataSaveStatus = false;

	private void clearTempLinechartData() {
		// Editor.clear is applied before the puts in the same commit, so "runmode" survives while
		// every stored curve point is removed.
		sp_SmartBox.edit().clear().putString("runmode", runMode).commit();
		tempChartDataSaveStatus = false;
	}
	private void postDIYLineData2Server(View flag, boolean isBack, boolean isEditOnclick) {
		// Only custom buttons with a bean upload anything; the curve is sent with the same
		// addSmarboxMode call used to create modes.
		int id = flag.getId();
		if (R.id.bt_sb_mode1 == id || R.id.bt_sb_mode2 == id || R.id.bt_sb_mode3 == id) {
			final ExpertModeBean e  = (ExpertModeBean) flag.getTag();
			if (e != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Starts empty so an exception in the call is handled as a failed
							// upload.
							String mode_id = "";
							try {
								mode_id = SmartBoxHomeActivity.expertCurve.addSmarboxMode(applianceId, e.newModeName,
										new ArrayList<Double>(e.temperatureCurve), new ArrayList<Double>(e.humidityCurve));
								
							} catch (Throwable e) {
								e.printStackTrace();
								Log.e("SmartBoxSetActivity", e.getMessage() + "");
							}
							if (mode_id != null && !"".equals(mode_id)) {
								Log.i(TAG, "曲线修改成功:" + mode_id);
								// On success the static cache takes the new points and the device
								// is told to reload its custom curves.
								updataLocalCurve(e,0);
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(SmartBoxSetActivity.this, e.newModeName + " 曲线修改成功",
												Toast.LENGTH_LONG).show();
									}
								});
								if (smartboxControlManager != null) {
									smartboxControlManager.updateDiyCurve();
								}
							} else {
								Log.i(TAG, "曲线修改失败");
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(SmartBoxSetActivity.this, e.newModeName + " 曲线修改失败",
												Toast.LENGTH_LONG).show();
										// On failure the snapshot's curves return, except when the
										// save came from the edit toggle, which restores the
										// running mode below.
										if (oldExpertModeBean != null && !isEditOnclick) {
											ExpertModeBean e  = (ExpertModeBean) flagView.getTag();
											e.humidityCurve = oldExpertModeBean.humidityCurve;
											e.humidityCurve = oldExpertModeBean.humidityCurve;
											e.temperatureCurve = oldExpertModeBean.temperatureCurve;
											humidityView.refreshView(oldExpertModeBean.humidityCurve);
											temperatureView.refreshView(oldExpertModeBean.temperatureCurve);
										}
									}
								});
							}
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Still in edit mode means a button click was interrupted, so
									// it is replayed; after the edit toggle the running custom
									// mode's curve is shown again.
									if (isEditState) {
										onClick(oldv);
									} else {
										if (isEditOnclick) {
											flagView = runModeView;
											changeCustomBtBackGround(flagView);
											if (flagView.getTag() instanceof ExpertModeBean) {
												ExpertModeBean e = (ExpertModeBean) flagView.getTag();
												humidityView.refreshView(e.humidityCurve);
												temperatureView.refreshView(e.temperatureCurve);
												oldExpertModeBean = e.clone();
											}
										}
									}

								}
							});
							// Called from the worker thread as soon as the UI work above has been
							// posted.
							if (isBack) {
								finish();
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}

					}
				}).start();
			}
		}
	}

	@Override
	public boolean dispatchDynamicHumidityData(double dynamicHumidity) {
		// Shows the dragged value truncated to a whole number, e.g. 57.8 shows "57".
		Log.i(TAG, "dynamicHumidity--" + dynamicHumidity);
		tv_current_humi_.setVisibility(View.VISIBLE);
		tv_current_humi_.setText(String.valueOf((int)dynamicHumidity));
		return true;
	}

	@Override
	public boolean dispatchHumidityData(int index, String xLabel, double humidity) {
		Log.i(TAG, "index:" + index + "，当前时间:" + xLabel + ",湿度:" + humidity);
		boolean boo = false;
		// Marks the chart changed before any check, so even a failed write leads to the save
		// prompt.
		isChangedLineChart = true;
		if(flagView == null) {
			Log.i(TAG, "Humidity 保存曲线失败 : flagView = "+flagView);
		} else {
			ExpertModeBean expertModeBean = (ExpertModeBean) flagView.getTag();
			if(expertModeBean == null) {
				Log.i(TAG, "Humidity 保存曲线失败 : expertModeBean = "+expertModeBean);
			} else {
				// Returns true only when the replaced point already held the new value; e.g.
				// replacing 55 with 57 returns false. A missing flagView or bean also gives false.
				double h = expertModeBean.humidityCurve.set(index, humidity);
				flagView.setTag(expertModeBean);
				boo = (h == humidity);
			}
		}
		return boo;
	}

	@Override
	public void listenHumidityChartClickState(boolean state) {
		// Any chart click marks the curve changed, whatever the state value.
		isChangedLineChart = true;
	}
	
	
	private MyHorizentalScrollView.MyScrollViewListener tempScrollviewListener = new MyHorizentalScrollView.MyScrollViewListener() {

		@Override
		public void onScrollChanged(MyHorizentalScrollView v, int oldl, int oldt, int l, int t) {
			// Any scroll of either chart hides both live value labels.
			Log.i("chart_debug", "box -- onScrollChanged");
			SmartBoxSetActivity.this.tv_current_temp_.setVisibility(View.GONE);
			SmartBoxSetActivity.this.tv_current_humi_.setVisibility(View.GONE);
		}
	};
	
	private HumidityChartView.OnHumidityTouchDownUpListener humiditychartTouchListener = new HumidityChartView.OnHumidityTouchDownUpListener() {
		
		@Override
		public void touchStatus(boolean status) {
			// While a finger is down the scroll view stops scrolling, so the drag moves a point;
			// lifting restores scrolling and hides the label.
			if (status) {
				SmartBoxSetActivity.this.humidityScrollview.setScrollFlag(false);
				SmartBoxSetActivity.this.tv_current_humi_.setVisibility(View.VISIBLE);
			}else {
				SmartBoxSetActivity.this.humidityScrollview.setScrollFlag(true);
				SmartBoxSetActivity.this.tv_current_humi_.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public boolean dispatchDynamicTemperatureData(double dynamicTempterature) {
		// Same as the humidity version, for the temperature label.
		Log.i(TAG, "dynamicTempterature--" + dynamicTempterature);
		tv_current_temp_.setVisibility(View.VISIBLE);
		tv_current_temp_.setText(String.valueOf((int)dynamicTempterature));
		return true;
	}

	@Override
	public boolean dispatchTemperatureData(int index, String xLabel, double temperature) {
		Log.i(TAG, "index:" + index + "，当前时间:" + xLabel + ",温度:" + temperature);
		boolean boo = false;
		// Marks the chart changed before any check, as in dispatchHumidityData.
		isChangedLineChart = true;
		if(flagView == null) {
			Log.i(TAG, "Temperature 保存曲线失败 flagView="+flagView);
		} else {
			ExpertModeBean expertModeBean = (ExpertModeBean) flagView.getTag();
			if(expertModeBean == null) {
				Log.i(TAG, "Humidity 保存曲线失败 : expertModeBean = "+expertModeBean);
			} else {
				// Same return rule as dispatchHumidityData: true only if the old point already
				// equalled the new value.
				double h = expertModeBean.temperatureCurve.set(index, temperature);
				flagView.setTag(expertModeBean);
				boo = (h == temperature);
			}
		}
		return boo;
	}

	@Override
	public void listenTemperatureChartClickState(boolean state) {
		// Any temperature chart click marks the curve changed, whatever the state value.
		isChangedLineChart = true;
	}
	
	private TemperatureChartView.OnTemperatureTouchDownUpListener temperatureTouchDownUpListener = new TemperatureChartView.OnTemperatureTouchDownUpListener() {
		
		@Override
		public void touchStatus(boolean status) {
			// Same scroll locking as the humidity chart, for the temperature scroll view.
			if (status) {
				SmartBoxSetActivity.this.temperatureScrollview.setScrollFlag(false);
				SmartBoxSetActivity.this.tv_current_temp_.setVisibility(View.VISIBLE);
			}else {
				SmartBoxSetActivity.this.temperatureScrollview.setScrollFlag(true);
				SmartBoxSetActivity.this.tv_current_temp_.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Working lists that resetLineChart refills from preferences and hands to the charts.
	 */
	private LinkedList<Double> tempTempDataList = new LinkedList<Double>();
	private LinkedList<Double> tempHumiDataList = new LinkedList<Double>();

	@SuppressLint("HandlerLeak")
	private class SmartboxSetHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Message.getData always returns a Bundle, creating an empty one if needed, so this
			// never yields null.
			Bundle data = message.getData();
			String result = data.getString(SMARTBOX_RESULT_PARAM);
			SBoxDevicesService.ApplianceControl applianceControl = null;

			// Looks up the control for this appliance on every message, so it is null until the
			// service is connected.
			if (applianceControlBinder != null) {
				applianceControl = applianceControlBinder.getApplianceControl(applianceId);
			}

			switch (message.what) {
			case MSG_REFRESH_MODE_VIEW:
				// Snapshots the bean before showing it, so a declined save can restore these
				// curves.
				if (flagView != null) {
					ExpertModeBean e2 = (ExpertModeBean) flagView.getTag();
					if (e2 != null) {
						oldExpertModeBean = e2.clone();
					}
				}
				bt_sb_editor.setVisibility(View.VISIBLE);
				rl_sb_show_temp_huimi_curve_bg.setVisibility(View.VISIBLE);
				iv_sb_tip_connect.setVisibility(View.GONE);

				// flagView must be set here; setButtonBackGround assigns it before posting this
				// message.
				ExpertModeBean expertmodebean = (ExpertModeBean) flagView.getTag();
				if (expertmodebean == null) {
					humidityView.refreshView(humiditys);
					temperatureView.refreshView(temperatures);
				}
				else{
					humidityView.refreshView(expertmodebean.humidityCurve);
					temperatureView.refreshView(expertmodebean.temperatureCurve);
					// Outside edit mode, showing a custom curve also tells the device to run it by
					// name and id.
					if(!isEditState&&smartboxControlManager != null){
						smartboxControlManager.setSmartMode(expertmodebean.newModeName,expertmodebean.mode_id);
					}
				}
				break;
			// 设备返回的命令结果
			case 128:
				// Device reply fields; they are only acted on when a control exists with a
				// non-zero strType.
				String atCmd = data.getString("appliance_cmd");
				String atResult = data.getString("appliance_result");
				String atErrorNo = data.getString("appliance_errorno");
				if (applianceControl != null && applianceControl.strType != 0) {
					Log.v(TAG, "atCmd = " + atCmd + " , atResult = " + atResult + " , atErrorNo = " + atErrorNo + "\n");
					// The control object is adopted once and kept for all later device calls.
					if (smartboxControlManager == null) {
						smartboxControlManager = (SmartBoxControl) applianceControl.deviceControl;
					}
					// Either reply unlocks the mode buttons; SBOXSQ also reapplies the run mode
					// through refreshData.
					if ("CDNGETID".equals(atCmd)) {
						setModeable = true;
					}
					if ("SBOXSQ".equals(atCmd)) {
						setModeable = true;
						Log.d(TAG, "result:" + result);
						refreshData();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Stores the binder that the wait thread in bindApplianceControl polls for; a disconnect
	 * clears only mServer.
	 */
	private class ApplianceControlConnect implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			applianceControlBinder = (SBoxDevicesService.ApplianceControlBinder) service;
			mServer = applianceControlBinder.getServerInstance();
			Log.d(TAG, "(ApplianceControlBinder) service smartbox");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

			mServer = null;
		}
	}

	private void unBinderApplianceControl() {
		// Stops updates and detaches the handler before unbinding, so no further replies reach
		// this activity.
		if (applianceControlConnect != null && applianceControlBinder != null) {
			applianceControlBinder.stopUpdataThread();
			applianceControlBinder.setHandler(null);
			unbindService(applianceControlConnect);
			isServiceBound = false;
			applianceControlBinder = null;
			
		}
	}

	private void bindApplianceControl() {
		// Binds by action with an explicit package, then finishes setup on a worker thread that
		// waits for the connection.
		if (applianceControlConnect != null && applianceControlBinder == null) {
			Intent service = new Intent("com.dorvadex.android.livehome.appliance.SBoxDevicesService");
			service.setPackage(getPackageName());
			isServiceBound = bindService(service, applianceControlConnect, BIND_AUTO_CREATE);
			Log.d(TAG, "bindApplianceControl , smartbox");

			new Thread(new Runnable() {
				@Override
				public void run() {
					SBoxDevicesService.ApplianceControlBinder binder = applianceControlBinder;
					// Polls every 200 ms until the binder arrives and its socket service exists;
					// e.g. a connection ready after 450 ms ends the wait after about three sleeps.
					// The loop also ends when onPause clears isServiceBound.
					while (isServiceBound && (binder == null
							|| binder.getServerInstance().getSocketService() == null)) {
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						binder = applianceControlBinder;
					}
					// A local copy: onPause may clear the field (and end the wait) between these steps.
					binder = applianceControlBinder;
					if (binder != null) {
						// With a known IP the control socket is opened to it; otherwise it is
						// initialised without an address.
						if (applianceIp != null) {
							binder.initControlConnectSocket(applianceIp, "9988",
									1, false, 136,
									1, applianceId);
						} else {
							binder.initControlConnectSocket(null, null,
									0, false, 136,
									1, applianceId);
						}
					}
					if (binder != null) {
						// The handler is attached before updates start, so the first replies
						// already reach it.
						binder.setHandler(smartboxHandler);
					}
					if (binder != null) {
						binder.startUpdataThread();
					}
				}
			}).start();

		}
	}
	
	private void unbindApplianceProcess() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// The first back press with pending edits opens the save dialog and consumes the key; the
		// dialog finishes the activity afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isChangedLineChart) {
				saveDIYQuXianData(flagView, true, false);
			} else {
				result =super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	 // 用于显示和隐藏软键盘
    private InputMethodManager imm; 
	
	@Override
	public boolean onLongClick(View v) {
		// Ignored while edits are pending, so a rename cannot start on top of an unsaved curve.
		if(!isChangedLineChart) {
			if(oldv == null) {
				oldv =((Button)v);
			} else {
				if(!v.equals(oldv)) {
					oldv =((Button)v);
				}
			}
			if (isEditState) {
				// The dialog is reused until cancel or confirm clears it, so its text is set only
				// when it is created.
				if(dialogNikeNameChange == null) {
					dialogNikeNameChange = new CustomNameChangeDialog(this, R.style.RememberPasswordDialog,oldv.getText().toString(),this);
				} 
				dialogNikeNameChange.show();
				setButtonBackGround(v);
				imm.showSoftInput(v, 0); 
				flagView = v;
				ExpertModeBean expertmodebean = (ExpertModeBean) flagView.getTag();
				// The button must already be tagged; iseditText then lets the dialog's confirm
				// upload the new name.
				expertmodebean.oldModeName = expertmodebean.newModeName;
				iseditText = true;
			} else if(flagView != v && rl_sb_icon.getVisibility() == View.VISIBLE){
			}
			// After the rename setup the long click selects the button like a normal click.
			if(!setModeable) {
				Util.showToast(SmartBoxSetActivity.this, R.string.setting_fail, Toast.LENGTH_SHORT);
			} else if(isChangedLineChart) {
				saveDIYQuXianData(flagView, false, false);
			} else {
				changeCustomBtBackGround(v);
				if (isEditState) {
					setButtonBackGround(v);
					changeMode();
				}
				else{
					setButtonBackGround(v);
				}
				ExpertModeBean e = (ExpertModeBean) flagView.getTag();
				if (e != null) {
					Log.i(TAG, "选择自定义曲线:" + e.newModeName);
					saveTempQuXianData(e);
				}
			}
		}
		// Returning false leaves the event unconsumed, so the view may also deliver its normal
		// click.
		return false;
	}
}
