/*
 * Bridges the app and a smart box: it restores bound appliances from the local database at
 * construction, sends commands packed by SmartBoxLogic, answers AT commands the box sends in, and
 * works out a status string for each appliance type. Every status value lives in the one
 * SmartBoxLogic instance, which is also handed to the parent as DevicesControlLogic, so most
 * getters and setters here only forward to it. The four bind flags and the saInfo map (module id
 * to type) are shared by the constructor, parseAtBoxcmd and the check methods. Callers attach
 * appliance controllers through the setters at the end; a null controller reads as an absent or
 * offline appliance.
 */
package com.dorvadex.android.livehome.smartbox;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorvadex.android.livehome.aircleaner.AirCleanerControl;
import com.dorvadex.android.livehome.aircondition.AirConditionControl;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.dehumidifiers.DehumidifiersControl;
import com.dorvadex.android.livehome.devices.DevicesControl;
import com.dorvadex.android.livehome.hotfan.HotfanControl;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理智能管家控制表项及同步逻辑
 */
public class SmartBoxControl extends DevicesControl {

    public static final String TAG = "SmartBoxControl";

    /**
     * Context used to send every broadcast in this class, so it must be non-null before
     * parseAtBoxcmd, packAllStatus or processSmartMode runs.
     */
    private Context mContext = null;
    //情景模式控制display上一次的数据
    private String oldSmartMode = "Normal";
    // 智能管家协议包
    public SmartBoxLogic smartBoxLogic = null;
    // CDN ip地址
    private String cdnInfoDomain = null;
    // CDN 端口号
    private String cdnInfoPort = null;
    // ap名称
    private String apName = null;
    // ap密码
    private String apPassWord = null;
    // saModuleId对应的sa的类型，上报的sa的类型由app端自行判断
    public volatile ConcurrentHashMap<String, String> saInfo = null;
    // 上报的sa的版本管理
    public volatile ConcurrentHashMap<String, String> saVersionInfo = null;
    // sa控制
    private AirConditionControl airConditionControl = null;
    /**
     * Like airConditionControl, these controllers stay null until a caller attaches them;
     * packAllStatus reports "offline" for a bound type whose controller is null, and the update
     * methods do nothing for it.
     */
    private DehumidifiersControl dehumidifiersControl = null;
    private AirCleanerControl airCleanerControl = null;
    private HotfanControl hotfanControl = null;

    // sa是否绑定成功
    private volatile boolean isAirconBindSucced = false;
    /**
     * Volatile, like isAirconBindSucced, because AT+SBOXBSAS handling writes these flags while
     * other methods read them; only the constructor, the public setters and AT+SBOXBSAS set them.
     */
    private volatile boolean isDehumidifiersBindSucced = false;
    private volatile boolean isAirCleanerBindSucced = false;
    private volatile boolean isHotfanBindSucced = false;

    // 场景测试的传感器数据
    private SaveSensorsData sensorsData = null;

    // 产测
    private ProductTest productTest = null;

    // 上报场景测试
    private boolean isSceneTest = false;

    /**
     * Returned as-is by getBoxSSID.
     */
    private String BOXID = null;

    // 接收到的解绑SA类型
    private String unbindApplianceType = null;

    // 接收到的手动被控SAID
    private String manualControlApplianceId = null;
    /**
     * Taken from field 1 of AT+SBOXBEMC, while manualControlApplianceId comes from field 3.
     */
    private String manualControlApplianceStatus = null;

    /**
     * Read only in the constructor, to restore appliances that were bound before.
     */
    private LivehomeDatabase database = null;

    /**
     * Restores one block per appliance type from the database, then shares smartBoxLogic with the
     * parent. The maps must exist before the loops, since each loop writes to saInfo.
     */
    public SmartBoxControl(Context context) {
        mContext = context;
        smartBoxLogic = new SmartBoxLogic();
        DorvaDexWifiManager.instance(mContext);
        productTest = ProductTest.getInstance();
        database = LivehomeDatabase.getInstance(mContext);

        // Both maps are concurrent because AT commands and callers on other threads read and write
        // them; keys are module ids.
        saInfo = new ConcurrentHashMap<String, String>();
        saVersionInfo = new ConcurrentHashMap<String, String>();

        // get application db info about aircon
        ArrayList<ApplianceInfo> airappliances = database.queryApplianceByType("aircon");
        // A null or empty query result skips the block, leaving that type unbound; packAllStatus
        // will then report it as "nosa".
        if (airappliances != null && airappliances.size() > 0)
        {
            for (ApplianceInfo currentAppliance : airappliances)
            {
                String airconApplianceId = currentAppliance.getAppliancesId();
                // Each restored appliance starts as "offline" until a controller is attached. With
                // several appliances of one type, the SSID ends up holding the last module id,
                // while saInfo keeps an entry for each of them.
                setAirconSmartStatus("offline");
                setAirconSSID(airconApplianceId);
                saInfo.put(airconApplianceId, "aircon");
                setAirconBindSucced(true);
                Log.v(TAG, " smartconrtol add new register sa moduleid = " + airconApplianceId + "  type = aircon");
            }
        }

        // get application db info about purify
        ArrayList<ApplianceInfo> purifyappliances = database.queryApplianceByType("purify");
        if (purifyappliances != null && purifyappliances.size() > 0)
        {
            for (ApplianceInfo currentAppliance : purifyappliances)
            {
                String purifyApplianceId = currentAppliance.getAppliancesId();
                setPurifySmartStatus("offline");
                setAircleanSSID(purifyApplianceId);
                saInfo.put(purifyApplianceId, "purify");
                setAirCleanerBindSucced(true);
                Log.v(TAG, " smartconrtol add new register sa moduleid = " + purifyApplianceId + "  type = purify");
            }
        }

        // get application db info about dehumidifier
        ArrayList<ApplianceInfo> dehappliances = database.queryApplianceByType("dehumidifier");
        if (dehappliances != null && dehappliances.size() > 0)
        {
            for (ApplianceInfo currentAppliance : dehappliances)
            {
                String dehApplianceId = currentAppliance.getAppliancesId();
                setDehSmartStatus("offline");
                setDehSSID(dehApplianceId);
                saInfo.put(dehApplianceId, "dehumidifier");
                setDehumidifiersBindSucced(true);
                Log.v(TAG, " smartconrtol add new register sa moduleid = " + dehApplianceId
                        + "  type = dehumidifier");
            }
        }

        // get application db info about hotfan
        ArrayList<ApplianceInfo> hotfanappliances = database.queryApplianceByType("hotfan");
        if (hotfanappliances != null && hotfanappliances.size() > 0)
        {
            for (ApplianceInfo currentAppliance : hotfanappliances)
            {
                String hotfanApplianceId = currentAppliance.getAppliancesId();
                setHotfanSmartStatus("offline");
                setHotfanSSID(hotfanApplianceId);
                saInfo.put(hotfanApplianceId, "hotfan");
                setHotfanBindSucced(true);
                Log.v(TAG, " smartconrtol add new register sa moduleid = " + hotfanApplianceId + "  type = hotfan");
            }
        }
        // Makes the parent work on the same logic object, so status written through either class
        // is the same state.
        DevicesControlLogic = smartBoxLogic;
    }

