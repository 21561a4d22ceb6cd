/*
 * Builds AT command strings of the form "AT+NAME=applianceId,params\r\n" for a device and parses
 * replies of the form "+NAME:params", keeping what it learns in public fields. parseAtCommand is
 * the entry for replies: it splits out the command name and its comma-separated parameters, then
 * picks a save method or field by matching that name against the configured command names. Stored
 * state includes the ZD status codes, the GN levels with their GN_EN enable flags, the model code,
 * type and address, the version numbers, the two wifi flags and a command to resend after a
 * timeout. ZD, GN and GN_EN must be allocated, and At_Status_Num and At_Funtion_Num set, before
 * replies arrive; otherwise the save methods log the problem and store nothing. Savers raise
 * needRefreshData, and GetNeedUpdateStatus and GetNeedUpdateFun read needRefreshData and
 * needRefreshFun and clear them, so each change is reported once.
 */
package com.dorvadex.android.livehome.devices;

import android.util.Log;

import com.dorvadex.android.livehome.util.Util;

import java.util.Arrays;

/**
 * 海信设备 该类实现基本的字符串解析和组装服务
 */
public class HisenseDevicesLogic {
    public static final String PARAM_VALUE_NOSOUND = "0";

    private static final String TAG = "HisenseDevicesLogic";

    /**
     * 是否需要进行设备状态数据刷新。当设备状态有变动时需要进行界面刷新
     */
    public boolean needRefreshData = false;

    /**
     * 是否为第一次对功能参数赋值
     */
    public boolean isFristFunRefresh = false;

    /**
     * 设备ID
     */
    public String dev_applianceId = "TESTID";

    /**
     * 是否第一次刷新
     */
    public boolean isFristRefresh = true;

    /**
     * 是否需要重新刷新功能
     */
    public boolean needRefreshFun = false;

    /**
     * 设备是否开机
     */
    public boolean isPowerOn = false;

    /**
     * 数值代码
     */
    public String[] ZD = null;

    /**
     * wifi通讯接口返回的状态
     */
    public String[] WifiDevices = { null, null };

    /**
     * 档位的具体设定值 设备实际有多少个档位
     */
    public int[] GN = null;

    /**
     * 设置功能能够使用的标志 标志档位是否可用
     */
    public int[] GN_EN = null;

    /**
     * 设备Modle
     */
    public String devicecode = "";

    /**
     * 查询数据命令
     */
    public String At_QureyStatus = "";

    /**
     * 查询功能数据
     */
    public String At_QueryFuntion = "";

    /**
     * 设置请求返回的AT命令
     */
    public String AT_SET = "";

    /**
     * 开机命令
     */
    public String At_PowerOn = "KLKJ";

    /**
     * 关机命令
     */
    public String At_PowerOff = "KLGJ";

    /**
     * 查询设备型号的AT命令
     */
    public static String At_QueryModle = "KLXYM";

    /**
     * 获取小板地址的AT命令
     */
    public static String At_QueryAddress = "KLQDDM3";

    /**
     * 大板进入手工模式的AT命令
     */
    public static String At_EnterManualMode = "SBOXBEMC";
    /**
     * 存储功能数值代码
     */
    public int At_Status_Num = 0;

    /**
     * 存储功能档位个数
     */
    public int At_Funtion_Num = 0;

    /**
     * 功能支持型号长度
     */
    public int At_Modle_Num = 23;

    /**
     * 发送给设备的数据的型号
     */
    public int DevicesType = 0;

    /**
     * 发送给设备的数据的地址
     */
    public int DevicesAddress = 0;

    /**
     * 发送给NET板的数据的编号
     */
    public int DevicesNo = 1;
    /**
     * 测试Wifi通讯接口的AT命令
     */
    public String At_WifiDevicesCommunicationCmd = "KLKZJ";

    /**
     * 状态反馈内容，AT串
     */
    public String StatusResult = "";

    // 设备功能串，即查询功能命令返回的参数
    public String deviceFunction = "";

    /**
     * Filled from a KLCXB reply by parseAtCommand as the high byte from params[0] and the low byte
     * from params[1].
     */
    public int softVersion = 0;
    public int protoVersion = 0; // 由查询版本命令返回的两个字节拼接而成

