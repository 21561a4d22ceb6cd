/*
 * Lets the user pick left-right airflow, directional or sweep, for an air conditioner and hands
 * the pick back to the caller. The current mode, run mode and appliance id come from the launching
 * intent. The background is tinted by run mode, and the photo and nickname come from
 * LivehomeDatabase. Every click ends in sendActivityResult, so the caller always gets result code
 * 0xcf with direct_left_right_mode.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.util.GalleryFunction;
import com.dorvadex.android.livehome.view.CircleImageView;

public class WindDirectLeftRightActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "WindDirectLeftRightActivity";
    
    private static final String RUN_MODE_AUTO = "auto";
    private static final String RUN_MODE_BLOW = "blow";
    private static final String RUN_MODE_COOL = "cool";
    private static final String RUN_MODE_DEHUMIDIFY = "dehumidify";
    private static final String RUN_MODE_HEAT = "heat";
    private static final String WIND_LR_SWEEP = "sweep";
    private static final String WIND_LR_DIRCT = "directional";
 
    private ImageButton return_bt_oem;
    private CircleImageView photoImageView = null;
    private View directModeSweep = null;
    private View directModedirectional = null;
    private TextView airconNikeName = null;
    private View background = null;
    
    private String applianceId = "";
    /**
     * initData overwrites this default with the intent extra, which is null when the extra is
     * absent.
     */
    private String directMode = WIND_LR_DIRCT;
    private String airconRunMode = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wind_direct_left_right);
        // Order matters: initData supplies airconRunMode, initView finds the views,
        // refreshBackGround needs both, and initDataBase fills the photo and nickname views.
        initData();
        
        initView();
        refreshBackGround();
        initDataBase();
    }

    private void initView() {
        background = findViewById(R.id.left_right_bg);
        return_bt_oem = (ImageButton) findViewById(R.id.return_bt_oem);
        return_bt_oem.setOnClickListener(this);
        
        directModedirectional = findViewById(R.id.textview_wind_direct_directional);
        directModedirectional.setOnClickListener(this);
        
        directModeSweep = findViewById(R.id.textview_wind_direct_left_right_sweep);
        directModeSweep.setOnClickListener(this);
        
        airconNikeName = (TextView)findViewById(R.id.airconset_title_bedroom_text);
        photoImageView = (CircleImageView) findViewById(R.id.airconset_title_photo_image);
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent != null){
            directMode = intent.getStringExtra("direct_left_right_mode");//左右风向方向
            // May be null; refreshBackGround calls equals on the constants, so null simply matches
            // no mode.
            airconRunMode = intent.getStringExtra("run_mode");
            Log.d(TAG, "initData:"+directMode);
        }
    }

    @SuppressLint("NewApi")
    private void initDataBase() {
        LivehomeDatabase database = LivehomeDatabase.getInstance(this);
        applianceId = getIntent().getStringExtra("appliance_id");
        String url = database.queryPhotoByApplianceId(applianceId);
        // "UNKNOW_PHOTOS" is the stored marker for an appliance with no photo, so nothing is
        // loaded in that case.
        if(url != null && !"UNKNOW_PHOTOS".equals(url)){
            String photopath = url.replaceAll("file://", "");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each side, e.g. a 2000×1600 image becomes 500×400, one
            // sixteenth of the pixels.
            options.inSampleSize = 4;
            Bitmap photoBitmap = BitmapFactory.decodeFile(photopath, options);
            // If the file can't be decoded, the layout's default image stays.
            if (photoBitmap != null) {
                BitmapDrawable bd = new BitmapDrawable(GalleryFunction.circleBitmap(this, photoBitmap));
                photoImageView.setBackground(bd);
            }
        }

        ApplianceInfo applianceInfo = database.queryApplianceById(applianceId);
        if (applianceInfo != null) {
             String applianceNikeName = applianceInfo.getAppliancesNikeName();
             airconNikeName.setText(applianceNikeName);
        }
    }
    
    private void refreshBackGround() {
        // A run mode that matches none of these leaves the layout's own background.
        if(RUN_MODE_AUTO.equals(airconRunMode)){
            background.setBackgroundResource(R.drawable.auto_bg);
        }else  if(RUN_MODE_BLOW.equals(airconRunMode)){
            background.setBackgroundResource(R.drawable.airsupply_bg);
        }else  if(RUN_MODE_COOL.equals(airconRunMode)){
            background.setBackgroundResource(R.drawable.cool_bg);
        }else  if(RUN_MODE_DEHUMIDIFY.equals(airconRunMode)){
            background.setBackgroundResource(R.drawable.dehumidification_bg);
        }else  if(RUN_MODE_HEAT.equals(airconRunMode)){
            background.setBackgroundResource(R.drawable.heat_bg);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // The return button also falls through to sendActivityResult, so leaving this way
            // still returns the unchanged mode.
            case R.id.return_bt_oem:
                finish();
                break;
            case R.id.textview_wind_direct_directional:
                directMode = WIND_LR_DIRCT;
                break;
            case R.id.textview_wind_direct_left_right_sweep:
                directMode = WIND_LR_SWEEP;
                break;
        }
        sendActivityResult();
    }

    private void sendActivityResult() {
        Intent mIntent = new Intent();
        mIntent.putExtra("direct_left_right_mode", directMode);
        // The caller receives result code 0xcf with the chosen mode and must read it under that
        // code.
        setResult(0x0000cf, mIntent);
        finish();
    }
}
