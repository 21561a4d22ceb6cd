package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.AppalianceExmineListCellData;
import com.dorvadex.android.livehome.mobileaircondition.MobileAirConditionControl;
import java.util.ArrayList;

public class MobileAirconSettingActivity extends Activity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	private boolean mBounded = false; 

	/**
	 * Static, so it is shared by every instance of this activity and outlives any one of them.
	 */
	private static MobileAirConditionControl airconControlManager = null;
	private SBoxDevicesService mServer = null; 
	private SBoxDevicesService.ApplianceControlBinder applianceControlBinder = null;
	private AirconHandler airconHandler = null;

	private boolean isExpertMode = false;

	/**
	 * While true, showExpertModeDialog does nothing even in expert mode.
	 */
	private boolean isHandleStatus = false;

	/**
	 * When true, exmine_appaliance does not post message 134 to airconHandler.
	 */
	private boolean isFromBox = false;
	private Dialog exitExpertModeDialog = null;

	/**
	 * Returns null when no control manager is set. Otherwise it returns 37 rows: 21 from the first
	 * group (ids "1" to "14", then "16" to "22"), then 16 from the second. Each getter is compared
	 * with equals, so a getter must not return null.
	 */
	public ArrayList<AppalianceExmineListCellData> exmine_appaliance() {

		ArrayList<AppalianceExmineListCellData> appalianceExmineData = null;
		if (airconControlManager == null) {

		} else {
			appalianceExmineData = new ArrayList<AppalianceExmineListCellData>();
			// A flag counts as a fault only when it is exactly "1"; any other value, including "0"
			// or an empty string, gives the normal icon.
			if (airconControlManager.GetOutdoorEEPROMTrouble().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("1",
						R.string.exmine_item1, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("1",
						R.string.exmine_item1, R.drawable.status_normal));
			}
			if (airconControlManager.GetMobileOutdoorPipeTemperatureSensorTrouble().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("2",
						R.string.exmine_item2, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("2",
						R.string.exmine_item2, R.drawable.status_normal));
			}
			if (airconControlManager.GetOutdoorExhausTemperatureSensorTrouble().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("3",
						R.string.exmine_item3, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("3",
						R.string.exmine_item3, R.drawable.status_normal));
			}
			// The AC undervoltage flag is tested here and again for row "7", so that one flag
			// marks both rows as faulty.
			if (airconControlManager.GetOutdoorEnvironmentTemperatureSensorTrouble().equals(
					"1")
					|| airconControlManager.GetAlternatingCurrentUndervoltageProtect()
							.equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("4",
						R.string.exmine_item4, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("4",
						R.string.exmine_item4, R.drawable.status_normal));
			}
			// Row "5" shows the error icon if any one of these nine flags is "1"; the row cannot
			// say which one.
			if (airconControlManager.GetVoltageTransformerTrouble().equals("1")
					|| airconControlManager.GetCurrentTransformerTrouble().equals("1")
					|| airconControlManager.GetOutdoorContrlDriveCommunicationTrouble()
							.equals("1")
					|| airconControlManager.GetIPMOvercurrentProtect().equals("1")
					|| airconControlManager.GetIPMOverheatingProtect().equals("1")
					|| airconControlManager.GetBusbarVoltageOvervoltageProtect().equals(
							"1")
					|| airconControlManager.GetBusbarVoltageUndervoltageProtect().equals(
							"1")
					|| airconControlManager.GetPFCOvercurrentProtect().equals("1")
					|| airconControlManager.GetOutdoorMaximumCurrentProtect().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("5",
						R.string.exmine_item5, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("5",
						R.string.exmine_item5, R.drawable.status_normal));
			}
			if (airconControlManager.GetAlternatingCurrentOvervoltageProtect().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("6",
						R.string.exmine_item6, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("6",
						R.string.exmine_item6, R.drawable.status_normal));
			}
			if (airconControlManager.GetAlternatingCurrentUndervoltageProtect().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("7",
						R.string.exmine_item7, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("7",
						R.string.exmine_item7, R.drawable.status_normal));
			}
			if (airconControlManager.GetOutdooEnvironmentOvertemperatureProtect().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("8",
						R.string.exmine_item8, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("8",
						R.string.exmine_item8, R.drawable.status_normal));
			}
			// Row "9" combines thirteen protection flags; any single "1" marks the whole row.
			if (airconControlManager.GetExhaustOvertemperatureProtect().equals("1")
					|| airconControlManager.GetCompressoPipeShellTemperatureProtect()
							.equals("1")
					|| airconControlManager.GetIndoorAntiFreezingProtect().equals("1")
					|| airconControlManager.GetOutdoorPFCProtect().equals("1")
					|| airconControlManager.GetCompressoBootFail().equals("1")
					|| airconControlManager.GetCompressoStepOut().equals("1")
					|| airconControlManager.GetOutdoorFanLockRotor().equals("1")
					|| airconControlManager.GetOutdoorPieOverloadProtect().equals("1")
					|| airconControlManager.GetRefrigerantLeakage().equals("1")
					|| airconControlManager.GetCompressoModelMismatch().equals("1")
					|| airconControlManager.GetSystemLowFrequencyVibrationProtect().equals(
							"1")
					|| airconControlManager
							.GetOutdoorRadiatorOvertemperatureProtect().equals("1")
					|| airconControlManager.GetSystemHypertonusProtect().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("9",
						R.string.exmine_item9, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("9",
						R.string.exmine_item9, R.drawable.status_normal));
			}
			// Row "10" combines twenty-four drive and PFC fault flags; any single "1" marks the
			// row.
			if (airconControlManager.GetInverterCocurrentOvervoltageTrouble().equals(
					"1")
					|| airconControlManager.GetInverterCocurrentUndervoltageTrouble()
							.equals("1")
					|| airconControlManager.GetInverterCocurrentOvercurrentTrouble()
							.equals("1")
					|| airconControlManager.GetStepOutDetection().equals("1")
					|| airconControlManager.GetSpeedPulseFault().equals("1")
					|| airconControlManager.GetCurrentPulseFault().equals("1")
					|| airconControlManager.GetInverterEdgeFault().equals("1")
					|| airconControlManager.GetInverterLevelFault().equals("1")
					|| airconControlManager.GetPFC_IPMEdgeFault().equals("1")
					|| airconControlManager.GetPFC_IPMLevelFault().equals("1")
					|| airconControlManager.GetPFCPowerCutFault().equals("1")
					|| airconControlManager.GetPFCOvercurrentFault().equals("1")
					|| airconControlManager.GetDCVException().equals("1")
					|| airconControlManager.GetPFCLowVoltageFault().equals("1")
					|| airconControlManager.GetADOffsetAnomaliesFault().equals("1")
					|| airconControlManager.GetInverterPWMLogicFault().equals("1")
					|| airconControlManager.GetInverterPWMInitFault().equals("1")
					|| airconControlManager.GetPFCPWMLogicFault().equals("1")
					|| airconControlManager.GetPFC_PWMInitFault().equals("1")
					|| airconControlManager.GetTemperatureAnomaly().equals("1")
					|| airconControlManager.GetCurrentSamplingFault().equals("1")
					|| airconControlManager.GetMotorDataFault().equals("1")
					|| airconControlManager.GetMCEFault().equals("1")
					|| airconControlManager.GetEEPROMFault().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("10",
						R.string.exmine_item10, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("10",
						R.string.exmine_item10, R.drawable.status_normal));
			}

			if (airconControlManager.GetMobileIndoorTemperatureSensorTrouble().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("11",
						R.string.exmine_item11, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("11",
						R.string.exmine_item11, R.drawable.status_normal));
			}

			if (airconControlManager.GetMobileIndoorPipeTemperatureSensorTrouble().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("12",
						R.string.exmine_item12, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("12",
						R.string.exmine_item12, R.drawable.status_normal));
			}

			if (airconControlManager.GetIndoorHumiditySensorTrouble().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("13",
						R.string.exmine_item13, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("13",
						R.string.exmine_item13, R.drawable.status_normal));
			}

			if (airconControlManager.GetIndoorFanMotorTrouble().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("14",
						R.string.exmine_item14, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("14",
						R.string.exmine_item14, R.drawable.status_normal));
			}
			// The ids jump from "14" to "16" here; there is no row "15" in the first group.
			if (airconControlManager.GetIndoorVoltageZeroCrossDetectionTrouble()
					.equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("16",
						R.string.exmine_item16, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("16",
						R.string.exmine_item16, R.drawable.status_normal));
			}
			if (airconControlManager.GetIndoorOutdoorCommunicationTrouble().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("17",
						R.string.exmine_item17, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("17",
						R.string.exmine_item17, R.drawable.status_normal));
			}

			if (airconControlManager.GetIndoorContrlScreenCommunicationTrouble().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("18",
						R.string.exmine_item18, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("18",
						R.string.exmine_item18, R.drawable.status_normal));
			}

			if (airconControlManager.GetIndoorContrlKeypadCommunicationTrouble().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("19",
						R.string.exmine_item19, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("19",
						R.string.exmine_item19, R.drawable.status_normal));
			}

			if (airconControlManager.GetIndoorContrlWIFICommunicationTrouble().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("20",
						R.string.exmine_item20, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("20",
						R.string.exmine_item20, R.drawable.status_normal));
			}

			if (airconControlManager.GetIndoorContrlChargeCommunicationTrouble().equals(
					"1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("21",
						R.string.exmine_item21, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("21",
						R.string.exmine_item21, R.drawable.status_normal));
			}

			if (airconControlManager.GetIndoorContrlEEPROMTrouble().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("22",
						R.string.exmine_item22, R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("22",
						R.string.exmine_item22, R.drawable.status_normal));
			}
			if (airconControlManager.GetOutdoorCoilOverloadUpFrequency().equals("1")) {
				// From here the ids restart at "1" and the text resource is 0, so this second
				// group of 16 rows repeats ids "1" to "16" from the first group. Only list
				// position tells the rows apart.
				appalianceExmineData.add(new AppalianceExmineListCellData("1", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("1", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetOutdoorCoilOverloadDownFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("2", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("2", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetIndoorCoilOverloadUpFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("3", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("3", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetIndoorCoilOverloadDownFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("4", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("4", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetPressureUpFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("5", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("5", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetPressureDownFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("6", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("6", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetIndoorCoilFreezingUpFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("7", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("7", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetIndoorCoilFreezingDownFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("8", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("8", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetCommunicationDownFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("9", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("9", 0,
						R.drawable.status_normal));
			}

			if (airconControlManager.GetModuleTemperaturelimitFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("10", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("10", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetModulationRatelimitFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("11", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("11", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetPhaseCurrentlimitFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("12", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("12", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetPowerSaveUpFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("13", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("13", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetPowerSaveDownFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("14", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("14", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetOvercurrentUpFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("15", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("15", 0,
						R.drawable.status_normal));
			}
			if (airconControlManager.GetOvercurrentDownFrequency().equals("1")) {
				appalianceExmineData.add(new AppalianceExmineListCellData("16", 0,
						R.drawable.status_error));
			} else {
				appalianceExmineData.add(new AppalianceExmineListCellData("16", 0,
						R.drawable.status_normal));
			}
			// Message 134 is sent only after the list is built, and only when not coming from the
			// box, so airconHandler must be set on that path.
			if (!isFromBox) {
				airconHandler.sendEmptyMessage(134);
			}
		}
		return appalianceExmineData;
	}
	
    
	/**
	 * Returns true only when the exit dialog was shown, which needs expert mode on and
	 * isHandleStatus off. exitExpertModeDialog must be non-null in that state.
	 */
	private boolean showExpertModeDialog() {
		boolean flag = false;
		if (isExpertMode && !isHandleStatus) {
			exitExpertModeDialog.show();
			flag = true;
		}
		return flag;
	}

	/**
	 * Keeps mBounded and mServer in step with the service binding.
	 */
	private class ApplianceControlConnect implements ServiceConnection { 
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBounded = true; 
			// The cast assumes the service returns an ApplianceControlBinder; any other binder
			// throws ClassCastException.
			applianceControlBinder = (SBoxDevicesService.ApplianceControlBinder) service;
			mServer = applianceControlBinder.getServerInstance();
			Log.d("MobileAirconSettingActivity", "(ApplianceControlBinder) service aircon");
		} 

		/**
		 * Android calls this when the service connection is lost, not on a normal unbind.
		 * applianceControlBinder keeps its last value here.
		 */
		public void onServiceDisconnected(ComponentName name) {
			mBounded = false; 
			mServer = null;
		} 
	};
	
	class AirconMoblieCleanFilterDialog extends AlertDialog {
		Context context = null;
		public AirconMoblieCleanFilterDialog(Context context) {
			super(context);
			this.context = context;
		}

		public AirconMoblieCleanFilterDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Uses the dehumidifier clean-filter layout.
			setContentView(R.layout.dehumidifier_clean_filter_dialog);		
		}
	}

	/**
	 * Shows one line for each of four trouble flags; only flags equal to "1" are visible.
	 */
	class AirconSeriousWarnDialog extends AlertDialog {

		private TextView tv_e1, tv_e2, tv_e3, tv_e5;
		private String indoorTemperatureSensorTrouble = null, indoorPipeTemperatureSensorTrouble = null,
				outdoorPipeTemperatureSensorTrouble = null, indoorDrainsWaterPumpTrouble = null;
		Context context = null;

		public AirconSeriousWarnDialog(Context context) {
			super(context);
			this.context = context;
		}

		/**
		 * Only this constructor sets the four trouble strings; onCreate calls equals on each of
		 * them, so a dialog built with the one-argument constructor throws when it is created.
		 */
		public AirconSeriousWarnDialog(Context context, int theme, String indoorTemperatureSensorTrouble,
				String indoorPipeTemperatureSensorTrouble, String outdoorPipeTemperatureSensorTrouble,
				String indoorDrainsWaterPumpTrouble) {
			super(context, theme);
			this.context = context;
			this.indoorTemperatureSensorTrouble = indoorTemperatureSensorTrouble;
			this.indoorPipeTemperatureSensorTrouble = indoorPipeTemperatureSensorTrouble;
			this.outdoorPipeTemperatureSensorTrouble = outdoorPipeTemperatureSensorTrouble;
			this.indoorDrainsWaterPumpTrouble = indoorDrainsWaterPumpTrouble;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Tapping outside does not dismiss this warning, so the user has to close it from the
			// dialog itself.
			this.setCanceledOnTouchOutside(false);
			setContentView(R.layout.airconmoblie_failure_warn_dialog);
			tv_e1 = (TextView) findViewById(R.id.airconmoible_e1);
			tv_e2 = (TextView) findViewById(R.id.airconmoible_e2);
			tv_e3 = (TextView) findViewById(R.id.airconmoible_e3);
			tv_e5 = (TextView) findViewById(R.id.airconmoible_e5);

			// GONE rather than INVISIBLE, so hidden lines take no space and the visible ones close
			// up.
			if (indoorTemperatureSensorTrouble.equals("1")) {
				tv_e1.setVisibility(View.VISIBLE);
			} else {
				tv_e1.setVisibility(View.GONE);
			}
			if (indoorPipeTemperatureSensorTrouble.equals("1")) {
				tv_e2.setVisibility(View.VISIBLE);
			} else {
				tv_e2.setVisibility(View.GONE);
			}
			if (outdoorPipeTemperatureSensorTrouble.equals("1")) {
				tv_e3.setVisibility(View.VISIBLE);
			} else {
				tv_e3.setVisibility(View.GONE);
			}
			if (indoorDrainsWaterPumpTrouble.equals("1")) {
				tv_e5.setVisibility(View.VISIBLE);
			} else {
				tv_e5.setVisibility(View.GONE);
			}
		}
	}
}