    /**
     * 获取配置智能管家指令
     * 
     * @param ssid，ap名称
     * @param passWord
     *            ,ap密码
     * @param cdnIp
     *            ,cdn ip地址
     * @param cdnPort
     *            cdn 端口号
     * @return 智能管家的回应
     */
    public String configSmartBox(String ssid, String passWord, String cdnIp, String cdnPort) {
        // Same pattern as most senders below: a null packed command returns "ERROR" without
        // sending; otherwise the box's reply from sendCommand is returned unchanged.
        String cmd = smartBoxLogic.packConfigSmartBoxCmd(ssid, passWord, cdnIp, cdnPort);
        return cmd != null ? sendCommand(cmd) : "ERROR";
    }

    /**
     * 获取设置智能管家模式指令，包括老人模式正常模式
     * 
     * @param mode
     * @return 智能管家的回应
     */
    public String setSmartMode(String mode, String modeId) {
        String cmd = smartBoxLogic.packSetSmartModeCmd(mode, modeId);
        return cmd != null ? sendCommand(cmd) : "ERROR";

    }

    /**
     * 获取开启智能管家声音指令
     * 
     * @return 智能管家的回应
     */
    public String setMuteSwtich(boolean status) {
        String cmd = "ERROR";
        // Compares the wanted state with the cached mute status; if they already match, "SUCCEED"
        // is returned and nothing is sent. The cached value is only updated elsewhere, such as by
        // AT+SBOXSMM.
        if (Util.changeStringToBoolean(getSmartBoxMuteStatus()) == status)
        {
            return "SUCCEED";
        } else
        {
            cmd = smartBoxLogic.packSetMuteCmd(status);
            cmd = cmd != null ? sendCommand(cmd) : "ERROR";
        }

        return cmd;
    }

    /**
     * 获取绑定SA指令
     * 
     * @param saType
     *            ，sa的类型
     * @param moduldId
     *            ，sa的模块id
     * @return 智能管家的回应
     */
    public String setType(String saType, String moduldId) {
        String cmd = smartBoxLogic.packSetTypeCmd(saType, moduldId);
        return cmd != null ? sendCommand(cmd) : "ERROR";

    }

    /**
     * Returns true when the cached power state already matches, or when the box replies exactly
     * "SUCCEED"; any other reply, or a null packed command, gives false.
     */
    @Override
    public boolean setPowerOn(boolean status, boolean isManualControl) {
        boolean result = false;
        String cmd = "ERROR";

        // Only a change of state is sent; for example, cached "1" and status true returns true at
        // once without any traffic.
        if (Util.changeStringToBoolean(getSmartBoxPowerStatus()) != status)
        {
            cmd = smartBoxLogic.packSetPowerCmd(status);
            if (cmd != null && sendCommand(cmd).equals("SUCCEED"))
            {
                result = true;
            }
        } else
        {
            result = true;
        }
        return result;

    }

    /**
     * 获取开启智能管家电源指令，开机和关机
     * 
     * @return 智能管家的回应
     */
    public String setPowerSwtich(boolean status) {

        // Works like setMuteSwtich, but on the power status, and returns the box's raw reply
        // instead of a boolean.
        String cmd = "ERROR";
        if (Util.changeStringToBoolean(getSmartBoxPowerStatus()) == status)
        {
            return "SUCCEED";
        } else
        {
            cmd = smartBoxLogic.packSetPowerCmd(status);
            cmd = cmd != null ? sendCommand(cmd) : "ERROR";
        }

        return cmd;
    }

    /**
     * 获取更新diy模式曲线指令
     * 
     * @return 智能管家的回应
     */
    public String updateDiyCurve() {
        String cmd = smartBoxLogic.packUpdateDiyCurveCmd();
        return cmd != null ? sendCommand(cmd) : "ERROR";

    }

    /**
     * 获取解除智能管家绑定指令
     * 
     * @return 智能管家的回应
     */
    public String delSmartBoxBind() {
        String cmd = smartBoxLogic.packDelSmartBoxBindCmd();
        return cmd != null ? sendCommand(cmd) : "ERROR";
    }

    /**
     * 获取解除sa与智能管家绑定指令
     * 
     * @return 智能管家的回应
     */
    public String delSaToSmartBoxBind(String type) {
        String cmd = smartBoxLogic.packDelSaToSmartBoxBindCmd(type);
        return cmd != null ? sendCommand(cmd) : "ERROR";
    }

    /**
     * 获取产生情景模拟模式指令
     * 
     * @return 智能管家的回应
     */
    public String setExpertSeason(String expertSeason) {
        String cmd = smartBoxLogic.packSetExpertSeasonCmd(expertSeason);
        return cmd != null ? sendCommand(cmd) : "ERROR";
    }

    /**
     * 设备被手动或app端强制脱智能管家指令
     * 
     * @return 打包后的指令
     */
    public String NotifyQuitSmartboxModeCmd(String deviceType, boolean isSmartAir) {
        // Unlike the other command methods, this only packs the command and returns it; the caller
        // is responsible for sending it.
        String cmd = smartBoxLogic.packNotifyQuitSmartboxModeCmd(deviceType, isSmartAir);
        return cmd != null ? cmd : "ERROR";
    }

    /**
     * 执行智能管家产测指令
     * 
     * @return 智能管家的回应
     */
    public String smartboxProductTest() {
        String cmd = smartBoxLogic.packProductTestCmd();
        return cmd != null ? sendCommand(cmd) : "ERROR";

    }

    /**
     * 通知智能管家,sa模块绑定成功
     * 
     * @return 智能管家的回应
     */
    public String bindSaSuccedToBox(String type) {
        String cmd = smartBoxLogic.packBindSaSuccedToBoxCmd(type);
        return cmd != null ? sendCommand(cmd) : "ERROR";

    }

    /**
     * 获取SA模块的版本
     * 
     * @return 智能管家的回应
     */
    public String checkSaVersion(String moduleId) {
        String cmd = smartBoxLogic.packCheckSaVersionCmd(moduleId);
        return cmd != null ? sendCommand(cmd) : "ERROR";

    }

