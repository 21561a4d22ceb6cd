/*
 * Packs DC heater commands into AT strings of the form "AT+<command>=<applianceId>,<args>\r\n" and
 * keeps the 22-slot string array ZD as the heater's last known state. Each setter writes its
 * arguments into fixed ZD slots before returning its string. The getters parse those slots back
 * into ints or flags, joining byte pairs where a value spans several slots. Replies go to
 * parseAtCommand, which first lets the base class handle them and otherwise classifies the line by
 * the name between "+" and ":". The needs-update flag is one-shot: reading it through
 * getNeedUpdateStatus clears it.
 */
package com.dorvadex.android.livehome.dcheater;

import android.util.Log;

import com.dorvadex.android.livehome.devices.HisenseDevicesLogic;
import com.dorvadex.android.livehome.util.Util;

public class DCHeatorControlLogic extends HisenseDevicesLogic {
    private static final String TAG = "DCHeatorLogic";

    private static final String CMD_AT_DCSTAT = "DCSTAT";
    private static final String CMD_AT_DCHEATMODE = "DCHEATMODE";
    private static final String CMD_AT_DCWORKMODE = "DCWORKMODE";
    private static final String CMD_AT_DCSET = "DCSET";
    private static final String CMD_AT_LOCK = "DCCLOCK";
    /**
     * The constructor sizes both GN and ZD at 22, matching these counts.
     */
    private static final int WIFIPGN_COUNT = 22;
    private static final int WIFIPZD_COUNT = 22;
    public boolean isNeedUpdate = true;
    /**
     * Holds the result of the most recent flag getter; each flag getter overwrites it, so it
     * reflects only the last flag read.
     */
    public boolean mark = false;

    public DCHeatorControlLogic() {
        super();
        At_QureyStatus = CMD_AT_DCSTAT;
        At_Status_Num = WIFIPZD_COUNT;
        At_QueryFuntion = "";
        DevicesAddress = 1;
        DevicesType = 41;

        GN = new int[22];
        for (int i = 0; i < WIFIPGN_COUNT; i++) {
            GN[i] = 0;
        }
        GN_EN = new int[22];
        ZD = new String[22];
        // Every slot starts as "0", so the getters can parse before any status or command has
        // filled the array; a null slot would make Integer.parseInt throw.
        for (int i = 0; i < WIFIPZD_COUNT; i++) {
            ZD[i] = "0";
        }
    }

    /**
     * One-shot read: it returns the flag and clears it, so a second call returns false until the
     * flag is set to true again.
     */
    public boolean getNeedUpdateStatus() {
        boolean temp = isNeedUpdate;
        isNeedUpdate = false;
        return temp;
    }

    /***
     * 控制模式：0 关机模式，  1加热模式
     * @param mode
     * @return
     */
    public String setWorkMode(int mode) {
        // Caches the requested mode in slot 0 before the device answers; the returned string is
        // built from mode again, not read from the slot.
        ZD[0] = Util.changeIntergerToString(mode);
        return "AT+" + CMD_AT_DCWORKMODE + "=" + dev_applianceId + ","
                + Util.changeIntergerToString(mode) + "\r\n";
    }

    /****
     * 加热模式：0 暖汔模式，  1热水模式
     * @param mode
     * @param temperature
     * @param output
     * @return
     */
    public String setHeatMode(int mode, int temperature, int output) {
        // Slots 1 to 4 hold mode, temperature and the output high and low bytes; setWaterSwitch
        // writes the same slots 2 to 4.
        ZD[1] = Util.changeIntergerToString(mode);
        ZD[2] = Util.changeIntergerToString(temperature);
        // Output is sent as two fields, its high and low byte. For example, 300 gives 1 and 44.
        ZD[3] = Util.changeIntergerToString(output / 256);
        ZD[4] = Util.changeIntergerToString(output % 256);
        return "AT+" + CMD_AT_DCHEATMODE + "=" + dev_applianceId + ","
                + Util.changeIntergerToString(mode) + ","
                + Util.changeIntergerToString(temperature) + ","
                + Util.changeIntergerToString(output / 256) + ","
                + Util.changeIntergerToString(output % 256) + "," + "\r\n";
    }

