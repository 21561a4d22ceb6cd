package com.dorvadex.android.livehome.activity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.TimeoutExitHelper;
import com.dorvadex.android.livehome.dialog.NikeNameChangeDialog;
import com.dorvadex.android.livehome.dialog.PhotoDialog;
import com.dorvadex.android.livehome.dialog.TipsDialog;
import com.dorvadex.android.livehome.mobileaircondition.MobileAirConditionControl;
import com.dorvadex.android.livehome.util.Constants;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.DialView;
import com.dorvadex.android.livehome.view.MyApplication;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MobileAirconSettingActivity extends Activity implements
										   GestureDetector.OnGestureListener,View.OnClickListener,View.OnLongClickListener,View.OnTouchListener,CompoundButton.OnCheckedChangeListener,SeekBar.OnSeekBarChangeListener {
	
	private static Uri mOutPutFileUri = null;
	/**
	 * Static, so the manager is shared by every instance of this activity in the process.
	 */
	private static MobileAirConditionControl airconControlManager = null;
	
	/**
	 * Shared delay value: 600 at start, 0 while a user action or hotspot polling is running, and
	 * 560 after a view refresh.
	 */
	private static int updateDelay = 600;
	
	private AirconMoblieCleanFilterDialog airconMoblieCleanFilterDialog;
	private SBoxDevicesService.ApplianceControl applianceControl;
	private int intExtra;
	private boolean isApMode;
	private boolean isOnclick;
	
	/** 是否正在刷新数据 */
	private boolean isRefreshNow = false;
	
	private boolean isRefreshNowTag;
	private String photoSrc;
	private RelativeLayout select_layout;
	private RelativeLayout select_relust_layout;
	private DialView dialview = null;
	private Intent intent = null;
	private Dialog dialog = null;
	private NikeNameChangeDialog dialogNikeNameChange = null;
	private TipsDialog apOnlineSwitchDialog = null;
	private TipsDialog localAliveDialog = null;
	private TipsDialog apToOnlineDialog = null;
	private ToggleButton airconPower = null;
	private ImageButton runModeColdImage = null;
	private ImageButton runModeHeatImage = null;
	private ImageButton runModeHuminityImage = null;
	private ImageButton runModeVentilationImage = null;
	private ImageButton runModeAutoImage = null;
	private ImageButton manualRefreshImage = null;
	
    private SBoxDevicesService.ApplianceControlBinder applianceControlBinder = null;	
	private AirconHandler airconHandler = null;
	private String connectType = "";	
	private String applianceId = "";
	private boolean ignorePause = false;	
	private boolean isManualRefresh = false;
	private ToggleButton apOnLineSwitch = null;
	
	/** 空调运行模式 */
	private String AirconRunMode = "cool";
	
	private TextView airconNikeName = null;
	private String applianceNikeName = "";
	private Animation operatingAnim = null;
	private boolean isExpertMode = false;
	private boolean isFromBox = false;
	private boolean isCandisConnectControlSocket = true;
	private View flagView = null;
	private TimeoutExitHelper mTimeoutExitHelper = null;
	int flagTemperature = 26;
	private boolean flagChecked = false;
	private String oem_networkType = "NO";
	
	public void onClick(View value) {
		if (value.getId() == R.id.return_bt_oem) {
			// In AP mode no result is set, so the caller gets no photo, position or alias back.
			if(!isApMode) {
				ignorePause = false;
				Intent returnintentp = new Intent();
				returnintentp.putExtra("photosrc", photoSrc);
				returnintentp.putExtra("position", intExtra);
				returnintentp.putExtra("alias", applianceNikeName);
				this.setResult(55, returnintentp);
			}
			this.finish();
		} else {
			// updateDelay is zeroed before handling. It is raised to 560 again only if the view
			// refresh at the end runs.
			boolean isNeedRefresh = false;
			updateDelay = 0;
			// Shows the no-network tip only when mobile data is down and either Wi-Fi is down or
			// there is no control manager while the OEM network type is "NOWIFI".
			if (((airconControlManager == null && oem_networkType.equals("NOWIFI")) || 
				 !DorvaDexWifiManager.instance(null).isWifiNetworkAvailable()) 
				 && !DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()) {
				noWifiDialogTip();
			} else if(airconControlManager == null) {
				// The isRefreshNow guard starts the animation and the timeout helper only once,
				// however many taps arrive while there is no manager.
				if(!isRefreshNow) {
					if(operatingAnim != null) {
						manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
						manualRefreshImage.startAnimation(operatingAnim);
					}
					mTimeoutExitHelper.activityStartRefresh();
					isRefreshNow = true;
				}
				Util.showToast(MobileAirconSettingActivity.this, R.string.refreshing_data, Toast.LENGTH_SHORT);
			} else if(isRefreshNow) {
				Util.showToast(MobileAirconSettingActivity.this, R.string.refreshing_data, Toast.LENGTH_SHORT);
			} else if(!isOnclick) {
				switch (value.getId()) {				
					case R.id.aircon_power_switch:
					case R.id.airconsetting_electric_heating_toggle:
					case R.id.airconsetting_saving_switch_toggle:
					case R.id.airconsetting_efficient_switch_toggle:
					case R.id.airconsetting_indoor_clean_toggle:
					case R.id.airconsetting_outdoor_clean_toggle:
					case R.id.airconsetting_dual_mode_switch_toggle:
					case R.id.airconsetting_share_switch_toggle:
					case R.id.airconsetting_clean_smoke_switch_toggle:
					case R.id.airconsetting_led_switch_toggle:
						createLoadingDialog(R.string.setting_dialog, true);
						break;
					// A manual refresh marks refreshing before message 1 is sent. Later taps only
					// show the "refreshing" toast.
					case R.id.airconset_title_manual_refresh:
						mTimeoutExitHelper.activityStartRefresh();
						if(operatingAnim != null) {
							isRefreshNowTag = true;
							manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
							manualRefreshImage.startAnimation(operatingAnim);
							dialview.refreshTouchTemprature(true);
						}
						isRefreshNow = true;
						isManualRefresh = true;
						createLoadingDialog(R.string.manual_refresh, true);
						airconHandler.sendEmptyMessage(1);
						break;
					case R.id.heat:
						// While the expert-mode dialog is up, the mode is not sent. The pressed
						// button is kept in flagView instead.
						if(showExpertModeDialog()) {
							flagView = runModeHeatImage;
							break;
						}
						createLoadingDialog(R.string.setting_dialog, true);
						boolean isclick = true;
						dialview.enableTouchTemprature(isclick);
						processAirconRunmode("heat");
						refreshSelectResultLayout("heat",isclick);
						refreshWindSpeedView("heat",true);
						isNeedRefresh = true;
						break;
					case R.id.cool:
						if(showExpertModeDialog()) {
							flagView = runModeColdImage;
							break;
						}
						createLoadingDialog(R.string.setting_dialog, true);
						isclick = true;
						dialview.enableTouchTemprature(isclick);
						processAirconRunmode("cool");
						refreshSelectResultLayout("cool",isclick);
						refreshWindSpeedView("cool",true);
						isNeedRefresh = true;
						break;
					case R.id.air:
						if(showExpertModeDialog()) {
							flagView = runModeVentilationImage;
							break;
						}
						createLoadingDialog(R.string.setting_dialog, true);
						isclick = true;
						// Blow mode turns off touch on the dial, so temperature cannot be changed
						// there. The other modes turn it on.
						dialview.enableTouchTemprature(false);
						processAirconRunmode("blow");
						refreshSelectResultLayout("blow",isclick);
						refreshWindSpeedView("blow",true);
						isNeedRefresh = true;
						break;
					case R.id.dehumidifica:
						if(showExpertModeDialog()) {
							flagView = runModeHuminityImage;
							break;
						}
						createLoadingDialog(R.string.setting_dialog, true);
						isclick = true;
						dialview.enableTouchTemprature(isclick);
						processAirconRunmode("dehumidify");
						refreshSelectResultLayout("dehumidify",isclick);
						refreshWindSpeedView("dehumidify",true);
						isNeedRefresh = true;
						break;
					case R.id.auto:
						if(showExpertModeDialog()) {
							flagView = runModeAutoImage;
							break;
						}
						createLoadingDialog(R.string.setting_dialog, true);
						isclick = true;
						dialview.enableTouchTemprature(isclick);
						processAirconRunmode("auto");
						refreshSelectResultLayout("auto",isclick);
						refreshWindSpeedView("auto",true);
						isNeedRefresh = true;
						break;
					case R.id.select_image_result :	
						select_layout.setVisibility(View.GONE);
						select_relust_layout.setVisibility(View.VISIBLE);
						break;
					case R.id.select_relust_layout:						
						select_relust_layout.setVisibility(View.GONE);
						select_layout.setVisibility(View.VISIBLE);
						break;
					case R.id.airconmobile_filter_screen_warning:
						airconMoblieCleanFilterDialog = new  AirconMoblieCleanFilterDialog(this, R.style.Dialogs);
						airconMoblieCleanFilterDialog.getWindow().setGravity(Gravity.CENTER);
						airconMoblieCleanFilterDialog.show();
						break;
					case R.id.autowind:					
						// Returning here when the speed is already set also skips the view refresh
						// at the end of onClick.
						if((airconControlManager != null) && ("auto".equals(airconControlManager.getWindMagnitude()))) {
							return;
						}
						processAirconWindSpeed("auto");
						refreshWindSpeedView("auto",true);
						isNeedRefresh = true;
						break;
					case R.id.bigwind:
						if((airconControlManager != null) && ("strong".equals(airconControlManager.getWindMagnitude()))) {
							return;
						}
						processAirconWindSpeed("strong");
						refreshWindSpeedView("strong",true);
						isNeedRefresh = true;
						break;
					case R.id.middlewind:
						if((airconControlManager != null) && ("middle".equals(airconControlManager.getWindMagnitude()))) {
							return;
						}
						processAirconWindSpeed("middle");
						refreshWindSpeedView("middle",true);
						isNeedRefresh = true;
						break;
					case R.id.smallwind:
						// Weak wind is refused in dehumidify mode, and a toast tells the user why.
						if((airconControlManager != null) && ("dehumidify".equals(airconControlManager.getMode()))) {
							Util.showToast(MobileAirconSettingActivity.this, R.string.error_set_wind_speed_dehumidiy, Toast.LENGTH_SHORT);
							return;
						}
						if((airconControlManager != null) && ("weak".equals(airconControlManager.getWindMagnitude()))) {
							return;
						}
						processAirconWindSpeed("weak");
						refreshWindSpeedView("weak", true);
						isNeedRefresh = true;					
						break;
					case R.id.mute:
						if((airconControlManager != null) && ("mute".equals(airconControlManager.getWindMagnitude()))) {
							return;
						}
						processAirconWindSpeed("mute");
						refreshWindSpeedView("mute", true);
						isNeedRefresh = true;					
						break;					
					case R.id.airconset_title_photo_image:
						if (!isFromBox) {
							if(isApMode){
								//AP模式下不支持该功能
								Util.showToast(this, R.string.unable_function);
								return;						
							}
							if (dialog == null){
								dialog = new PhotoDialog(this, R.style.RememberPasswordDialog,connectType, this);
							}
					        dialog.show();
						}
						break;					
					case R.id.change_name_cancel_btn:
						dialogNikeNameChange.dismiss();
						dialogNikeNameChange = null;
						break;
					case R.id.change_name_confirm_btn:
						if (dialogNikeNameChange != null){
							applianceNikeName = dialogNikeNameChange.getNikeName();
							insertApplianceNikename(applianceNikeName);
							airconNikeName.setText(applianceNikeName);
							dialogNikeNameChange.dismiss();
							dialogNikeNameChange = null;
							// After the new name is saved and shown, message 28 is sent to the
							// handler.
							airconHandler.sendEmptyMessage(28);
						}
						break;
					case R.id.cancel:
						if (apOnlineSwitchDialog !=null){
							apOnlineSwitchDialog.dismiss();
							apOnlineSwitchDialog = null;
						}
						// The switch is unchecked because the switch was never confirmed.
						apOnLineSwitch.setChecked(false);
						break;
					case R.id.exit_expert_mode_confirm:
						isExpertMode = false;
						NotifyJoinSmartboxModeCmd(false);
						break;
					case R.id.photograph_btn:
						isCandisConnectControlSocket = false;
						File photoFilePath = new File(Constants.ImageSavePath);
						if (!photoFilePath.exists()){
							photoFilePath.mkdirs();
						}
						// The file name is built from the current time, so each capture gets a new
						// file unless two captures fall in the same second.
						SimpleDateFormat smf = new SimpleDateFormat("yyyyMMdd_hhmmss");				
						File photoFile = new File(photoFilePath, smf.format(new Date()) + ".jpg");
						// Kept static so the output path is still known when result 204 arrives,
						// even if this instance was recreated in the same process.
						mOutPutFileUri = Uri.fromFile(photoFile);
						Intent Intentphoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						Intentphoto.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
			    		startActivityForResult(Intentphoto, 204);
			    		break;
					case R.id.choose_phone_photo_btn:
						isCandisConnectControlSocket = false;
						Intent ImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
						ImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
						ImageIntent.setType("image/*");			
						startActivityForResult(ImageIntent, 205);	
						break;	
					case R.id.change_nike_name_btn:
						if (dialogNikeNameChange == null) {
							dialogNikeNameChange = new NikeNameChangeDialog(this, R.style.RememberPasswordDialog,applianceNikeName, this);
						}
						dialogNikeNameChange.show();
						break;
					case R.id.confirm:
						// In local mode the alive dialog only closes this screen, and the
						// AP-to-online dialog exits the whole app. Both return before the switch
						// dialog is handled.
						if ("local".equals(connectType)){
							if (localAliveDialog != null){
								localAliveDialog.dismiss();
								localAliveDialog = null;
								finish();
								return;
							}
							if (apToOnlineDialog != null){
								apToOnlineDialog.dismiss();
								apToOnlineDialog = null;
								MyApplication.getInstance().exit();
								return;
							}
						}
						if (apOnlineSwitchDialog !=null){
							apOnlineSwitchDialog.dismiss();
							apOnlineSwitchDialog = null;
						}
						// For cdn the switch goes through handler message 31. Otherwise it goes
						// through the detect thread.
						if ("cdn".equals(connectType)){
							airconHandler.sendEmptyMessage(31);
						}else{
							processReadyForSwitchDetect();							
						}						
						break;
				}
				// Views are refreshed only after a change made here or when the manager reports
				// stale status. updateDelay then becomes 560.
				if (airconControlManager != null) {
					try {
						if(isNeedRefresh || airconControlManager.GetNeedUpdateStatus()) {
							refreshAllFunctionView();
							initData();
							updateDelay = 560;
						}
					} catch (Exception exception) {
						Log.e("MobileAirconSettingActivity", exception.getMessage());
					}
				}
			}
		}
	}	

	/**
	 * Handles the answer to a confirm dialog. isYes applies the held value, and a refusal mostly
	 * leaves the state alone.
	 */
	private void MyOnclick(View value,boolean isYes) {
		if (value != null) {
			switch (value.getId()) {
				case R.id.dialview_air:
					if (isYes){
						// Applies the temperature held in flagTemperature, which starts at 26.
						setTemprature(flagTemperature);
						updataTempTextViewValue(flagTemperature);
						break;
					}
					// On refusal the shown values are reloaded, so the dial drops the unconfirmed
					// temperature.
					initData();
					break;
				// The power state is applied only if a manager exists, and the toggle is set to
				// match it.
				case R.id.aircon_power_switch:
					if (isYes){
						if (airconControlManager!=null){
							airconControlManager.setPowerOn(flagChecked, true);
							airconPower.setChecked(flagChecked);
						}
					}
					break;
				case R.id.heat:
				case R.id.cool:
				case R.id.air:
				case R.id.dehumidifica:
				case R.id.auto:
					// A confirmed mode change runs the click again through onClick. All the usual
					// guards there still apply.
					if (isYes){
						onClick(value);
					}
					break;
			}
		}
	}
	
    /**
     * Runs off the UI thread. The appliance control is fetched again from the binder each time,
     * and the command is dropped if there is none.
     */
    private void NotifyJoinSmartboxModeCmd(final boolean isJoin) {
    	new Thread(new Runnable()  {
			public void run() {
				if(applianceControlBinder != null) {
					applianceControl = applianceControlBinder.getApplianceControl(applianceId);
				}
				if((applianceControl != null) && (applianceControl.deviceControl != null)) {
					applianceControl.deviceControl.NotifyJoinSmartboxModeCmd("aircon", isJoin);		
				}
			}    		
    	}
		).start(); 
    }
	
	private void processReadyForSwitchDetect(){
		new Thread(new Runnable(){
			public void run() {
				if(airconControlManager != null) {
				}
			}
		}).start();
	}
	
	/**
	 * 每5秒检测一次家电AP热点，最多72次
	 */
	private void processSwitchToAp() {
		new Thread(new Runnable() {
			public void run() {
				if(airconControlManager != null) {
				}
				// Polls the appliance hotspot every 5 seconds, at most 72 times, so the wait is
				// capped at 72 × 5 s = 360 s (6 minutes). An interrupted sleep is only logged, and
				// that attempt still counts.
				int intNum = 0;
				while(intNum < 72) {
					updateDelay = 0;
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(DorvaDexWifiManager.instance(null).isApplianceWifiAvailable(applianceId) != null) {
						airconHandler.sendEmptyMessage(29);
						// Pushing the counter far past 72 ends the loop and also keeps message 33
						// from being sent, so 29 and 33 never both fire.
						intNum = 20000000;
					} else {
						intNum ++;
					}
				}
				// Reached only when all 72 checks found no hotspot.
				if(72 == intNum) {
					airconHandler.sendEmptyMessage(33);
				}
			}
		}).start();
	}
	
    class AirconMoblieCleanFilterDialog extends AlertDialog {
        Context context;

        public AirconMoblieCleanFilterDialog(Context context) {
            super(context);
            this.context = context;
        }
        public AirconMoblieCleanFilterDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dehumidifier_clean_filter_dialog);
        }
    }
    
    private void processAirconWindSpeed(String windSpeed) {
    	// Wind speeds allowed per mode: weak, middle and strong need a mode other than dehumidify,
    	// auto also excludes blow, and mute excludes dehumidify and auto. Any other value passes.
    	// The check uses the locally kept run mode, not the one the manager reports.
    	if(("weak".equals(windSpeed) ? !"dehumidify".equals(AirconRunMode) : 
    		("middle".equals(windSpeed) ? !"dehumidify".equals(AirconRunMode) : 
    		("strong".equals(windSpeed) ? !"dehumidify".equals(AirconRunMode) : 
    		("auto".equals(windSpeed) ? (!"dehumidify".equals(AirconRunMode) && !"blow".equals(AirconRunMode)) : 
    		(!"mute".equals(windSpeed) || (!"dehumidify".equals(AirconRunMode) && !"auto".equals(AirconRunMode))))))) && airconControlManager != null) {
    		createLoadingDialog(R.string.setting_dialog, true);
    		// Mute is sent as silent mode rather than as a wind magnitude.
    		if("mute".equals(windSpeed)) {
    			airconControlManager.setSilentMode(true, true);
    		} else {
    			airconControlManager.setWindMagnitude(windSpeed, true);
    		}
    	}
    }

	
}