    /**
     * 获取退出智能管家的设备类型
     */
    public String getQuit_SmartControl_type() {
        // Reads the quit type held by SmartBoxLogic; nothing is sent to the box.
        String cmd = smartBoxLogic.getQuit_SmartControl_type();
        return cmd != null ? cmd : "ERROR";

    }

    /**
     * 同步业务逻辑控制模块数据到智能管家控制表
     */
    public void updateAirconStatus() {
        // Copies live readings from an attached air conditioner into the status table; with no
        // controller the old values stay. The indoor value is an integer turned into a string,
        // while the outdoor value is already a string.
        if (airConditionControl != null)
        {
            setAirconIndoorTemperature(Util.changeIntergerToString(airConditionControl.getIndoorTemprature()));
            setAirconOutdoorTemperature(airConditionControl.GetEnvironmentTemperature());
        }
    }

    /**
     * Copies humidity and the water-full warning from the dehumidifier controller, if one is
     * attached.
     */
    public void updateDehumidifiersStatus() {
        if (dehumidifiersControl != null)
        {
            setDehIndoorHumidity(dehumidifiersControl.getRealHumidityValue());
            setDehWaterFullWarning(dehumidifiersControl.getWaterFullWarning());
        }
    }

    /**
     * Copies the filter warning, humidity and air quality from the air cleaner controller, if one
     * is attached.
     */
    public void updatePurifyStatus() {
        if (airCleanerControl != null)
        {
            setPurifyFiltWarning(airCleanerControl.ChangeFilter());
            setPurifyIndoorHumidity(airCleanerControl.getRelativeHumidityValue());
            setPurifyAirQuality(airCleanerControl.getAirQuality());
        }
    }

    /**
     * Copies indoor CO2, outdoor humidity and outdoor temperature from the hot fan controller, if
     * one is attached.
     */
    public void updateHotfanStatus() {
        if (hotfanControl != null)
        {
            setHotfanIndoorCo2(hotfanControl.getInnerCo2Solubility());
            setHotfanOutdoorHumidity(hotfanControl.getOuterRelativeHumidity());
            setHotfanOutdoorTemperature(hotfanControl.getOuterTemprature());
        }
    }

    /**
     * Sets a status per type in priority order: not bound gives "nosa"; bound with no controller
     * gives "offline"; a set quit flag gives "uncontrollable"; else an OTA upgrade gives
     * "otaupdate"; else "controllable". For example, a bound purifier with a controller, quit
     * false and OTA true becomes "otaupdate".
     */
    public void packAllStatus() {
        // 如果没有绑定Sa，则不需要获取sa的相关值，并进行赋值
        if (isAirconBindSucced)
        {
            // 此处只对模式进行赋值，具体的状态值等现成通知更新
            if (airConditionControl == null)
            {
                // The unbound branch clears the same readings, so the box shows no value instead
                // of a stale one.
                setAirconIndoorTemperature(null);
                setSmartBoxAirComfort(null);
                setAirconSmartStatus("offline");
            }// 如果是从外部脱智能管家，则在smartbox模块中设置标志位
            else if (!isAirconQuitSmartMode())
            {
                if (isAirconOtaUpgrade())
                {
                    setAirconSmartStatus("otaupdate");
                } else
                {
                    setAirconSmartStatus("controllable");
                }
            } else
            {
                setAirconSmartStatus("uncontrollable");
            }
        } else
        {
            // 如果没有绑定sa设备，则没有温度值，需要智能管家显示“无设备”
            setAirconIndoorTemperature(null);
            setSmartBoxAirComfort(null);
            setAirconSmartStatus("nosa");
        }
        if (isDehumidifiersBindSucced)
        {
            if (dehumidifiersControl == null)
            {
                setDehIndoorHumidity(null);
                setDehWaterFullWarning(null);
                setDehSmartStatus("offline");
            } else if (!isDehQuitSmartMode())
            {
                if (isDehOtaUpgrade())
                {
                    setDehSmartStatus("otaupdate");
                } else
                {
                    setDehSmartStatus("controllable");
                }
            } else
            {
                setDehSmartStatus("uncontrollable");
            }
        } else
        {
            setDehIndoorHumidity(null);
            setDehWaterFullWarning(null);
            setDehSmartStatus("nosa");
        }

        if (isAirCleanerBindSucced)
        {
            if (airCleanerControl == null)
            {
                setPurifyIndoorHumidity(null);
                setPurifyFiltWarning(null);
                setPurifySmartStatus("offline");
            } else if (!isAircleanQuitSmartMode())
            {
                if (isAircleanOtaUpgrade())
                {
                    setPurifySmartStatus("otaupdate");
                } else
                {
                    setPurifySmartStatus("controllable");
                }
            } else
            {
                setPurifySmartStatus("uncontrollable");
            }
        } else
        {
            setPurifyIndoorHumidity(null);
            setPurifyFiltWarning(null);
            setPurifySmartStatus("nosa");
        }

        if (isHotfanBindSucced)
        {
            if (hotfanControl == null)
            {
                // For the hot fan only the status changes here; its CO2 and outdoor readings are
                // left as they were.
                setHotfanSmartStatus("offline");
            } else if (!isHotfanQuitSmartMode())
            {
                if (isHotfanOtaUpgrade())
                {
                    setHotfanSmartStatus("otaupdate");
                } else
                {
                    setHotfanSmartStatus("controllable");
                }
            } else
            {
                setHotfanSmartStatus("uncontrollable");
            }
        } else
        {
            setHotfanSmartStatus("nosa");
        }

        // 没有除湿机和净化器的控制对象时，舒适度置为null，由智能管家面板统一处理
        if (dehumidifiersControl == null && airCleanerControl == null)
        {
            // Runs after the per-type blocks, so it overrides any comfort value left by them
            // whenever neither controller is attached.
            setSmartBoxAirComfort(null);

        }

        if (hotfanControl == null && airCleanerControl == null)
        {
            // Air quality is cleared only when both the hot fan and air cleaner controllers are
            // absent.
            setSmartBoxAirQuality(null);
        }

        // 如果一个sa设备都没有绑定，声音和电源的状态就不需要了，设置为关闭状态
        if (!isAirconBindSucced && !isDehumidifiersBindSucced && !isHotfanBindSucced && !isAirCleanerBindSucced
                && (!getSmartBoxPowerStatus().equals("0") || !getSmartBoxMuteStatus().equals("0")))
        {
            // Runs only when nothing is bound and power or mute is not yet "0"; once both are "0",
            // later calls skip this block, so the stop broadcast is sent once per change.
            setSmartBoxPowerStatus("0");
            setSmartBoxMuteStatus("0");

            Intent intent = new Intent();
            intent.setAction("com.android.smartbox.POWER_MUTE_STOP_BROADCAST");
            mContext.sendBroadcast(intent);

        }

    }

