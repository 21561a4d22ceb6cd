/*
 * Controls an air cleaner through a logic object that both builds outgoing command strings and
 * holds the device state parsed from replies. The constructor creates that object and also stores
 * it in the inherited DevicesControlLogic field, so this class and its base share one instance.
 * Single-feature setters ask the logic for a command, send it when one comes back and report
 * whether it was sent. SetAirCleanerSBox sends one combined command only when the requested state
 * differs from the stored one. Reads go straight to the logic, and replies come back through
 * ParseResult, which updates that shared state.
 */
package com.dorvadex.android.livehome.aircleaner;

import android.util.Log;

import com.dorvadex.android.livehome.devices.DevicesControl;
import com.dorvadex.android.livehome.devices.IDevicesControl;
import com.dorvadex.android.livehome.util.Util;

public class AirCleanerControl extends DevicesControl implements IDevicesControl {

	public static final String TAG = "aircleaner";
	private final int devid = 24;
	private boolean manualOrnot = true;

	/**
	 * Private and assigned only in the constructor, so it is non-null once construction finishes.
	 */
	private HisenseAirCleanerLogic airCleanerLogic = null;

	public AirCleanerControl() {
		airCleanerLogic = new HisenseAirCleanerLogic();
		// The base class now holds the same logic object that this class reads from and writes to.
		DevicesControlLogic = airCleanerLogic;
	}

	public boolean GetNeedUpdateStatus() {
		// Reports false instead of dereferencing null when no logic object exists.
		return airCleanerLogic != null ? airCleanerLogic.GetNeedUpdateStatus()
				: false;
	}

	/**
	 * Sets what the next GetNeedUpdateStatus call reports and returns true.
	 */
	public boolean setNeedUpdateStatus(boolean setNeedUpdate) {

		// Writes the logic's needRefreshData flag directly, and nothing is sent to the device.
		airCleanerLogic.needRefreshData = setNeedUpdate;

		return true;

	}

	public boolean checkError() {
		return airCleanerLogic.checkError();
	}

	public boolean SetWindSpeed(String speed, boolean manualOrnot) {
		boolean setspeedresult = false;

		// The logic turns the speed text into a command string, or returns null when it yields no
		// command; manualOrnot here is the parameter, which hides the field of the same name.
		String windvalue = airCleanerLogic.SetWindSpeed(speed, manualOrnot);

		Log.v(TAG, "===windvalue==== " + windvalue);

		// Only a non-null command is sent. The result says only that a command was passed to
		// sendContrlCommand, and that call's own return value is ignored, so true does not mean
		// the device accepted it.
		if (windvalue != null) {
			sendContrlCommand(windvalue);
			setspeedresult = true;
		}
		return setspeedresult;
	}

	public boolean SetMode(String mode, boolean manualOrnot) {
		boolean setmoderesult = false;

		String setmodevalue = airCleanerLogic.SetMode(mode, manualOrnot);

		Log.v(TAG, "===setmodevalue==== " + setmodevalue);

		if (setmodevalue != null) {
			sendContrlCommand(setmodevalue);
			setmoderesult = true;
		}

		return setmoderesult;

	}

	public boolean SetTimerControl(boolean enable, String time,
			boolean manualOrnot) {
		boolean settimerresult = false;
		// The enable flag and the time text go to the logic's TimerControl together; a null result
		// means nothing is sent and false is returned.
		String timerevalue = airCleanerLogic.TimerControl(enable, time,
				manualOrnot);

		Log.v(TAG, "===timerevalue==== " + timerevalue);

		if (timerevalue != null) {
			sendContrlCommand(timerevalue);
			settimerresult = true;
		}
		return settimerresult;
	}

	/**
	 * This setter and the child lock, water ion and humidification setters below differ only in
	 * which logic builder they call; each returns false when that builder returns null.
	 */
	public boolean setPower(boolean power, boolean manualOrnot) {

		boolean powerresult = false;

		String powervalue = airCleanerLogic.setPower(power, manualOrnot);

		Log.v(TAG, "===powervalue==== " + powervalue);

		if (powervalue != null) {
			sendContrlCommand(powervalue);
			powerresult = true;
		}

		return powerresult;
	}

	public boolean setChildLock(boolean power, boolean manualOrnot) {

		boolean childlockresult = false;

		String childlockonvalue = airCleanerLogic.ChildLock(power, manualOrnot);

		Log.v(TAG, "===childlockonvalue==== " + childlockonvalue);

		if (childlockonvalue != null) {
			sendContrlCommand(childlockonvalue);
			childlockresult = true;
		}

		return childlockresult;
	}

	public boolean setWaterIon(boolean power, boolean manualOrnot) {

		boolean wateriononresult = false;

		String wateriononvalue = airCleanerLogic.WaterIon(power, manualOrnot);

		Log.v(TAG, "===wateriononvalue==== " + wateriononvalue);

		if (wateriononvalue != null) {
			sendContrlCommand(wateriononvalue);
			wateriononresult = true;
		}

		return wateriononresult;
	}