    /****
     * 控制泵启停开关：开泵/不开泵
     * @param onoff
     * @param temperature
     * @param output
     * @return
     */
    public String setWaterSwitch(int onoff, int temperature, int output) {
        // Uses the same slots as setHeatMode for temperature and output, so each of these two
        // setters overwrites the other's cached values.
        ZD[2] = Util.changeIntergerToString(temperature);
        ZD[3] = Util.changeIntergerToString(output / 256);
        ZD[4] = Util.changeIntergerToString(output % 256);
        // Switching on sets the output flag and switching off clears it. onoff itself is not
        // cached.
        if (1 == onoff) {//触发了上位机的开关
            ZD[17] = "1";//出水开关
        } else {
            ZD[17] = "0";
        }
        // The command carries onoff as given: a value of 2 is sent as 2, while slot 17 becomes
        // "0".
        return "AT+" + CMD_AT_DCSET + "=" + dev_applianceId + ","
                + Util.changeIntergerToString(onoff) + ","
                + Util.changeIntergerToString(temperature) + ","
                + Util.changeIntergerToString(output / 256) + ","
                + Util.changeIntergerToString(output % 256) + "," + "\r\n";
    }

    /****
     * 锁阀功能：锁开关,  无锁阀：0，锁阀：1 锁阀温度
     * @param lock
     * @return
     */
    public String setChildLock(int lock, int protectTemp) {
        // Slot 12 is the lock flag read by getChildLock; protectTemp goes only into the command.
        ZD[12] = Util.changeIntergerToString(lock);
        return "AT+" + CMD_AT_LOCK + "=" + dev_applianceId + ","
                + Util.changeIntergerToString(lock) + ","
                + Util.changeIntergerToString(protectTemp) + "," + "\r\n";
    }

    public String GetDevicesAllStatus() {
        return super.GetDevicesAllStatus(true);
    }

    /**
     * 工作模式： 0 关机  1 开机
     */
    public int getCurWorkMode() {
        int value = Integer.parseInt(ZD[0]);
        return value;
    }

    /**
     * 加热模式：0 暖汔模式，  1热水模式
     */
    public int getCurHeatMode() {
        int value = Integer.parseInt(ZD[1]);
        return value;
    }

    /**
     * 加热温度
     */
    public int getCurHeatTemp() {
        int temp = Integer.parseInt(ZD[2]);
        return temp;
    }

    /**
     * 机外容积 high-8 + low-8
     */
    public int getCurOuterVolume() {
        int high = Integer.parseInt(ZD[3]);
        int low = Integer.parseInt(ZD[4]);
        // Joins two byte slots into one value: a high of 2 and a low of 88 give (2 << 8) | 88 =
        // 600.
        return (high << 8) | low;
    }

    /**
     * 总容积 high-32 + midd1-24 + midd2-16 + low-8
     */
    public int getTotalVolume() {
        int high = Integer.parseInt(ZD[5]);
        int midd1 = Integer.parseInt(ZD[6]);
        int midd2 = Integer.parseInt(ZD[7]);
        int low = Integer.parseInt(ZD[8]);

        // Four slots form a 32-bit value: 0, 1, 0 and 5 give 65536 + 5 = 65541. A high slot of 128
        // or more makes the int negative.
        return (high << 24) + (midd1 << 16) + (midd2 << 8) + low;
    }

    /**
     * 加热单元异常
     */
    public boolean heatingUnitException() {
        // Slots 9 to 17 are flags: "0" reads as false, and any other string, "1" or otherwise,
        // reads as true.
        if ("0".equals(ZD[9])) {
            mark = false;
        } else {
            mark = true;
        }
        return mark;
    }

    /**
     * 泵温度传感器异常
     */
    public boolean pumpTempSenserException() {
        if ("0".equals(ZD[10])) {
            mark = false;
        } else {
            mark = true;
        }
        return mark;
    }

