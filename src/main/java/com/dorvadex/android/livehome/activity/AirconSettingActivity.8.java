package com.dorvadex.android.livehome.activity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.aircondition.AirConditionControl;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.AppalianceExmineListCellData;
import java.util.ArrayList;

@SuppressLint({ "CutPasteId", "HandlerLeak" })
public class AirconSettingActivity extends Activity implements GestureDetector.OnGestureListener,View.OnClickListener, View.OnLongClickListener,View.OnTouchListener, 
CompoundButton.OnCheckedChangeListener,SeekBar.OnSeekBarChangeListener {
	
	// server data and config
	private boolean mBounded = false;
	private SBoxDevicesService mServer = null;
	private SBoxDevicesService.ApplianceControlBinder applianceControlBinder = null;
	// Static, so it is shared by every instance of this activity and outlives any single one.
	private static AirConditionControl airconControlManager = null;
	private AirconHandler airconHandler = null;
	
	
	// exit expert mode
	private Dialog exitExpertModeDialog;
	private boolean isExpertMode = false;
	private boolean isHandleStatus = false;
	private boolean isFromBox = false;
	
	// exmine
	public ArrayList<AppalianceExmineListCellData> exmine_appaliance(){
		ArrayList<AppalianceExmineListCellData> exmine = null;
		if(airconControlManager == null){
			return exmine;
		}
		exmine = new ArrayList<AppalianceExmineListCellData>();
		// parse data
		// level 1
		if(airconControlManager.GetOutdoorEEPROMTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("1", R.string.exmine_item1, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("1", R.string.exmine_item1, R.drawable.status_normal));
		}
		if(airconControlManager.GetOutdoorPipeTemperatureSensorTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("2", R.string.exmine_item2, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("2", R.string.exmine_item2, R.drawable.status_normal));
		}
		if(airconControlManager.GetOutdoorExhausTemperatureSensorTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("3", R.string.exmine_item3, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("3", R.string.exmine_item3, R.drawable.status_normal));
		}
		// Row 4 also turns red on AC undervoltage, which row 7 reads too, so that one flag marks
		// two rows at once.
		if(airconControlManager.GetOutdoorEnvironmentTemperatureSensorTrouble().equals("1") ||
		   airconControlManager.GetAlternatingCurrentUndervoltageProtect().equals("1")){
			exmine.add(new AppalianceExmineListCellData("4", R.string.exmine_item4, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("4", R.string.exmine_item4, R.drawable.status_normal));
		}
		// Rows 5, 9 and 10 each combine many flags. The row shows an error if any one of them is
		// "1", so the list cannot tell which flag tripped.
		if(airconControlManager.GetVoltageTransformerTrouble().equals("1") ||
		   airconControlManager.GetCurrentTransformerTrouble().equals("1") ||
		   airconControlManager.GetOutdoorContrlDriveCommunicationTrouble().equals("1") ||
		   airconControlManager.GetIPMOvercurrentProtect().equals("1") ||
		   airconControlManager.GetIPMOverheatingProtect().equals("1") ||
		   airconControlManager.GetBusbarVoltageOvervoltageProtect().equals("1") ||
		   airconControlManager.GetBusbarVoltageUndervoltageProtect().equals("1") ||
		   airconControlManager.GetPFCOvercurrentProtect().equals("1") ||
		   airconControlManager.GetOutdoorMaximumCurrentProtect().equals("1") ){
			exmine.add(new AppalianceExmineListCellData("5", R.string.exmine_item5, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("5", R.string.exmine_item5, R.drawable.status_normal));
		}
		if(airconControlManager.GetAlternatingCurrentOvervoltageProtect().equals("1")){
			exmine.add(new AppalianceExmineListCellData("6", R.string.exmine_item6, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("6", R.string.exmine_item6, R.drawable.status_normal));
		}
		if(airconControlManager.GetAlternatingCurrentUndervoltageProtect().equals("1")){
			exmine.add(new AppalianceExmineListCellData("7", R.string.exmine_item7, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("7", R.string.exmine_item7, R.drawable.status_normal));
		}
		if(airconControlManager.GetOutdooEnvironmentOvertemperatureProtect().equals("1")){
			exmine.add(new AppalianceExmineListCellData("8", R.string.exmine_item8, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("8", R.string.exmine_item8, R.drawable.status_normal));
		}
		if(airconControlManager.GetExhaustOvertemperatureProtect().equals("1") ||
		   airconControlManager.GetCompressoPipeShellTemperatureProtect().equals("1") || 
		   airconControlManager.GetIndoorAntiFreezingProtect().equals("1") ||
		   airconControlManager.GetOutdoorPFCProtect().equals("1") || 
		   airconControlManager.GetCompressoBootFail().equals("1") || 
		   airconControlManager.GetCompressoStepOut().equals("1") ||
		   airconControlManager.GetOutdoorFanLockRotor().equals("1") || 
		   airconControlManager.GetOutdoorPieOverloadProtect().equals("1") ||
		   airconControlManager.GetRefrigerantLeakage().equals("1") || 
		   airconControlManager.GetCompressoModelMismatch().equals("1") || 
		   airconControlManager.GetSystemLowFrequencyVibrationProtect().equals("1") || 
		   airconControlManager.GetOutdoorRadiatorOvertemperatureProtect().equals("1") || 
		   airconControlManager.GetSystemHypertonusProtect().equals("1") ){
			exmine.add(new AppalianceExmineListCellData("9", R.string.exmine_item9, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("9", R.string.exmine_item9, R.drawable.status_normal));
		}
		if(airconControlManager.GetInverterCocurrentOvervoltageTrouble().equals("1") || 
		   airconControlManager.GetInverterCocurrentUndervoltageTrouble().equals("1") || 
		   airconControlManager.GetInverterCocurrentOvercurrentTrouble().equals("1") ||
		   airconControlManager.GetStepOutDetection().equals("1") || 
		   airconControlManager.GetSpeedPulseFault().equals("1") || 
		   airconControlManager.GetCurrentPulseFault().equals("1") ||
		   airconControlManager.GetInverterEdgeFault().equals("1") || 
		   airconControlManager.GetInverterLevelFault().equals("1") ||
		   airconControlManager.GetPFC_IPMEdgeFault().equals("1") || 
		   airconControlManager.GetPFC_IPMLevelFault().equals("1") ||
		   airconControlManager.GetPFCPowerCutFault().equals("1") || 
		   airconControlManager.GetPFCOvercurrentFault().equals("1") ||
		   airconControlManager.GetDCVException().equals("1") || 
		   airconControlManager.GetPFCLowVoltageFault().equals("1") ||
		   airconControlManager.GetADOffsetAnomaliesFault().equals("1") || 
		   airconControlManager.GetInverterPWMLogicFault().equals("1") || 
		   airconControlManager.GetInverterPWMInitFault().equals("1") ||
		   airconControlManager.GetPFCPWMLogicFault().equals("1") || 
		   airconControlManager.GetPFC_PWMInitFault().equals("1") ||
		   airconControlManager.GetTemperatureAnomaly().equals("1") ||
		   airconControlManager.GetCurrentSamplingFault().equals("1") || 
		   airconControlManager.GetMotorDataFault().equals("1") || 
		   airconControlManager.GetMCEFault().equals("1") ||
		   airconControlManager.GetEEPROMFault().equals("1") ){
			exmine.add(new AppalianceExmineListCellData("10", R.string.exmine_item10, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("10", R.string.exmine_item10, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorTemperatureSensorTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("11", R.string.exmine_item11, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("11", R.string.exmine_item11, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorPipeTemperatureSensorTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("12", R.string.exmine_item12, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("12", R.string.exmine_item12, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorHumiditySensorTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("13", R.string.exmine_item13, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("13", R.string.exmine_item13, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorFanMotorTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("14", R.string.exmine_item14, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("14", R.string.exmine_item14, R.drawable.status_normal));
		}
		// Level-1 ids jump from "14" to "16". No row "15" exists, so the ids are not list
		// positions.
		if(airconControlManager.GetIndoorVoltageZeroCrossDetectionTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("16", R.string.exmine_item16, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("16", R.string.exmine_item16, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorOutdoorCommunicationTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("17", R.string.exmine_item17, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("17", R.string.exmine_item17, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorContrlScreenCommunicationTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("18", R.string.exmine_item18, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("18", R.string.exmine_item18, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorContrlKeypadCommunicationTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("19", R.string.exmine_item19, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("19", R.string.exmine_item19, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorContrlWIFICommunicationTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("20", R.string.exmine_item20, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("20", R.string.exmine_item20, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorContrlChargeCommunicationTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("21", R.string.exmine_item21, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("21", R.string.exmine_item21, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorContrlEEPROMTrouble().equals("1")){
			exmine.add(new AppalianceExmineListCellData("22", R.string.exmine_item22, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("22", R.string.exmine_item22, R.drawable.status_normal));
		}
		// level 2
		if(airconControlManager.GetOutdoorCoilOverloadUpFrequency().equals("1")){
			// Level-2 rows pass 0 as the text resource, so they carry no string of their own.
			// Anything that shows them must use the id or the position.
			exmine.add(new AppalianceExmineListCellData("1", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("1", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetOutdoorCoilOverloadDownFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("2", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("2", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorCoilOverloadUpFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("3", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("3", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorCoilOverloadDownFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("4", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("4", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetPressureUpFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("5", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("5", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetPressureDownFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("6", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("6", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorCoilFreezingUpFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("7", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("7", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetIndoorCoilFreezingDownFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("8", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("8", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetCommunicationDownFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("9", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("9", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetModuleTemperaturelimitFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("10", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("10", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetModulationRatelimitFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("11", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("11", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetPhaseCurrentlimitFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("12", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("12", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetPowerSaveUpFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("13", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("13", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetPowerSaveDownFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("14", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("14", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetOvercurrentUpFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("15", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("15", 0, R.drawable.status_normal));
		}
		if(airconControlManager.GetOvercurrentDownFrequency().equals("1")){
			exmine.add(new AppalianceExmineListCellData("16", 0, R.drawable.status_error));
		}else{
			exmine.add(new AppalianceExmineListCellData("16", 0, R.drawable.status_normal));
		}
		// handler: notify unless the data came from the box
		if(isFromBox == false){
			airconHandler.sendEmptyMessage(134);
		}
		return exmine;
	}
	
	
	// exit expert mode
	private boolean showExpertModeDialog(){
		// The dialog must already be created before this is reached, since it is shown without a
		// null check.
		if(isExpertMode && !isHandleStatus){
			exitExpertModeDialog.show();
			return true;
		}
		return false;
	}
	
	
	// appaliance control connect
	private class ApplianceControlConnect implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBounded = true;
			// This cast works only for a binder returned in the same process. A binder from
			// another process would be a proxy and fail the cast.
			applianceControlBinder = (SBoxDevicesService.ApplianceControlBinder)service;
			// mServer is taken from the binder, so it stays null until the connection is made.
			// Code that runs earlier must expect null.
			mServer = applianceControlBinder.getServerInstance();
			
			Log.d("AirconSettingActivity", "(ApplianceControlBinder) service aircon");
			
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// The binder field is not reset here, so mBounded is the flag to test before using the
			// service.
			mBounded = false;
			mServer = null;
		}
		
	}

}