    // At命令相关信息
    public String AtCmd = "";
    public String AtResult = "";
    public String AtErrorNo = "";

    /**
     * parseAtCommand fills this with the slice of the timed-out frame that runs from the last
     * "F4F5" through the last "F4FB".
     */
    public String Resend_cmd = ""; // 设备超时没有反馈，将存储下当前的命令字
    public boolean Is_timeout = false; // 标志当前是否超时

    public String getStatusResult() {
        // Holds the full raw reply of the most recent status query, which parseAtCommand stores
        // before it parses the parameters.
        return StatusResult;
    }

    public void setStatusResult(String statusResult) {
        StatusResult = statusResult;
    }

    /**
     * GetWifiCmd:组装测试Wifi通讯接口的AT命令串
     * 
     * @return
     */
    public String GetWifiCmd() {
        // With the default command name and id this yields "AT+KLKZJ=TESTID,1,1\r\n"; both
        // trailing parameters are always 1.
        String Query = "AT+" + At_WifiDevicesCommunicationCmd + "=" + dev_applianceId + "," + 1
                + "," + 1 + "\r\n";
        return Query;
    }

    /**
     * GetWifiDevicecmd:...
     * 
     * @return
     * @throws
     * @see
     */
    public String GetWifiDevicecmd() {
        // Builds the same string as GetWifiCmd.
        String Query = "AT+" + At_WifiDevicesCommunicationCmd + "=" + dev_applianceId + "," + 1
                + "," + 1 + "\r\n";
        return Query;
    }

    /**
     * GetNeedUpdateStatus:包是否需要进行设备状态的刷新
     * 
     * @return
     * @throws
     * @see
     */
    public boolean GetNeedUpdateStatus() {
        // isFristRefresh：判断当前是否需要进行第一次刷新，首次获取的设备状态数据为无效数据， 因此跳过
        boolean curr = needRefreshData;
        // Reading consumes the flag, so a second call returns false until a save method sets it
        // again.
        needRefreshData = false;
        if (isFristRefresh) {
            // While isFristRefresh is true the flag is still cleared but false is returned, so the
            // first status reply never triggers a refresh.
            curr = false;
        }
        return curr;
    }

    public boolean GetNeedUpdateFun() {
        boolean curr = needRefreshFun;
        // The flag is cleared on read, so each raised flag is reported once.
        needRefreshFun = false;
        return curr;
    }

    /**
     * SetApplianceId:设置设备编号
     * @param applianceId
     * @return void
     */
    public void SetApplianceId(String applianceId) {
        dev_applianceId = applianceId;
    }

    /**
     * GetApplianceId:获取设备编号
     * 
     * @return
     * @throws
     * @see
     */
    public String GetApplianceId() {
        return dev_applianceId;
    }

    /**
     * GetDevicesAllStatus:组装获取设备全部当前状态的AT命令串
     * @param manualOrnot 是否为手工模式
     * @return
     * @throws
     * @see
     */
    public String GetDevicesAllStatus(boolean manualOrnot) {
        String Query = "";

        if (At_QureyStatus.length() == 0) {
            // Returns an empty string, rather than a malformed command, when At_QureyStatus has
            // not been set.
            return Query;
        }

        // The "?" asks for values, and the third parameter carries the manual-mode flag as
        // converted by Util.changeBooleanToString.
        Query = "AT+" + At_QureyStatus + "=" + dev_applianceId + "," + "?" + ","
                + Util.changeBooleanToString(manualOrnot) + "\r\n";
        return Query;
    }

    /**
     * GetDeivesAddress:获取设备地址
     * 
     * @return
     * @throws
     * @see
     */
    public int GetDeivesAddress() {
        return DevicesAddress;
    }

    public void SetDeivesAddress(int address) {
        DevicesAddress = address;
    }

    /**
     * 获取设备型号
     * @return
     * @throws
     * @see
     */
    public int GetDeivesType() {
        return DevicesType;
    }
    public void SetDeivesType(int address) {
        DevicesType = address;
    }
    public String GetDeivesFunction() {
        return deviceFunction;
    }