	public boolean setHumidification(boolean power, boolean manualOrnot) {

		boolean humidificationonresult = false;

		String humidificationonvalue = airCleanerLogic.Humidification(power,
				manualOrnot);

		Log.v(TAG, "===humidificationonvalue==== " + humidificationonvalue);

		if (humidificationonvalue != null) {
			sendContrlCommand(humidificationonvalue);
			humidificationonresult = true;
		}

		return humidificationonresult;
	}

	public boolean Humidification_ValueSet(int humidity_value,
			boolean manualOrnot) {

		boolean humidificationvalueonresult = false;

		// The target humidity is passed as an int, and any null the logic returns means nothing is
		// sent.
		String humidificationonvalue = airCleanerLogic.HumidificationSet(
				humidity_value, manualOrnot);

		Log.v(TAG, "===Humidification_ValueSet==== " + humidificationonvalue);

		if (humidificationonvalue != null) {
			sendContrlCommand(humidificationonvalue);
			humidificationvalueonresult = true;
		}

		return humidificationvalueonresult;
	}

	// 一次设置全部状态，状态未变时不发送命令
	public boolean SetAirCleanerSBox(boolean power_on, String Mode,
			String WindSpeed_value, boolean jsj_on, String humdity_value,
			boolean manualOrnot) {
		if (airCleanerLogic != null) {
			// Power, mode, wind speed, the humidifier on/off flag and the humidity setting are
			// compared. If none differs, the call returns true and sends nothing.
			if (airCleanerLogic.GetPower().equals(
					Util.changeBooleanToString(power_on))
					&& airCleanerLogic.getModeStatus().equals(Mode)
					&& airCleanerLogic.getSpeedStatus().equals(WindSpeed_value)
					&& airCleanerLogic.getHumidityStatus().equals(
							Util.changeBooleanToString(jsj_on))
					&& airCleanerLogic.getSettingHumid().equals(humdity_value)) {
				return true;
			} else {
				// Here the result is sendContrlCommand's own return value, unlike the
				// single-feature setters. Calling with exactly the stored values returns true with
				// no traffic. Changing only humdity_value fails the last comparison and sends one
				// combined command, which still carries the unchanged power, mode, speed and
				// humidifier values.
				return sendContrlCommand(airCleanerLogic.SetAirCleanerSBox(
						power_on, Mode, WindSpeed_value, jsj_on, humdity_value,
						manualOrnot));
			}
		} else {
			// Without a logic object there is no stored state to compare against and no way to
			// build a command.
			return false;
		}

	}

	// 获取风速数据
	public String getSpeedStatus() {
		// These string getters return the logic's values without conversion.
		return airCleanerLogic.getSpeedStatus();
	}

	// 模式
	public String getModeStatus() {
		return airCleanerLogic.getModeStatus();
	}

	// 定时状态
	public String getTimeStatus() {
		return airCleanerLogic.getTimeStatus();
	}

	/** 返回定时时间 **/
	public String getTimerValue() {
		return airCleanerLogic.getTimerValue();
	}

	// 风机转速数值
	public String getMotorSpeed() {
		return airCleanerLogic.getMotorSpeed();
	}

	// 空气质量
	public String getAirQuality() {
		return airCleanerLogic.getAirQuality();
	}

	// 空气质量百分比
	public String getAirQualityPercent() {
		return airCleanerLogic.getAirQualityPercent();
	}

	/** 返回室内湿度数值 **/
	public String getRelativeHumidityValue() {
		return airCleanerLogic.getRelativeHumidityValue();
	}

	/** 返回电源状态 **/
	public boolean getPowerStatus() {
		// The logic keeps power as a string; Util.changeStringToBoolean turns it into a boolean,
		// the reverse of the Util.changeBooleanToString form that SetAirCleanerSBox compares
		// against.
		return Util.changeStringToBoolean(airCleanerLogic.GetPower());
	}

	/** 返回童锁状态 **/
	public boolean getChildLockStatus() {
		return Util.changeStringToBoolean(airCleanerLogic.getChildLockStatus());
	}

	/** 负离子功能 **/
	public boolean getWaterionStatus() {
		return Util.changeStringToBoolean(airCleanerLogic.getWaterionStatus());
	}

	/** 加湿功能 **/
	public boolean getHumidityStatus() {
		return Util.changeStringToBoolean(airCleanerLogic.getHumidityStatus());
	}

	/** 清洁滤芯时间 **/
	public String ChangeFilter() {
		return airCleanerLogic.ChangeFilter();
	}

	/** ----------命令参数----------- **/

	/**
	 * 机身按键和红外指令第一部分
	 * **/
	public String infraredAndButtonBeforeCommand1(){
		return airCleanerLogic.infraredAndButtonBeforeCommand1();
	}

	/**
	 * 机身按键和红外指令第二部分
	 * **/
	public String infraredAndButtonBeforeCommand2(){
		return airCleanerLogic.infraredAndButtonBeforeCommand2();
	}

	/**
	 * 加湿轮错误
	 * **/
	public String getHumidityWheelError(){
		return airCleanerLogic.getHumidityWheelError();
	}

	/**
	 * 水槽缺水
	 * **/
	public String getWaterSinkEmptyError(){
		return airCleanerLogic.getWaterSinkEmptyError();
	}

