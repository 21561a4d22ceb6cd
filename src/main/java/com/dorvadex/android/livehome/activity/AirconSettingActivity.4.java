package com.dorvadex.android.livehome.activity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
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
import com.dorvadex.android.livehome.aircondition.AirConditionControl;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.TimeoutExitHelper;
import com.dorvadex.android.livehome.dialog.NikeNameChangeDialog;
import com.dorvadex.android.livehome.dialog.PhotoDialog;
import com.dorvadex.android.livehome.dialog.TipsDialog;
import com.dorvadex.android.livehome.util.Constants;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.AirconDialView;
import com.dorvadex.android.livehome.view.MyApplication;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AirconSettingActivity extends Activity implements GestureDetector.OnGestureListener,
																							View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,CompoundButton.OnCheckedChangeListener,SeekBar.OnSeekBarChangeListener {
		
	private AirconDialView dialview = null;
	private Intent intent = null;
	private String photoSrc;
	private Dialog dialog = null;
	
	private RelativeLayout select_layout;
	private RelativeLayout select_relust_layout;
	
	private NikeNameChangeDialog dialogNikeNameChange = null;
	private TipsDialog apOnlineSwitchDialog = null;
	private TipsDialog localAliveDialog = null;
	private TipsDialog apToOnlineDialog = null;

	// view
	private ToggleButton airconPower = null;

	// Mode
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

	private Dialog builder;
	private ToggleButton apOnLineSwitch = null;
	
	private String AirconRunMode = "cool"; // cool heat auto blow dehumidify
	private TextView airconNikeName = null;
	private String applianceNikeName = "";	
	private Animation operatingAnim = null;

	private boolean isExpertMode = false;
	private boolean isFromBox = false;
	private boolean isApMode;
	private boolean isOnclick;
	private boolean isRefreshNow;
	private boolean isRefreshNowTag;
	private static AirConditionControl airconControlManager = null;

	private boolean isCandisConnectControlSocket = true;
	private static Uri mOutPutFileUri = null;
	
	private View flagView = null;
	private TimeoutExitHelper mTimeoutExitHelper = null;
	int flagTemperature=26;
	private boolean flagChecked=false;
	private String oem_networkType = "NO";//网络环境
	private static int updateDelay = 600;
	private SBoxDevicesService.ApplianceControl applianceControl;
	private int intExtra;
	
	
	private void invisibleWeatherInfo() {
	}
	
	@Override
	public void onClick(View v) {
		// Outside AP mode, result code 55 returns the photo, list position and alias to the
		// caller. In AP mode the screen just finishes.
		if (v.getId() == R.id.return_bt_oem) {
			if (!isApMode)
			{
				ignorePause = false;
				Intent intent = new Intent();
				intent.putExtra("photosrc", photoSrc);	
				intent.putExtra("position", intExtra);	
				intent.putExtra("alias", applianceNikeName);	
				setResult(55, intent);
			}
			finish();
		} else {
				boolean isNeedRefresh = false;
				// Every click other than return resets the shared static delay. It goes back to
				// 560 only after a full view refresh below.
				updateDelay=0;
				// && binds tighter than ||, so the test reads (no manager and "NOWIFI") or no
				// wifi. Either way the tip shows only when mobile data is also unavailable.
				if ((airconControlManager==null&&oem_networkType.equals("NOWIFI")||!DorvaDexWifiManager.instance(null).isWifiNetworkAvailable()) && !DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()){
					noWifiDialogTip();
				}else{
					// With no control manager yet, the spinner and refresh helper start only once,
					// but the toast repeats on every click.
					if (airconControlManager==null) {
						if (!isRefreshNow) {
						   if (operatingAnim!=null) {
							   manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
				               manualRefreshImage.startAnimation(operatingAnim);
						   }
						   mTimeoutExitHelper.activityStartRefresh();
						   isRefreshNow=true;
						}
						Util.showToast(AirconSettingActivity.this,R.string.refreshing_data, Toast.LENGTH_SHORT);
					} else {
						if (isRefreshNow) {
							Util.showToast(AirconSettingActivity.this,R.string.refreshing_data, Toast.LENGTH_SHORT);
						} else {
							if(!isOnclick){
								switch (v.getId()) {
								case R.id.airconset_title_manual_refresh:
								    mTimeoutExitHelper.activityStartRefresh();
									isRefreshNow=true;
								    if (operatingAnim!=null) {
								    	isRefreshNowTag=true;
								    	manualRefreshImage.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
								        manualRefreshImage.startAnimation(operatingAnim);
						                dialview.refreshTouchTemprature(true);
								    }
                                    isManualRefresh = true;
                                    createLoadingDialog(R.string.manual_refresh, true);
                                    airconHandler.sendEmptyMessage(1);
								     break;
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
								case R.id.heat:
									// Record which mode button was pressed and stop here, so
									// nothing is sent while the expert-mode dialog is up.
									if (showExpertModeDialog()) {
										flagView=runModeHeatImage;
										break;
									}
									createLoadingDialog(R.string.setting_dialog, true);
									isNeedRefresh = true;
									dialview.enableTouchTemprature(true);
									processAirconRunmode("heat");
									refreshSelectResultLayout("heat",true);
									refreshWindSpeedView("heat",true);
									break;
								case R.id.cool:
									if (showExpertModeDialog()) {
										flagView=runModeColdImage;
										break;
									}
									createLoadingDialog(R.string.setting_dialog, true);
									isNeedRefresh = true;				
									dialview.enableTouchTemprature(true);	
									processAirconRunmode("cool");	
									refreshSelectResultLayout("cool",true);					
									refreshWindSpeedView("cool",true);
									break;
								case R.id.air:
									if (showExpertModeDialog()) {
										flagView=runModeVentilationImage;
										break;
									}
									createLoadingDialog(R.string.setting_dialog, true);
									isNeedRefresh = true;
									// Only blow mode turns off temperature touch on the dial.
									dialview.enableTouchTemprature(false);
								    processAirconRunmode("blow");
								    refreshSelectResultLayout("blow",true);		
									refreshWindSpeedView("blow",true);
									break;
								case R.id.dehumidifica:
									if (showExpertModeDialog()) {
										flagView=runModeHuminityImage;
										break;
									}
									createLoadingDialog(R.string.setting_dialog, true);
									isNeedRefresh = true;
									dialview.enableTouchTemprature(true);
									processAirconRunmode("dehumidify");
									refreshSelectResultLayout("dehumidify",true);
									refreshWindSpeedView("dehumidify",true);
									break;
								case R.id.auto:
									if (showExpertModeDialog()) {
										flagView=runModeAutoImage;
										break;
									}
									createLoadingDialog(R.string.setting_dialog, true);
									isNeedRefresh = true;
									dialview.enableTouchTemprature(true);
									processAirconRunmode("auto");
									refreshSelectResultLayout("auto",true);
									refreshWindSpeedView("auto",true);
									break;
								case R.id.select_image_result:
									select_layout.setVisibility(View.GONE);
									select_relust_layout.setVisibility(View.VISIBLE);
									break;
								case R.id.select_relust_layout:
									select_relust_layout.setVisibility(View.GONE);
									select_layout.setVisibility(View.VISIBLE);
									break;
								case R.id.autowind:
									// Each wind speed returns early if it is already the current
									// magnitude. That return also skips the view refresh after the
									// switch.
									if (airconControlManager != null && "auto".equals(airconControlManager.getWindMagnitude())) {
										return;
									}
									processAirconWindSpeed("auto");
									refreshWindSpeedView("auto",true);
									isNeedRefresh = true;
									break;
								case R.id.bigwind:
									if (airconControlManager != null && "strong".equals(airconControlManager.getWindMagnitude())) {
										return;
									}
									processAirconWindSpeed("strong");
									refreshWindSpeedView("strong",true);
									isNeedRefresh = true;
									break;
								case R.id.middlewind:
									if (airconControlManager != null && "middle".equals(airconControlManager.getWindMagnitude())) {
										return;
									}								
									processAirconWindSpeed("middle");
									refreshWindSpeedView("middle",true);
									isNeedRefresh = true;
									break;
								case R.id.smallwind: 
									// Weak wind is refused with a toast while the unit is in
									// dehumidify mode.
									if (airconControlManager != null && "dehumidify".equals(airconControlManager.getMode())) {
										Util.showToast(AirconSettingActivity.this,R.string.error_set_wind_speed_dehumidiy, Toast.LENGTH_SHORT);
										return;
									}
									if (airconControlManager != null && "weak".equals(airconControlManager.getWindMagnitude())) {
										return;
									}
									processAirconWindSpeed("weak");
									refreshWindSpeedView("weak",true);
									isNeedRefresh = true;
									break;
								case R.id.mute:
									if (airconControlManager!=null&&airconControlManager.getWindMagnitude().equals("mute")) {
										return;
									}
									processAirconWindSpeed("mute");
									refreshWindSpeedView("mute", true);
									isNeedRefresh = true;
									break;
								case R.id.airconset_title_photo_image:
									// The photo dialog is built once and reused. It is unavailable
									// in AP mode and ignored for box devices.
									if (!isFromBox) {
										if (isApMode) {
											Util.showToast(AirconSettingActivity.this,R.string.unable_function);
											return;
										} else {
											if (dialog==null)
												dialog = new PhotoDialog(AirconSettingActivity.this, R.style.RememberPasswordDialog,connectType,this);
											dialog.show();
										}
									}
									break;
								// The rename dialog is dropped, not kept, so the next open builds
								// a fresh one showing the current name.
								case R.id.change_name_cancel_btn:
									dialogNikeNameChange.dismiss();
									dialogNikeNameChange = null;
									break;
								case R.id.change_name_confirm_btn:
									if (dialogNikeNameChange != null) {
										applianceNikeName = dialogNikeNameChange.getNikeName();
										insertApplianceNikename(applianceNikeName);
										airconNikeName.setText(applianceNikeName);
										dialogNikeNameChange.dismiss();
										dialogNikeNameChange = null;
										// Message 28 follows every confirmed rename.
										airconHandler.sendEmptyMessage(28);
									}
									break;
								case R.id.cancel:
									if (apOnlineSwitchDialog != null) {
										apOnlineSwitchDialog.dismiss();
										apOnlineSwitchDialog = null;
									}
									// Cancelling always leaves the online switch unchecked, even
									// when no dialog was open.
									apOnLineSwitch.setChecked(false);
									break;
								 case R.id.exit_expert_mode_confirm:
										isExpertMode = false;
										NotifyJoinSmartboxModeCmd(isExpertMode);
								    break;
								 case R.id.photograph_btn:{
										// The control socket flag is cleared before leaving for
										// the camera or gallery.
										isCandisConnectControlSocket=false;
										File photoFilePath = new File(Constants.ImageSavePath);
										if(!photoFilePath.exists())
										photoFilePath.mkdirs();// 判断该文件夹是否存在，若不存在则去创建该文件夹	
										// The file name is the current time to the second, inside
										// the image folder created above if absent.
										File photoFile=new File(photoFilePath,new SimpleDateFormat("yyyyMMdd_hhmmss").format(new Date())+".jpg");
										
										// The output URI is kept in a static field because the
										// camera writes to it, not to the returned intent.
										mOutPutFileUri = Uri.fromFile(photoFile);
										Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
										camera.putExtra(MediaStore.EXTRA_OUTPUT,mOutPutFileUri);
										// Request code 204 is the camera capture; 205 below is the
										// gallery pick.
										AirconSettingActivity.this.startActivityForResult(camera,204);
									}
									 break;
								 case R.id.choose_phone_photo_btn:
										{
										isCandisConnectControlSocket=false;
									 	Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
										getImage.addCategory(Intent.CATEGORY_OPENABLE);
										getImage.setType("image/*");
										AirconSettingActivity.this.startActivityForResult(getImage, 205);
										}
									 break;
								 case R.id.change_nike_name_btn:
										if (dialogNikeNameChange == null){
											dialogNikeNameChange = new NikeNameChangeDialog(AirconSettingActivity.this, R.style.RememberPasswordDialog,applianceNikeName,this);
										}
										dialogNikeNameChange.show();
									break;
								 case R.id.confirm:
									// In local mode, confirming the alive dialog closes this
									// screen, and confirming the AP-to-online dialog exits the
									// whole application. Each one returns before the generic
									// switch handling.
									if ("local".equals(connectType)) {
										if (localAliveDialog != null) {
											localAliveDialog.dismiss();
											localAliveDialog = null;
											finish();
											return;
										}
										if (apToOnlineDialog != null) {
											apToOnlineDialog.dismiss();
											apToOnlineDialog = null;
											MyApplication.getInstance().exit();
											return;
										}
									}
									if (apOnlineSwitchDialog != null) {
										apOnlineSwitchDialog.dismiss();
										apOnlineSwitchDialog = null;
									}
									// A cdn connection hands the switch to the handler as message
									// 31. Other types start switch detection on a worker thread.
									if ("cdn".equals(connectType)) {
										airconHandler.sendEmptyMessage(31);
									} else {
										processReadyForSwitchDetect();										
									}
									break;
								default:
									break;
								 }
								// The views are redrawn only when this click changed a setting or
								// the control reports pending status. Exceptions here are logged
								// and not rethrown.
								if (airconControlManager != null) {
									try {
										if (isNeedRefresh
												|| airconControlManager
														.GetNeedUpdateStatus()) {
											refreshAllFunctionView();
											initData(false);
											updateDelay=560;
										}
									} catch (Exception e) {
										Log.e("AirconSettingActivity", e.getMessage());
									}
								}
							}
						}
					}
				}
		}
	}
	
	/**
	 * The dialog is created once and shown again on later calls. Its OK button clears it so the
	 * next tip builds a new one.
	 */
	public void noWifiDialogTip() {
		if(builder == null) {
			builder = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.user_dialog_tips))
			.setMessage(getString(R.string.error_moblie_network_info))
			.setPositiveButton(getString(R.string.user_dialog_sure), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					builder = null;
				}
			}).create();
			builder.show();
		} else {
			builder.show();
		}
	}
	/**
	 * isYes false on the dial reloads the shown data and drops the pending temperature. For a mode
	 * button, isYes replays the same click through onClick.
	 */
	private void MyOnclick(final View view,boolean isYes){
		if (view!=null) {
			switch (view.getId()) {
			case R.id.dialview_air:
				if (isYes) {
					// flagTemperature starts at 26 until something else sets it.
					setTemprature(flagTemperature);
					updataTempTextViewValue(flagTemperature);
				}else {
					initData(false);
				}
				break;
			case R.id.aircon_power_switch:
				if (isYes && airconControlManager!=null) {
					airconControlManager.setPowerOn(flagChecked, true);
					airconPower.setChecked(flagChecked);
				}
				break;
			case R.id.heat:
			case R.id.cool:
			case R.id.air:
			case R.id.dehumidifica:
			case R.id.auto:
				if (isYes) {
					onClick(view);
				}
				break;
			default:
				break;
			}
		}
	}

	
	
	/**
	 * The lookup and send run off the UI thread. They do nothing if the binder or the device
	 * control is missing.
	 */
	private void NotifyJoinSmartboxModeCmd(final boolean isExpertMode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (applianceControlBinder != null) {
					// The control is fetched again on each call, so the field holds the latest
					// lookup for this appliance.
					applianceControl = applianceControlBinder.getApplianceControl(applianceId);
				}			
				if (applianceControl != null && applianceControl.deviceControl != null) {
					applianceControl.deviceControl.NotifyJoinSmartboxModeCmd("aircon", isExpertMode);
				}
			}
		}).start();
	}
	
	private void processReadyForSwitchDetect() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (airconControlManager != null) {
				}
			}
		}).start();
	}
		
	private void processSwitchToAp() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (airconControlManager != null) {
				}
				// counts failed checks; set far past the limit once the appliance wifi is found
				int j = 0;
				// This polls up to 72 times, 5 seconds apart, for about 6 minutes. It stops at the
				// first non-null BSSID.
				for (int i = 0; i < 72; i++) {
					// The static updateDelay is reset to 0 on every pass while the switch is
					// pending.
					updateDelay = 0;
					try {
						Thread.sleep(5000);
						if (airconControlManager != null) {
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					String bssid = DorvaDexWifiManager.instance(null).isApplianceWifiAvailable(applianceId);
					if (bssid == null) {
						j++;
						continue;
					} else {
						airconHandler.sendEmptyMessage(29);
						j = 20000000;
						break;
					}
				}
				// j reaches exactly 72 only when every poll found no appliance wifi. A hit sets j
				// far above 72, so message 33 is skipped.
				if (72 == j) {
					airconHandler.sendEmptyMessage(33);
				}
			}
		}).start();
	}

	private void processAirconWindSpeed(String value) {
		// Weak, middle and strong are sent unless the mode is dehumidify. Auto is also refused in
		// blow mode, and mute is refused in dehumidify and auto. Any other value passes the mode
		// test. For example, "auto" while AirconRunMode is "blow" sends nothing and shows no
		// loading dialog.
		if (("weak".equals(value)?!"dehumidify".equals(AirconRunMode):
			  "middle".equals(value)?!"dehumidify".equals(AirconRunMode):
			  "strong".equals(value)?!"dehumidify".equals(AirconRunMode):
			  "auto".equals(value)?(!"dehumidify".equals(AirconRunMode) && !"blow".equals(AirconRunMode)):
			  (!"mute".equals(value)|| (!"dehumidify".equals(AirconRunMode)&&!"auto".equals(AirconRunMode))))&&airconControlManager!=null) {
			createLoadingDialog(R.string.setting_dialog, true);
		// Mute goes out as silent mode, not as a wind magnitude.
		if ("mute".equals(value)) {
			airconControlManager.setSilentMode(true, true);
		}else{
			airconControlManager.setWindMagnitude(value, true);}
	
	}
	}

}