    /**
     * 水温度传感器异常
     */
    public boolean waterTempSenserException() {
        if ("0".equals(ZD[11])) {
            mark = false;
        } else {
            mark = true;
        }
        return mark;
    }

    /**
     * 锁阀
     */
    public boolean getChildLock() {
        if ("0".equals(ZD[12])) {
            mark = false;
        } else {
            mark = true;
        }
        return mark;
    }


    /**
     * 缺水异常
     */
    public boolean getLackOfWaterException() {
        if ("0".equals(ZD[13])) {
            mark = false;
        } else {
            mark = true;
        }
        return mark;
    }

    /**
     *  电力采样异常
     */
    public boolean getPowerSensorException() {
        if ("0".equals(ZD[14])) {
            mark = false;
        } else {
            mark = true;
        }
        return mark;
    }

    /**
     *  泵温度异常
     */
    public boolean getPumpTemperatureException() {
        if ("0".equals(ZD[15])) {
            mark = false;
        } else {
            mark = true;
        }
        return mark;
    }

    /**
     *  进水
     */
    public boolean getWaterInputMark() {
        if ("0".equals(ZD[16])) {
            mark = false;
        } else {
            mark = true;
        }
        return mark;
    }

    /**
     *  出水
     */
    public boolean getWaterOutputMark() {
        if ("0".equals(ZD[17])) {
            mark = false;
        } else {
            mark = true;
        }
        return mark;
    }

    /**
     *  电压
     */
    public int getVolatage() {
        int high = Integer.parseInt(ZD[18]);
        int low = Integer.parseInt(ZD[19]);
        // Same byte join as the outer volume: a high of 0 and a low of 220 give 220.
        return (high << 8) | low;
    }

    /**
     *  水质 TDS
     */
    public int getTDS() {
        int high = Integer.parseInt(ZD[20]);
        int low = Integer.parseInt(ZD[21]);
        return (high << 8) | low;
    }


    @Override
    public boolean parseAtCommand(String result) {
        boolean bresult = false;
        String in = result;
        String cmdType = "";
        String[] cmdParam = null;

        if (in != null) {
            Log.i(TAG,
                    "DCHeatorControlLogic parseAtCommand  result=" + result);
            // The base class gets the first chance; if it accepts the line, this method returns
            // true without touching the fields set below.
            bresult = super.parseAtCommand(in);
            if (bresult) {
                return true;
            }

            // For "+DCSET:OK\r\n", cmdType becomes "DCSET" and the parameters become ["OK\r\n"].
            int firstPosition = in.indexOf("+");
            int secondPosition = 0;

            if (-1 == firstPosition) {
                return false;
            }

            secondPosition = in.indexOf(":");
            if (-1 == secondPosition) {
                return false;
            }

            cmdType = in.substring(firstPosition + 1, secondPosition);
            cmdParam = in.substring(secondPosition + 1).split(",");

            // These fields are set to success before classification, so an unrecognised command
            // still leaves AtCmd set to its name while the method returns false.
            AtResult = "SUCCEED";
            AtErrorNo = "0";
            AtCmd = cmdType;

            // Only the first parameter is checked, with its line ending removed, so
            // "+DCSTAT:ERROR\r\n" is recorded as an error with error number "0" and returns true.
            if ("ERROR".equals(cmdParam[0].replace("\r\n", ""))) {
                Log.i(TAG,
                        "DCHeatorControlLogic parseAtCommand   ERROR result=" + result);
                AtResult = "ERROR";
                AtErrorNo = "0";
                bresult = true;
            } else if (CMD_AT_DCSTAT.equals(cmdType)) {
                Log.i(TAG,
                        "DCHeatorControlLogic parseAtCommand DCSTAT result="
                                + result);
                bresult = true;
            } else if (CMD_AT_DCSET.equals(cmdType)) {
                Log.i(TAG,
                        "DCHeatorControlLogic parseAtCommand DCSET result="
                                + result);
                bresult = true;
            }
        }
		return bresult;
    }
}