	/**
	 * 水槽未放
	 * **/
	public String getWaterSinkNotSetup(){
		return airCleanerLogic.getWaterSinkNotSetup();
	}

	/**
	 * 湿度 传感器故障
	 * **/
	public String getHumiditySensorError(){
		return airCleanerLogic.getHumiditySensorError();
	}

	/**
	 * 电机故障
	 * **/
	public String getMotorError(){
		return airCleanerLogic.getMotorError();
	}

	/**
	 * 粉尘传感器故障
	 * **/
	public String getDustSensorError(){
		return airCleanerLogic.getDustSensorError();
	}

	/** 气味 传感器故障 **/
	public String geSmellSensorError(){
		return airCleanerLogic.geSmellSensorError();
	}
	
	/** 倾倒 **/
	public String getLeanError(){
		return airCleanerLogic.getLeanError();
	}

	/** 获取加湿设置 **/
	public String getSettingHumid(){
		return airCleanerLogic.getSettingHumid();
	}
	
	// 贝川 获取设备状态
	public void getDevicesStatusOfBeiChuan(boolean manualOrnot) {
		// Does nothing when there is no logic object, when the logic builds no query command, or
		// when no socketListener is set.
		if (airCleanerLogic != null) {
			final String applianceCmd = airCleanerLogic
					.getDevicesStatusOfBeiChuan(manualOrnot);
			if (applianceCmd != null && socketListener != null) {
				// sendCommand runs on a new thread, so the caller does not wait for the reply. The
				// reply is parsed on that thread, so state updates and messageResult happen off
				// the calling thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The listener is checked again when the thread runs, not only before it
						// starts.
						if (socketListener != null) {
							ParseResult(sendCommand(applianceCmd));
						}
					}
				}).start();

			}
		}
	}

	/**
	 * 获取室内温度
	 * */
	public int getTemperatureCurrentIndoor() {
		return airCleanerLogic.getTemperatureCurrentIndoor();
	}

	/**
	 * 获取滤芯剩余时间
	 * */
	public int getFilterLeftTime() {
		return airCleanerLogic.getFilterLeftTime();
	}

	@Override
	public boolean ParseResult(String result) {
		// The base class parses first; only when it returns false does the logic try the text
		// through parseAtCommand.
		boolean bresult = super.ParseResult(result);

		if (!bresult && airCleanerLogic != null) {
			bresult = airCleanerLogic.parseAtCommand(result);
			Log.e("ParseResult", "bresult=" + bresult);
			// messageResult fires only for replies the logic parsed, not for those the base class
			// handled.
			if (bresult) {
				messageResult();
			}
		}
		return bresult;
	}
	/**
	 * This and the following int getters return the logic's values unchanged, with no null check
	 * or conversion.
	 */
	public int GetCleanSpeedAutoFN(){
		return airCleanerLogic.GetCleanSpeedAutoFN();
		
	}
	public int GetCleanSpeedDelSmokeFN(){
		return airCleanerLogic.GetCleanSpeedDelSmokeFN();
	}
	 
	public int  GetCleanSpeedHighFN(){
		return airCleanerLogic.GetCleanSpeedHighFN();
	}
	public int GetCleanSpeedMiddleFN(){
		return airCleanerLogic.GetCleanSpeedMiddleFN();
	};
	public int        GetCleanSpeedLowFN(){
		return airCleanerLogic.GetCleanSpeedLowFN();
	};
	public int        GetCleanModeSleepFN(){
		return airCleanerLogic.GetCleanModeSleepFN();
	};
	public int        GetCleanModeMuteFN(){
		return airCleanerLogic.GetCleanModeMuteFN();
	};
	public int        GetCleanModeSmartFN(){
		return airCleanerLogic.GetCleanModeSmartFN();
	};
	public int        GetCleanModeDelTasteFN(){
		return airCleanerLogic.GetCleanModeDelTasteFN();
	};
	public int        GetCleanModeDelSmokeFN(){
		return airCleanerLogic.GetCleanModeDelSmokeFN();
	};
	public int        GetGeneralTimingFN(){
		return airCleanerLogic.GetGeneralTimingFN();
	};
	public int        GetChildLockFN(){
		return airCleanerLogic.GetChildLockFN();
	};
	public int        GetWaterIonFN(){
		return airCleanerLogic.GetWaterIonFN();
	};
	public int        GetDehumidifierFN(){
		return airCleanerLogic.GetDehumidifierFN();
	};
	public int GetCleanMachineFN(){
		return airCleanerLogic.GetCleanMachineFN();
	};
	public int        GetEEpromReadWriteFN(){
		return airCleanerLogic.GetEEpromReadWriteFN();
	};
	public int        GetPowerDetectFN(){
		return airCleanerLogic.GetPowerDetectFN();
	};
	
	/**
	 * The two Reserverd getters delegate in the same way as the others.
	 */
	public int  Get5ReserverdFN(){
		return airCleanerLogic.Get5ReserverdFN();
	};
	public int Get6ReserverdFN(){
		return airCleanerLogic.Get6ReserverdFN();
	};

}
