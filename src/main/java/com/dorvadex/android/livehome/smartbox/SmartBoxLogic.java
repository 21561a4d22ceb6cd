/*
 * Builds the text AT commands sent to the smart box and parses its replies, keeping a 23-value
 * control table that packAllStatus writes out and parseResult fills in, both in the same order.
 * Every pack method goes through pack, which puts the command name, the base class's
 * dev_applianceId and the parameters into one CRLF-terminated line. parseResult hands replies
 * whose name neither starts with SBOX nor equals WHO to the base class's parseAtCommand. For the
 * rest it records AtCmd, AtResult and AtErrorNo, and a successful SBOXSQ reply replaces the whole
 * table and sets needRefreshData. The per-device quit and OTA flags are only stored and read
 * through their accessors.
 */
package com.dorvadex.android.livehome.smartbox;

import com.dorvadex.android.livehome.devices.HisenseDevicesLogic;
import com.dorvadex.android.livehome.util.Util;

/**
 * 智能管家协议包：组装发给智能管家的SBOX指令，解析智能管家的回应，保存智能管家控制表。
 * 指令格式 AT+<NAME>=<applianceId>[,参数...]\r\n，回应 +<NAME>:SUCCEED|ERROR|数据。
 * 状态 +SBOXSQ: 的数据为控制表的23个值，顺序见 packAllStatus，逗号分隔，空值为"null"。
 */
public class SmartBoxLogic extends HisenseDevicesLogic {
    private static final String TAG = "SmartBoxLogic";

    /**
     * The status query name is also put into At_QureyStatus by the constructor, and it is the only
     * reply whose data parseResult splits into the table.
     */
    public static final String AT_SBOX_QUERY_STATUS = "SBOXSQ";
    public static final String AT_SBOX_CONFIG = "SBOXCONFIG";
    public static final String AT_SBOX_SET_TYPE = "SBOXNTM";
    public static final String AT_SBOX_BIND_SA_SUCCEED = "SBOXBSAS";
    public static final String AT_SBOX_SET_MUTE = "SBOXSMM";
    public static final String AT_SBOX_SET_POWER = "SBOXSPM";
    public static final String AT_SBOX_SET_SMART_MODE = "SBOXSSM";
    public static final String AT_SBOX_UPDATE_DIY_CURVE = "SBOXUDC";
    public static final String AT_SBOX_UNBIND = "SBOXUNB";
    public static final String AT_SBOX_UNBIND_SA = "SBOXSAUNB";
    public static final String AT_SBOX_EXPERT_SEASON = "SBOXSES";
    public static final String AT_SBOX_PRODUCT_TEST = "SBOXPT";
    public static final String AT_SBOX_CHECK_SA_VERSION = "SBOXBCSV";
    public static final String AT_SBOX_NOTIFY_SMARTBOX_MODE = "SBOXNBS";

    /** +SBOXSQ: 数据的个数，顺序同 packAllStatus */
    private static final int STATUS_FIELDS = 23;

    /**
     * Control table: null until a setter runs or the first valid SBOXSQ reply arrives; after a
     * reply each field holds the received text, so an empty slot arrives as the string "null", not
     * as null. Adding or moving a field means changing packAllStatus, parseResult and
     * STATUS_FIELDS together.
     */
    private String airconIndoorTemperature = null;
    private String airconOutdoorTemperature = null;
    private String airconSmartStatus = null;
    private String airconSSID = null;
    private String aircleanSSID = null;
    private String purifyIndoorHumidity = null;
    private String purifySmartStatus = null;
    private String purifyAirQuality = null;
    private String purifyFiltWarning = null;
    private String dehIndoorHumidity = null;
    private String dehWaterFullWarning = null;
    private String dehSmartStatus = null;
    private String dehSSID = null;
    private String hotfanSmartStatus = null;
    private String hotfanIndoorCo2 = null;
    private String hotfanOutdoorTemperature = null;
    private String hotfanOutdoorHumidity = null;
    private String hotfanSSID = null;
    private String smartControlMode = null;
    private String smartBoxAirComfort = null;
    private String smartBoxAirQuality = null;
    private String smartBoxMuteStatus = null;
    private String smartBoxPowerStatus = null;

