package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.aircondition.AirConditionControl;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.CdnInfo;
import com.dorvadex.android.livehome.beans.TimeoutExitHelper;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.dialog.TipsDialog;
import com.dorvadex.android.livehome.view.AirconDialView;
import java.util.ArrayList;

public class AirconSettingActivity extends Activity implements
        GestureDetector.OnGestureListener, View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    private boolean isApMode;
    private Dialog builder;
    private String function;
    private boolean notNeedDisconnect;
    /**
     * Static, so it is shared by every instance of this screen. onPause and onDestroy both clear
     * it, and onStart treats null as "not yet connected".
     */
    private static AirConditionControl airconControlManager = null;
    private TimeoutExitHelper mTimeoutExitHelper = null;
    private boolean ishasHeatMode = true;
    private int intExtra;
    private boolean isneedrefreshDailog;

    private ServiceConnection applianceControlConnect = null;
    
    private boolean socketIsConnect = false;
    private AirconHandler airconHandler = null;
    private String connectType = "";
    private String applianceId = "";
    
    private boolean ignorePause = false;
    private boolean needRefreshData = false;
    private String AirconRunMode = "cool";
    private String applianceNikeName = "";
    private String cdnDomain = "";
    private String applianceBarCode = null;
    private Uri imageUrl = null;
    private View relativeHeating = null;
    private Animation operatingAnim = null;
    private String model_fun = "";
    private ApplianceInfo applianceInfo = null;
    private boolean tempUnitSwitchToFahrenheit = false;
    private boolean isNeedUpdate = false;
    private Thread PushThread = null;

    private ImageView select_image_result;
    private RelativeLayout select_layout;
    private RelativeLayout select_relust_layout;
    private ImageView select_relust_layout_image;
    private View runModeColdImageView;
    private View runModeHeatImageView;
    private View runModeHuminityImageView;
    private View runModeVentilationImageView;
    private View runModeAutoImageView;

    private AirconDialView dialview = null;
    private View background = null;
    private View showArc = null;
    private ImageButton smallWind = null;
    private ImageButton middleWind = null;
    private ImageButton bigWind = null;
    private ImageButton autoWind = null;
    private ImageButton muteWind = null;
    private TextView showTemperature = null;
    private TextView showTemperatureAuto = null;
    private TextView showCentigrade = null;
    private TipsDialog localAliveDialog = null;

    // 运行模式切换按钮
    private ImageButton runModeColdImage = null;
    private ImageButton runModeHeatImage = null;
    private ImageButton runModeHuminityImage = null;
    private ImageButton runModeVentilationImage = null;
    private ImageButton runModeAutoImage = null;
    private ImageButton manualRefreshImage = null;

    /**
     * Binding callback for SBoxDevicesService. It records the bound state and the server instance,
     * and clears the server again if the service drops.
     */
    private class ApplianceControlConnect implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 当绑定成功时调用
            mBounded = true;

            // The cast requires that the service returns an ApplianceControlBinder from onBind.
            applianceControlBinder = (SBoxDevicesService.ApplianceControlBinder) service;
            mServer = applianceControlBinder.getServerInstance();
            Log.d("AirconSettingActivity", "(ApplianceControlBinder) service aircon");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBounded = false;
            mServer = null;

        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        
        // Created once, on the first start. Later starts reuse it with the intExtra value it was
        // built with.
        if (null == this.mTimeoutExitHelper) {
            this.mTimeoutExitHelper = new TimeoutExitHelper(this,
                    this.intExtra);
        }
        this.mTimeoutExitHelper.activityStartRefresh();
        
        try {
            
            if (null == applianceControlConnect) {
                applianceControlConnect = new ApplianceControlConnect();
                
            }

            // When ignorePause is set, the start skips the whole reconnect: no bind, no spinner
            // and no loading dialog.
            if (!this.ignorePause) {
                this.needRefreshData = true;
                bindApplianceControl();
                // With no control manager yet, the temperature dial is refreshed and the refresh
                // button spins until data arrives.
                if (airconControlManager == null) {
                    dialview.refreshTouchTemprature( true);
                    manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
                    manualRefreshImage.startAnimation(operatingAnim);
                }
                // A local connection is being reopened, so any local keep-alive dialog still
                // showing is dismissed and dropped.
                if ("local".equals(connectType) && localAliveDialog != null) {
                    localAliveDialog.dismiss();
                    localAliveDialog = null;
                }
                socketIsConnect = true;

                // The flag suppresses the loading dialog for one start only and is then reset, so
                // the next start shows it again.
                if (this.isneedrefreshDailog) {
                    this.isneedrefreshDailog = false;
                } else {
                    this.createLoadingDialog(R.string.manual_refresh, true);
                }

            }
        } catch (Exception e) {
            // Any failure while reconnecting closes the screen rather than leaving it half set up,
            // for example when a view is still null.
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onStart always runs before onPause, so the helper is already created here.
        this.mTimeoutExitHelper.activityTimeReset();
        // 当调用finsh();时，还是先执行onpause（）
        if (!this.notNeedDisconnect) {
            
            this.unBinderApplianceControl();
        }
        
        
        try {
            // Dropping the shared control manager makes the next onStart treat the device as
            // disconnected and reload its data.
            if (airconControlManager != null
                    && airconControlManager != null && !this.ignorePause) {
                this.needRefreshData = false;
                this.isNeedUpdate = true;
                if (airconControlManager != null) {
                    airconControlManager = null;
                }
                socketIsConnect = false;
            }

        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed before the window goes away, so none outlives the activity.
        if (this.builder != null) {
            this.builder.dismiss();
            this.builder = null;
        }
        this.closeLoadingDialog();
        if (airconControlManager != null) {
            airconControlManager = null;
            this.function = null;
            this.PushThread = null;
        }
        // Failures are ignored so that destroy always completes, even if onPause has already
        // unbound.
        try {
        	this.unBinderApplianceControl();
        } catch (Exception e) {

        }
    }


    private void initDataBase() {
        // 从数据库中获取图片地址、设备信息和CDN信息

        LivehomeDatabase dBmanager = LivehomeDatabase.getInstance(this);
        // The photo is optional. imageUrl stays null when the database has no entry for this
        // appliance.
        String imageUrlStr = dBmanager.queryPhotoByApplianceId(this.applianceId);
        if (imageUrlStr != null) {
            this.imageUrl = Uri.parse(imageUrlStr);
        }
        // 数据库中获取设备的功能描述
        this.applianceInfo = dBmanager.queryApplianceById(this.applianceId);
        // With no stored record, model_fun, the nickname and the bar code keep their defaults.
        if (applianceInfo != null) {
            model_fun = applianceInfo.getAppliancesFun();
            Log.d("AirconSettingActivity", "Get appliances function from database: " + model_fun);
            applianceNikeName = applianceInfo.getAppliancesNikeName();
            this.applianceBarCode = applianceInfo.getApplianceBarCode();
        }

        // In AP mode the nickname is the 12 characters that end one before the last character of
        // applianceId. For a 20-character id that is indices 7 to 18. The id must be at least 13
        // characters long, or substring throws.
        if (this.isApMode) {
            applianceNikeName = applianceId.substring(
                    applianceId.length() - 13, applianceId.length() - 1);

        }
        ArrayList<CdnInfo> arrayList = dBmanager.queryAllCdnInfo();

        // Only the first CDN record is used. cdnDomain stays empty when there are none.
        if (arrayList != null && arrayList.size() > 0) {
            CdnInfo tvOxCdnInfo = arrayList.get(0);
            cdnDomain = tvOxCdnInfo.getDomain();

        }

    }

   

    /**
     * Sends message 26 with the temperature to the handler. Nothing is sent while airconHandler is
     * null.
     */
    private void updataTempTextViewValue(int Temperature) {
        Message message = null;
        if (airconHandler != null) {
            message = new Message();
            message.what = 26;

            Bundle data = new Bundle();
            data.putInt("temperature", Temperature);

            message.setData(data);
            airconHandler.sendMessage(message);
        }
    }

   

    /**
     * Sends message 25 with the temperature. airconHandler must already be set before this is
     * called.
     */
    public void setTemprature(int value) {
        Message message = new Message();
        message.what = 25;
        Bundle data = new Bundle();
        data.putInt("temperature", value);
        message.setData(data);
        airconHandler.sendMessage(message);
    }

    /**
     * Must run after the layout is set, because it looks up the mode buttons. Every mode button
     * reports clicks to this activity.
     */
    private void initAirconRunmode() {
        runModeColdImage = (ImageButton) findViewById(R.id.cool);
        runModeColdImageView = findViewById(R.id.cool_view);
        runModeHeatImage = (ImageButton) findViewById(R.id.heat);
        runModeHeatImageView = findViewById(R.id.heat_view);
        runModeHuminityImage = (ImageButton) findViewById(R.id.dehumidifica);
        runModeHuminityImageView = findViewById(R.id.dehumidifica_view);
        runModeVentilationImage = (ImageButton) findViewById(R.id.air);
        runModeVentilationImageView = findViewById(R.id.air_view);
        runModeAutoImage = (ImageButton) findViewById(R.id.auto);
        runModeAutoImageView = findViewById(R.id.auto_view);

        runModeColdImage.setOnClickListener(this);
        runModeHeatImage.setOnClickListener(this);
        runModeHuminityImage.setOnClickListener(this);
        runModeVentilationImage.setOnClickListener(this);
        runModeAutoImage.setOnClickListener(this);

    }
    
    /**
     * 在点击新模式后，刷新结果布局
     * 
     * @param runMode
     */
    private void refreshSelectResultLayout(String runMode, boolean isclick) {

        AirconRunMode = runMode;

        // Heat itself is being chosen here, so the ishasHeatMode check is not needed when
        // restoring the other buttons.
        if (runMode.equals("heat")) {
            runModeHeatImage.setVisibility(View.GONE);
            runModeHeatImageView.setVisibility(View.GONE);
          if (runModeColdImage.getVisibility() == View.GONE) {
               runModeColdImage.setVisibility(View.VISIBLE);
               runModeColdImageView.setVisibility(View.VISIBLE);
           } else if (runModeVentilationImage.getVisibility() == View.GONE) {
                runModeVentilationImage.setVisibility(View.VISIBLE);
                runModeVentilationImageView.setVisibility(View.VISIBLE);
            } else if (runModeHuminityImage.getVisibility() == View.GONE) {
                runModeHuminityImage.setVisibility(View.VISIBLE);
                runModeHuminityImageView.setVisibility(View.VISIBLE);
            } else if (runModeAutoImage.getVisibility() == View.GONE) {
                runModeAutoImage.setVisibility(View.VISIBLE);
                runModeAutoImageView.setVisibility(View.VISIBLE);
            }

            dialview.enableTouchTemprature( true);
            dialview.changeBackground("heat");
            select_image_result.setBackgroundResource(R.drawable.heat_result);
            select_relust_layout_image.setBackgroundResource(R.drawable.heat_result);

        } else if (runMode.equals("cool")) {
            runModeColdImage.setVisibility(View.GONE);
            runModeColdImageView.setVisibility(View.GONE);

            if (runModeVentilationImage.getVisibility() == View.GONE) {
                runModeVentilationImage.setVisibility(View.VISIBLE);
                runModeVentilationImageView.setVisibility(View.VISIBLE);
            } else if (runModeHuminityImage.getVisibility() == View.GONE) {
                runModeHuminityImage.setVisibility(View.VISIBLE);
                runModeHuminityImageView.setVisibility(View.VISIBLE);
            } else if (runModeAutoImage.getVisibility() == View.GONE) {
                runModeAutoImage.setVisibility(View.VISIBLE);
                runModeAutoImageView.setVisibility(View.VISIBLE);

            } else if (runModeHeatImage.getVisibility() == View.GONE
                    && ishasHeatMode) {
                runModeHeatImage.setVisibility(View.VISIBLE);
                runModeHeatImageView.setVisibility(View.VISIBLE);
            }

            dialview.changeBackground("cool");
            dialview.enableTouchTemprature( true);
            select_image_result.setBackgroundResource(R.drawable.cool_result);
            select_relust_layout_image.setBackgroundResource(R.drawable.cool_result);

        } else if (runMode.equals("blow")) {
            runModeVentilationImage.setVisibility(View.GONE);
            runModeVentilationImageView.setVisibility(View.GONE);

            if (runModeColdImage.getVisibility() == View.GONE) {
                runModeColdImage.setVisibility(View.VISIBLE);
                runModeColdImageView.setVisibility(View.VISIBLE);
            } else if (runModeHuminityImage.getVisibility() == View.GONE) {
                runModeHuminityImage.setVisibility(View.VISIBLE);
                runModeHuminityImageView.setVisibility(View.VISIBLE);
            } else if (runModeAutoImage.getVisibility() == View.GONE) {
                runModeAutoImage.setVisibility(View.VISIBLE);
                runModeAutoImageView.setVisibility(View.VISIBLE);
            } else if (runModeHeatImage.getVisibility() == View.GONE
                    && ishasHeatMode) {
                runModeHeatImage.setVisibility(View.VISIBLE);
                runModeHeatImageView.setVisibility(View.VISIBLE);
            }

            dialview.changeBackground("blow");
            // Fan-only mode never lets the user drag the temperature dial.
            dialview.enableTouchTemprature(false);
            select_image_result.setBackgroundResource(R.drawable.blow_result);
            select_relust_layout_image.setBackgroundResource(R.drawable.blow_result);
        } else if (runMode.equals("dehumidify")) {
            runModeHuminityImage.setVisibility(View.GONE);
            runModeHuminityImageView.setVisibility(View.GONE);

            if (runModeVentilationImage.getVisibility() == View.GONE) {
                runModeVentilationImage.setVisibility(View.VISIBLE);
                runModeVentilationImageView.setVisibility(View.VISIBLE);
            } else if (runModeColdImage.getVisibility() == View.GONE) {
                runModeColdImage.setVisibility(View.VISIBLE);
                runModeColdImageView.setVisibility(View.VISIBLE);
            } else if (runModeAutoImage.getVisibility() == View.GONE) {
                runModeAutoImage.setVisibility(View.VISIBLE);
                runModeAutoImageView.setVisibility(View.VISIBLE);
            } else if (runModeHeatImage.getVisibility() == View.GONE
                    && ishasHeatMode) {
                runModeHeatImage.setVisibility(View.VISIBLE);
                runModeHeatImageView.setVisibility(View.VISIBLE);
            }

            dialview.changeBackground("dehumidify");
            // In dehumidify and auto, the dial is locked when the unit reports a nonzero
            // TemperatureValueSwitchFN. With no control manager it stays touchable.
            if (airconControlManager != null
                    && airconControlManager.TemperatureValueSwitchFN() != 0) {
                dialview.enableTouchTemprature( false);
            } else {
                dialview.enableTouchTemprature( true);
            }
            select_image_result.setBackgroundResource(R.drawable.dehum_result);
            select_relust_layout_image.setBackgroundResource(R.drawable.dehum_result);
        } else if (runMode.equals("auto")) {
            runModeAutoImage.setVisibility(View.GONE);
            runModeAutoImageView.setVisibility(View.GONE);
            if (runModeVentilationImage.getVisibility() == View.GONE) {
                runModeVentilationImage.setVisibility(View.VISIBLE);
                runModeVentilationImageView.setVisibility(View.VISIBLE);
            } else if (runModeHuminityImage.getVisibility() == View.GONE) {
                runModeHuminityImage.setVisibility(View.VISIBLE);
                runModeHuminityImageView.setVisibility(View.VISIBLE);

            } else if (runModeColdImage.getVisibility() == View.GONE) {
                runModeColdImage.setVisibility(View.VISIBLE);
                runModeColdImageView.setVisibility(View.VISIBLE);
            } else if (runModeHeatImage.getVisibility() == View.GONE
                    && ishasHeatMode) {
                runModeHeatImage.setVisibility(View.VISIBLE);
                runModeHeatImageView.setVisibility(View.VISIBLE);
            }

            dialview.changeBackground("auto");
            if (airconControlManager != null
                    && airconControlManager.TemperatureValueSwitchFN() != 0) {
                dialview.enableTouchTemprature( false);
            } else {
                dialview.enableTouchTemprature( true);
            }
            select_image_result.setBackgroundResource(R.drawable.auto_result);
            select_relust_layout_image.setBackgroundResource(R.drawable.auto_result);
        }

        // Only cool and heat show the numeric setpoint, taken from the control manager. The other
        // modes show the auto text instead.
        if (!runMode.equals("auto") && !runMode.equals("dehumidify")
                && !runMode.equals("blow")) {
            if (airconControlManager != null) {
                int setTemprature_value = airconControlManager.getTemprature();
                showTemperature.setText(String.valueOf(setTemprature_value));
                dialview.setTemparature(setTemprature_value);
            }
            // 刷新显示结果
            showTemperature.setVisibility(View.VISIBLE);
            showCentigrade.setVisibility(View.VISIBLE);
            showTemperatureAuto.setVisibility(View.GONE);
        } else {
            showTemperatureAuto.setVisibility(View.VISIBLE);
            showTemperature.setVisibility(View.GONE);
            showCentigrade.setVisibility(View.GONE);

            // In the non-numeric modes the dial is parked at a fixed point: 26 in Celsius, or 79
            // in Fahrenheit. 26 °C is 78.8 °F, so these are the same setpoint in each unit.
            if (this.tempUnitSwitchToFahrenheit) {
                dialview.setTemparature(79);
            } else {
                dialview.setTemparature(26);
            }

        }
        // Only a user click collapses the mode picker into the result view. Refreshes from device
        // data leave the layout as it is.
        if (isclick) {
            select_layout.setVisibility(View.GONE);
            select_relust_layout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 根据运行模式刷新模式按钮、背景和文字颜色
     * 
     * @param runMode
     */

    private void refreshRunmodeView(String runMode) {


        this.runModeColdImage
                .setBackgroundResource(R.drawable.cool_grey);
        this.runModeHeatImage
                .setBackgroundResource(R.drawable.heat_grey);
        this.runModeAutoImage
                .setBackgroundResource(R.drawable.auto_grey);
        this.runModeHuminityImage
                .setBackgroundResource(R.drawable.dehumidification_grey);
        this.runModeVentilationImage
                .setBackgroundResource(R.drawable.air_supply_grey);

        AirconRunMode = runMode;

        if ("auto".equals(runMode)) {
            relativeHeating.setVisibility(View.GONE);
            background.setBackgroundResource(R.drawable.auto_bg);
            this.runModeAutoImage
                    .setBackgroundResource(R.drawable.auto_dree_rose_red);
            // 设置圆环的颜色
            dialview.changeBackground("auto");
            if (airconControlManager != null
                    && airconControlManager.TemperatureValueSwitchFN() != 0) {
                dialview.enableTouchTemprature( false);
            } else {
                dialview.enableTouchTemprature( true);
            }

            showTemperature.setTextColor(getResources()
                    .getColor(R.color.rose_red));
            showTemperatureAuto.setTextColor(getResources().getColor(
                    R.color.rose_red));
            showCentigrade.setTextColor(getResources()
                    .getColor(R.color.rose_red));
            showArc.setBackgroundResource(R.drawable.auto_arc);

        } else if ("blow".equals(runMode)) {
            relativeHeating.setVisibility(View.GONE);
            background.setBackgroundResource(R.drawable.airsupply_bg);
            this.runModeVentilationImage
                    .setBackgroundResource(R.drawable.air_supply_dree_emerald_green);
            dialview.changeBackground("blow");
            dialview.enableTouchTemprature(false);
            showTemperature.setTextColor(getResources().getColor(
                    R.color.emerald_green));
            showTemperatureAuto.setTextColor(getResources().getColor(
                    R.color.emerald_green));
            showCentigrade.setTextColor(getResources().getColor(
                    R.color.emerald_green));
            showArc.setBackgroundResource(R.drawable.air_supply_arc);
        } else if ("cool".equals(runMode)) {
            relativeHeating.setVisibility(View.GONE);
            background.setBackgroundResource(R.drawable.cool_bg);
            this.runModeColdImage
                    .setBackgroundResource(R.drawable.cool_dree_sapphire_blue);
            dialview.changeBackground("cool");
            dialview.enableTouchTemprature( true);
            showTemperature.setTextColor(getResources().getColor(
                    R.color.navy_blue));
            showTemperatureAuto.setTextColor(getResources().getColor(
                    R.color.navy_blue));
            showCentigrade
                    .setTextColor(getResources().getColor(R.color.navy_blue));
            showArc.setBackgroundResource(R.drawable.cool_arc);
        } else if ("dehumidify".equals(runMode)) {
            relativeHeating.setVisibility(View.GONE);
            background.setBackgroundResource(R.drawable.dehumidification_bg);
            this.runModeHuminityImage
                    .setBackgroundResource(R.drawable.dehumidification_dree_violet);
            dialview.changeBackground("dehumidify");
            if (airconControlManager != null
                    && airconControlManager.TemperatureValueSwitchFN() != 0) {
                dialview.enableTouchTemprature( false);
            } else {
                dialview.enableTouchTemprature( true);
            }
            showTemperature.setTextColor(getResources().getColor(
                    R.color.lavender));
            showTemperatureAuto.setTextColor(getResources().getColor(
                    R.color.lavender));
            showCentigrade.setTextColor(getResources().getColor(
                    R.color.lavender));
            showArc.setBackgroundResource(R.drawable.dehumidification_arc);
        } else if ("heat".equals(runMode)) {
            // The electric-heat indicator is shown only when the unit is powered on and reports a
            // nonzero GetElectricHeatFN. When it is powered on with that value at zero, the
            // indicator keeps whatever visibility it had before.
            if (airconControlManager != null
                    && airconControlManager.isPowerOn()) {
                if (airconControlManager.GetElectricHeatFN() != 0) {
                    relativeHeating.setVisibility(View.VISIBLE);
                }
            } else {
                relativeHeating.setVisibility(View.GONE);
            }
            dialview.enableTouchTemprature(true);
            background.setBackgroundResource(R.drawable.heat_bg);
            this.runModeHeatImage
                    .setBackgroundResource(R.drawable.heat_dree_red);

            dialview.changeBackground("heat");
            showTemperature
                    .setTextColor(getResources().getColor(R.color.orange));
            showTemperatureAuto.setTextColor(getResources().getColor(
                    R.color.orange));
            showCentigrade.setTextColor(getResources().getColor(R.color.orange));
            showArc.setBackgroundResource(R.drawable.heat_arc);
        }
    }



    /**
     * Must run after the layout is set. All five wind-speed buttons report clicks to this
     * activity.
     */
    private void initAirconWindSpeed() {
        smallWind = (ImageButton) findViewById(R.id.smallwind);
        middleWind = (ImageButton) findViewById(R.id.middlewind);
        bigWind = (ImageButton) findViewById(R.id.bigwind);
        autoWind = (ImageButton) findViewById(R.id.autowind);
        muteWind = (ImageButton) findViewById(R.id.mute);

        smallWind.setOnClickListener(this);
        middleWind.setOnClickListener(this);
        bigWind.setOnClickListener(this);
        autoWind.setOnClickListener(this);
        muteWind.setOnClickListener(this);
    }
}