    /**
     * GetDeivesStateChange:状态反馈是否改变，0：没有改变；1：发生改变
     * 
     * @return
     * @throws
     * @see
     */
    public String GetDeivesStateChange() {
        // Null until Save_WifiDevicesCommunication has parsed a reply; afterwards it holds bit 0
        // of that reply's second parameter.
        return WifiDevices[0];
    }

    /**
     * GetDevicesSmartQuit:退出智能家居管理系统
     * @return
     * @throws
     * @see
     */
    public String GetDevicesSmartQuit() {
        // Null until Save_WifiDevicesCommunication has run; afterwards it holds bit 1 of that
        // reply's second parameter.
        return WifiDevices[1];
    }

    /**
     * GetWifiDevicesCommunicationCmdAT:获取测试Wifi通讯接口的AT命令
     * 
     * @return
     * @throws
     * @see
     */
    public String GetWifiDevicesCommunicationCmdAT() {
        // Returns the literal name and does not read At_WifiDevicesCommunicationCmd, so changing
        // that field does not change this result.
        return "KLKZJ";
    }

    /**
     * GetTimoutCmd:获取当前是否超时
     * 
     * @return
     * @throws
     * @see
     */
    public boolean GetTimoutCmd() {
        return Is_timeout;
    }

    public void SetTimoutCmd(boolean Is_timeout) {
        this.Is_timeout = Is_timeout;
    }

    public int GetDevicesStatusCount() {
        return At_Status_Num;
    }

    /**
     * GetDevicesAllFunFlag:包是否需要进行功能参数的初始化
     * 
     * @return
     * @throws
     * @see
     */
    public boolean GetDevicesAllFunFlag() {
        return isFristFunRefresh;
    }

    /**
     * GetDevicesAllFun:组装出获取功能参数的命令串
     * 
     * @return
     * @throws
     * @see
     */
    public String GetDevicesAllFun() {
        String Query = "";

        if (At_QueryFuntion.length() == 0) {
            return Query;
        }

        // Unlike the status query, the trailing parameters here are fixed to "?,0" and no
        // manual-mode flag is sent.
        Query = "AT+" + At_QueryFuntion + "=" + dev_applianceId + "," + "?,0" + "\r\n";
        return Query;
    }

    /**
     * SaveDevicesAllStatus:存储返回的AT命令串的数值代码
     * 
     * @param result
     * @throws
     * @see
     */
    public void SaveDevicesAllStatus(String result) {

        // Each guard returns before ZD is touched, so a reply that arrives before the status
        // layout is configured is dropped.
        if ((result == null) || (At_Status_Num == 0) || (ZD == null)) {
            Log.e(TAG, "SaveDevicesAllStatus At_Status_Num = " + At_Status_Num + " ZD = " + ZD);
            return;
        }

        String[] value = result.split(",");
        int len = 0;
        
        if (value != null) {

            len = value.length;
            // A reply with more fields than At_Status_Num is rejected whole. A shorter one fills
            // only the front of ZD: with At_Status_Num 5, "1,0,3" sets ZD[0..2] and leaves ZD[3]
            // and ZD[4] as they were.
            if (len > At_Status_Num || len == 0) {
                Log.e(TAG, "SaveDevicesAllStatus At_Status_Num = " + At_Status_Num + " len = " + len);
                return;
            }
            for (int i = 0; i < len; i++) {
                ZD[i] = value[i];
            }
        }
        // The power state is derived from the freshly stored codes, so it must run after the copy
        // loop.
        SetPowerStatus(Util.changeStringToBoolean(GetPower()));
        needRefreshData = true;
    }