    // 退出智能管家的设备类型
    private String quit_SmartControl_type = null;

    /**
     * These eight flags start false and change only through their setters; nothing in this class
     * reads them.
     */
    private boolean isAirconQuitSmartMode = false;
    private boolean isAircleanQuitSmartMode = false;
    private boolean isDehQuitSmartMode = false;
    private boolean isHotfanQuitSmartMode = false;
    private boolean isAirconOtaUpgrade = false;
    private boolean isAircleanOtaUpgrade = false;
    private boolean isDehOtaUpgrade = false;
    private boolean isHotfanOtaUpgrade = false;

    /**
     * At_QureyStatus tells the base class which name its status query uses; mode, mute and power
     * get defaults so packAllStatus shows "Normal", "0" and "0" before any reply, while the other
     * 20 slots print as "null".
     */
    public SmartBoxLogic() {
        At_QureyStatus = AT_SBOX_QUERY_STATUS;
        smartControlMode = "Normal";
        smartBoxMuteStatus = "0";
        smartBoxPowerStatus = "0";
    }

    /**
     * Parameters are appended unescaped after commas, and a null dev_applianceId prints as "null".
     * Example: with dev_applianceId "A1", pack("SBOXSMM", "1") gives "AT+SBOXSMM=A1,1\r\n" and
     * pack("SBOXPT") gives "AT+SBOXPT=A1\r\n".
     */
    private String pack(String name, String... params) {
        StringBuilder cmd = new StringBuilder("AT+").append(name).append("=").append(dev_applianceId);
        for (String param : params) {
            cmd.append(",").append(param);
        }
        return cmd.append("\r\n").toString();
    }

    public String packConfigSmartBoxCmd(String ssid, String passWord, String cdnIp, String cdnPort) {
        // Parameter order on the wire is SSID, password, CDN address, CDN port.
        return pack(AT_SBOX_CONFIG, ssid, passWord, cdnIp, cdnPort);
    }

    public String packSetTypeCmd(String saType, String moduleId) {
        return pack(AT_SBOX_SET_TYPE, saType, moduleId);
    }

    public String packBindSaSuccedToBoxCmd(String type) {
        return pack(AT_SBOX_BIND_SA_SUCCEED, type);
    }

    public String packSetMuteCmd(boolean status) {
        // true is sent as "1" and false as "0".
        return pack(AT_SBOX_SET_MUTE, Util.changeBooleanToString(status));
    }

    public String packSetPowerCmd(boolean status) {
        return pack(AT_SBOX_SET_POWER, Util.changeBooleanToString(status));
    }

    public String packSetSmartModeCmd(String mode, String modeId) {
        return pack(AT_SBOX_SET_SMART_MODE, mode, modeId);
    }

    public String packUpdateDiyCurveCmd() {
        return pack(AT_SBOX_UPDATE_DIY_CURVE);
    }

    public String packDelSmartBoxBindCmd() {
        return pack(AT_SBOX_UNBIND);
    }

    /**
     * 解除sa绑定：类型及手动标志
     */
    public String packDelSaToSmartBoxBindCmd(String type) {
        // The second parameter is always "1", so the flag is set on every unbind built here.
        return pack(AT_SBOX_UNBIND_SA, type, Util.changeBooleanToString(true));
    }

    public String packSetExpertSeasonCmd(String expertSeason) {
        return pack(AT_SBOX_EXPERT_SEASON, expertSeason);
    }

    public String packProductTestCmd() {
        return pack(AT_SBOX_PRODUCT_TEST);
    }

    public String packCheckSaVersionCmd(String moduleId) {
        return pack(AT_SBOX_CHECK_SA_VERSION, moduleId);
    }

