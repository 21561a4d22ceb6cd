/*
 * Front end for a DC water heater. Each command method asks DCHeatorControlLogic for an AT command
 * string, logs it, and sends it through the inherited sendContrlCommand. The constructor installs
 * that logic object as the inherited DevicesControlLogic, so the base class and this class share
 * its state. The read methods return values that the logic object caches in its ZD array. That
 * array starts as "0" in every slot and is updated whenever a setter packs a command. The update
 * flag set here is read once and cleared by the logic object.
 */
package com.dorvadex.android.livehome.dcheater;

import android.util.Log;

import com.dorvadex.android.livehome.devices.DevicesControl;

public class DCHeatorControl extends DevicesControl {
    private static final String TAG = "CDHeatorControl";

    /**
     * Assigned in the constructor and never reassigned here, so the methods below call it without
     * a null check.
     */
    private DCHeatorControlLogic heatorControlLogic = null;

    public DCHeatorControl() {
        super();
        heatorControlLogic = new DCHeatorControlLogic();
        DevicesControlLogic = heatorControlLogic;
    }

    public boolean setNeedUpdateStatus(boolean isNeedUpdate) {
        // Writes the flag directly; the logic object's getNeedUpdateStatus returns it once and
        // then resets it to false. This method always returns true.
        heatorControlLogic.isNeedUpdate = isNeedUpdate;
        return true;
    }

    /***
     * 查询状态
     *
     * @return true 正常， false异常
     */
    public boolean queryMachineStatus() {
        boolean result = true;
        // The string comes from the base logic class; if it is null nothing is sent and false is
        // returned.
        String packString = heatorControlLogic.GetDevicesAllStatus();
        Log.i(TAG, "====== queryMachineStatus  ======" + packString);

        if (packString != null) {
            result = sendContrlCommand(packString);
        } else {
            result = false;
        }

        return result;
    }

    /****
     * 控制模式：0 关机  1 开机
     *
     * @param mode
     * @return
     */
    public boolean setWorkMode(int mode) {
        boolean result = true;
        // Packing also caches mode in the logic object, so getCurWorkMode reports the requested
        // mode even if the send fails or the device has not yet answered.
        String packString = heatorControlLogic.setWorkMode(mode);
        Log.i(TAG, "====== setWorkMode  ======" + packString);

        if (packString != null) {
            result = sendContrlCommand(packString);
        } else {
            result = false;
        }
        return result;
    }

    /****
     * 加热模式：0 暖汔模式，  1热水模式
     *
     * @param mode
     * @return
     */
    public boolean setHeatMode(int mode, int temperature, int output) {
        boolean result = true;
        // Mode, temperature and output go out in one command, and all of them are cached by the
        // logic before sending.
        String packString = heatorControlLogic.setHeatMode(mode, temperature, output);
        Log.i(TAG, "====== setHeatMode  ======" + packString);

        if (packString != null) {
            result = sendContrlCommand(packString);
        } else {
            result = false;
        }
        return result;
    }

    /****
     * 控制泵启停开关：开泵/不开泵
     *
     * @param onoff
     * @return
     */
    public boolean setWaterSwitch(int onoff, int temperature, int output) {
        boolean result = true;
        // An onoff of 1 marks the water output flag on, and any other value marks it off;
        // getWaterOutputMark then reports that cached flag.
        String packString = heatorControlLogic.setWaterSwitch(onoff, temperature, output);
        Log.i(TAG, "====== setOutOrStop  ======" + packString);

        if (packString != null) {
            result = sendContrlCommand(packString);
        } else {
            result = false;
        }
        return result;
    }

    /****
     * 锁定解锁：锁开关, 无锁阀：0，锁阀：1，   锁阀温度
     *
     * @param lock
     * @return
     */
    public boolean setChildLock(int lock, int protectTemp) {
        boolean result = true;
        // The lock value is cached for getChildLock, while protectTemp only travels in the
        // command.
        String packString = heatorControlLogic.setChildLock(lock, protectTemp);
        Log.i(TAG, "====== setChildLock  ======" + packString);

        if (packString != null) {
            result = sendContrlCommand(packString);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 工作模式： 0 关机  1 开机
     */
    public int getCurWorkMode() {
        // The int getters parse cached strings with Integer.parseInt, so a non-numeric cached
        // value throws NumberFormatException.
        return heatorControlLogic.getCurWorkMode();
    }

    /**
     * 加热模式：0 暖汔模式，  1热水模式
     */
    public int getCurHeatMode() {
        return heatorControlLogic.getCurHeatMode();
    }

    /**
     * 加热温度
     */
    public int getCurHeatTemp() {
        return heatorControlLogic.getCurHeatTemp();
    }

    /**
     * 机外容积 high-8 + low-8
     */
    public int getCurOuterVolume() {
        return heatorControlLogic.getCurOuterVolume();
    }

    /**
     * 总容积 high-32 + midd1-24 + midd2-16 + low-8
     */
    public int getTotalVolume() {
        return heatorControlLogic.getTotalVolume();
    }

    /**
     * 加热单元异常
     */
    public boolean heatingUnitException() {
        // The flag getters treat any cached value other than "0" as true.
        return heatorControlLogic.heatingUnitException();
    }

    /**
     * 泵温度传感器异常
     */
    public boolean pumpTempSenserException() {
        return heatorControlLogic.pumpTempSenserException();
    }

    /**
     * 水温度传感器异常
     */
    public boolean waterTempSenserException() {
        return heatorControlLogic.waterTempSenserException();
    }

    /**
     * 锁阀
     */
    public boolean getChildLock() {
        return heatorControlLogic.getChildLock();
    }

    /**
     * 缺水异常
     */
    public boolean getLackOfWaterMark() {
        return heatorControlLogic.getLackOfWaterException();
    }

    /**
     *  电力采样异常
     */
    public boolean getPowerSensorAnomalyMark() {
        return heatorControlLogic.getPowerSensorException();
    }

    /**
     *  泵温度异常
     */
    public boolean getPumpTemperatureAnomalyMark() {
        return heatorControlLogic.getPumpTemperatureException();
    }

    /**
     *  进水
     */
    public boolean getWaterInputMark() {
        return heatorControlLogic.getWaterInputMark();
    }

    /**
     *  出水
     */
    public boolean getWaterOutputMark() {
        return heatorControlLogic.getWaterOutputMark();
    }

    /**
     *  电压
     */
    public int getVolatage() {
        return heatorControlLogic.getVolatage();
    }

    /**
     *  水质 TDS
     */
    public int getTDS() {
        return heatorControlLogic.getTDS();
    }
}