    /**
     * 设置一条命令时返回的ZD的值，因为有的是2个字节的值，所以单独解析，所有设置的ZD都要在这解析
     * 
     * @param result
     */
    public void saveDeviceStatusSetReturn(String result) {

        if ((result == null) || (At_Status_Num == 0) || (ZD == null)) {
            Log.e(TAG, "SaveDevicesAllStatus At_Status_Num=" + At_Status_Num + " ZD" + ZD);
            return;
        }
        String[] value = result.split(",");
        Log.e(TAG, "saveDeviceStatusSetReturn......");
        for (String string : value) {
        }
        if (value != null) {
            Log.e(TAG, "value.length = " + value.length);
            // A set reply must hold exactly two leading fields plus one per status code. For
            // example, with At_Status_Num 3, "a,b,1,0,2" gives ZD = {1,0,2}, while any other field
            // count is rejected.
            if (value.length - 2 != At_Status_Num) {
                Log.e(TAG, "saveDeviceStatusSetReturn At_Status_Num=" + At_Status_Num
                        + " value.length = " + value.length);
                return;
            }
            // 前两个参数不是ZD的值，从第三个开始存储
            int j = 0;
            // j walks ZD from 0 while i starts two fields further into value.
            for (int i = 2; i < At_Status_Num + 2; i++) {
                ZD[j++] = value[i];
            }
            Log.e(TAG, "saveDeviceStatusSetReturn......");
            for (String string : ZD) {
            }
        }
        SetPowerStatus(Util.changeStringToBoolean(GetPower()));
        needRefreshData = true;
    }

    public void SetPowerStatus(boolean PowerOn) {

    }

    /**
     * SaveDevicesAllFun:存储返回设备档位参数
     * 
     * @param funs
     * @throws
     * @see
     */
    public boolean SaveDevicesAllFun(String funs) {
        Log.d("SaveDevicesAllFun", "funs = " + funs);
        // 判断传送过来的字符串是否为空
        if ((funs == null) || (At_Funtion_Num == 0) || (GN == null)) {
            Log.e(TAG, "SaveDevicesAllFun At_Funtion_Num = " + At_Funtion_Num + " GN = " + GN);
            return false;
        }

        // The raw string is kept before the length check, so a rejected reply still replaces
        // deviceFunction.
        deviceFunction = funs;
        String[] value = funs.split(",");
        int len = value.length;

        // A reply longer than At_Funtion_Num is refused, and a shorter one updates only the
        // leading GN and GN_EN slots.
        if (len > At_Funtion_Num || len == 0) {
            Log.e(TAG, "SaveDevicesAllFun len = " + len + " At_Funtion_Num = " + At_Funtion_Num);
            return false;
        }

        for (int i = 0; i < len; i++) {
            // Integer.valueOf throws NumberFormatException on a non-numeric field, and that
            // exception leaves out of this method. GN_EN must hold at least len entries, because
            // only GN was checked above.
            GN[i] = Integer.valueOf(value[i]);
            if (GN[i] > 0) {
                // A positive level marks the function as usable, and zero or a negative value
                // marks it as unusable; for "0,2", GN_EN becomes {0,1}.
                GN_EN[i] = 1;
            } else {
                GN_EN[i] = 0;
            }
        }

        SetPowerStatus(Util.changeStringToBoolean(GetPower()));

        // A fully stored reply returns true.
        return true;
    }

    /**
     * SaveDeviceImformationCode:存储设备型号
     * 
     * @param resultText
     * @throws
     * @see
     */
    public boolean SaveDeviceImformationCode(String resultText) {
        Log.d("SaveDeviceImformationCode", resultText);
        if (resultText == null) {
            Log.e("SaveDeviceImformationCode", "SaveDeviceImformationCode is null!!");
            return false;
        }
        String[] value = resultText.split(",");
        int code_attribute, Length, temp;
        byte[] value_temp;
        // The first field packs two values: the top two bits give the attribute and the low six
        // bits give the length. For example, 70 (0x46) gives attribute 1 and length 6.
        temp = Integer.parseInt(value[0]);
        code_attribute = (temp & 0xc0) >> 6;
        Length = temp & 0x3f;
        Log.d("SaveDeviceImformationCode", "length=" + Length + " code_attribute="
                + code_attribute);

        // 为0时，表示code为可见字符，这时devicecode等于value[1]
        // 为1时，value[1]为16进制串，转换后逐字节拼接到devicecode
        value_temp = null;
        // With attribute 1, Length decoded bytes are appended to devicecode as characters, so a
        // repeated reply extends the existing code rather than replacing it. value[1] must decode
        // to at least Length bytes.
        if (code_attribute == 1) {
            value_temp = Util.hexStringToBytes(value[1]);
            for (int j = 0; j < Length; j++) {
                devicecode += (char) value_temp[j];
            }
        } else if (code_attribute == 0) {
            // Attribute 0 replaces devicecode with the text as sent. Attributes 2 and 3 leave it
            // unchanged and still return true.
            devicecode = value[1];
        }
        return true;
    }