    /**
     * 检测制定的sa模块是否绑定成功
     * 
     * @param saModuleId
     * @return sa模块绑定情况
     */
    public boolean checkSaBingInfo(String saModuleId) {
        // Looks up the module id exactly as given, so it must match the stored key's case; an
        // unknown id or an unknown stored type gives false. For example, "ABC123" stored as
        // "purify" returns isAirCleanerBindSucced().
        boolean result = false;

        if (saInfo != null && saInfo.containsKey(saModuleId))
        {
            // The bind state is kept per type, not per module, so two modules of the same type
            // share one answer.
            String satype = saInfo.get(saModuleId);

            if (satype.equals("aircon"))
            {
                result = isAirconBindSucced();
            } else if (satype.equals("dehumidifier"))
            {
                result = isDehumidifiersBindSucced();
            } else if (satype.equals("purify"))
            {
                result = isAirCleanerBindSucced();
            } else if (satype.equals("hotfan"))
            {
                result = isHotfanBindSucced();
            }
        }
        return result;
    }

    /**
     * 检测制定的sa模块是否处于OTA升级中
     * 
     * @param saModuleId
     * @return sa模块OTA升级情况
     */
    public boolean checkSaOTAUpgradeStatus(String saModuleId) {
        // Same lookup as checkSaBingInfo, but returns the OTA flag of the module's type from
        // SmartBoxLogic.
        boolean result = false;

        if (saInfo != null && saInfo.containsKey(saModuleId))
        {
            String satype = saInfo.get(saModuleId);

            if (satype.equals("aircon"))
            {
                result = isAirconOtaUpgrade();
            } else if (satype.equals("dehumidifier"))
            {
                result = isDehOtaUpgrade();
            } else if (satype.equals("purify"))
            {
                result = isAircleanOtaUpgrade();
            } else if (satype.equals("hotfan"))
            {
                result = isHotfanOtaUpgrade();
            }
        }
        return result;
    }

    /**
     * 获取绑定sa的数量
     * 
     * @return 已绑定sa的数量
     */
    public int getBindSaCount() {
        // Counts bound types rather than modules, so the result is 0 to 4 however many ids saInfo
        // holds.
        int bindCount = 0;
        if (isAirconBindSucced())
        {
            bindCount += 1;
        }
        if (isDehumidifiersBindSucced())
        {
            bindCount += 1;
        }
        if (isAirCleanerBindSucced())
        {
            bindCount += 1;
        }
        if (isHotfanBindSucced())
        {
            bindCount += 1;
        }
        return bindCount;
    }

