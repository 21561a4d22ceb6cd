/*
 * Wraps one air-conditioner logic object behind the device-control API. Getters read the state the
 * logic object holds. Setters ask it to build a command string, which the inherited
 * sendContrlCommand then sends, and the setter returns that send's boolean. Most setters first
 * compare the request with the cached value and return true without sending when they match; a
 * batch flag turns that shortcut off for mode, power and temperature. Device replies come back
 * through ParseResult, where the base class parses first and the logic object's parser gets only
 * what the base class rejects.
 */
package com.dorvadex.android.livehome.aircondition;

import android.text.TextUtils;
import android.util.Log;

import com.dorvadex.android.livehome.devices.DevicesControl;
import com.dorvadex.android.livehome.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every accessor falls back to a fixed value when airconControlLogic is null. These are 0 for the
 * FN and Num counts, an empty string for diagnostic readings, errorInt or errorString for some
 * newer getters, and plain settings such as "auto", "off", "cool", 26, 27 or 60 elsewhere.
 */
public class AirConditionControl extends DevicesControl {

	private static final String TAG = "AirConditionControl";

	/**
	 * The one logic object that holds parsed device state and formats commands. It is private and
	 * assigned only in the constructor, so after construction it is never null and the fallback
	 * branches below are not reached.
	 */
	private HisenseAirConditionLogic airconControlLogic = null;
	
	/**
	 * When true, setMode, setPowerOn, setTemprature and setTempratureExportSales send even if the
	 * cached value already matches. Every other setter ignores this flag, and it starts out false.
	 */
	private boolean atBatchMode = false;
	
