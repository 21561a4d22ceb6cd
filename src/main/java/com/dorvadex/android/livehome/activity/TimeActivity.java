/*
 * Lets the user pick an hour and minute on two wheels for either the on timer or the off timer of
 * an appliance, and returns the choice to the caller. The "timer_type" extra decides which timer
 * is edited. onCreate wires the views and wheel adapters first, then reads both timers from the
 * launching intent to set the label, switch and wheel positions, then loads the appliance photo
 * and name from the database, and last fills the hour and minute lists. On confirm, onClick checks
 * the pick against the other timer and against the current clock, then sendActivityResult sets
 * result code 202 or 203 and closes.
 */
package com.dorvadex.android.livehome.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.util.GalleryFunction;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.CircleImageView;
import com.dorvadex.android.livehome.view.OnWheelChangedListener;
import com.dorvadex.android.livehome.view.TimeWheelAdapter;
import com.dorvadex.android.livehome.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 闹钟设置界面
 *
 */
public class TimeActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "TimeActivity";

    private static final String RUN_MODE_AUTO = "auto";
    
    private static final String RUN_MODE_COOL = "cool";
    
    private static final String RUN_MODE_DEHUMIDIFY = "dehumidify";
    
    private static final String RUN_MODE_HEAT = "heat";
    
    private static final String RUN_MODE_BLOW = "blow";
    

    /**
     * Values of the "timer_type" extra; they decide which timer's extras are read, checked against
     * and written back.
     */
    private static final int TIMER_TYPE_ON = 0;
    
    private static final int TIMER_TYPE_OFF = 1;

    /**
     * Hour labels "00" to "23", filled by setTimeDate. Because the list starts at 0, a wheel index
     * is the hour itself: index 7 shows "07".
     */
    List<String> hoursList = new ArrayList<String>();

    /**
     * Minute labels "00" to "59". As with hours, a wheel index equals the minute value.
     */
    List<String> minutesList = new ArrayList<String>();

    // 选择时间
    private WheelView hourTimewheel;

    private WheelView minutetimewheel;

    // 返回键
    private ImageButton return_bt_oem;

    // 时间显示
    private TextView showTime = null;

    // 空调名称
    private TextView airconNikeName = null;

    // 空调开关定时器
    private ToggleButton timerPower = null;

    // 空调开关定时器界面显示
    private TextView timerLable = null;

    // 确认保存按钮
    private Button timeOk = null;

    // 界面背景自适应
    private  View background = null;
    

    private CircleImageView photoImageView = null;
    
    /**
     * Stays TIMER_TYPE_ON when the launching intent has no "timer_type" extra.
     */
    private int timerType = TIMER_TYPE_ON;
    
    private String applianceId = "";
    
    /**
     * Both timers' incoming values are kept, not just the one being edited, so onClick can reject
     * an on time equal to an enabled off time, and the reverse.
     */
    private int preOnHour = 0;
    
    private int preOnMinute = 0;
    
    private boolean isOnPower = false;
    
    private int preOffHour = 0;
    
    private int preOffMinute = 0;
    
    private boolean isOffPower = false;
    
    private String airconRunMode = "";
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.clocksetting);

        initView();

        initData();

        initDataBase();

        setTimeDate();

    }

    private void initView() {

        background = findViewById(R.id.time_bg);

        return_bt_oem = (ImageButton) findViewById(R.id.return_bt_oem);

        return_bt_oem.setOnClickListener(this);

        timeOk = (Button) findViewById(R.id.timer_ok);

        timeOk.setOnClickListener(this);
        
        photoImageView = (CircleImageView) findViewById(R.id.airconset_title_photo_image);
        
        airconNikeName = (TextView) findViewById(R.id.airconset_title_bedroom_text);

        timerLable = (TextView) findViewById(R.id.clocksetting_time);

        timerPower = (ToggleButton) findViewById(R.id.clocksetting_toggle);

        hourTimewheel = (WheelView) findViewById(R.id.hourtimewheel);

        // The adapter gets hoursList while it is still empty; setTimeDate adds the labels to this
        // same list object at the end of onCreate.
        hourTimewheel.setViewAdapter(new TimeWheelAdapter(hoursList, TimeActivity.this));

        minutetimewheel = (WheelView) findViewById(R.id.minutetimewheel);

        minutetimewheel.setViewAdapter(new TimeWheelAdapter(minutesList, TimeActivity.this));

        showTime = (TextView) findViewById(R.id.clocksetting_show_time);
        Log.v("ShowTime", "showTime:" + showTime);
        // Whichever wheel moves, the label is rebuilt from both wheels' current items, so turning
        // the hour wheel keeps the chosen minute. The listener's old and new values are not used.
        hourTimewheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Log.v("addChangingListener", "tempInt" + hourTimewheel.getCurrentItem());
                int tempInt = hourTimewheel.getCurrentItem();

                int curruenMinute = minutetimewheel.getCurrentItem();

                showTime.setText(Util.formatIntValueToTime(tempInt, curruenMinute));
            }
        });

        minutetimewheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int tempInt = hourTimewheel.getCurrentItem();

                int curruenMinute = minutetimewheel.getCurrentItem();

                showTime.setText(Util.formatIntValueToTime(tempInt, curruenMinute));
            }
        });
    }
    
    private void initData() {
        Intent intent = getIntent();
        airconRunMode = intent.getStringExtra("run_mode");
        timerType = intent.getIntExtra("timer_type", TIMER_TYPE_ON);
        preOnHour = intent.getIntExtra("timer_on_hour", 0);
        preOnMinute = intent.getIntExtra("timer_on_minute", 0);
        preOffHour = intent.getIntExtra("timer_off_hour", 0);
        preOffMinute = intent.getIntExtra("timer_off_minute", 0);
        isOnPower = intent.getBooleanExtra("timer_on_power", false);
        isOffPower = intent.getBooleanExtra("timer_off_power", false);
        
        int currTimeHour = 0;
        int currTimeMinute = 0;
        
        // If "timer_type" is neither 0 nor 1, neither branch runs: the label and switch keep their
        // layout state and both wheels go to item 0.
        if (timerType == TIMER_TYPE_ON) {
            timerLable.setText(R.string.open_timing);
            showTime.setText(Util.formatIntValueToTime(preOnHour, preOnMinute));
            timerPower.setChecked(isOnPower);
            currTimeHour = preOnHour;
            currTimeMinute = preOnMinute;
        } else if (TIMER_TYPE_OFF == timerType) {
            timerLable.setText(R.string.close_timing);
            showTime.setText(Util.formatIntValueToTime(preOffHour, preOffMinute));
            timerPower.setChecked(isOffPower);
            
            currTimeHour = preOffHour;
            currTimeMinute = preOffMinute;
        }
        
        // The hour and minute are used directly as item indexes, which matches the lists' 0-based
        // labels.
        setCurrentTime(currTimeHour, currTimeMinute);
    }

    private void refreshBackGround() {

        if (RUN_MODE_AUTO.equals(airconRunMode)) {
            background.setBackgroundResource(R.drawable.auto_bg);

        } else if (RUN_MODE_BLOW.equals(airconRunMode)) {
            background.setBackgroundResource(R.drawable.airsupply_bg);

        } else if (RUN_MODE_COOL.equals(airconRunMode)) {
            background.setBackgroundResource(R.drawable.cool_bg);

        } else if (RUN_MODE_DEHUMIDIFY.equals(airconRunMode)) {
            background.setBackgroundResource(R.drawable.dehumidification_bg);

        } else if (RUN_MODE_HEAT.equals(airconRunMode)) {
            background.setBackgroundResource(R.drawable.heat_bg);

        } 

    }
   

    private String conventToCurrentTime(String Hour, String Minute) {

        Date currentTime = new Date();// 获取当前系统时间，精确到毫秒；
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        formatter.format(currentTime);

        int allMinute = Integer.valueOf(Hour) * 60 + Integer.valueOf(Minute);

        long Time = currentTime.getTime() / 1000 + allMinute * 60;
        currentTime.setTime(Time * 1000);

        return formatter.format(currentTime);

    }

    /**
     * Suppresses the lint warning for View.setBackground, which needs a newer API level than the
     * minimum.
     */
    @SuppressLint("NewApi")
    private void initDataBase() {

        LivehomeDatabase database = LivehomeDatabase.getInstance(this);
        // The same id is used for both the photo lookup and the ApplianceInfo lookup below.
        applianceId = getIntent().getStringExtra("appliance_id");
        String url = database.queryPhotoByApplianceId(applianceId);
        
        // A null url or the "UNKNOW_PHOTOS" marker means there is no photo, so the image view
        // keeps its layout default.
        if (url != null && !"UNKNOW_PHOTOS".equals(url)) {
            String photopath = url.replaceAll("file://", "");

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes at a quarter of the width and height, one sixteenth of
            // the pixels: a 2000x1600 image becomes 500x400.
            options.inSampleSize = 4;

            Bitmap photoBitmap = BitmapFactory.decodeFile(photopath,options);
                
            // decodeFile returns null when the file is missing or cannot be decoded; in that case
            // the photo is skipped.
            if (photoBitmap != null) {
                BitmapDrawable bd = new BitmapDrawable(GalleryFunction.circleBitmap(this,photoBitmap));
                photoImageView.setBackground(bd);

            }
        }
        
        ApplianceInfo applianceInfo = database.queryApplianceById(applianceId);
        
        // With no matching appliance, the name text stays as laid out.
        if (applianceInfo != null) {
            String applianceNikeName = applianceInfo.getAppliancesNikeName();
            airconNikeName.setText(applianceNikeName);
        }
    }

    /**
     * 设置时间
     */
    public void setTimeDate() {
        // Builds two-digit labels by giving 0 to 9 a leading zero, so 5 becomes "05" and 12 stays
        // "12". This makes 24 hour entries and 60 minute entries.
        for (int i = 0; i <= 23; i++) {
            if (i <= 9) {
                hoursList.add("0" + i);
            } else {
                hoursList.add("" + i);
            }

        }

        for (int j = 0; j < 60; j++) {
            if (j <= 9) {
                minutesList.add("0" + j);
            } else {
                minutesList.add("" + j);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_bt_oem:

               
                // Closes without setting a result, so the caller receives RESULT_CANCELED and no
                // timer extras.
                finish();
                break;

            case R.id.timer_ok:

                // The wheel indexes are the chosen hour and minute themselves, since both lists
                // start at "00".
                int currentHour = hourTimewheel.getCurrentItem();
                int currentMinute = minutetimewheel.getCurrentItem();

                boolean powerOn = timerPower.isChecked();


                if (timerType == TIMER_TYPE_ON) {
                    
                    // Applies only when both this timer and the other timer are enabled; a
                    // disabled timer may share the same time.
                    if (powerOn && isOffPower && (currentHour == preOffHour && currentMinute == preOffMinute)) {
                        // 开的定时和关的定时不能设置相同的时间点
                        Util.showToast(TimeActivity.this, R.string.error_same_time, Toast.LENGTH_SHORT);
                        return;
                    }
                    
                    if (powerOn){
                        Calendar c = Calendar.getInstance();
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        int minute = c.get(Calendar.MINUTE);
                        // Rejects a pick in the current minute or the next minute of the same
                        // hour. At 14:30, picking 14:30 or 14:31 shows no_suitalbe_time, while
                        // 14:32 or 15:30 pass.
                        if (hour==currentHour && ((currentMinute-minute)==1 || (currentMinute-minute)==0)) {
                            Util.showToast(TimeActivity.this, R.string.no_suitalbe_time);
                            return;
                        }
                    }

                } else if (TIMER_TYPE_OFF == timerType) {
                    if (powerOn && isOnPower && (currentHour == preOnHour && currentMinute == preOnMinute)) {
                        // 开的定时和关的定时不能设置相同的时间点
                        Util.showToast(TimeActivity.this, R.string.error_same_time, Toast.LENGTH_SHORT);
                        return;
                    }
                    
                    if (powerOn){
                        Calendar c = Calendar.getInstance();
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        int minute = c.get(Calendar.MINUTE);
                        // Same current-time check as in the on-timer branch.
                        if (hour==currentHour && ((currentMinute-minute)==1 || (currentMinute-minute)==0)) {
                            Util.showToast(TimeActivity.this, R.string.no_suitalbe_time);
                            return;
                        }
                    }
                }
                
                // Reached only when none of the checks above returned early.
                sendActivityResult(currentHour, currentMinute, powerOn);

                break;

        }

    }

    // 设置当前时间
    public void setCurrentTime(int hourposition, int minuteposition) {

        hourTimewheel.setCurrentItem(hourposition);
        minutetimewheel.setCurrentItem(minuteposition);

    }

    /**
     * Writes back only the edited timer's three extras, under the same keys initData read. Result
     * code is 202 for the on timer and 203 for the off timer. For any other timerType, no result
     * is set before finish.
     */
    private void sendActivityResult(int currentHour, int currentMinute, boolean isPowerOn) {

        Intent mIntent = new Intent();


        if (timerType == TIMER_TYPE_ON) {
            mIntent.putExtra("timer_on_power", isPowerOn);
            mIntent.putExtra("timer_on_hour", currentHour);
            mIntent.putExtra("timer_on_minute", currentMinute);
            setResult(202, mIntent);
        } else if (TIMER_TYPE_OFF == timerType) {
            mIntent.putExtra("timer_off_power", isPowerOn);
            mIntent.putExtra("timer_off_hour", currentHour);
            mIntent.putExtra("timer_off_minute", currentMinute);
            setResult(203, mIntent);
        }

        finish();
    }
}