    /**
     * 处理app端收到来自智能管家的AT指令
     * 
     * @param Atcmd AT指令字符串
     * @return AT指令的回应，无法处理时返回null
     */
    public String parseAtBoxcmd(String Atcmd) {
        // Dispatches on the command prefix; arguments are split on commas, with element 0 being
        // the command name. Unknown commands return null, and so do AT+SBOXNBS and an AT+SBOXSTI
        // whose field count is not 11, since those branches end without a return.
        String returnResult = null;

        if (Atcmd.startsWith("AT+SBOXSQ"))
        {
            // Returns the status table packed by SmartBoxLogic as it stands; the per-type statuses
            // come from whatever packAllStatus or the AT handlers last set.
            returnResult = smartBoxLogic.packAllStatus();
            return "+SBOXSQ:" + returnResult;
        } else if (Atcmd.startsWith("AT+SBOXSMM"))
        {
            // For "AT+SBOXSMM,1" the split gives two fields; the helper broadcasts the start of
            // mute, and only then is the cached mute set to "1". A value other than "0" or "1"
            // gives ERROR and leaves the cache unchanged.
            String[] tempString = Atcmd.split("\\,");
            if (tempString != null && tempString.length == 2)
            {
                if (smartControlMute(tempString[1]))
                {
                    setSmartBoxMuteStatus(tempString[1]);
                    return "+SBOXSMM:SUCCEED";
                } else
                {
                    return "+SBOXSMM:ERROR";
                }
            } 
             return "+SBOXSMM:ERROR";
        } else if (Atcmd.startsWith("AT+SBOXSPM"))
        {
            // Same flow for power; a "0" also forces the cached mute to "0" inside
            // smartControlPower before the power status is stored.
            String[] tempString = Atcmd.split("\\,");
            if (tempString != null && tempString.length == 2)
            {
                if (smartControlPower(tempString[1]))
                {
                    setSmartBoxPowerStatus(tempString[1]);
                    return "+SBOXSPM:SUCCEED";
                } else
                {
                    return "+SBOXSPM:ERROR";
                }
            } else
            {
                return "+SBOXSPM:ERROR";
            }
        } else if (Atcmd.startsWith("AT+SBOXSSM"))
        {
            // Needs mode and id, e.g. "AT+SBOXSSM,Normal,2"; the result string of processSmartMode
            // is not used, so any three-field message answers SUCCEED.
            String[] tempString = Atcmd.split("\\,");
            if (tempString != null && tempString.length == 3)
            {
                processSmartMode(tempString[1], tempString[2]);
                return "+SBOXSSM:SUCCEED";

            } 
            return "+SBOXSSM:ERROR";
        } else if (Atcmd.startsWith("AT+SBOXNTM"))
        {
            String[] tempString = Atcmd.split("\\,");
            if (tempString != null && tempString.length == 3)
            {

                // The module id is upper-cased with a fixed locale, so the key does not depend on
                // the device language. Lookups in checkSaBingInfo and checkSaOTAUpgradeStatus must
                // use the same case. This records the type, and the module id (as received) as the
                // type's SSID in the status; the bind flag is set separately by AT+SBOXBSAS.
                saInfo.put(tempString[2].toUpperCase(Locale.ENGLISH), tempString[1]);
                // A type outside the four known names is still stored in saInfo, but no SSID is
                // set for it.
                if (tempString[1].equals("aircon"))
                {
                    setAirconSSID(tempString[2]);
                } else if (tempString[1].equals("dehumidifier"))
                {
                    setDehSSID(tempString[2]);
                } else if (tempString[1].equals("purify"))
                {
                    setAircleanSSID(tempString[2]);
                } else if (tempString[1].equals("hotfan"))
                {
                    setHotfanSSID(tempString[2]);
                }

                Log.v(TAG, "********************new  sa binder  type = " + tempString[1] + "  moduleId  = "
                        + tempString[2].toUpperCase(Locale.ENGLISH));

                return "+SBOXNTM:SUCCEED";

            } 
            return "+SBOXNTM:ERROR";

        } else if (Atcmd.startsWith("AT+SBOXCONFIG"))
        {

            // Field order in the message is AP name, AP password, CDN domain, CDN port; the values
            // are only stored for the getters, and nothing is sent.
            String[] tempString = Atcmd.split("\\,");
            if (tempString != null && tempString.length == 5)
            {
                cdnInfoDomain = tempString[3];
                cdnInfoPort = tempString[4];
                apName = tempString[1];
                apPassWord = tempString[2];
                 Log.v(TAG, "apName = " + apName);
                return "+SBOXCONFIG:SUCCEED";
            } 
            return "+SBOXCONFIG:ERROR";

        } else if (Atcmd.startsWith("AT+SBOXSTI"))
        {

            // Expects ten sensor values after the name, stored in the shared SaveSensorsData
            // instance; scene-test mode is then switched on and the display is told to refresh.
            String[] tempString = Atcmd.split("\\,");
            if (tempString != null && tempString.length == 11)
            {
                sensorsData = SaveSensorsData.getInstance();
                sensorsData.setIndoorTemperature(tempString[1]);
                 sensorsData.setIndoorHumidity(tempString[2]);
                 sensorsData.setOutdoorTemperature(tempString[3]);
                 sensorsData.setOutdoorHumidity(tempString[4]);
                sensorsData.setIndoorCo2(tempString[5]);
                sensorsData.setAirQuality(tempString[6]);
                sensorsData.setCurrentTime(tempString[7]);
                sensorsData.setSmartMode(tempString[8]);
                 sensorsData.setCurrentDust(tempString[9]);
               sensorsData.setCurrentMethanal(tempString[10]);

                isSceneTest = true;

                Intent intent = new Intent();
                intent.setAction("com.android.smartbox.REFRESH_SMARTMODE_BROADCAST");
                mContext.sendBroadcast(intent);
                return "+SBOXSTI:SUCCEED";
            } 

        } else if (Atcmd.startsWith("AT+SBOXSTO"))
        {
            // Scene-test mode is switched off, but the stored sensor values stay in
            // SaveSensorsData.
            isSceneTest = false;

            Intent intent = new Intent();
            intent.setAction("com.android.smartbox.REFRESH_SMARTMODE_BROADCAST");
            mContext.sendBroadcast(intent);
            return "+SBOXSTO:SUCCEED";

        } else if (Atcmd.startsWith("AT+SBOXPT"))
        {
            // Refreshes the Wi-Fi state in the product-test record before it is turned into the
            // reply text.
            productTest.setWifiStatu(productTest.changWifiStatutoString(DorvaDexWifiManager.instance(null)
                    .isWifiConnected()));
            return "+SBOXPT:" + productTest.toString();
        } else if (Atcmd.startsWith("AT+SBOXUDC"))
        {
            Intent intent = new Intent();
            intent.setAction("com.android.smartbox.UPDATE_DIYCURVE_BROADCAST");
            mContext.sendBroadcast(intent);
            return "+SBOXUDC:SUCCEED";

        } else if (Atcmd.startsWith("AT+SBOXUNB"))
        {
            // Acknowledged without any change of state.
            return "+SBOXUNB:SUCCEED";
        } else if (Atcmd.startsWith("AT+SBOXSAUNB"))
        {
            // 智能管家通知app解除sa绑定

            String[] tempString = Atcmd.split("\\,");

            // Accepts three or more fields; only the type in field 1 is kept, for
            // getUnbindApplianceType.
            if (tempString.length >= 3)
            {
                Log.d(TAG, " tempString[0]= " + tempString[0] + "  tempString[1]=" + tempString[1]
                        + "  tempString[2]=" + tempString[2]);
                unbindApplianceType = tempString[1];
                return "+SBOXSAUNB:SUCCEED";
            }
            return "+SBOXSAUNB:ERROR";
        } else if (Atcmd.startsWith("AT+SBOXSES"))
        {
            // 智能管家发送情景模拟模式

            String[] tempString = Atcmd.split("\\,");
            // 添加非法异常处理
            if (tempString.length == 2)
            {
                // Fetches the shared sensor data only if AT+SBOXSTI has not done so already.
                if (sensorsData == null)
                {
                    sensorsData = SaveSensorsData.getInstance();
                }
                sensorsData.setExpertSeason(tempString[1]);
                return "+SBOXSES:SUCCEED";
            }
            // 参数错误
            return "+SBOXSES:ERROR";
        } else if (Atcmd.startsWith("AT+SBOXNBS"))
        {
            // 收到sa通知，设备被脱开智能管家
            String[] tempString = Atcmd.split("\\,");
            // 用户获取参数
            if (tempString.length == 3)
            {
                // A true third field marks the named type controllable and clears its quit flag,
                // then asks the display to refresh; a false one marks it uncontrollable and sets
                // the quit flag, so packAllStatus keeps reporting "uncontrollable". No reply
                // string is returned either way.
                if (Util.changeStringToBoolean(tempString[2]))
                {
                    // 可控
                    if (tempString[1].equals("aircon"))
                    {
                        setAirconSmartStatus("controllable");
                        setAirconQuitSmartMode(false);
                    } else if (tempString[1].equals("dehumidifier"))
                    {
                        setDehSmartStatus("controllable");
                        setDehQuitSmartMode(false);
                    } else if (tempString[1].equals("purify"))
                    {
                        setPurifySmartStatus("controllable");
                        setAircleanQuitSmartMode(false);
                    } else if (tempString[1].equals("hotfan"))
                    {
                        setHotfanSmartStatus("controllable");
                        setHotfanQuitSmartMode(false);
                    }
                    // 更新页面
                    Intent intent = new Intent();
                    intent.setAction("com.android.smartbox.REFRESH_SMARTMODE_BROADCAST");
                    mContext.sendBroadcast(intent);
                } else
                {
                    // 不可控
                    if (tempString[1].equals("aircon"))
                    {
                        setAirconSmartStatus("uncontrollable");
                        setAirconQuitSmartMode(true);

                        Log.d(TAG, "Aircon quit smartmode true");
                    } else if (tempString[1].equals("dehumidifier"))
                    {
                        setDehSmartStatus("uncontrollable");
                        setDehQuitSmartMode(true);

                        Log.d(TAG, "Deh quit smartmode");
                    } else if (tempString[1].equals("purify"))
                    {
                        setPurifySmartStatus("uncontrollable");
                        setAircleanQuitSmartMode(true);
                        Log.d(TAG, "Airclean quit smartmode");
                    } else if (tempString[1].equals("hotfan"))
                    {
                        setHotfanSmartStatus("uncontrollable");
                        setHotfanQuitSmartMode(true);
                        Log.d(TAG, "Hotfan quit smartmode");
                    }
                }
            } else
            {
                Log.e(TAG, " CMD_TO_MOBILE_NOTIFYSMARTMODEQUIT params error!!length" + tempString.length);
            }
        } else if (Atcmd.startsWith("AT+SBOXBSAS"))
        {
            // 智能管家通知，sa绑定成功
            String[] tempString = Atcmd.split("\\,");
            // 用户获取参数
            if (tempString.length == 2)
            {
                // Only sets a flag to true; an unknown type still answers SUCCEED with no change.
                if (tempString[1].equals("aircon"))
                {
                    isAirconBindSucced = true;
                } else if (tempString[1].equals("dehumidifier"))
                {
                    isDehumidifiersBindSucced = true;
                } else if (tempString[1].equals("purify"))
                {
                    isAirCleanerBindSucced = true;
                } else if (tempString[1].equals("hotfan"))
                {
                    isHotfanBindSucced = true;
                }
                return "+SBOXBSAS:SUCCEED";

            } else
            {
                return "+SBOXBSAS:ERROR";
            }
        } else if (Atcmd.startsWith("AT+SBOXBEMC"))
        {
            // 接收到手动被控SAID指令
            String[] tempString = Atcmd.split("\\,");
            // 用户获取参数
            if (tempString.length == 4)
            {
                // Needs four fields; field 2 is not read.
                manualControlApplianceStatus = tempString[1];
                manualControlApplianceId = tempString[3];
                return "+SBOXBEMC:SUCCEED";
            } else
            {
                return "+SBOXBEMC:ERROR";
            }
        } else if (Atcmd.startsWith("AT+SBOXBCSV"))
        {
            // 查询sa的版本
            String[] tempString = Atcmd.split("\\,");

            // Answers with the version stored for the module id in field 1, looked up exactly as
            // given; a missing field or no entry answers ERROR.
            if (tempString.length > 1 && tempString[1] != null && saVersionInfo.get(tempString[1]) != null)
            {
                return "+SBOXBCSV:" + saVersionInfo.get(tempString[1]);
            } 
             return "+SBOXBCSV:ERROR";

        }

        return null;
    }

