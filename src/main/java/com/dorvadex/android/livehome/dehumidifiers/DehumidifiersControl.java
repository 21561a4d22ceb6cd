/*
 * Turns dehumidifier control calls into command strings built by a logic object and sends them,
 * and reads the device's parsed status back from that same object. The constructor stores the
 * logic object in the inherited DevicesControlLogic field, so this class and its parent share one
 * instance and its state. Every setter goes through send, which forwards only a non-null command.
 * The getters either pass strings through, convert on/off strings to booleans, or pack the
 * mode-availability counts into a flag string.
 */
package com.dorvadex.android.livehome.dehumidifiers;

import android.util.Log;

import com.dorvadex.android.livehome.devices.DevicesControl;
import com.dorvadex.android.livehome.devices.IDevicesControl;
import com.dorvadex.android.livehome.util.Util;

/**
 * 除湿机控制类：通过HisenseDehumidifiersLogic组装命令并发送，读取解析后的状态
 */
public class DehumidifiersControl extends DevicesControl implements IDevicesControl {

	/**
	 * Log tag for the command trace written by send.
	 */
	public static final String TAG = "dehumidifiers";

	private HisenseDehumidifiersLogic dehumidifiersLogic = null;

	public DehumidifiersControl() {
		// Created once per control; if this field were reassigned later, the parent's
		// DevicesControlLogic would still point at the old instance.
		dehumidifiersLogic = new HisenseDehumidifiersLogic();
		// 与父类共用同一个逻辑对象
		DevicesControlLogic = dehumidifiersLogic;
	}

	/**
	 * 逻辑类返回null时不发送，返回false
	 */
	private boolean send(String cmd) {
		// The command is logged before the null check, so a refused request still shows up as "cmd
		// : null".
		Log.v(TAG, "cmd : " + cmd);
		if (cmd != null) {
			// Returning true only reports that a command was built and handed to the inherited
			// sender; it says nothing about how the device answered.
			sendContrlCommand(cmd);
			return true;
		}
		return false;
	}

	public boolean setPower(boolean power, boolean manualOrnot) {
		return send(dehumidifiersLogic.setPower(power, manualOrnot));
	}

	public boolean SetMode(String mode, boolean manualOrnot) {
		return send(dehumidifiersLogic.SetMode(mode, manualOrnot));
	}

	public boolean SetWindSpeed(String speed, boolean manualOrnot) {
		return send(dehumidifiersLogic.SetWindSpeed(speed, manualOrnot));
	}

	public boolean SetHumidity(int humidity, boolean manualOrnot) {
		return send(dehumidifiersLogic.SetHumidity(humidity, manualOrnot));
	}

	/**
	 * @return false：当前不能设置温度（非电加热）
	 */
	public boolean SetTemperature(int temperature, boolean manualOrnot) {
		return send(dehumidifiersLogic.SetTemperature(temperature, manualOrnot));
	}

	public boolean SetTimerControl(boolean enable, String time, boolean manualOrnot) {
		// The public name differs from the logic call: TimerControl builds the timer command from
		// the enable flag and the time string exactly as given.
		return send(dehumidifiersLogic.TimerControl(enable, time, manualOrnot));
	}

	public boolean setElectricHeatPower(boolean on, boolean manualOrnot) {
		return send(dehumidifiersLogic.EletricHeatControl(on, manualOrnot));
	}

	public boolean setPumpPower(boolean on, boolean manualOrnot) {
		return send(dehumidifiersLogic.WaterPumpControl(on, manualOrnot));
	}

	public boolean setAnionPower(boolean on, boolean manualOrnot) {
		return send(dehumidifiersLogic.NegativeIonsControl(on, manualOrnot));
	}

	public String getMode() {
		return dehumidifiersLogic.getModeStatus();
	}

	public String getWindSpeed() {
		return dehumidifiersLogic.getWindSpeedStatus();
	}

	public String getSettingHumidityValue() {
		return dehumidifiersLogic.getSettingHumidityValue();
	}

	public String getTimeStatus() {
		return dehumidifiersLogic.getTimeStatus();
	}

	public String getTimerValue() {
		return dehumidifiersLogic.getTimerValue();
	}

	public String getRealHumidityValue() {
		return dehumidifiersLogic.getRealHumidityValue();
	}

	public String getEletricHeatingTempratureStatus() {
		return dehumidifiersLogic.getEletricHeatingTempratureStatus();
	}

	public boolean getPowerStatus() {
		// Power and the other switch states come back from the logic object as strings, and
		// Util.changeStringToBoolean turns them into booleans.
		return Util.changeStringToBoolean(dehumidifiersLogic.GetPower());
	}

	public boolean getEletricHeatingStatus() {
		return Util.changeStringToBoolean(dehumidifiersLogic.getEletricHeatingStatus());
	}

	public boolean getWaterPumpStatus() {
		return Util.changeStringToBoolean(dehumidifiersLogic.getWaterPumpStatus());
	}

	public boolean getAnionStatus() {
		return Util.changeStringToBoolean(dehumidifiersLogic.getAnionStatus());
	}

	public String getHumidSensorError() {
		return dehumidifiersLogic.getHumidSensorError();
	}

	public String getIndoorTempratureError() {
		return dehumidifiersLogic.getIndoorTempratureError();
	}

	public String gePumpTempratureError() {
		return dehumidifiersLogic.gePumpTempratureError();
	}

	public String getWaterPumpWarning() {
		return dehumidifiersLogic.getWaterPumpWarning();
	}

	public String getFilterNetCleanWarning() {
		return dehumidifiersLogic.getFilterNetCleanWarning();
	}

	public String getWaterFullWarning() {
		return dehumidifiersLogic.getWaterFullWarning();
	}

	public int GetAnionFN() {
		return dehumidifiersLogic.GetAnionFN();
	}

	public int GetWaterPumpFN() {
		return dehumidifiersLogic.GetWaterPumpFN();
	}

	/**
	 * 四种模式是否可用，依次为 continue、normal、auto、heat，"1"可用，"0"不可用
	 */
	public String GetAllModeFN() {
		// Each count above zero gives "1", so continue 2, normal 0, auto 1 and electric heat 0
		// yield "1010".
		return (dehumidifiersLogic.GetContinueModeFN() > 0 ? "1" : "0")
				+ (dehumidifiersLogic.GetNormalModeFN() > 0 ? "1" : "0")
				+ (dehumidifiersLogic.GeAutoModeFN() > 0 ? "1" : "0")
				+ (dehumidifiersLogic.GetElectricHeatFN() > 0 ? "1" : "0");
	}
}
