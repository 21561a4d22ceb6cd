package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.CdnInfo;
import com.dorvadex.android.livehome.beans.TimeoutExitHelper;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.dialog.TipsDialog;
import com.dorvadex.android.livehome.mobileaircondition.MobileAirConditionControl;
import com.dorvadex.android.livehome.view.DialView;
import java.util.ArrayList;

public class MobileAirconSettingActivity extends Activity implements
		GestureDetector.OnGestureListener, View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener,
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	private Dialog builder;

	private DialView dialview = null;

	private View background = null;
	private View showArc = null;

	private ImageButton smallWind = null;
	private ImageButton middleWind = null;
	private ImageButton bigWind = null;
	private ImageButton autoWind = null;
	private ImageButton muteWind = null;

	private TextView showTemperature = null;
	private TextView showTemperatureAuto = null;// 自动模式下显示的温度
	private TextView showCentigrade = null;
	private RelativeLayout select_layout;// 选择界面
	private RelativeLayout select_relust_layout;// 结果界面
	private ImageView select_relust_layout_image;

	/**
	 * Static, so it is shared by every instance of this screen. onPause and onDestroy null it, and
	 * onStart treats null as "no device data yet" and shows the loading spinner.
	 */
	private static MobileAirConditionControl airconControlManager = null;

	private TipsDialog localAliveDialog = null;

	private ImageButton runModeColdImage = null;
	private ImageButton runModeHeatImage = null;
	private ImageButton runModeHuminityImage = null;
	private ImageButton runModeVentilationImage = null;// 送风模式
	private ImageButton runModeAutoImage = null;

	private View runModeColdImageView = null;
	private View runModeHeatImageView = null;
	private View runModeHuminityImageView = null;
	private View runModeVentilationImageView = null;// 送风模式
	private View runModeAutoImageView = null;

	private ImageButton manualRefreshImage = null;

	private ServiceConnection applianceControlConnect = null;

	private boolean socketIsConnect = false;// 当前socket连接状态
	private AirconHandler airconHandler = null;

	private String connectType = "";
	private String applianceId = "";
	private boolean ignorePause = false;
	private boolean needRefreshData = false;
	private boolean notNeedDisconnect; // 为true时onPause不解绑服务
	private int intExtra;
	private String AirconRunMode = "cool";
	private String applianceNikeName = "";
	private String cdnDomain = "";
	private String applianceBarCode = null;
	private Uri imageUrl = null;
	private View relativeHeating = null;
	private Animation operatingAnim = null;
	private String model_fun = "";

	private ImageView select_image_result;// 显示当前选择的运行模式
	private ApplianceInfo applianceInfo = null;
	private boolean tempUnitSwitchToFahrenheit = false;
	private boolean isNeedUpdate = false;
	private Thread PushThread = null;
	private boolean isApMode;
	private boolean isneedrefreshDailog;
	private TimeoutExitHelper mTimeoutExitHelper = null;
	private boolean ishasHeatMode = true;

	/**
	 * Binder callback for SBoxDevicesService. mBounded and mServer are only valid between connect
	 * and disconnect, so callers should check them rather than assume the bind has finished.
	 */
	private class ApplianceControlConnect implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			mBounded = true;
			applianceControlBinder = ((SBoxDevicesService.ApplianceControlBinder) service);
			mServer = applianceControlBinder.getServerInstance();
			Log.d("MobileAirconSettingActivity", "(ApplianceControlBinder) service aircon");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared on disconnect so no code keeps using a server instance from a dead
			// connection.
			mBounded = false;
			mServer = null;
		}

	}

	/**
	 * Every step that binds, refreshes or shows the dialog is skipped while ignorePause is set.
	 * Any exception here finishes the activity rather than leaving a half-initialised screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Created once, with the intExtra value at that moment. onPause calls it without a null
		// check, which relies on onStart always running first.
		if (mTimeoutExitHelper == null) {
			mTimeoutExitHelper = new TimeoutExitHelper(this, intExtra);
		}
		mTimeoutExitHelper.activityStartRefresh();
		try {
			if (applianceControlConnect == null) {
				applianceControlConnect = new ApplianceControlConnect();
			}
			if (!ignorePause) {
				needRefreshData = true;
				bindApplianceControl();
				// A null manager means no state has arrived since the last pause, so temperature
				// touch is refreshed and the refresh button spins until data comes in.
				if (airconControlManager == null) {
					dialview.refreshTouchTemprature(true);
					manualRefreshImage.setImageDrawable(getResources()
							.getDrawable(R.drawable.loading_l));
					manualRefreshImage.startAnimation(operatingAnim);
				}
				if ("local".equals(connectType) && localAliveDialog != null) {
					localAliveDialog.dismiss();
					localAliveDialog = null;
				}
				socketIsConnect = true;
				// isneedrefreshDailog suppresses the loading dialog for exactly one start and then
				// resets itself.
				if (!isneedrefreshDailog) {
					createLoadingDialog(R.string.manual_refresh, true);
				} else {
					isneedrefreshDailog = false;
				}
			}
		} catch (Exception e) {
			this.finish();
		}
	}

	/**
	 * Unbinding is skipped once when notNeedDisconnect is set. The flag is cleared on every pause,
	 * so it has to be set again before each pause that should keep the binding.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mTimeoutExitHelper.activityTimeReset();
		if (!notNeedDisconnect) {
			unBinderApplianceControl();
		}
		notNeedDisconnect = false;
		try {
			// Dropping the shared manager and setting isNeedUpdate forces a full reload on the
			// next onStart. This is skipped when ignorePause is set.
			if (airconControlManager != null && !ignorePause) {
				needRefreshData = false;
				isNeedUpdate = true;
				if (airconControlManager != null) {
					airconControlManager = null;
				}
				socketIsConnect = false;
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (builder != null) {
			builder.dismiss();
			builder = null;
		}
		closeLoadingDialog();
		if (airconControlManager != null) {
			airconControlManager = null;
			if (PushThread != null) {
				PushThread = null;
			}
		}
		// The service may already have been unbound in onPause, so any exception from unbinding
		// here is ignored.
		try {
			unBinderApplianceControl();
		} catch (Exception e) {
		}
	}

	private void initDataBase() {
		LivehomeDatabase livehomeDatabase = LivehomeDatabase
				.getInstance(this);
		String uri = livehomeDatabase.queryPhotoByApplianceId(applianceId);
		if (uri != null) {
			imageUrl = Uri.parse(uri);
		}
		applianceInfo = livehomeDatabase.queryApplianceById(applianceId);
		if (applianceInfo != null) {
			model_fun = applianceInfo.getAppliancesFun();
			Log.d("MobileAirconSettingActivity", "Get appliances function from database: " + model_fun);
			applianceNikeName = applianceInfo.getAppliancesNikeName();
			applianceBarCode = applianceInfo.getApplianceBarCode();
		}
		// AP mode replaces any nickname read from the database. applianceId must have at least 13
		// characters. The name is the 12 characters ending just before the last one, e.g. length
		// 20 gives substring(7, 19).
		if (isApMode) {
			applianceNikeName = applianceId.substring(
					applianceId.length() - 13, applianceId.length() - 1);
		}

		ArrayList<CdnInfo> cdnInfoArrayList = livehomeDatabase
				.queryAllCdnInfo();
		// Only the first CDN entry is used. With no entries, cdnDomain keeps its previous value.
		if (cdnInfoArrayList != null && cdnInfoArrayList.size() > 0) {
			CdnInfo cdnInfo = cdnInfoArrayList.get(0);
			cdnDomain = cdnInfo.getDomain();
		}
	}

	/**
	 * One dialog is reused across calls. The positive button drops the reference so the next call
	 * builds a new dialog.
	 */
	public void noWifiDialogTip() {

		if (builder == null) {
			builder = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.user_dialog_tips))
					.setMessage(
							getString(R.string.error_moblie_network_info))
					.setPositiveButton(getString(R.string.user_dialog_sure),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									builder = null;
								}
							}).create();
			builder.show();
		} else {
			builder.show();
		}

	}

	/**
	 * Posts what 26 with the value under "temperature". It does nothing until airconHandler
	 * exists.
	 */
	private void updataTempTextViewValue(int value) {
		if (airconHandler != null) {
			Message msg = new Message();
			msg.what = 26;
			Bundle b = new Bundle();
			b.putInt("temperature", value);
			msg.setData(b);
			airconHandler.sendMessage(msg);
		}
	}

	/**
	 * Posts what 25 with the same "temperature" key. There is no null check, so airconHandler must
	 * already be set.
	 */
	public void setTemprature(int value) {

		Message msg = new Message();
		msg.what = 25;
		Bundle b = new Bundle();
		b.putInt("temperature", value);
		msg.setData(b);
		airconHandler.sendMessage(msg);
	}

	/**
	 * All mode buttons route to the activity's onClick. Each *_view sibling is hidden and shown
	 * together with its button in refreshSelectResultLayout.
	 */
	private void initAirconRunmode() {
		runModeColdImage = (ImageButton) findViewById(R.id.cool);
		runModeColdImageView = findViewById(R.id.cool_view);

		runModeHeatImage = (ImageButton) findViewById(R.id.heat);
		runModeHeatImageView = findViewById(R.id.heat_view);

		runModeHuminityImage = (ImageButton) findViewById(R.id.dehumidifica);
		runModeHuminityImageView = findViewById(R.id.dehumidifica_view);

		runModeVentilationImage = (ImageButton) findViewById(R.id.air);
		runModeVentilationImageView = findViewById(R.id.air_view);

		runModeAutoImage = (ImageButton) findViewById(R.id.auto);
		runModeAutoImageView = findViewById(R.id.auto_view);

		runModeColdImage.setOnClickListener(this);
		runModeHeatImage.setOnClickListener(this);
		runModeHuminityImage.setOnClickListener(this);
		runModeVentilationImage.setOnClickListener(this);
		runModeAutoImage.setOnClickListener(this);
	}

	/**
	 * Hides the button of the chosen mode and re-shows the first hidden button in a fixed per-mode
	 * order. This keeps exactly one mode button hidden, the selected one. Heat is only restored
	 * when ishasHeatMode is true.
	 */
	private void refreshSelectResultLayout(String runmode, boolean isclick) {

		AirconRunMode = runmode;
		if (runmode.equals("heat")) {

			runModeHeatImage.setVisibility(View.GONE);
			runModeHeatImageView.setVisibility(View.GONE);

			if (runModeColdImage.getVisibility() == View.GONE) {
				runModeColdImage.setVisibility(View.VISIBLE);
				runModeColdImageView.setVisibility(View.VISIBLE);
			} else if (runModeVentilationImage.getVisibility() == View.GONE) {
				runModeVentilationImage.setVisibility(View.VISIBLE);
				runModeVentilationImageView.setVisibility(View.VISIBLE);
			} else if (runModeHuminityImage.getVisibility() == View.GONE) {
				runModeHuminityImage.setVisibility(View.VISIBLE);
				runModeHuminityImageView.setVisibility(View.VISIBLE);
			} else if (runModeAutoImage.getVisibility() == View.GONE) {
				runModeAutoImage.setVisibility(View.VISIBLE);
				runModeAutoImageView.setVisibility(View.VISIBLE);
			}

			// Heat and cool always allow dial touch. Blow never does.
			dialview.enableTouchTemprature(true);
			dialview.changeBackground("heat");
			select_image_result.setBackgroundResource(R.drawable.heat_result);
			select_relust_layout_image
					.setBackgroundResource(R.drawable.heat_result);
		} else if (runmode.equals("cool")) {

			runModeColdImage.setVisibility(View.GONE);
			runModeColdImageView.setVisibility(View.GONE);

			if (runModeVentilationImage.getVisibility() == View.GONE) {
				runModeVentilationImage.setVisibility(View.VISIBLE);
				runModeVentilationImageView.setVisibility(View.VISIBLE);
			} else if (runModeHuminityImage.getVisibility() == View.GONE) {
				runModeHuminityImage.setVisibility(View.VISIBLE);
				runModeHuminityImageView.setVisibility(View.VISIBLE);
			} else if (runModeAutoImage.getVisibility() == View.GONE) {
				runModeAutoImage.setVisibility(View.VISIBLE);
				runModeAutoImageView.setVisibility(View.VISIBLE);
			} else if (runModeHeatImage.getVisibility() == View.GONE) {
				if (ishasHeatMode) {
					runModeHeatImage.setVisibility(View.VISIBLE);
					runModeHeatImageView.setVisibility(View.VISIBLE);
				}
			}

			dialview.changeBackground("cool");
			dialview.enableTouchTemprature(true);
			select_image_result.setBackgroundResource(R.drawable.cool_result);
			select_relust_layout_image
					.setBackgroundResource(R.drawable.cool_result);
		} else if (runmode.equals("blow")) {

			runModeVentilationImage.setVisibility(View.GONE);
			runModeVentilationImageView.setVisibility(View.GONE);

			if (runModeColdImage.getVisibility() == View.GONE) {
				runModeColdImage.setVisibility(View.VISIBLE);
				runModeColdImageView.setVisibility(View.VISIBLE);
			} else if (runModeHuminityImage.getVisibility() == View.GONE) {
				runModeHuminityImage.setVisibility(View.VISIBLE);
				runModeHuminityImageView.setVisibility(View.VISIBLE);
			} else if (runModeAutoImage.getVisibility() == View.GONE) {
				runModeAutoImage.setVisibility(View.VISIBLE);
				runModeAutoImageView.setVisibility(View.VISIBLE);
			} else if (runModeHeatImage.getVisibility() == View.GONE) {
				if (ishasHeatMode) {
					runModeHeatImage.setVisibility(View.VISIBLE);
					runModeHeatImageView.setVisibility(View.VISIBLE);
				}
			}
			dialview.changeBackground("blow");
			dialview.enableTouchTemprature(false);
			select_image_result.setBackgroundResource(R.drawable.blow_result);
			select_relust_layout_image
					.setBackgroundResource(R.drawable.blow_result);

		} else if (runmode.equals("dehumidify")) {
			runModeHuminityImage.setVisibility(View.GONE);
			runModeHuminityImageView.setVisibility(View.GONE);

			if (runModeVentilationImage.getVisibility() == View.GONE) {
				runModeVentilationImage.setVisibility(View.VISIBLE);
				runModeVentilationImageView.setVisibility(View.VISIBLE);
			} else if (runModeColdImage.getVisibility() == View.GONE) {
				runModeColdImage.setVisibility(View.VISIBLE);
				runModeColdImageView.setVisibility(View.VISIBLE);
			} else if (runModeAutoImage.getVisibility() == View.GONE) {
				runModeAutoImage.setVisibility(View.VISIBLE);
				runModeAutoImageView.setVisibility(View.VISIBLE);
			} else if (runModeHeatImage.getVisibility() == View.GONE) {
				if (ishasHeatMode) {
					runModeHeatImage.setVisibility(View.VISIBLE);
					runModeHeatImageView.setVisibility(View.VISIBLE);
				}
			}
			dialview.changeBackground("dehumidify");
			// In dehumidify and auto, the dial is locked when TemperatureValueSwitchFN() is
			// non-zero. With no manager it stays touchable.
			if (airconControlManager != null
					&& airconControlManager.TemperatureValueSwitchFN() != 0) {
				dialview.enableTouchTemprature(false);
			} else {
				dialview.enableTouchTemprature(true);
			}

			select_image_result
					.setBackgroundResource(R.drawable.dehum_result);
			select_relust_layout_image
					.setBackgroundResource(R.drawable.dehum_result);
		} else if (runmode.equals("auto")) {

			runModeAutoImage.setVisibility(View.GONE);
			runModeAutoImageView.setVisibility(View.GONE);

			if (runModeVentilationImage.getVisibility() == View.GONE) {
				runModeVentilationImage.setVisibility(View.VISIBLE);
				runModeVentilationImageView.setVisibility(View.VISIBLE);
			} else if (runModeHuminityImage.getVisibility() == View.GONE) {
				runModeHuminityImage.setVisibility(View.VISIBLE);
				runModeHuminityImageView.setVisibility(View.VISIBLE);
			} else if (runModeColdImage.getVisibility() == View.GONE) {
				runModeColdImage.setVisibility(View.VISIBLE);
				runModeColdImageView.setVisibility(View.VISIBLE);
			} else if (runModeHeatImage.getVisibility() == View.GONE) {
				if (ishasHeatMode) {
					runModeHeatImage.setVisibility(View.VISIBLE);
					runModeHeatImageView.setVisibility(View.VISIBLE);
				}
			}

			dialview.changeBackground("auto");
			if (airconControlManager != null
					&& airconControlManager.TemperatureValueSwitchFN() != 0) {
				dialview.enableTouchTemprature(false);
			} else {
				dialview.enableTouchTemprature(true);
			}
			select_image_result.setBackgroundResource(R.drawable.auto_result);
			select_relust_layout_image
					.setBackgroundResource(R.drawable.auto_result);
		}

		// These modes show the auto text instead of the setpoint, and the dial is parked at a
		// fixed value: 79 in Fahrenheit, 26 in Celsius.
		if (runmode.equals("auto") || runmode.equals("dehumidify")
				|| runmode.equals("blow")) {
			showTemperatureAuto.setVisibility(View.VISIBLE);
			showTemperature.setVisibility(View.GONE);
			showCentigrade.setVisibility(View.GONE);
			if (tempUnitSwitchToFahrenheit) {
				dialview.setTemparature(79); // 如果是华氏度单位，那么是79F
			} else {
				dialview.setTemparature(26); // 如果是摄氏度单位，那么是26C
			}
		} else {
			// Without a manager, the setpoint text and dial keep their previous values.
			if (airconControlManager != null) {
				int setTemprature_value = airconControlManager.getTemprature();
				showTemperature.setText(String.valueOf(setTemprature_value));
				dialview.setTemparature(setTemprature_value);
			}

			showTemperature.setVisibility(View.VISIBLE);
			showCentigrade.setVisibility(View.VISIBLE);
			showTemperatureAuto.setVisibility(View.GONE);
		}

		// Only a user click swaps the selection panel for the result panel. Refreshes driven by
		// device state leave the layout as it is.
		if (isclick) {
			select_layout.setVisibility(View.GONE);
			select_relust_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every mode button is greyed first and then only the active one is coloured. An unrecognised
	 * runmode leaves all five grey but still updates AirconRunMode.
	 */
	private void refreshRunmodeView(String runmode) {

		runModeColdImage.setBackgroundResource(R.drawable.cool_grey);
		runModeHeatImage.setBackgroundResource(R.drawable.heat_grey);
		runModeAutoImage.setBackgroundResource(R.drawable.auto_grey);
		runModeHuminityImage
				.setBackgroundResource(R.drawable.dehumidification_grey);
		runModeVentilationImage
				.setBackgroundResource(R.drawable.air_supply_grey);

		AirconRunMode = runmode;

		if ("auto".equals(runmode)) {
			relativeHeating.setVisibility(View.GONE);
			background.setBackgroundResource(R.drawable.auto_bg);
			runModeAutoImage
					.setBackgroundResource(R.drawable.auto_dree_rose_red);
			dialview.changeBackground("auto");
			if (airconControlManager != null
					&& airconControlManager.TemperatureValueSwitchFN() != 0) {
				dialview.enableTouchTemprature(false);
			} else {
				dialview.enableTouchTemprature(true);
			}
			showTemperature.setTextColor(getResources()
					.getColor(R.color.rose_red));
			showTemperatureAuto.setTextColor(getResources().getColor(
					R.color.rose_red));
			showCentigrade.setTextColor(getResources().getColor(
					R.color.rose_red));

			showArc.setBackgroundResource(R.drawable.auto_arc);
		} else if ("blow".equals(runmode)) {
			relativeHeating.setVisibility(View.GONE);
			background.setBackgroundResource(R.drawable.airsupply_bg);
			runModeVentilationImage
					.setBackgroundResource(R.drawable.air_supply_dree_emerald_green);
			dialview.changeBackground("blow");
			dialview.enableTouchTemprature(false);

			showTemperature.setTextColor(getResources().getColor(
					R.color.emerald_green));
			showTemperatureAuto.setTextColor(getResources().getColor(
					R.color.emerald_green));
			showCentigrade.setTextColor(getResources().getColor(
					R.color.emerald_green));

			showArc.setBackgroundResource(R.drawable.air_supply_arc);
		} else if ("cool".equals(runmode)) {
			relativeHeating.setVisibility(View.GONE);
			background.setBackgroundResource(R.drawable.cool_bg);
			runModeColdImage
					.setBackgroundResource(R.drawable.cool_dree_sapphire_blue);
			dialview.changeBackground("cool");
			dialview.enableTouchTemprature(true);

			showTemperature.setTextColor(getResources().getColor(
					R.color.navy_blue));
			showTemperatureAuto.setTextColor(getResources().getColor(
					R.color.navy_blue));
			showCentigrade.setTextColor(getResources().getColor(
					R.color.navy_blue));
			showArc.setBackgroundResource(R.drawable.cool_arc);
		} else if ("dehumidify".equals(runmode)) {
			relativeHeating.setVisibility(View.GONE);
			background
					.setBackgroundResource(R.drawable.dehumidification_bg);
			runModeHuminityImage
					.setBackgroundResource(R.drawable.dehumidification_dree_violet);
			dialview.changeBackground("dehumidify");
			if (airconControlManager != null
					&& airconControlManager.TemperatureValueSwitchFN() != 0) {
				dialview.enableTouchTemprature(false);
			} else {
				dialview.enableTouchTemprature(true);
			}
			showTemperature.setTextColor(getResources().getColor(
					R.color.lavender));
			showTemperatureAuto.setTextColor(getResources().getColor(
					R.color.lavender));
			showCentigrade.setTextColor(getResources().getColor(
					R.color.lavender));
			showArc.setBackgroundResource(R.drawable.dehumidification_arc);
		} else if ("heat".equals(runmode)) {
			// The electric-heat row appears only when the unit is on and GetElectricHeatFN() is
			// non-zero. If the unit is on with that value at zero, the row's visibility is left
			// unchanged.
			if ((airconControlManager != null)
					&& airconControlManager.isPowerOn()) {
				if (airconControlManager.GetElectricHeatFN() != 0) {
					relativeHeating.setVisibility(View.VISIBLE);
				}
			} else {
				relativeHeating.setVisibility(View.GONE);
			}
			dialview.enableTouchTemprature(true);
			background.setBackgroundResource(R.drawable.heat_bg);
			runModeHeatImage.setBackgroundResource(R.drawable.heat_dree_red);
			dialview.changeBackground("heat");
			showTemperature.setTextColor(getResources().getColor(
					R.color.orange));
			showTemperatureAuto.setTextColor(getResources().getColor(
					R.color.orange));
			showCentigrade.setTextColor(getResources().getColor(R.color.orange));
			showArc.setBackgroundResource(R.drawable.heat_arc);
		}

	}

	/**
	 * All wind-speed buttons share the activity's onClick, which tells them apart by view.
	 */
	private void initAirconWindSpeed() {
		smallWind = (ImageButton) findViewById(R.id.smallwind);
		middleWind = (ImageButton) findViewById(R.id.middlewind);
		bigWind = (ImageButton) findViewById(R.id.bigwind);
		autoWind = (ImageButton) findViewById(R.id.autowind);
		muteWind = (ImageButton) findViewById(R.id.mute);

		smallWind.setOnClickListener(this);
		middleWind.setOnClickListener(this);
		bigWind.setOnClickListener(this);
		autoWind.setOnClickListener(this);
		muteWind.setOnClickListener(this);
	}

}