    /**
     * Any power command first clears all four quit flags and marks each type with an attached
     * controller as controllable, even when the value turns out to be invalid and false is
     * returned.
     */
    private boolean smartControlPower(String smartControlCmd) {
        boolean result = true;

        // 电源控制开启默认进入大众化模式，需要quitsmartmode全置为false
        setAirconQuitSmartMode(false);
        setDehQuitSmartMode(false);
        setAircleanQuitSmartMode(false);
        setHotfanQuitSmartMode(false);
        // 电源被开启默认进入普通模式
        if (airConditionControl != null)
        {
            setAirconSmartStatus("controllable");
        }
        if (dehumidifiersControl != null)
        {
            setDehSmartStatus("controllable");
        }
        if (airCleanerControl != null)
        {
            setPurifySmartStatus("controllable");
        }
        if (hotfanControl != null)
        {
            setHotfanSmartStatus("controllable");
        }

        // "1" announces power on; "0" also forces mute off and announces the combined power and
        // mute stop; other values only return false.
        if (smartControlCmd.equals("1"))
        {
            Intent intent = new Intent();
            intent.setAction("com.android.smartbox.POWER_START_BROADCAST");
            mContext.sendBroadcast(intent);

        } else if (smartControlCmd.equals("0"))
        {
            // 如果电源关闭，静音一定为false,此处和智能管家端保持同步
            setSmartBoxMuteStatus("0");

            Intent intent = new Intent();
            intent.setAction("com.android.smartbox.POWER_MUTE_STOP_BROADCAST");
            mContext.sendBroadcast(intent);

        } else
        {
            result = false;

        }

        return result;
    }

    /**
     * Same reset of quit flags and statuses as smartControlPower, then broadcasts start or stop of
     * mute for "1" or "0"; other values return false.
     */
    private boolean smartControlMute(String smartControlCmd) {
        boolean result = true;
        // 声音控制默认进入大众化模式，需要quitsmartmode全置为false
        setAirconQuitSmartMode(false);
        setDehQuitSmartMode(false);
        setAircleanQuitSmartMode(false);
        setHotfanQuitSmartMode(false);
        // 声音被控制默认进入普通模式
        if (airConditionControl != null)
        {
            setAirconSmartStatus("controllable");
        }
        if (dehumidifiersControl != null)
        {
            setDehSmartStatus("controllable");
        }
        if (airCleanerControl != null)
        {
            setPurifySmartStatus("controllable");
        }
        if (hotfanControl != null)
        {
            setHotfanSmartStatus("controllable");
        }

        if (smartControlCmd.equals("1"))
        {
            Intent intent = new Intent();
            intent.setAction("com.android.smartbox.MUTE_START_BROADCAST");
            mContext.sendBroadcast(intent);

        } else if (smartControlCmd.equals("0"))
        {

            Intent intent = new Intent();
            intent.setAction("com.android.smartbox.MUTE_STOP_BROADCAST");
            mContext.sendBroadcast(intent);

        } else
        {
            result = false;

        }

        return result;
    }

    /**
     * 处理情景模式切换功能
     * 
     * @param smartMode
     *            情景模式
     * @param id
     *            comfort模式的id，或产生情景模拟模式的id
     * @return 切换情景模式的回应
     */
    public String processSmartMode(String smartMode, String id) {
        // Stores the new mode and clears quit flags first, so every switch puts attached
        // appliances back to controllable. The change broadcast goes out only when the mode
        // differs from oldSmartMode: with "Normal" stored, "Normal" sends nothing, while "Elder"
        // sends the broadcast with the id and becomes the new baseline.
        String result = null;
        setSmartControlMode(smartMode);

        // 切换情景模式默认进入大众化模式，需要quitsmartmode全置为false
        setAirconQuitSmartMode(false);
        setDehQuitSmartMode(false);
        setAircleanQuitSmartMode(false);
        setHotfanQuitSmartMode(false);
        if (airConditionControl != null)
        {
            setAirconSmartStatus("controllable");
        }
        if (dehumidifiersControl != null)
        {
            setDehSmartStatus("controllable");
        }
        if (airCleanerControl != null)
        {
            setPurifySmartStatus("controllable");
        }
        if (hotfanControl != null)
        {
            setHotfanSmartStatus("controllable");
        }

        // When oldSmartMode is null, no broadcast is sent until setOldSmartMode gives it a value.
        if (oldSmartMode != null && !oldSmartMode.equals(smartMode))
        {
            oldSmartMode = smartMode;
            Intent intent = new Intent();
            intent.setAction("com.android.smartbox.CHANGE_SMARTMODE_BROADCAST");
            intent.putExtra("smartModeId", id);
            mContext.sendBroadcast(intent);

        }
         // The reply is the same for every input.
         result = "+SBOXSSM:SUCCEED";

        return result;
    }