    /**
     * 通知智能管家设备脱离（isSmartAir为false）或回到智能管家，并记录该设备类型
     */
    public String packNotifyQuitSmartboxModeCmd(String deviceType, boolean isSmartAir) {
        // The type is recorded before the command is built, whatever isSmartAir is, so
        // getQuit_SmartControl_type returns the last type notified in either direction.
        quit_SmartControl_type = deviceType;
        return pack(AT_SBOX_NOTIFY_SMARTBOX_MODE, deviceType, Util.changeBooleanToString(isSmartAir));
    }

    public String getQuit_SmartControl_type() {
        return quit_SmartControl_type;
    }

    /**
     * 控制表打包为 +SBOXSQ: 的数据
     */
    public String packAllStatus() {
        // String.join writes a null element as "null". With only the constructor defaults this
        // gives eighteen "null" values followed by "Normal,null,null,0,0". The 23 values must stay
        // in the order that parseResult reads them.
        return String.join(",", new String[] {
                airconIndoorTemperature, airconOutdoorTemperature, airconSmartStatus, airconSSID,
                aircleanSSID, purifyIndoorHumidity, purifySmartStatus, purifyAirQuality,
                purifyFiltWarning, dehIndoorHumidity, dehWaterFullWarning, dehSmartStatus,
                dehSSID, hotfanSmartStatus, hotfanIndoorCo2, hotfanOutdoorTemperature,
                hotfanOutdoorHumidity, hotfanSSID, smartControlMode, smartBoxAirComfort,
                smartBoxAirQuality, smartBoxMuteStatus, smartBoxPowerStatus });
    }

    /**
     * 解析智能管家的回应，记录AtCmd、AtResult、AtErrorNo；+SBOXSQ: 的数据存入控制表
     * 
     * @return 是否为可识别的回应
     */
    public boolean parseResult(String result) {
        // A null reply is not recognised.
        if (result == null) {
            return false;
        }
        // Uses the first '+' and the first ':'. A missing '+', a missing ':' (endIndex -1 is also
        // below beginIndex) or a ':' before the '+' makes the reply unrecognised.
        int beginIndex = result.indexOf("+");
        int endIndex = result.indexOf(":");
        if (beginIndex == -1 || endIndex < beginIndex) {
            return false;
        }
        // Example: "+SBOXSMM:SUCCEED\r\n" gives cmd "SBOXSMM".
        String cmd = result.substring(beginIndex + 1, endIndex);
        // Any other name goes to the base class, whose answer becomes this method's result; that
        // path cannot touch this class's private table.
        if (!cmd.startsWith("SBOX") && !"WHO".equals(cmd)) {
            // 通用指令
            return parseAtCommand(result);
        }
        // Takes everything after the first ':' and strips every CRLF pair, so "+SBOXSQ:a,b\r\n"
        // leaves "a,b".
        String params = result.substring(endIndex + 1).replace("\r\n", "");
        AtCmd = cmd;
        // The error number is always "0" here, and any data not starting with "ERROR", an empty
        // one included, counts as SUCCEED.
        AtErrorNo = "0";
        AtResult = params.startsWith("ERROR") ? "ERROR" : "SUCCEED";
        // Only a successful status reply is split; all other SBOX and WHO replies only set the
        // three fields above.
        if (AT_SBOX_QUERY_STATUS.equals(cmd) && "SUCCEED".equals(AtResult)) {
            // Limit -1 keeps trailing empty values, so "x,," splits into three; without it
            // trailing empty slots would vanish and the count check below would fail.
            String[] values = params.split(",", -1);
            // A reply with the wrong count is turned into ERROR but still returns true, and the
            // table keeps its previous values because nothing has been assigned before this check.
            if (values.length != STATUS_FIELDS) {
                AtResult = "ERROR";
                return true;
            }
            // Values are read in sequence, matching the order of packAllStatus.
            int i = 0;
            airconIndoorTemperature = values[i++];
            airconOutdoorTemperature = values[i++];
            airconSmartStatus = values[i++];
            airconSSID = values[i++];
            aircleanSSID = values[i++];
            purifyIndoorHumidity = values[i++];
            purifySmartStatus = values[i++];
            purifyAirQuality = values[i++];
            purifyFiltWarning = values[i++];
            dehIndoorHumidity = values[i++];
            dehWaterFullWarning = values[i++];
            dehSmartStatus = values[i++];
            dehSSID = values[i++];
            hotfanSmartStatus = values[i++];
            hotfanIndoorCo2 = values[i++];
            hotfanOutdoorTemperature = values[i++];
            hotfanOutdoorHumidity = values[i++];
            hotfanSSID = values[i++];
            smartControlMode = values[i++];
            smartBoxAirComfort = values[i++];
            smartBoxAirQuality = values[i++];
            smartBoxMuteStatus = values[i++];
            smartBoxPowerStatus = values[i++];
            // Set only after all 23 fields have been replaced.
            needRefreshData = true;
        }
        // Any SBOX or WHO reply is recognised, whether it succeeded or not.
        return true;
    }