	public AirConditionControl() {
		super();
		airconControlLogic = new HisenseAirConditionLogic();
		// Publishing the same instance through the inherited DevicesControlLogic field lets
		// base-class code and this wrapper share one state object; assigning a different object to
		// only one of them would split that state.
		DevicesControlLogic = airconControlLogic;
	}
	public void logAllGN() {
		airconControlLogic.logAllGN();
	}
	/**
	 * The flag stays set until this is called again, so every later call to the four batch-aware
	 * setters sends regardless of the cache until it is cleared.
	 */
	public void setBatchMode(boolean isBatch) {
		atBatchMode = isBatch;
	}
	/**
	 * Numeric form of the fan speed, read alongside getWindMagnitude's string form; both come from
	 * the same logic object.
	 */
	public int GetWindSpeedNum() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetWindSpeedNum();
		}
		return 0;
	}
	
	public String getWindMagnitude() {
		if(airconControlLogic != null) {
			return airconControlLogic.GetWindSpeed();
		}
		return "auto";
	}
	
	/**
	 * TextUtils.equals treats two nulls as equal, so a null request against a null cached speed
	 * also returns true without sending. Otherwise the logic object builds the command,
	 * manualOrnot is passed through unchanged, and the send result is returned.
	 */
	public boolean setWindMagnitude(String windMagnitude,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(TextUtils.equals(getWindMagnitude(), windMagnitude)) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetWindSpeed(windMagnitude, manualOrnot));
		}
		return false;
	}
	
	public int GetSleepModeFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetSleepModeFN();
		}
		return 0;
	}
	
	public String getSleepMode() {
		if(airconControlLogic != null) {
			return airconControlLogic.GetSleepMode();
		}
		return "off";
	}
	
	/**
	 * Same compare-then-send pattern as setWindMagnitude; batch mode does not affect this
	 * shortcut, so a repeated sleep mode is never resent.
	 */
	public boolean setSleepMode(String sleepMode,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(TextUtils.equals(getSleepMode(), sleepMode)) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetSleepMode(sleepMode, manualOrnot));
		}
		return false;
	}
	
	
	public int GetCoolModeFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetCoolModeFN();
		}
		return 0;
	}
	
	public String getMode() {
		if(airconControlLogic != null) {
			return airconControlLogic.GetMode();
		}
		return "cool";
	}
	
	/**
	 * Batch mode disables the equality check: with atBatchMode true and the cached mode already
	 * "cool", setMode("cool", ...) still sends a command.
	 */
	public boolean setMode(String Mode,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(TextUtils.equals(getMode(), Mode) && !atBatchMode) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetMode(Mode, manualOrnot));
		}
		return false;
	}
	
	@Override
	public int GetPowerFN() {
		if(airconControlLogic != null) {
			return airconControlLogic.GetPowerFN();
		}
		return 0;
	}
	
	/**
	 * Converts the logic object's power string with Util.changeStringToBoolean. The same converter
	 * backs every is...On method in this class, so they all share its mapping.
	 */
	@Override
	public boolean isPowerOn() {    			
		if(airconControlLogic != null) {
			return  Util.changeStringToBoolean(airconControlLogic.GetPower());
		}
		return false;
	}
	
	/**
	 * Power is compared as a boolean. If the device reports on and isPowerOn is true, the call
	 * returns true without a command unless batch mode is active.
	 */
	@Override
	public boolean setPowerOn(boolean isPowerOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isPowerOn() == isPowerOn && !atBatchMode) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetPower(isPowerOn, manualOrnot));
		}
		return false;
	}
	
	public int GetWindDirectionFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetWindDirectionFN();
		}
		return 0;
	}
	
	/**
	 * Reads the wind-direction flag; setWindDirect compares against this same value before
	 * deciding whether to send.
	 */
	public boolean isWindDirectOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetWindDirection());
		}
		return false;
	}
	
	public boolean setWindDirect(boolean isWindDirectOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			// The shortcut returns true when the requested flag equals the cached one, and batch
			// mode is not consulted.
			if(isWindDirectOn() == isWindDirectOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetWindDirection(isWindDirectOn, manualOrnot));
		}
		return false;
	}
	
	public int GetTemperatureFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetTemperatureFN();
		}
		return 0;
	}
	
	/**
	 * Parses the cached setting temperature with Integer.valueOf, so a null or non-numeric string
	 * throws NumberFormatException rather than returning the default 26.
	 */
	public int getTemprature() {
		if(airconControlLogic != null) {
			return Integer.valueOf(airconControlLogic.GetSetingTemperature());
		}
		return 26;
	}
	/**
	 * Compares as strings: with a cached "24", setTemprature(24, ...) matches "24" and returns
	 * true without sending, unless batch mode is on.
	 */
	public boolean setTemprature(int temprature,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(airconControlLogic.GetSetingTemperature().equals(String.valueOf(temprature)) && !atBatchMode) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetTemperature(temprature, manualOrnot));
		}
		return false;
	}
	/**
	 * Order matters here. When efficient mode is on, it is first switched off through
	 * setExportSalesEfficient with manualOrnot false, and only then is the temperature command
	 * sent. The method returns only the temperature send's result; the result of switching
	 * efficient mode off is not checked.
	 */
	public boolean setTempratureExportSales(int temprature,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(airconControlLogic.GetSetingTemperature().equals(String.valueOf(temprature)) && !atBatchMode) {
				return true;
			} else {
				if (isEfficientOn()) {
					setExportSalesEfficient(false, false);
				}
				return sendContrlCommand(airconControlLogic.SetTemperature(temprature, manualOrnot));
			}

		}
		return false;
	}
	
	public int GetHumidityFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetHumidityFN();
		}
		return 0;
	}
	
	/**
	 * Same Integer.valueOf parsing as getTemprature, so a non-numeric cached humidity throws
	 * instead of yielding 60.
	 */
	public int getHumidity() {
		if(airconControlLogic != null) {
			return Integer.valueOf(airconControlLogic.GetHumidity());
		}
		return 60;
	}
	
	/**
	 * Compared as ints after parsing, so the check itself can throw on a non-numeric cached value.
	 */
	public boolean setHumidity(int humidity,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(getHumidity() == humidity) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetHumidity(humidity, manualOrnot));
		}
		return false;
	}
	
	/**
	 * Read-only sensor reading with no setter; the fallback is 27, and a non-numeric value throws
	 * NumberFormatException when parsed.
	 */
	public int getIndoorTemprature() {
		if(airconControlLogic != null) {
			return Integer.valueOf(airconControlLogic.GetIndoorRealityTemperature());
		}
		return 27;
	}
	/**
	 * Pipe temperature parsed the same way as the indoor reading, with the same fallback of 27.
	 */
	public int getIndoorPipeTemperature() {
		if(airconControlLogic != null) {
			return Integer.valueOf(airconControlLogic.GetIndoorPipeTemperature());
		}
		return 27;
	}
	
	
	public int GetSomatosensoryRealityTemperatureFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetSomatosensoryRealityTemperatureFN();
		}
		return 0;
	}
	/**
	 * Integer form of the cached value, used together with the two getters below in the shortcut
	 * of setSomatosensory.
	 */
	public int getSomatosensoryRealityTemperature() {
		if(airconControlLogic != null) {
			return Integer.valueOf(airconControlLogic.GetSomatosensoryRealityTemperature());
		}
		return 26;
	}
	public int getSomatosensoryCompensation() {
		if(airconControlLogic != null) {
			return Integer.valueOf(airconControlLogic.GetSomatosensoryCompensation());
		}
		return 0;
	}
	public boolean isSomatosensoryContrlOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetSomatosensoryContrl());
		}
		return false;
	}
	/**
	 * Sends only when at least one of temperature, compensation or on flag differs from the cache.
	 * The logic call takes the on flag first, so its argument order differs from this method's
	 * parameters.
	 */
	public boolean setSomatosensory(int temprature,int compensation,boolean isSomatosensoryContrlOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(getSomatosensoryRealityTemperature() == temprature 
				&& getSomatosensoryCompensation() == compensation
				&& isSomatosensoryContrlOn() == isSomatosensoryContrlOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.setSomatosensoryRealityTemperature
					(isSomatosensoryContrlOn,temprature, compensation, manualOrnot));
		}
		return false;
	}
	
	
	public int getTemperatureCompensationFN() {
		if(airconControlLogic != null) {
			return airconControlLogic.GetTemperatureCompensationFN();
		}
		return 0;
	}
	
	/**
	 * Returned as the raw string; the setter below compares in string form.
	 */
	public String getTemperatureCompensation() {
		if(airconControlLogic != null) {
			return airconControlLogic.GetTemperatureCompensation();
		}
		return "0";
	}
	
	/**
	 * String comparison means 2 matches a cached "2". Any other text form of the same number does
	 * not match, so it is sent again.
	 */
	public boolean setTemperatureCompensation(int temprature,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(getTemperatureCompensation().equals(String.valueOf(temprature))) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetTemperatureCompensation(temprature, manualOrnot));
		}
		return false;
	}
	
	public int TemperatureValueSwitchFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetTemperatureValueSwitchFN();
		}
		return 0;
	}
	
	/**
	 * Reads the switch flag that setTemperatureValueSwitch both compares against and changes.
	 */
	public boolean isTemperatureValueSwitchOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetTemperatureValueSwitch());
		}
		return false;
	}
	
	/**
	 * Three steps run in order. First the switch command is sent. Then the current set temperature
	 * is converted with temperatureSwitchDisplay. Finally that value goes through
	 * setTempratureExportSales with manualOrnot false, which may also turn efficient mode off
	 * first. Only the switch send's result is returned, and the follow-up temperature send runs
	 * even if the switch send returned false.
	 */
	public boolean setTemperatureValueSwitch(boolean isTemperatureValueSwitchOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(Util.changeStringToBoolean(airconControlLogic.GetTemperatureValueSwitch()) == isTemperatureValueSwitchOn) {
				return true;
			}
			String switchCmd = airconControlLogic.SetTemperatureValueSwitch(isTemperatureValueSwitchOn, manualOrnot);
			boolean result = sendContrlCommand(switchCmd);
			// getTemprature reads whatever setting the logic object holds at this moment, which is
			// the value temperatureSwitchDisplay converts.
			int temperatureSwitchDisplay = airconControlLogic.temperatureSwitchDisplay(getTemprature());
			setTempratureExportSales(temperatureSwitchDisplay,false);
			return result;
		}
		return false;
	}
	
	/**
	 * On/off state of the general shutdown timer, separate from the clock-based timers further
	 * down.
	 */
	public boolean isGeneralPowerOfftimerOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetGeneralTimingShutdown());
		}
		return false;
	}
	
	/**
	 * The cached value is multiplied by 60 before it is returned, so "2" becomes "120".
	 * setGeneralPowerOfftimer divides by 60 in the other direction. The "60" fallback is returned
	 * as is, without scaling.
	 */
	public String getGeneralPowerOfftimerValue() {
		String value = "60";
		if(airconControlLogic != null) {
			value = airconControlLogic.GetGeneralTimingShutdownValue();
			int nvalue = Integer.valueOf(value);
			return String.valueOf(nvalue*60);
		}
		return value;
	}
	
	/**
	 * Always sends; there is no compare against the cached timer. Integer division turns 150 into
	 * 2, and the logic object receives "2h", so any remainder below 60 does not reach the command.
	 */
	public boolean setGeneralPowerOfftimer(int powerOntimerValue,boolean isGeneralPowerOfftimerOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			String value = String.valueOf(powerOntimerValue/60);
			String formatter;
			formatter = value+"h";
			return sendContrlCommand(airconControlLogic.SetGeneralTimingShutdown(isGeneralPowerOfftimerOn, formatter, manualOrnot));
		}
		return false;
	}
	
	
	/**
	 * Count for the clock-based timers; the boot and shutdown getters below read the hour and
	 * minute fields those timers hold.
	 */
	public int GetRealityTimeFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetRealityTimeFN();
		}
		return 0;
	}
	
	
	/**
	 * Returns the cached boot hour string as it is, with "18" as the fallback;
	 * getPowerOntimerValue combines it with the minute.
	 */
	public String getPowerOntimerHourValue() {
		if(airconControlLogic != null) {
			return airconControlLogic.GetRealityBootHour();
		}
		return "18";
	}
	public String getPowerOntimerMinuteValue() {
		if(airconControlLogic != null) {
			return airconControlLogic.GetRealityBootMinute();
		}
		return "0";
	}
	
	/**
	 * Combines the cached boot hour and minute into a single minute count: "7" and "30" give
	 * 7*60+30 = 450, returned as "450". Both parts go through Integer.valueOf, so a non-numeric
	 * part throws.
	 */
	public String getPowerOntimerValue() {
		String value = "0";
		if(airconControlLogic != null) {
			value = airconControlLogic.GetRealityBootHour();
			int nvalue = Integer.valueOf(value);
			nvalue *= 60;
			value = airconControlLogic.GetRealityBootMinute();
			nvalue += Integer.valueOf(value);
			return String.valueOf(nvalue);
		}
		return value;
	}
	
	/**
	 * On/off state of the boot timer that setPowerOntimer writes.
	 */
	public boolean isPowerOntimerOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetRealityBootContrl());
		}
		return false;
	}
	
	/**
	 * Turns a relative delay in minutes into absolute clock fields. No cache compare is done, so
	 * every call sends. The command receives the current hour and minute, the boot hour and
	 * minute, and the delay split into hours and minutes: 90 gives "1" and "30".
	 */
	public boolean setPowerOntimer(int powerOntimerMinuteValue,boolean isPowerOntimerOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			
			Date currentTime = new Date();
			// The fixed pattern puts HH at substring 11 to 13 and mm at 14 to 16; changing the
			// pattern would shift those indices.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        String dateString = formatter.format(currentTime);
	        String hour = dateString.substring(11,13);
	        String min = dateString.substring(14,16);
	        
	        // getTime is in milliseconds. Dividing by 1000 drops the sub-second part, the minutes
	        // are added as seconds, and the result is scaled back for setTime on the same Date. At
	        // 22:50 a delay of 30 gives 23:20, and 90 minutes at 23:40 wraps to 01:10.
	        long Time = (currentTime.getTime()/1000)+powerOntimerMinuteValue*60; 
	        currentTime.setTime(Time*1000); 
	        dateString = formatter.format(currentTime);
	        String boothour = dateString.substring(11,13);
	        String bootmin = dateString.substring(14,16);
	        String remainingHour = Integer.toString(powerOntimerMinuteValue/60);
	        String remainingMinute = Integer.toString(powerOntimerMinuteValue%60);
			return sendContrlCommand(airconControlLogic.SetRealityTimeBoot
					(isPowerOntimerOn, hour, min, boothour, bootmin, remainingHour, remainingMinute, manualOrnot));
		}
		return false;
	}
	
	
	/**
	 * Cached shutdown hour string, with "2" as the fallback, read as it is.
	 */
	public String getPowerOfftimerHourValue() {
		if(airconControlLogic != null) {
			return airconControlLogic.GetRealityShutdownHour();
		}
		return "2";
	}
	public String getPowerOfftimerMinuteValue() {
		if(airconControlLogic != null) {
			return airconControlLogic.GetRealityShutdownMinute();
		}
		return "0";
	}
	
	/**
	 * Same hour*60+minute combination as getPowerOntimerValue, but for the shutdown fields: "1"
	 * and "15" give "75".
	 */
	public String getPowerOfftimerValue() {
		String value = "0";
		if(airconControlLogic != null) {
			value = airconControlLogic.GetRealityShutdownHour();
			int nvalue = Integer.valueOf(value);
			nvalue *= 60;
			value = airconControlLogic.GetRealityShutdownMinute();
			nvalue += Integer.valueOf(value);
			return String.valueOf(nvalue);
		}
		return value;
	}
	
	/**
	 * On/off state of the shutdown timer written by setPowerOfftimer.
	 */
	public boolean isPowerOfftimerOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetRealityShutdownContrl());
		}
		return false;
	}
	
	/**
	 * Same time arithmetic as setPowerOntimer, but it sends the shutdown command; the minute
	 * parameter is the delay until shutdown.
	 */
	public boolean setPowerOfftimer(int powerOntimerMinuteValue,boolean isPowerOfftimerOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			
			Date currentTime = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        String dateString = formatter.format(currentTime);
	        String hour = dateString.substring(11,13);
	        String min = dateString.substring(14,16);
	        
	        long Time = (currentTime.getTime()/1000)+powerOntimerMinuteValue*60; 
	        currentTime.setTime(Time*1000); 
	        dateString = formatter.format(currentTime);
	        String boothour = dateString.substring(11,13);
	        String bootmin = dateString.substring(14,16);
	        String remainingHour = Integer.toString(powerOntimerMinuteValue/60);
	        String remainingMinute = Integer.toString(powerOntimerMinuteValue%60);
			
			return sendContrlCommand(airconControlLogic.SetRealityTimeShutdown
					(isPowerOfftimerOn, hour, min, boothour, bootmin, remainingHour, remainingMinute, manualOrnot));
		}
		return false;
	}
	
	/**
	 * Dehumidification mode string, with "auto" as the fallback.
	 */
	public String getDehumidificationMode() {
		if(airconControlLogic != null) {
			return airconControlLogic.GetDehumidificationMode();
		}
		return "auto";
	}
	
	/**
	 * Compare-then-send on the mode string; batch mode does not bypass it.
	 */
	public boolean setDehumidificationMode(String mode,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(getDehumidificationMode().equals(mode)) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetDehumidificationMode(mode,manualOrnot));
		}
		return false;
	}
	
	/**
	 * Numeric count for vertical wind; getWindUpDownDirectMode and isWindUpDownDirectOn read the
	 * mode and flag.
	 */
	public int GetWindUpDownDirectModeNum() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetVerticalWindModeNum();
		}
		return 0;
	}
	public String getWindUpDownDirectMode() {
		if(airconControlLogic != null) {
			return airconControlLogic.GetVerticalWindMode();
		}
		return "auto";
	}
	
	public boolean isWindUpDownDirectOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(
					airconControlLogic.GetVerticalWindContrl());
		}
		return false;
	}
	
	/**
	 * The shortcut needs both the mode and the on flag to match; changing either one sends a
	 * single combined vertical-wind command.
	 */
	public boolean setWindUpDownDirect(String mode,boolean isWindUpDownDirectOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(getWindUpDownDirectMode().equals(mode) && isWindUpDownDirectOn() == isWindUpDownDirectOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.
					SetVerticalWind(mode,isWindUpDownDirectOn,manualOrnot));
		}
		return false;
	}
	/**
	 * The shortcut compares only power, mode, fan speed and set temperature. ismute and airDoor
	 * are not part of it, so a call whose first four values match returns true without sending
	 * them. Power is compared by turning on into a string with Util.changeBooleanToString and
	 * matching it against the cached power string.
	 */
	public boolean SetKtSBox(boolean on,String Mode,String WindSpeed_value,int temperature,
			boolean ismute,String airDoor,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(airconControlLogic.GetPower().equals(Util.changeBooleanToString(on))
					&& airconControlLogic.GetMode().equals(Mode)
					&& airconControlLogic.GetWindSpeed().equals(WindSpeed_value)
					&& airconControlLogic.GetSetingTemperature().equals(String.valueOf(temperature))
					) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.
					SetKtSBox( on, Mode, WindSpeed_value, temperature,
							ismute, airDoor, manualOrnot));
		}
		return false;
	}
	
	
	/**
	 * Vertical-wind count, read directly from the logic object.
	 */
	public int GetVerticalWindFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetVerticalWindFN();
		}
		return 0;
	}
	
	public int GetLeftFanContrlFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetLeftFanContrlFN();
		}
		return 0;
	}
	
	public int GetRightFanContrlFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetRightFanContrlFN();
		}
		return 0;
	}
	
	/**
	 * Left and right flags are read separately; setWindLeftRightDirect uses both in its shortcut.
	 */
	public boolean isWindLeftOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetLeftWind());
		}
		return false;
	}
	
	public boolean isWindRightOn() {
		if(airconControlLogic != null) {
			return  Util.changeStringToBoolean(airconControlLogic.GetRightWind());
		}
		return false;
	}
	
	public boolean isWindLeftRightDirectOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetHorizontalWindContrl());
		}
		return false;
	}
	
	/**
	 * All three flags must match for the shortcut. The logic call takes the overall on flag first
	 * and then left and right, an order that differs from this method's parameters.
	 */
	public boolean setWindLeftRightDirect(boolean left,boolean Right,boolean isWindLeftRightDirectOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isWindLeftOn() == left && isWindRightOn() == Right 
				&& isWindLeftRightDirectOn() == isWindLeftRightDirectOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.
					SetHorizontalWind(isWindLeftRightDirectOn, left, Right, manualOrnot));
		}
		return false;
	}
	
	public int GetHorizontalWindFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetHorizontalWindFN();
		}
		return 0;
	}
	
	/**
	 * Count and flag for natural wind, following the same get, is and set trio as the toggles
	 * below.
	 */
	public int getNatureWindFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetNatureWindFN();
		}
		return 0;
	}
	public boolean isNatureWindOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetNatureWindContrl());
		}
		return false;
	}
	
	/**
	 * Single-flag toggle: equality with the cached flag returns true, and batch mode is not
	 * consulted.
	 */
	public boolean setNatureWind(boolean isNatureWindOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isNatureWindOn() == isNatureWindOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetNatureWind(isNatureWindOn, manualOrnot));
		}
		return false;
	}
	
	/**
	 * Reports a nonzero value only when the cached mode is exactly "heat" and GetCoolModeFN is
	 * above 0. In every other mode it returns 0, even if the logic object's own electric-heat
	 * count is nonzero.
	 */
	public int GetElectricHeatFN() {	
		if(airconControlLogic != null) {
			if(airconControlLogic.GetMode().equals("heat")) {
				if(airconControlLogic.GetCoolModeFN() > 0) {
					return airconControlLogic.GetElectricalHeatingFN();
				}
			}
		}
		return 0;
	}
	
	public boolean isElectricHeatOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetElectricalHeating());
		}
		return false;
	}
	
	/**
	 * Same single-flag shortcut as the other toggles, then one command built by
	 * SetElectricalHeating.
	 */
	public boolean setElectricHeatOn(boolean isElectricHeatOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isElectricHeatOn() == isElectricHeatOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetElectricalHeating(isElectricHeatOn, manualOrnot));
		}
		return false;
	}
	
	/**
	 * Energy-saving count; the setter below sends only on a change of the boolean.
	 */
	public int GetEnergyConservationFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetEnergyConservationFN();
		}
		return 0;
	}
	
	public boolean isEnergySavingOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetEnergyConservation());
		}
		return false;
	}
	
	/**
	 * Maps to the logic object's EnergyConservation command; the public name differs but the value
	 * is the same flag.
	 */
	public boolean setEnergySavingMode(boolean isEnergySavingOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isEnergySavingOn() == isEnergySavingOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetEnergyConservation(isEnergySavingOn, manualOrnot));
		}
		return false;
	}
	
	/**
	 * Share count and flag pass straight through from the logic object.
	 */
	public int GetShareFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetShareFN();
		}
		return 0;
	}
	
	public boolean isShareOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetShare());
		}
		return false;
	}
	
	public boolean setShare(boolean isShareOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isShareOn() == isShareOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetShare(isShareOn, manualOrnot));
		}
		return false;
	}
	
	/**
	 * Efficient count; both setEfficientOn and setExportSalesEfficient compare against
	 * isEfficientOn.
	 */
	public int GetEfficientFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetEfficientFN();
		}
		return  0;
	}
	
	public boolean isEfficientOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetEfficient());
		}
		return false;
	}
	
	public boolean setEfficientOn(boolean isEfficientOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isEfficientOn() == isEfficientOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetEfficient(isEfficientOn, manualOrnot));
		}
		return false;
	}
	/**
	 * Same shortcut as setEfficientOn, but the logic object builds a different command through
	 * setExportSalesEfficient. setTempratureExportSales calls this to switch efficient mode off
	 * before a temperature change.
	 */
	public boolean setExportSalesEfficient(boolean isEfficientOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isEfficientOn() == isEfficientOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.setExportSalesEfficient(isEfficientOn, manualOrnot));
		}
		return false;
	}
	
	/**
	 * Dual-mode count; the boolean setter below follows the shared toggle pattern.
	 */
	public int GetDualModeFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetDualModeFN();
		}
		return 0;
	}
	
	public boolean isDualmodeOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetDualMode());
		}
		return false;
	}
	
	public boolean setDualmode(boolean isDualmodeOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isDualmodeOn() == isDualmodeOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetDualMode(isDualmodeOn, manualOrnot));
		}
		return false;
	}
	
	/**
	 * Freshness and fresh air are two separate flags with separate commands, both read and set the
	 * same way.
	 */
	public int GetFreshnessFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetFreshnessFN();
		}
		return 0;
	}
	
	public boolean isFreshnessOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetFreshness());
		}
		return false;
	}
	
	public boolean setFreshness(boolean isFreshnessOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isFreshnessOn() == isFreshnessOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetFreshness(isFreshnessOn, manualOrnot));
		}
		return false;
	}
	
	public int GetFreshAirFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetFreshAirFN();
		}
		return 0;
	}
	
	public boolean isFreshAirOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetFreshAir());
		}
		return false;
	}
	
	public boolean setFreshAir(boolean isFreshAirOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isFreshAirOn() == isFreshAirOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetFreshAir(isFreshAirOn, manualOrnot));
		}
		return false;
	}
	
	/**
	 * Indoor and outdoor cleaning each use their own flag and command, under the logic object's
	 * Clern names.
	 */
	public int GetClernIndoorFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetClernIndoorFN();
		}
		return 0;
	}
	
	public boolean isIndoorCleanOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetClernIndoor());
		}
		return false;
	}
	
	public boolean setIndoorClean(boolean isIndoorCleanOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isIndoorCleanOn() == isIndoorCleanOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetClernIndoor(isIndoorCleanOn, manualOrnot));
		}
		return false;
	}
	
	public int GetClernOutdoorFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetClernOutdoorFN();
		}
		return 0;
	}
	
	public boolean isOutdoorCleanOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetClernOutdoor());
		}
		return false;
	}
	
	public boolean setOutdoorClean(boolean isOutdoorCleanOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isOutdoorCleanOn() == isOutdoorCleanOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetClernOutdoor(isOutdoorCleanOn, manualOrnot));
		}
		return false;
	}
	
	/**
	 * Smart mode maps to the logic object's SmartEye members, for both the count and the flag.
	 */
	public int GetSmartModeFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetSmartEyeFN();
		}
		return 0;
	}
	
	public boolean isSmartModeOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetSmartEye());
		}
		return false;
	}
	
	/**
	 * Sends SetSmartEye only when the requested flag differs from isSmartModeOn.
	 */
	public boolean setSmartMode(boolean isSmartModeOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isSmartModeOn() == isSmartModeOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetSmartEye(isSmartModeOn, manualOrnot));
		}
		return false;
	}
	
	/**
	 * Silent mode maps to the logic object's Mute members; this form calls its no-argument
	 * GetMuteFN.
	 */
	public int GetSilentModeFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetMuteFN();
		}
		return 0;
	}
	/**
	 * The overload passes isInitValue through to GetMuteFN unchanged.
	 */
	public int GetSilentModeFN(boolean isInitValue) {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetMuteFN(isInitValue);
		}
		return 0;
	}
	
	public boolean isSilentModeOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetMute());
		}
		return false;
	}
	
	public boolean setSilentMode(boolean isSilentModeOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isSilentModeOn() == isSilentModeOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetMute(isSilentModeOn, manualOrnot));
		}
		return false;
	}
	
	public int GetVoiceFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetVoiceFN();
		}
		return 0;
	}
	
	/**
	 * Voice flag, read through the shared string-to-boolean conversion.
	 */
	public boolean isVoiceOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetVoice());
		}
		return false;
	}
	
	public boolean setVoice(boolean isVoiceOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isVoiceOn() == isVoiceOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetVoice(isVoiceOn, manualOrnot));
		}
		return false;
	}
	/**
	 * Smoke cleaning count, flag and setter, using the same toggle pattern as the others.
	 */
	public int GetClernSmokeFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetClernSmokeFN();
		}
		return 0;
	}
	
	public boolean isClernSmokeOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetClernSmoke());
		}
		return false;
	}
	
	public boolean setClernSmoke(boolean isClernSmokeOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isClernSmokeOn() == isClernSmokeOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetClernSmoke(isClernSmokeOn, manualOrnot));
		}
		return false;
	}
	
	/**
	 * Single on/off background lamp. It is distinct from the colour-based setBackgroundLamp
	 * overload further down, which sends a different command.
	 */
	public int GetBackgroundLampFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetBackgroundLampFN();
		}
		return 0;
	}
	
	public boolean isBackgroundLampOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetBackgroundLamp());
		}
		return false;
	}
	
	public boolean setBackgroundLamp(boolean isBackgroundLampOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isBackgroundLampOn() == isBackgroundLampOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetBackgroundLamp(isBackgroundLampOn, manualOrnot));
		}
		return false;
	}
	
	/**
	 * Screen on/off; brightness is handled separately by getAirconBrightness and
	 * setAirconBrightness.
	 */
	public int GetScreenFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetScreenFN();
		}
		return 0;
	}
	
	public boolean isScreenOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetScreen());
		}
		return false;
	}
	
	public boolean setScreen(boolean isScreenOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isScreenOn() == isScreenOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetScreen(isScreenOn, manualOrnot));
		}
		return false;
	}
	
	/**
	 * LED count, flag and setter follow the shared toggle pattern.
	 */
	public int GetLEDFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetLEDFN();
		}
		return 0;
	}
	
	public boolean isLEDOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetLED());
		}
		return false;
	}
	
	public boolean setLED(boolean isLEDOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isLEDOn() == isLEDOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetLED(isLEDOn, manualOrnot));
		}
		return false;
	}
	
	
	/**
	 * Indoor/outdoor switch flag, compared and sent like the other toggles.
	 */
	public int GetIndoorOutdoorSwitchFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorOutdoorSwitchFN();
		}
		return 0;
	}
	
	public boolean isIndoorOutdoorSwitchOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetIndoorOutdoorSwitch());
		}
		return false;
	}
	
	public boolean setIndoorOutdoorSwitch(boolean isIndoorOutdoorSwitchOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isIndoorOutdoorSwitchOn() == isIndoorOutdoorSwitchOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetIndoorOutdoorSwitch(isIndoorOutdoorSwitchOn, manualOrnot));
		}
		return false;
	}
	
	/**
	 * Purify maps to the logic object's IndoorFilterClear members.
	 */
	public int GetPurifyFN() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorFilterClearFN();
		}
		return 0;
	}
	
	public boolean isPurifyOn() {
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.GetIndoorFilterClear());
		}
		return false;
	}
	
	/**
	 * Sends SetIndoorFilterClear only when the requested flag differs from isPurifyOn.
	 */
	public boolean setPurifyOn(boolean isPurifyOn,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(isPurifyOn() == isPurifyOn) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetIndoorFilterClear(isPurifyOn, manualOrnot));
		}
		return false;
	}

	/**
	 * Parses the cached screen luminance as an int, with 0 as the fallback; a non-numeric value
	 * throws NumberFormatException.
	 */
	public int getAirconBrightness() {
		if(airconControlLogic != null) {
			return Integer.valueOf(airconControlLogic.GetScreenLuminance());
		}
		return 0;
	}

	/**
	 * The brightness setter compares parsed ints, so the shortcut can throw in the same way as the
	 * getter.
	 */
	public boolean setAirconBrightness(int brightness,boolean manualOrnot) {
		if(airconControlLogic != null) {
			if(getAirconBrightness() == brightness) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.SetScreenLuminance(brightness, manualOrnot));
		}
		return false;
	}
	
	
	/**
	 * The shortcut uses get8DegreeHeatPowerSaverStatus. isBeep is passed as the second argument,
	 * where the other setters pass manualOrnot.
	 */
	public boolean set8DegreeHeatPowerSaver(boolean isSet,boolean isBeep) {
		
		if(airconControlLogic != null) {
			if(get8DegreeHeatPowerSaverStatus() == isSet) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.set8DegreeHeatPowerSaver(isSet, isBeep));
		}
		return false;
	}
	
	/**
	 * Builds the same command without sending it and returns the string; it returns an empty
	 * string when no logic object exists.
	 */
	public String set8DegreeHeatPowerSaverTest(boolean isSet,boolean isBeep) {
		
		if(airconControlLogic != null) {
			return airconControlLogic.set8DegreeHeatPowerSaverTest(isSet, isBeep);
		}
		return "";
	}
	
	
	/**
	 * Lamp colours and wind-direction follow share one logic call with three groups: an enable
	 * flag and values for the foreground lamp, the background lamp and wind follow. Here only the
	 * first group is enabled, and the other groups carry false and zeros. Sending is skipped when
	 * all three cached foreground channels already equal the requested ones.
	 */
	public boolean setForegroundLamp(int foregroundLampRedValue, int foregroundLampGreenValue	,
			int foregroundLampBlueValue, boolean isBeep) {
		
		if(airconControlLogic != null) {
			if(getForegroundLampRedValueStatus() == foregroundLampRedValue
					&& getForegroundLampGreenValueStatus() == foregroundLampGreenValue
					&& getForegroundLampBlueValueStatus()== foregroundLampBlueValue	) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.setForegroundBackgroundLampAndWindDirectionFollow
					(true, foregroundLampRedValue, foregroundLampGreenValue	, foregroundLampBlueValue, 
							false, 0, 0, 0, false, 0,isBeep));
		}
		return false;
	}
	
	/**
	 * Returns the same command string setForegroundLamp would send, without the cache compare or
	 * any sending; errorString is the fallback.
	 */
	public String setForegroundLampTest(int foregroundLampRedValue, int foregroundLampGreenValue	,
			int foregroundLampBlueValue, boolean isBeep) {
		
		if(airconControlLogic != null) {
			return airconControlLogic.setForegroundBackgroundLampAndWindDirectionFollow
					(true, foregroundLampRedValue, foregroundLampGreenValue	, foregroundLampBlueValue, 
							false, 0, 0, 0, false, 0,isBeep);
		}
		return errorString;
	}
	
	/**
	 * Enables only the background group. The foreground group is off with zeros and wind follow is
	 * off, and the call is skipped when all three cached background channels match.
	 */
	public boolean setBackgroundLamp(int backgroundLampRedValue, int backgroundLampGreenValue	,
			int backgroundLampBlueValue, boolean isBeep) {
		
		if(airconControlLogic != null) {
			if(getBackgroundLampRedValueStatus() == backgroundLampRedValue
					&& getBackgroundLampGreenValueStatus() == backgroundLampGreenValue
					&& getBackgroundLampBlueValueStatus()== backgroundLampBlueValue	) {
				return true;
			}

			return sendContrlCommand(airconControlLogic.setForegroundBackgroundLampAndWindDirectionFollow
					(false, 0, 0	, 0, 
							true, backgroundLampRedValue, backgroundLampGreenValue, backgroundLampBlueValue, 
							false, 0,isBeep));
		}
		return false;
	}
	
	public String setBackgroundLampTest(int backgroundLampRedValue, int backgroundLampGreenValue	,
			int backgroundLampBlueValue, boolean isBeep) {
		
		if(airconControlLogic != null) {
			if(getBackgroundLampRedValueStatus() == backgroundLampRedValue
					&& getBackgroundLampGreenValueStatus() == backgroundLampGreenValue
					&& getBackgroundLampBlueValueStatus()== backgroundLampBlueValue	) {
			}

			// Returns the built command whatever the cached colours are; nothing is sent.
			return airconControlLogic.setForegroundBackgroundLampAndWindDirectionFollow
					(false, 0, 0	, 0, 
							true, backgroundLampRedValue, backgroundLampGreenValue, backgroundLampBlueValue, 
							false, 0,isBeep);
		}
		return errorString;
	}
	
	/**
	 * Enables only the wind-follow group, passing windDirectionFollowControl as its value. It is
	 * skipped when the cached follow status already equals it.
	 */
	public boolean setWindDirectionFollow(int windDirectionFollowControl, boolean isBeep) {
		
		if(airconControlLogic != null) {
			if(getWindDirectionFollowControlStatus() == windDirectionFollowControl) {
				return true;
			}
			return sendContrlCommand(airconControlLogic.setForegroundBackgroundLampAndWindDirectionFollow
					(false, 0, 0	, 0, 
							false, 0, 0, 0, 
							true, windDirectionFollowControl,isBeep));
		}
		return false;
	}
	
	public String setWindDirectionFollowTest(int windDirectionFollowControl, boolean isBeep) {
		
		if(airconControlLogic != null) {
			if(getWindDirectionFollowControlStatus() == windDirectionFollowControl) {
			}
			// Returns the wind-follow command string instead of sending it.
			return airconControlLogic.setForegroundBackgroundLampAndWindDirectionFollow
					(false, 0, 0	, 0, 
							false, 0, 0, 0, 
							true, windDirectionFollowControl,isBeep);
		}
		return errorString;
	}
	
	
	/**
	 * Passes the logic object's control rate through as an int, with 0 as the fallback.
	 */
	public int GetContrlRate() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetContrlRate();
		}
		return 0;
	}
	
	/**
	 * The getters from here onward return the logic object's diagnostic strings unchanged,
	 * including fault flags, frequencies and sensor readings. Each returns an empty string when
	 * there is no logic object, and nothing is parsed or converted at this level.
	 */
	public String GetIndoorTemperatureSensorTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorTemperatureSensorTrouble();
		}
		return "";
	}
	
	public String GetIndoorPipeTemperatureSensorTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorPipeTemperatureSensorTrouble();
		}
		return "";
	}
	
	public String GetIndoorHumiditySensorTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorHumiditySensorTrouble();
		}
		return "";
	}
	
	public String GetIndoorDrainsWaterPumpTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorDrainsWaterPumpTrouble();
		}
		return "";
	}
	
	public String GetIndoorFanMotorTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorFanMotorTrouble();
		}
		return "";
	}
	
	public String GetPioneerGrillingProtectTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetPioneerGrillingProtectTrouble();
		}
		return "";
	}
	
	public String GetIndoorVoltageZeroCrossDetectionTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorVoltageZeroCrossDetectionTrouble();
		}
		return "";
	}
	
	public String GetIndoorOutdoorCommunicationTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorOutdoorCommunicationTrouble();
		}
		return "";
	}
	
	public String GetIndoorContrlScreenCommunicationTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorContrlScreenCommunicationTrouble();
		}
		return "";
	}
	
	public String GetIndoorContrlKeypadCommunicationTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorContrlKeypadCommunicationTrouble();
		}
		return "";
	}
	
	public String GetIndoorContrlWIFICommunicationTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorContrlWIFICommunicationTrouble();
		}
		return "";
	}
	
	public String GetIndoorContrlChargeCommunicationTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorContrlChargeCommunicationTrouble();
		}
		return "";
	}
	
	public String GetIndoorContrlEEPROMTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorContrlEEPROMTrouble();
		}
		return "";
	}
	
	/**
	 * Frequency readings stay strings; a caller that needs numbers must parse them itself.
	 */
	public String GetRunFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetRunFrequency();
		}
		return "";
	}
	
	public String GetTargetFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetTargetFrequency();
		}
		return "";
	}
	
	public String GetDriveFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetDriveFrequency();
		}
		return "";
	}
	
	public String GetEnvironmentTemperature() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetEnvironmentTemperature();
		}
		return "";
	}
	
	public String GetCondenserTemperature() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetCondenserTemperature();
		}
		return "";
	}
	
	public String GetExhaustTemperature() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetExhaustTemperature();
		}
		return "";
	}
	
	public String GetTargetExhaustTemperature() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetTargetExhaustTemperature();
		}
		return "";
	}
	
	public String GetOutdoorElectronicExpansion() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorElectronicExpansion();
		}
		return "";
	}
	
	
	public String GetUABH() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetUABH();
		}
		return "";
	}
	
	public String GetUABL() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetUABL();
		}
		return "";
	}
	
	public String GetUBCH() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetUBCH();
		}
		return "";
	}
	
	public String GetUBCL() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetUBCL();
		}
		return "";
	}
	
	public String GetUCAH() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetUCAH();
		}
		return "";
	}
	
	public String GetUCAL() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetUCAL();
		}
		return "";
	}
	
	public String GetIAB() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIAB();
		}
		return "";
	}
	public String GetIBC() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIBC();
		}
		return "";
	}
	public String GetICA() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetICA();
		}
		return "";
	}
	
	public String GetIUV() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIUV();
		}
		return "";
	}
	
	/**
	 * The H and L parts arrive as separate strings and are not combined here.
	 */
	public String GetCocurrentBusVoltageH() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetCocurrentBusVoltageH();
		}
		return "";
	}
	
	public String GetCocurrentBusVoltageL() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetCocurrentBusVoltageL();
		}
		return "";
	}
	
	public String GetFourWayLimen() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetFourWayLimen();
		}
		return "";
	}
	
	public String GetOutdoorRealityRuning() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorRealityRuning();
		}
		return "";
	}
	
	public String GetFanRuning() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetFanRuning();
		}
		return "";
	}
	
	public String GetOutdoorForceIndoorWindPosition() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorForceIndoorWindPosition();
		}
		return "";
	}
	
	public String GetOutdoorForceIndoorWindSpeed() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorForceIndoorWindSpeed();
		}
		return "";
	}
	
	public String GetOutdoorForceIndoorStop() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorForceIndoorStop();
		}
		return "";
	}
	
	public String GetShutdownByTemperatureContrl() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetShutdownByTemperatureContrl();
		}
		return "";
	}
	
	public String GetOne4All() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOne4All();
		}
		return "";
	}
	
	public String GetDehumidifierLimen() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetDehumidifierLimen();
		}
		return "";
	}
	
	public String GetOutdoorDefrosting() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorDefrosting();
		}
		return "";
	}
	
	public String GetOutdoorBypassDefrosting() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorBypassDefrosting();
		}
		return "";
	}
	
	public String GetOilReturn() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOilReturn();
		}
		return "";
	}
	
	public String GetOutdoorTroubleDisplay() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorTroubleDisplay();
		}
		return "";
	}
	
	public String GetOutdoorEEPROMDownload() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorEEPROMDownload();
		}
		return "";
	}
	
	public String GetOutdoorChargeBoard() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorChargeBoard();
		}
		return "";
	}
	
	public String GetcompressorRibbonHeater() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetcompressorRibbonHeater();
		}
		return "";
	}
	
	public String GetcompressorBeforeHandheat() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetcompressorBeforeHandheat();
		}
		return "";
	}
	
	
	public String GetReinflation() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetReinflation();
		}
		return "";
	}
	
	public String GetOutdoorModeClash() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorModeClash();
		}
		return "";
	}
	
	public String GetOutdoorEEPROMTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorEEPROMTrouble();
		}
		return "";
	}
	
	public String GetOutdoorPipeTemperatureSensorTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorPipeTemperatureSensorTrouble();
		}
		return "";
	}
	
	public String GetOutdoorExhausTemperatureSensorTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorExhausTemperatureSensorTrouble();
		}
		return "";
	}
	
	public String GetOutdoorEnvironmentTemperatureSensorTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorEnvironmentTemperatureSensorTrouble();
		}
		return "";
	}
	
	public String GetVoltageTransformerTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetVoltageTransformerTrouble();
		}
		return "";
	}
	
	public String GetCurrentTransformerTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetCurrentTransformerTrouble();
		}
		return "";
	}
	
	public String GetOutdoorContrlDriveCommunicationTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorContrlDriveCommunicationTrouble();
		}
		return "";
	}
	
	/**
	 * The protection flags from here on are plain pass-throughs, with an empty string as the
	 * fallback.
	 */
	public String GetIPMOvercurrentProtect() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIPMOvercurrentProtect();
		}
		return "";
	}
	
	
	public String GetIPMOverheatingProtect() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIPMOverheatingProtect();
		}
		return "";
	}
	
	public String GetAlternatingCurrentOvervoltageProtect() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetAlternatingCurrentOvervoltageProtect();
		}
		return "";
	}
	
	public String GetAlternatingCurrentUndervoltageProtect() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetAlternatingCurrentUndervoltageProtect();
		}
		return "";
	}
	
	public String GetBusbarVoltageOvervoltageProtect() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetBusbarVoltageOvervoltageProtect();
		}
		return "";
	}
	
	public String GetBusbarVoltageUndervoltageProtect() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetBusbarVoltageUndervoltageProtect();
		}
		return "";
	}
	
	
	public String GetPFCOvercurrentProtect() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetPFCOvercurrentProtect();
		}
		return "";
	}
	
	public String GetOutdoorMaximumCurrentProtect() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorMaximumCurrentProtect();
		}
		return "";
	}
	
	public String GetOutdooEnvironmentOvertemperatureProtect() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdooEnvironmentOvertemperatureProtect();
		}
		return "";
	}
	
	public String GetExhaustOvertemperatureProtect() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetExhaustOvertemperatureProtect();
		}
		return "";
	}
	
	public String GetCompressoPipeShellTemperatureProtect() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetCompressoPipeShellTemperatureProtect();
		}
		return "";
	}
	
	public String GetIndoorAntiFreezingProtect() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorAntiFreezingProtect();
		}
		return "";
	}
	
	public String GetOutdoorPFCProtect() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorPFCProtect();
		}
		return "";
	}
	
	public String GetCompressoBootFail() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetCompressoBootFail();
		}
		return "";
	}
	
	
	public String GetCompressoStepOut() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetCompressoStepOut();
		}
		return "";
	}
	
	public String GetOutdoorFanLockRotor() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorFanLockRotor();
		}
		return "";
	}
	
	public String GetOutdoorPieOverloadProtect() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorPieOverloadProtect();
		}
		return "";
	}
	
	public String GetRefrigerantLeakage() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetRefrigerantLeakage();
		}
		return "";
	}
	
	public String GetCompressoModelMismatch() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetCompressoModelMismatch();
		}
		return "";
	}
	
	public String GetSystemLowFrequencyVibrationProtect() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetSystemLowFrequencyVibrationProtect();
		}
		return "";
	}
	
	
	public String GetOutdoorRadiatorOvertemperatureProtect() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorRadiatorOvertemperatureProtect();
		}
		return "";
	}
	
	public String GetSystemHypertonusProtect() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetSystemHypertonusProtect();
		}
		return "";
	}
	
	public String GetInverterCocurrentOvervoltageTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetInverterCocurrentOvervoltageTrouble();
		}
		return "";
	}
	
	public String GetInverterCocurrentUndervoltageTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetInverterCocurrentUndervoltageTrouble();
		}
		return "";
	}
	
	public String GetInverterCocurrentOvercurrentTrouble() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetInverterCocurrentOvercurrentTrouble();
		}
		return "";
	}
	
	public String GetStepOutDetection() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetStepOutDetection();
		}
		return "";
	}
	
	public String GetSpeedPulseFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetSpeedPulseFault();
		}
		return "";
	}
	
	public String GetCurrentPulseFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetCurrentPulseFault();
		}
		return "";
	}
	
	public String GetInverterEdgeFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetInverterEdgeFault();
		}
		return "";
	}
	
	public String GetInverterLevelFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetInverterLevelFault();
		}
		return "";
	}
	
	public String GetPFC_IPMEdgeFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetPFC_IPMEdgeFault();
		}
		return "";
	}
	
	public String GetPFC_IPMLevelFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetPFC_IPMLevelFault();
		}
		return "";
	}
	
	public String GetPFCPowerCutFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetPFCPowerCutFault();
		}
		return "";
	}
	
	public String GetPFCOvercurrentFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetPFCOvercurrentFault();
		}
		return "";
	}
	
	public String GetDCVException() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetDCVException();
		}
		return "";
	}
	
	public String GetPFCLowVoltageFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetPFCLowVoltageFault();
		}
		return "";
	}
	
	
	/**
	 * The PWM and offset fault flags are read the same way, one logic-object getter each.
	 */
	public String GetADOffsetAnomaliesFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetADOffsetAnomaliesFault();
		}
		return "";
	}
	
	public String GetInverterPWMLogicFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetInverterPWMLogicFault();
		}
		return "";
	}
	
	public String GetInverterPWMInitFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetInverterPWMInitFault();
		}
		return "";
	}
	
	
	public String GetPFCPWMLogicFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetPFCPWMLogicFault();
		}
		return "";
	}
	
	public String GetPFC_PWMInitFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetPFC_PWMInitFault();
		}
		return "";
	}
	
	
	public String GetTemperatureAnomaly() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetTemperatureAnomaly();
		}
		return "";
	}
	
	public String GetCurrentSamplingFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetCurrentSamplingFault();
		}
		return "";
	}
	
	public String GetMotorDataFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetMotorDataFault();
		}
		return "";
	}
	
	public String GetMCEFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetMCEFault();
		}
		return "";
	}
	
	public String GetEEPROMFault() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetEEPROMFault();
		}
		return "";
	}
	
	/**
	 * The up and down frequency flags come in pairs per cause and are returned separately.
	 */
	public String GetOutdoorCoilOverloadUpFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorCoilOverloadUpFrequency();
		}
		return "";
	}
	
	public String GetOutdoorCoilOverloadDownFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOutdoorCoilOverloadDownFrequency();
		}
		return "";
	}
	
	public String GetIndoorCoilOverloadUpFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorCoilOverloadUpFrequency();
		}
		return "";
	}
	
	public String GetIndoorCoilOverloadDownFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorCoilOverloadDownFrequency();
		}
		return "";
	}
	
	public String GetPressureUpFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetPressureUpFrequency();
		}
		return "";
	}
	
	public String GetPressureDownFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetPressureDownFrequency();
		}
		return "";
	}
	
	public String GetIndoorCoilFreezingUpFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorCoilFreezingUpFrequency();
		}
		return "";
	}
	
	public String GetIndoorCoilFreezingDownFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorCoilFreezingDownFrequency();
		}
		return "";
	}
	
	public String GetCommunicationDownFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetCommunicationDownFrequency();
		}
		return "";
	}
	
	public String GetModuleTemperaturelimitFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetModuleTemperaturelimitFrequency();
		}
		return "";
	}
	
	public String GetModulationRatelimitFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetModulationRatelimitFrequency();
		}
		return "";
	}
	
	public String GetPhaseCurrentlimitFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetPhaseCurrentlimitFrequency();
		}
		return "";
	}
	
	public String GetPowerSaveUpFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetPowerSaveUpFrequency();
		}
		return "";
	}
	
	public String GetPowerSaveDownFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetPowerSaveDownFrequency();
		}
		return "";
	}
	
	public String GetOvercurrentUpFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOvercurrentUpFrequency();
		}
		return "";
	}
	
	public String GetOvercurrentDownFrequency() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetOvercurrentDownFrequency();
		}
		return "";
	}
	
	/**
	 * The indoor fan speed is exposed as two separate strings, H and 00L, passed through
	 * unchanged.
	 */
	public String GetIndoorFanSpeedH() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorFanSpeedH();
		}
		return "";
	}
	
	public String GetIndoorFanSpeed00L() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetIndoorFanSpeed00L();
		}
		return "";
	}
	
	/**
	 * The PM25 reading, level and percent are three independent cached strings.
	 */
	public String GetPM25() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetPM25();
		}
		return "";
	}
	public String GetPM25Level() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetPM25Level();
		}
		return "";
	}
	public String GetPM25Percent() {	
		if(airconControlLogic != null) {
			return airconControlLogic.GetPM25Percent();
		}
		return "";
	}

	/**
	 * Update-status flag read from the logic object; GetNeedUpdateFun below reads its separate
	 * function counterpart.
	 */
	@Override
	public boolean GetNeedUpdateStatus() {
		if(airconControlLogic != null) {
			return airconControlLogic.GetNeedUpdateStatus();
		}
		return false;
	}
	
	public boolean GetNeedUpdateFun() {
		if(airconControlLogic != null) {
			return airconControlLogic.GetNeedUpdateFun();
		}
		return false;
	}
	
	/**
	 * The appliance id is stored in the logic object, not in this class. getApplianceId reads it
	 * back, and the model queries below build their command from it, so set it before calling
	 * them.
	 */
	@Override
	public void setApplianceId(String applianceId) {
		if(airconControlLogic != null) {
			airconControlLogic.SetApplianceId(applianceId);
		}
	}
	@Override
	public String getApplianceId() {
		if(airconControlLogic != null) {
			return airconControlLogic.GetApplianceId();
		}
		return "";
	}

	/**
	 * Builds the model query from the appliance id and returns sendCommand's reply string
	 * directly. GetModel instead returns the model the logic object has cached, and queryModel
	 * sends the same query but returns only sendContrlCommand's boolean.
	 */
	@Override
	public String DirctGetModel() {
		String command = "";
		if(airconControlLogic != null) {
			// DirctGetDeviceModle is static, so the query string depends only on the id passed in,
			// not on state held by airconControlLogic.
			command = HisenseAirConditionLogic.DirctGetDeviceModle(getApplianceId());
			return sendCommand(command);
		}
		return "";
	}
	
	@Override
	public String GetModel() {
		if(airconControlLogic != null) {
			return airconControlLogic.GetDeviceModle();
		}
		return "";
	}
	
	/**
	 * The same query as DirctGetModel, but the reply is not returned here; only whether
	 * sendContrlCommand succeeded.
	 */
	@Override
	public boolean queryModel() {
		String command = "";
		if(airconControlLogic != null) {
			command = HisenseAirConditionLogic.DirctGetDeviceModle(getApplianceId());
			return sendContrlCommand(command);
		}
		return false;
	}
	
	/**
	 * VOC validity goes through the shared string-to-boolean conversion.
	 */
	public boolean getVOCIsValidStatus(){
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.getVOCIsValidStatus());
		}
		return false;
	}
	/**
	 * Parses the cached VOC level. -1 is the fallback when there is no logic object, and a
	 * non-numeric value throws NumberFormatException.
	 */
	public int getVOCLevelStatus(){
		if(airconControlLogic != null) {
			return Integer.valueOf(airconControlLogic.getVOCLevelStatus());
		}
		return -1;
	}
	
	/**
	 * This status backs the shortcut in set8DegreeHeatPowerSaver.
	 */
	public boolean get8DegreeHeatPowerSaverStatus(){
		if(airconControlLogic != null) {
			return Util.changeStringToBoolean(airconControlLogic.get8DegreeHeatPowerSaverStatus());
		}
		return false;
	}
	
	
	/**
	 * Function counts returned as ints, with the inherited errorInt as the fallback.
	 */
	public int getVOCFunction(){
		if(airconControlLogic != null) {
			return airconControlLogic.getVOCFunction();
		}
		return errorInt;
	}
	public int get8DegreeHeatPowerSaverFunction(){
		if(airconControlLogic != null) {
			return airconControlLogic.get8DegreeHeatPowerSaverFunction();
		}
		return errorInt;
	}
	
	/**
	 * Builds the query and returns at once if the logic object gives null; it also does nothing
	 * without a socketListener. The send and parse run on a new thread so the caller does not wait
	 * for the reply. The caller never sees ParseResult's outcome; only the parsed state changes.
	 */
	public void setQueryStatusBy102_1(boolean manualOrnot){
		if(airconControlLogic != null) {
			final String applianceCmd = airconControlLogic.setQueryStatusBy102_1(manualOrnot);
			if(applianceCmd == null) {
				return;
			}
		   	if(socketListener != null) {
		   		// send the query off the caller's thread and parse the reply
		   		new Thread(new Runnable() {
					
					@Override
					public void run() {
						 // Re-checked when the thread actually runs, because that happens after
						 // this method has returned.
						 if(socketListener != null) {
							 ParseResult(sendCommand(applianceCmd));
			       		 }
					}
				}).start();
		   	}  
		}
	}
	/**
	 * Returns the query string built by the logic object without sending it; errorString is the
	 * fallback.
	 */
	public String setQueryStatusBy102_1Test(boolean manualOrnot){
		if(airconControlLogic != null) {
			return airconControlLogic.setQueryStatusBy102_1(manualOrnot);
		}
		return errorString;
	}
	
	/**
	 * These colour-channel getters feed the shortcut checks in setForegroundLamp and
	 * setBackgroundLamp, with errorInt as the fallback.
	 */
	public int getForegroundLampRedValueStatus(){
		if(airconControlLogic != null) {
			return airconControlLogic.getForegroundLampRedValueStatus();
		}
		return errorInt;
	}
	public int getForegroundLampGreenValueStatus(){
		if(airconControlLogic != null) {
			return airconControlLogic.getForegroundLampGreenValueStatus();
		}
		return errorInt;
	}
	public int getForegroundLampBlueValueStatus(){
		if(airconControlLogic != null) {
			return airconControlLogic.getForegroundLampBlueValueStatus();
		}
		return errorInt;
	}
	
	public int getBackgroundLampRedValueStatus(){
		if(airconControlLogic != null) {
			return airconControlLogic.getBackgroundLampRedValueStatus();
		}
		return errorInt;
	}
	public int getBackgroundLampGreenValueStatus(){
		if(airconControlLogic != null) {
			return airconControlLogic.getBackgroundLampGreenValueStatus();
		}
		return errorInt;
	}
	public int getBackgroundLampBlueValueStatus(){
		if(airconControlLogic != null) {
			return airconControlLogic.getBackgroundLampBlueValueStatus();
		}
		return errorInt;
	}
	
	
	/**
	 * Read by setWindDirectionFollow to skip a send when the value is unchanged.
	 */
	public int getWindDirectionFollowControlStatus(){
		if(airconControlLogic != null) {
			return airconControlLogic.getWindDirectionFollowControlStatus();
		}
		return errorInt;
	}
	
	
	/**
	 * DevicesControl parses first, and only a result it rejects goes to parseAtCommand.
	 * messageResult is called only when the logic object accepts the text. The returned flag is
	 * true when either parser handled it.
	 */
	@Override
	public boolean ParseResult(String result) {
		boolean bresult = super.ParseResult(result);
		if (!bresult) {
			if (airconControlLogic != null) {
				bresult = airconControlLogic.parseAtCommand(result);
				// Logs every logic-parser outcome at error level under the tag "ParseResult", not
				// under TAG.
				Log.e("ParseResult", "bresult="+bresult);
				if (bresult) {
					messageResult();
				}
			}
		}
		return bresult;
	}

	/**
	 * Numeric run-mode codes 1 to 5. The mode methods in this class use strings such as "cool" and
	 * "heat" instead of these codes.
	 */
	public interface AirconRunmode {
		int RUN_MODE_COLD = 1;
		int RUN_MODE_HEAT = 2;
		int RUN_MODE_DEHUMIDIFY = 3;
		int RUN_MODE_AUTO = 4;
		int RUN_MODE_VENTILATION = 5;
	}
	
	/**
	 * String keys for air-conditioner settings; they are only declared here and not read anywhere
	 * in this class.
	 */
	public interface AirconInfo {
		String IS_POWER_ON = "isPowerOn";
		String IS_SLEEP_ON = "isSleepOn";
		String IS_QUICKCOLD_ON = "isQuickColdOn";
		String IS_POWERON_TIMER_ON = "isPowerOnTimerOn";
		String IS_ELECTRICHEAT_ON = "isElectricHeatOn";
		String IS_ENERRGY_SAVING_MODE = "isEnergySavingMode";
		String IS_DUALMODE = "isDualmode";
		String IS_PURIFY_ON = "isPurifyOn";
		String IS_POWEROFF_TIMER_ON = "isPowerOffTimerOn";
		String IS_EFFICIENT_ON = "isEfficientOn";
		String IS_SMART_MODE = "isSmartMode";
		String IS_SILENT_MODE = "isSilentMode";
		String WIND_DIRECT = "windDirect";
		String WIND_MAGNITUDE = "windMagnitude";
		String AIRCON_RUNMODE = "airconRunMode";
		String TEMPRATURE = "temprature";
		String POWERON_TIMER_VALUE = "powerOntimerValue";
		String SLEEP_MODE = "sleepMode";
		String POWEROFF_TIMER_VALUE = "powerOfftimerValue";
	}
}