    /**
     * 将指令分发到具体的处理类型
     * 
     * @param result 指令字符串
     * @return 解析结果
     */
    @Override
    public boolean ParseResult(String result) {
        // Parsing is left to SmartBoxLogic; messageResult runs only when parsing succeeds, so a
        // failed parse reports nothing further.
        boolean bresult = smartBoxLogic.parseResult(result);
        if (bresult)
        {
            messageResult();
        }
        return bresult;
    }

    /**
     * From here on the status accessors forward to smartBoxLogic; this class keeps no copy, so a
     * value written through a setter is read back from that same object.
     */
    public String getAirconIndoorTemperature() {
        return smartBoxLogic.getAirconIndoorTemperature();
    }

    public void setAirconIndoorTemperature(String airconIndoorTemperature) {
        smartBoxLogic.setAirconIndoorTemperature(airconIndoorTemperature);
    }

    public String getAirconSmartStatus() {
        return smartBoxLogic.getAirconSmartStatus();
    }

    public void setAirconSmartStatus(String airconSmartStatus) {
        smartBoxLogic.setAirconSmartStatus(airconSmartStatus);

    }

    public String getPurifyIndoorHumidity() {
        return smartBoxLogic.getPurifyIndoorHumidity();
    }

    public void setPurifyIndoorHumidity(String purifyIndoorHumidity) {
        smartBoxLogic.setPurifyIndoorHumidity(purifyIndoorHumidity);
    }

    public String getpurifyFiltWarning() {
        return smartBoxLogic.getpurifyFiltWarning();
    }

    public void setPurifyFiltWarning(String purifyFiltWarning) {
        smartBoxLogic.setPurifyFiltWarning(purifyFiltWarning);
    }

    public String getPurifySmartStatus() {
        return smartBoxLogic.getPurifySmartStatus();
    }

    public void setPurifySmartStatus(String purifySmartStatus) {

        smartBoxLogic.setPurifySmartStatus(purifySmartStatus);
    }

    public String getDehIndoorHumidity() {
        return smartBoxLogic.getDehIndoorHumidity();
    }

    public void setDehIndoorHumidity(String dehIndoorHumidity) {
        smartBoxLogic.setDehIndoorHumidity(dehIndoorHumidity);
    }

    public String getDehWaterFullWarning() {
        return smartBoxLogic.getDehWaterFullWarning();
    }

    public void setDehWaterFullWarning(String dehWaterFullWarning) {
        smartBoxLogic.setDehWaterFullWarning(dehWaterFullWarning);
    }

    public String getDehSmartStatus() {
        return smartBoxLogic.getDehSmartStatus();
    }

    public void setDehSmartStatus(String dehSmartStatus) {
        smartBoxLogic.setDehSmartStatus(dehSmartStatus);
    }

    public String getHotfanSmartStatus() {
        return smartBoxLogic.getHotfanSmartStatus();
    }

    public void setHotfanSmartStatus(String hotfanSmartStatus) {
        smartBoxLogic.setHotfanSmartStatus(hotfanSmartStatus);
    }

    public String getSmartControlMode() {
        return smartBoxLogic.getSmartControlMode();

    }

    public void setSmartControlMode(String smartControlMode) {
        smartBoxLogic.setSmartControlMode(smartControlMode);

    }

    public String getSmartBoxAirComfort() {
        return smartBoxLogic.getSmartBoxAirComfort();
    }

    public void setSmartBoxAirComfort(String smartBoxAirComfort) {
        smartBoxLogic.setSmartBoxAirComfort(smartBoxAirComfort);
    }

    public String getSmartBoxAirQuality() {
        return smartBoxLogic.getSmartBoxAirQuality();
    }

    public void setSmartBoxAirQuality(String smartBoxAirQuality) {
        smartBoxLogic.setSmartBoxAirQuality(smartBoxAirQuality);

    }

    public String getSmartBoxMuteStatus() {
        return smartBoxLogic.getSmartBoxMuteStatus();
    }

    public void setSmartBoxMuteStatus(String smartBoxMuteStatus) {
        smartBoxLogic.setSmartBoxMuteStatus(smartBoxMuteStatus);
    }

    public String getSmartBoxPowerStatus() {
        return smartBoxLogic.getSmartBoxPowerStatus();
    }

    public void setSmartBoxPowerStatus(String smartBoxPowerStatus) {
        smartBoxLogic.setSmartBoxPowerStatus(smartBoxPowerStatus);
    }

    public String getAirconOutdoorTemperature() {
        return smartBoxLogic.getAirconOutdoorTemperature();
    }

    public void setAirconOutdoorTemperature(String airconOutdoorTemperature) {
        smartBoxLogic.setAirconOutdoorTemperature(airconOutdoorTemperature);
    }

    public String getPurifyAirQuality() {
        return smartBoxLogic.getPurifyAirQuality();

    }

    public void setPurifyAirQuality(String purifyAirQuality) {
        smartBoxLogic.setPurifyAirQuality(purifyAirQuality);
    }

    public String getHotfanIndoorCo2() {
        return smartBoxLogic.getHotfanIndoorCo2();
    }

    public void setHotfanIndoorCo2(String hotfanIndoorCo2) {
        smartBoxLogic.setHotfanIndoorCo2(hotfanIndoorCo2);

    }

    public String getHotfanOutdoorTemperature() {
        return smartBoxLogic.getHotfanOutdoorTemperature();
    }

    public void setHotfanOutdoorTemperature(String hotfanOutdoorTemperature) {
        smartBoxLogic.setHotfanOutdoorTemperature(hotfanOutdoorTemperature);

    }

    public String getHotfanOutdoorHumidity() {
        return smartBoxLogic.getHotfanOutdoorHumidity();
    }

    public void setHotfanOutdoorHumidity(String hotfanOutdoorHumidity) {
        smartBoxLogic.setHotfanOutdoorHumidity(hotfanOutdoorHumidity);
    }

    public String getAirconSSID() {
        return smartBoxLogic.getAirconSSID();
    }

    public void setAirconSSID(String airconSSID) {
        smartBoxLogic.setAirconSSID(airconSSID);
    }

    public String getAircleanSSID() {
        return smartBoxLogic.getAircleanSSID();
    }

    public void setAircleanSSID(String aircleanSSID) {
        smartBoxLogic.setAircleanSSID(aircleanSSID);

    }