    public String getAirconIndoorTemperature() {
        return airconIndoorTemperature;
    }

    public void setAirconIndoorTemperature(String airconIndoorTemperature) {
        this.airconIndoorTemperature = airconIndoorTemperature;
    }

    public String getAirconOutdoorTemperature() {
        return airconOutdoorTemperature;
    }

    public void setAirconOutdoorTemperature(String airconOutdoorTemperature) {
        this.airconOutdoorTemperature = airconOutdoorTemperature;
    }

    public String getAirconSmartStatus() {
        return airconSmartStatus;
    }

    public void setAirconSmartStatus(String airconSmartStatus) {
        this.airconSmartStatus = airconSmartStatus;
    }

    public String getAirconSSID() {
        return airconSSID;
    }

    public void setAirconSSID(String airconSSID) {
        this.airconSSID = airconSSID;
    }

    public String getAircleanSSID() {
        return aircleanSSID;
    }

    public void setAircleanSSID(String aircleanSSID) {
        this.aircleanSSID = aircleanSSID;
    }

    public String getPurifyIndoorHumidity() {
        return purifyIndoorHumidity;
    }

    public void setPurifyIndoorHumidity(String purifyIndoorHumidity) {
        this.purifyIndoorHumidity = purifyIndoorHumidity;
    }

    public String getPurifySmartStatus() {
        return purifySmartStatus;
    }

    public void setPurifySmartStatus(String purifySmartStatus) {
        this.purifySmartStatus = purifySmartStatus;
    }

    public String getPurifyAirQuality() {
        return purifyAirQuality;
    }

    public void setPurifyAirQuality(String purifyAirQuality) {
        this.purifyAirQuality = purifyAirQuality;
    }

    public String getpurifyFiltWarning() {
        return purifyFiltWarning;
    }

    public void setPurifyFiltWarning(String purifyFiltWarning) {
        this.purifyFiltWarning = purifyFiltWarning;
    }

    public String getDehIndoorHumidity() {
        return dehIndoorHumidity;
    }

    public void setDehIndoorHumidity(String dehIndoorHumidity) {
        this.dehIndoorHumidity = dehIndoorHumidity;
    }

    public String getDehWaterFullWarning() {
        return dehWaterFullWarning;
    }

    public void setDehWaterFullWarning(String dehWaterFullWarning) {
        this.dehWaterFullWarning = dehWaterFullWarning;
    }

    public String getDehSmartStatus() {
        return dehSmartStatus;
    }

    public void setDehSmartStatus(String dehSmartStatus) {
        this.dehSmartStatus = dehSmartStatus;
    }

    public String getDehSSID() {
        return dehSSID;
    }

    public void setDehSSID(String dehSSID) {
        this.dehSSID = dehSSID;
    }

    public String getHotfanSmartStatus() {
        return hotfanSmartStatus;
    }

    public void setHotfanSmartStatus(String hotfanSmartStatus) {
        this.hotfanSmartStatus = hotfanSmartStatus;
    }

    public String getHotfanIndoorCo2() {
        return hotfanIndoorCo2;
    }

    public void setHotfanIndoorCo2(String hotfanIndoorCo2) {
        this.hotfanIndoorCo2 = hotfanIndoorCo2;
    }

    public String getHotfanOutdoorTemperature() {
        return hotfanOutdoorTemperature;
    }