    /**
     * Save_WifiDevicesCommunication:存储wifi通讯接口返回的结果。说明:AT+KLKZJ=applianceid,s/cz,s/cz 参数1:一直反馈上次的状态 参数2:默认可以退出,都是
     * 1. 每次发送命令开始,默认应退出应改为0.
     * 
     * @param resultText
     * @throws
     * @see
     */
    public boolean Save_WifiDevicesCommunication(String resultText) {
        Log.d("Save_WifiDevicesCommunication", resultText);
        if (resultText == null) {
            Log.e("Save_WifiDevicesCommunication", "Save_WifiDevicesCommunication is null!!");
            return false;
        }
        String[] value = resultText.split(",");
        // Only the second field is read. For example, a value of 2 gives bit 0 = 0 in
        // WifiDevices[0] and bit 1 = 1 in WifiDevices[1].
        int temp = Integer.parseInt(value[1]);
        WifiDevices[0] = Util.changeIntergerToString(temp & 0x0001);
        WifiDevices[1] = Util.changeIntergerToString((temp & 0x0002) >> 1);
        Log.d("Save_WifiDevicesCommunication", " WifiDevices[0]=" + WifiDevices[0]
                + " WifiDevices[1]=" + WifiDevices[1]);
        return true;
    }

    public int GetPowerFN() {
        // TODO 遍历所有的电工模式数值代码，找到GN值为1的，返回给调用段。需要能够处理多个电工模式
        return 1;
    }

    public String GetPower() {
        return "";
    }

    public String SetPower(boolean PowerOn, boolean isManualMode) {
        String powerCmd = null;
        if (PowerOn) {
            // isPowerOn changes as soon as the command is built, before any reply confirms it.
            isPowerOn = true;
            // set power on cmd
            powerCmd = "AT+" + At_PowerOn + "=" + dev_applianceId + ","
                    + Util.changeBooleanToString(PowerOn)+"\r\n";
        } else {
            isPowerOn = false;
            // set power off cmd
            powerCmd = "AT+" + At_PowerOff + "=" + dev_applianceId + ","
                    + Util.changeBooleanToString(PowerOn)+"\r\n";
        }

        return powerCmd;
    }

    /**
     * 直接获取设备型号参数,用来查询设备型号
     * 
     * @return
     * @throws
     * @see
     */
    public static String DirctGetDeviceModle(String applianceid) {
        // Static, so it uses the id passed in rather than dev_applianceId, and it can be called
        // before an instance is configured.
        String Query = "AT+" + At_QueryModle + "=" + applianceid + "," + "?" + "\r\n";
        return Query;
    }
    /**
     * 直接获取设备版本参数,用来查询设备版本
     * 
     * @return
     * @throws
     * @see
     */
    public String sendQueryVersion() {
        // The version command name is a literal; its reply is matched in parseAtCommand under the
        // same name.
        String Query = "AT+" + "KLCXB" + "=" + dev_applianceId + "," + "?,0" + "\r\n";
        return Query;
    }
    /**
     * 直接获取设备地址参数,用来查询设备地址
     * 
     * @return
     * @throws
     * @see
     */
    public static String DirctGetDeviceAddress(String applianceid) {
        // Static for the same reason as DirctGetDeviceModle; its reply fills DevicesType and
        // DevicesAddress through parseAtCommand.
        String Query = "AT+" + At_QueryAddress + "=" + applianceid + "," + "?" + "\r\n";
        return Query;
    }

    /**
     * GetDeviceModle:用来返回设备型号
     * 
     * @return
     * @throws
     * @see
     */
    public String GetDeviceModle() {
        return devicecode;
    }

    /**
     * SetDeviceModle:用来返回设备型号
     * 
     * @param devicecode
     * @return
     * @throws
     * @see
     */
    public String SetDeviceModle(String devicecode) {
        return devicecode;
    }

    /*---------------------------------------------
     * 节约本成而设计的通用方法。包括底层发送命令以及解析反馈数据。返回值都为AT命令格式
     * AT+命令名=applianceid,[pram1],[pram2],...\r\n
     * 
     *----------------------------------------------
     */