    public String getDehSSID() {
        return smartBoxLogic.getDehSSID();
    }

    public void setDehSSID(String dehSSID) {
        smartBoxLogic.setDehSSID(dehSSID);
    }

    public String getHotfanSSID() {
        return smartBoxLogic.getHotfanSSID();
    }

    public void setHotfanSSID(String hotfanSSID) {
        smartBoxLogic.setHotfanSSID(hotfanSSID);
    }

    /**
     * Prefers the dehumidifier reading and falls back to the purifier when it is null or the text
     * "null"; for example, dehumidifier "null" and purifier "55" gives "55".
     */
    public String getIndoorHumidity() {
        return (getDehIndoorHumidity() != null && !"null".equals(getDehIndoorHumidity())) ? getDehIndoorHumidity()
                : getPurifyIndoorHumidity();
    }

    /**
     * The bind getters read the volatile fields directly, so a write from the AT handler is seen
     * by the next call.
     */
    public boolean isAirconBindSucced() {
        return isAirconBindSucced;
    }

    public boolean isDehumidifiersBindSucced() {
        return isDehumidifiersBindSucced;
    }

    public boolean isAirCleanerBindSucced() {
        return isAirCleanerBindSucced;
    }

    public boolean isHotfanBindSucced() {
        return isHotfanBindSucced;
    }

    /**
     * Used by the constructor when restoring bound appliances; setting false makes packAllStatus
     * report "nosa" for the type.
     */
    public void setAirconBindSucced(boolean isAirconBindSucced) {
        this.isAirconBindSucced = isAirconBindSucced;
    }

    public void setDehumidifiersBindSucced(boolean isDehumidifiersBindSucced) {
        this.isDehumidifiersBindSucced = isDehumidifiersBindSucced;
    }

    public void setAirCleanerBindSucced(boolean isAirCleanerBindSucced) {
        this.isAirCleanerBindSucced = isAirCleanerBindSucced;
    }

    public void setHotfanBindSucced(boolean isHotfanBindSucced) {
        this.isHotfanBindSucced = isHotfanBindSucced;
    }

    public boolean isAirconQuitSmartMode() {
        return smartBoxLogic.isAirconQuitSmartMode();
    }

    public boolean isAircleanQuitSmartMode() {
        return smartBoxLogic.isAircleanQuitSmartMode();
    }

    public boolean isDehQuitSmartMode() {
        return smartBoxLogic.isDehQuitSmartMode();
    }

    public boolean isHotfanQuitSmartMode() {
        return smartBoxLogic.isHotfanQuitSmartMode();
    }

    public void setAirconQuitSmartMode(boolean isAirconQuitSmartMode) {
        smartBoxLogic.setAirconQuitSmartMode(isAirconQuitSmartMode);
    }

    public void setAircleanQuitSmartMode(boolean isAircleanQuitSmartMode) {
        smartBoxLogic.setAircleanQuitSmartMode(isAircleanQuitSmartMode);
    }

    public void setDehQuitSmartMode(boolean isDehQuitSmartMode) {
        smartBoxLogic.setDehQuitSmartMode(isDehQuitSmartMode);
    }

    public void setHotfanQuitSmartMode(boolean isHotfanQuitSmartMode) {
        smartBoxLogic.setHotfanQuitSmartMode(isHotfanQuitSmartMode);
    }

    public boolean isAirconOtaUpgrade() {
        return smartBoxLogic.isAirconOtaUpgrade();
    }

    public boolean isAircleanOtaUpgrade() {
        return smartBoxLogic.isAircleanOtaUpgrade();
    }

    public boolean isDehOtaUpgrade() {
        return smartBoxLogic.isDehOtaUpgrade();
    }

    public boolean isHotfanOtaUpgrade() {
        return smartBoxLogic.isHotfanOtaUpgrade();
    }

    public void setAirconOtaUpgradeMode(boolean isAirconOtaUpgrade) {
        smartBoxLogic.setAirconOtaUpgradeMode(isAirconOtaUpgrade);
    }

    public void setAircleanOtaUpgradeMode(boolean isAircleanOtaUpgrade) {
        smartBoxLogic.setAircleanOtaUpgradeMode(isAircleanOtaUpgrade);
    }

    public void setDehOtaUpgradeMode(boolean isDehOtaUpgrade) {
        smartBoxLogic.setDehOtaUpgradeMode(isDehOtaUpgrade);
    }

    public void setHotfanOtaUpgradeMode(boolean isHotfanOtaUpgrade) {
        smartBoxLogic.setHotfanOtaUpgradeMode(isHotfanOtaUpgrade);
    }

    /**
     * Resets the baseline that processSmartMode compares against; a value different from the next
     * mode forces that call to broadcast.
     */
    public void setOldSmartMode(String oldSmartMode) {
        this.oldSmartMode = oldSmartMode;
    }

    /**
     * The CDN and AP getters return what the last valid AT+SBOXCONFIG stored, or null before one
     * arrives.
     */
    public String getCdnInfoDomain() {
        return cdnInfoDomain;
    }

    public String getCdnInfoPort() {
        return cdnInfoPort;
    }

    public String getApName() {
        return apName;
    }

    public String getApPassWord() {
        return apPassWord;
    }

    /**
     * Returns the BOXID field.
     */
    public String getBoxSSID() {
        return BOXID;
    }

    /**
     * True between AT+SBOXSTI and AT+SBOXSTO.
     */
    public boolean isSceneTest() {
        return isSceneTest;
    }

    /**
     * Returns the live map itself, so changes made by the caller affect the lookups in this class.
     */
    public ConcurrentHashMap<String, String> getSaInfo() {
        return saInfo;
    }

    /**
     * Holds the type from the last valid AT+SBOXSAUNB, or null if none has arrived.
     */
    public String getUnbindApplianceType() {
        return unbindApplianceType;
    }

    public String getManualControlApplianceId() {
        return manualControlApplianceId;
    }

    public String getManualControlApplianceStatus() {
        return manualControlApplianceStatus;
    }

    /**
     * Attaching a controller, or passing null, changes what packAllStatus reports for that type
     * between "offline" and the other states, and whether the update methods copy its readings.
     */
    public void setAirConditionControl(AirConditionControl airConditionControl) {
        this.airConditionControl = airConditionControl;
    }

    public void setDehumidifiersControl(DehumidifiersControl dehumidifiersControl) {
        this.dehumidifiersControl = dehumidifiersControl;
    }

    public void setAirCleanerControl(AirCleanerControl airCleanerControl) {
        this.airCleanerControl = airCleanerControl;
    }

    public void setHotfanControl(HotfanControl hotfanControl) {
        this.hotfanControl = hotfanControl;
    }

}