    public void setHotfanOutdoorTemperature(String hotfanOutdoorTemperature) {
        this.hotfanOutdoorTemperature = hotfanOutdoorTemperature;
    }

    public String getHotfanOutdoorHumidity() {
        return hotfanOutdoorHumidity;
    }

    public void setHotfanOutdoorHumidity(String hotfanOutdoorHumidity) {
        this.hotfanOutdoorHumidity = hotfanOutdoorHumidity;
    }

    public String getHotfanSSID() {
        return hotfanSSID;
    }

    public void setHotfanSSID(String hotfanSSID) {
        this.hotfanSSID = hotfanSSID;
    }

    /**
     * Starts as "Normal" from the constructor; after a status reply it holds whatever text the box
     * sent.
     */
    public String getSmartControlMode() {
        return smartControlMode;
    }

    public void setSmartControlMode(String smartControlMode) {
        this.smartControlMode = smartControlMode;
    }

    public String getSmartBoxAirComfort() {
        return smartBoxAirComfort;
    }

    public void setSmartBoxAirComfort(String smartBoxAirComfort) {
        this.smartBoxAirComfort = smartBoxAirComfort;
    }

    public String getSmartBoxAirQuality() {
        return smartBoxAirQuality;
    }

    public void setSmartBoxAirQuality(String smartBoxAirQuality) {
        this.smartBoxAirQuality = smartBoxAirQuality;
    }

    public String getSmartBoxMuteStatus() {
        return smartBoxMuteStatus;
    }

    public void setSmartBoxMuteStatus(String smartBoxMuteStatus) {
        this.smartBoxMuteStatus = smartBoxMuteStatus;
    }

    public String getSmartBoxPowerStatus() {
        return smartBoxPowerStatus;
    }

    public void setSmartBoxPowerStatus(String smartBoxPowerStatus) {
        this.smartBoxPowerStatus = smartBoxPowerStatus;
    }

    public boolean isAirconQuitSmartMode() {
        return isAirconQuitSmartMode;
    }

    public void setAirconQuitSmartMode(boolean isAirconQuitSmartMode) {
        this.isAirconQuitSmartMode = isAirconQuitSmartMode;
    }

    public boolean isAirconOtaUpgrade() {
        return isAirconOtaUpgrade;
    }

    public void setAirconOtaUpgradeMode(boolean isAirconOtaUpgrade) {
        this.isAirconOtaUpgrade = isAirconOtaUpgrade;
    }

    public boolean isAircleanQuitSmartMode() {
        return isAircleanQuitSmartMode;
    }

    public void setAircleanQuitSmartMode(boolean isAircleanQuitSmartMode) {
        this.isAircleanQuitSmartMode = isAircleanQuitSmartMode;
    }

    public boolean isAircleanOtaUpgrade() {
        return isAircleanOtaUpgrade;
    }

    public void setAircleanOtaUpgradeMode(boolean isAircleanOtaUpgrade) {
        this.isAircleanOtaUpgrade = isAircleanOtaUpgrade;
    }

    public boolean isDehQuitSmartMode() {
        return isDehQuitSmartMode;
    }

    public void setDehQuitSmartMode(boolean isDehQuitSmartMode) {
        this.isDehQuitSmartMode = isDehQuitSmartMode;
    }

    public boolean isDehOtaUpgrade() {
        return isDehOtaUpgrade;
    }

    public void setDehOtaUpgradeMode(boolean isDehOtaUpgrade) {
        this.isDehOtaUpgrade = isDehOtaUpgrade;
    }

    public boolean isHotfanQuitSmartMode() {
        return isHotfanQuitSmartMode;
    }

    public void setHotfanQuitSmartMode(boolean isHotfanQuitSmartMode) {
        this.isHotfanQuitSmartMode = isHotfanQuitSmartMode;
    }

    public boolean isHotfanOtaUpgrade() {
        return isHotfanOtaUpgrade;
    }

    public void setHotfanOtaUpgradeMode(boolean isHotfanOtaUpgrade) {
        this.isHotfanOtaUpgrade = isHotfanOtaUpgrade;
    }
}