    /**
     * GetDeviceAtCmd:用来返回设备ATCMD
     * 
     * @return
     * @throws
     * @see
     */
    public String GetDeviceAtCmd() {
        return AtCmd;
    }

    /**
     * GetDeviceAtResult:用来返回设备AtResult AtResult包含:SUCCEED, ERROR
     * 
     * @return
     * @throws
     * @see
     */
    public String GetDeviceAtResult() {
        return AtResult;
    }

    /**
     * GetDeviceAtErrorNo:用来返回deviceAtErrorNo
     * 
     * @return
     * @throws
     * @see
     */
    public String GetDeviceAtErrorNo() {
        return AtErrorNo;
    }

    /**
     * parseAtCommand:解析返回的AT命令格式串
     * 
     * @param result
     * @return
     * @throws
     * @see
     */
    public boolean parseAtCommand(String result) {

        if (result == null) {
            return false;
        }else{
            Log.v(TAG, "parseAtCommand result = " + result);
        }
        int beginIndex = 0;
        int endIndex = 0;

        // 从返回结果字符串中分离出AT命令、命令参数，并存入各个内部变量，便于调用
        // AT命令位于"+"与":"之间，":"之后为命令参数(去掉"\r\n")
        beginIndex = result.indexOf("+");
        // A reply without both "+" and ":" is rejected before any state is reset, so the previous
        // AtCmd and AtResult remain.
        if (-1 == beginIndex) {
            return false;
        }
        endIndex = result.indexOf(":");
        if (-1 == endIndex) {
            return false;
        }

        // Each parsed reply first clears the timeout flag and presumes success; later branches may
        // override both.
        SetTimoutCmd(false);
        AtResult = "SUCCEED";
        AtErrorNo = "0";

        // The command name is taken between the first "+" and the first ":". Everything after the
        // colon, with CR LF removed, becomes the parameter list.
        AtCmd = result.substring(beginIndex + 1, endIndex);
        String cmdParams = result.substring(endIndex + 1);
        cmdParams = cmdParams.replaceAll("\r\n", "");
        String[] params = cmdParams.split(",");

        // 判断命令状态(错误或正常结束)
        if (("timeout").equals(AtCmd) || -1 == result.indexOf("ERROR")) {
            AtResult = "SUCCEED";
        } else {
            // 命令返回错误
            AtResult = "ERROR";
            return true;
        }

        // 判断返回状态
        if (!At_QureyStatus.equals("") && At_QureyStatus.equals(AtCmd)) {
            // These two status command names are recognised but not parsed here, so false is
            // returned and ZD is left unchanged.
            if ("KTMULTIZD".equals(AtCmd)) {
                return false;
            } else if ("JHEXTEND".equals(AtCmd)) {
                return false;
            }
            // 表示是查询设备状态命令返回的状态
            setStatusResult(result);
            SaveDevicesAllStatus(cmdParams);
            Log.d(TAG, "parseAtCommand succeed !");
            return true;
        } else if (!AT_SET.equals("") && AT_SET.equals(AtCmd)) {
            // 表示是设置命令返回的状态
            return true;
        } else if (!At_QueryFuntion.equals("") && At_QueryFuntion.equals(AtCmd)) {
            // 表示是查询功能命令返回的状态
            SaveDevicesAllFun(cmdParams);
            Log.d(TAG, "parseAtCommand Funtion! result = " + result);
            return true;
        } else if (!At_QueryModle.equals("") && At_QueryModle.equals(AtCmd)) {
            // 表示是查询型号码返回的状态
            if (!SaveDeviceImformationCode(cmdParams)) {
                Log.d(TAG, "parseAtCommand QueryModle Error!!!");
            }
            return true;
        } else if (!At_EnterManualMode.equals("") && At_EnterManualMode.equals(AtCmd)) {
            // 表示是进入手工模式返回的状态
            return true;
        } else if (!At_QueryAddress.equals("") && At_QueryAddress.equals(AtCmd)) {
            // 表示是查询设备类型和地址返回的状态
            DevicesType = Integer.valueOf(params[0]);
            // params[0] is the type and params[1] the address; non-numeric or missing fields throw
            // from Integer.valueOf or the array access.
            DevicesAddress = Integer.valueOf(params[1]);
            Log.d(TAG, "At_QueryAddress DevicesType=" + DevicesType + " DevicesAddress="
                    + DevicesAddress + " " + result);
            return true;
        } else if (!At_WifiDevicesCommunicationCmd.equals("")
                && At_WifiDevicesCommunicationCmd.equals(AtCmd)) {
            // 表示是查询WIFI通讯命令接口返回的状态
            if (!Save_WifiDevicesCommunication(cmdParams)) {
                Log.d(TAG, "parseAtCommand At_WifiAirconCommunicationCmd Error!!!");
            }
            return true;
        } else if (("timeout").equals(AtCmd) && "ERROR".equals(params[0])) {
            // 表示是超时,保存需要重发的命令
            String temp_cmd = params[1];
            // 截取cmd
            String resend_cmd = temp_cmd.substring(temp_cmd.lastIndexOf("F4F5"),
                    temp_cmd.lastIndexOf("F4FB") + 4);
            StringBuffer strB = new StringBuffer(resend_cmd);
            // When the sixth character of the slice is 'B' it is rewritten to '0' before storing,
            // so the resend differs from the captured frame at that position.
            if (strB.length() > 6 && strB.charAt(5) == 'B') {
                strB.setCharAt(5, '0');
                resend_cmd = strB.toString();
            }

            Resend_cmd = resend_cmd;
            SetTimoutCmd(true);
            Log.w("HisenseDevicesLogic", "timeout Error!!!" + Resend_cmd);
            // Returning false tells the caller the reply was not a normal result, while Is_timeout
            // and Resend_cmd carry the resend details.
            return false;
        }else if ("KLCXB".equals(AtCmd)) {
            // 表示是查询版本命令返回的状态
            softVersion = (Integer.valueOf(params[0]) << 8) | Integer.valueOf(params[1]);
            protoVersion = (Integer.valueOf(params[2]) << 8) |Integer.valueOf(params[3]);
            return true;
        } else {
            // 处理通用命令的解析
            String sub = AtCmd.length() < 2 ? AtCmd : AtCmd.substring(0, 2);
            // Any other command whose name starts with "KL" counts as handled.
            if (("KL").equals(sub)) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    
    public String packSaEnterManualModeCmd(String isEnter, String ownerId, String ownerIp) {
        // The enter flag, owner id and owner IP are passed through as given, with the command name
        // written as a literal instead of At_EnterManualMode.
        String Query = "AT+" + "SBOXBEMC" + "=" + dev_applianceId + ","
                + isEnter + "," +ownerId+"," + ownerIp+"\r\n";
        return Query;
    }
    
    public String packNotifyJoinSmartboxModeCmd(String appType, boolean isOnline) {
        String At_NotifyJoinSmartboxMode = "SBOXNBS";
        // The online flag is converted by Util.changeBooleanToString, and the app type is sent as
        // given.
        String Query = "AT+" + At_NotifyJoinSmartboxMode + "=" + dev_applianceId + ","
                + appType + "," + Util.changeBooleanToString(isOnline)+"\r\n";
        return Query;
    }


    public static byte[] hexStringToBinary(String hex) {
        // hex的字符串格式
        String bytes = "0123456789ABCDEF";
        // 转成大写
        hex = hex.toUpperCase();
        // 每两个字符一个字节，所以字节数组的长度是字符串长度除以2
        int len = hex.length() / 2;
        byte[] result = new byte[len];
        // 逐个字节填充
        char[] ach = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // 两个字符对应一个byte
            result[i] = (byte) (bytes.indexOf(ach[pos]) << 4 | bytes.indexOf(ach[pos + 1]));

        }
        return result;
    }
    /**
     * 将字节数组中[start, end)范围的字节转换为字符串
     * @param input
     * @return
     */
    public String spliteBytesToString(byte[] input, int start, int end) {
        // Arrays.copyOfRange pads with zero bytes if end is past the array, and new String decodes
        // with the platform default charset.
        return new String(Arrays.copyOfRange(input, start, end));
    }
}
