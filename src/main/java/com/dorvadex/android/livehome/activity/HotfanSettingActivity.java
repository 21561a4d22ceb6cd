/*
 * Controls one heat-exchange fan appliance from a single screen. It binds to SBoxDevicesService
 * and opens a control socket, either straight to the appliance or through a smart box. It then
 * draws the status that comes back through HotfanSetHandler. Control runs from onStart to
 * bindApplianceControl, whose polling thread sets up the socket, handler and update thread; a
 * "QRZD" reply on message 128 then adopts the binder's HotfanControl as hotfanControlManager and
 * redraws power, CO2, speed and mode. User clicks on power, mode and speed reach that manager only
 * after sensor-fault and expert-mode checks, and the screen also handles renaming and setting the
 * appliance photo. onPause and onDestroy unbind and null the manager, which also ends the
 * background loop that reports sensor fault flags.
 */
package com.dorvadex.android.livehome.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.appliance.SBoxDevicesService;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.beans.TimeoutExitHelper;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.dialog.NikeNameChangeDialog;
import com.dorvadex.android.livehome.dialog.PhotoDialog;
import com.dorvadex.android.livehome.hotfan.HotfanControl;
import com.dorvadex.android.livehome.poss.LHFault;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.util.Constants;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotfanSettingActivity extends Activity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {

	    /**
	     * Speed icons that updataShowViewSpeed switches between the active and the gray drawables.
	     */
	    ImageView ivWeat,ivStrong;
	    
	    /**
	     * Mode labels; updataShowViewMode marks the selected one by text color.
	     */
	    TextView lySetModeFullheat,lySetModeDirect,lySetModeIndoor;
	    
	    /**
	     * Zero-padded hour and minute labels filled by setTimeDate.
	     */
	    List<String> hoursList = new ArrayList<String>();
	    List<String> minuteList = new ArrayList<String>();
	    private SharedPreferenceManager 		userData 			= null;
	    private LHUser 							user 				= null;
	    private Dialog 				 			dialog 				= null;
	    private ApplianceInfo 					applianceInfo 		= null;
	    /**
	     * Display name. It starts empty and is replaced from the intent on the box path, or from
	     * the database record; initViews and initListens call contains() on it.
	     */
	    private String							applianceNikeName	= "";
	    private static final String                      TAG                = "HotfanSettingActivity";
	    /**
	     * Current device controller, taken from the binder's deviceControl when a "QRZD" reply
	     * arrives. While it is null, commands are skipped and the fault-push loop stops.
	     */
	    private HotfanControl 					hotfanControlManager= null;
	    private ServiceConnection 				applianceControlConnect = null;
	    private boolean 				 		mBounded 			= false;	
	    /**
	     * volatile because the bind-polling worker reads it as its loop condition while the main
	     * thread changes it in the unbind paths.
	     */
	    private volatile boolean 				isServiceBound 		= false;
	    private SBoxDevicesService.ApplianceControlBinder 				applianceControlBinder = null;	
	    private SBoxDevicesService 							mServer = null;
	    private LivehomeDatabase 				database = null;
	    private HotfanSetHandler				hotfanHandler= null;
	    Animation 								operatingAnim		= null;
	    SBoxDevicesService.ApplianceControl		 				applianceControl = null;	
	    private String 							applianceId 		= "";
	    private String							applianceIp 		= "";
	    private String                          applianceBarCode    = null;
	    private String 				 			networkType 		= null;
	    private String 							connectType 		= "";
	    /**
	     * Photo file Uri, set when the camera or crop is launched and read later by
	     * onActivityResult.
	     */
	    private static Uri 						mOutPutFileUri 		= null;
	    private CircleImageView 				photoImageView		= null;
	    private NikeNameChangeDialog			dialogNikeNameChange = null;
	    /**
	     * Starts true so the controls ignore clicks until the first "QRZD" status works out the
	     * real fault state.
	     */
	    private boolean 						isSensorFault       = true;
	    /**
	     * Control the user touched while expert mode held it back; MyOnclick replays it once the
	     * exit prompt is confirmed.
	     */
	    private View							flagView			= null;
	    private String 							smartboxId 			= null; 
	    private String						applianceBoxIp		= "";		//智能主机局域网IP
	    private boolean 					isExpertMode 		= false;
	    private Uri							imageUrl			= null;
	    /**
	     * Set when the box answers "SBOXBEMC". While it is false, box-path status messages keep
	     * sending the manual-mode request.
	     */
	    private boolean 					isSendNotifyToBox 	= false;
	    private boolean						isFromBox			= false;
	    /**
	     * Set in onPause so the next bind starts the update thread even on the box path. On a
	     * first box bind, the handler starts it instead, after entering manual mode.
	     */
	    private boolean						isNeedUpdate		= false;
	    private String 						originalApplianceId	= null;
	    /**
	     * Reset to 0 on each bind and raised by each successful "WHO" reply; the manual-mode
	     * request is sent only while it equals exactly 1.
	     */
	    private int							isAllowSendComand	= 0;	//0:初始化状态，1:允许发送
	    /**
	     * Cleared before the camera or gallery is launched, so the onPause that follows keeps the
	     * box control socket open; onActivityResult sets it back to true.
	     */
	    private boolean 				isCandisConnectControlSocket = true;
	    private LHFault							lhFault				= null;
	    private Dialog							exitExpertModeDialog = null;
	    /**
	     * Fault-push worker. Message 134 starts a new one only while this is null, and the worker
	     * sets it back to null when its loop ends.
	     */
	    private Thread							PushThread			= null;
	    private TimeoutExitHelper					mTimeoutExitHelper	= null;
	    
	    /**
	     * Power state the user asked for while expert mode held back the toggle.
	     */
	    private boolean							flagChecked			= false;
	    TextView co2SolubilityTv ,hotfanNikenameTv;
	    
	    ToggleButton powerOn;
	    LinearLayout lySetSpeedWeak,lySetSpeedStrong,llCo2Background ;
	    ImageButton imgbtnRefresh;
	    
  @Override
  protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.hotfanset);
            Intent mIntent = getIntent();
            // On the box path, applianceId holds the smart box id used for the socket and binder
            // lookups. originalApplianceId holds the appliance's own id, used for database rows.
            isFromBox = mIntent.getBooleanExtra("isFromBox", false);
            applianceIp = mIntent.getStringExtra("appliance_ip");
            connectType = mIntent.getStringExtra("control_type");
            if (isFromBox) {
				applianceId = mIntent.getStringExtra("smartBoxId");
				originalApplianceId = mIntent.getStringExtra("appliance_id");
				applianceBoxIp = mIntent.getStringExtra("applianceBoxIp");
				applianceNikeName = mIntent.getStringExtra("applianceNikeName");
				isExpertMode = mIntent.getBooleanExtra("isExpertMode", false);
				// Exit-expert-mode prompt, built only on the box path. Confirming clears expert
				// mode, tells the box to leave it, and replays the click stored in flagView.
				exitExpertModeDialog = new AlertDialog.Builder(HotfanSettingActivity.this)
					.setTitle(R.string.user_dialog_tips)
					.setMessage(R.string.dialog_box_mode_exit_prompt)
					.setPositiveButton(R.string.user_dialog_yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									isExpertMode = false;
									NotifyJoinSmartboxModeCmd(false);
									MyOnclick(flagView);
								}
					}).setNegativeButton(R.string.user_dialog_no, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();				
			} else {
				applianceId = mIntent.getStringExtra("appliance_id");
			}
            // Order matters here. initDatas loads the nickname and photo Uri that initViews shows,
            // and initListens attaches to views that initViews has found.
            initDatas();
			initViews();
			setTimeDate();
			initListens();
		} catch (Exception e) {
			this.finish();
			e.printStackTrace();
		}
  }
	  /**
	   * Sets up preferences, the spinner animation, the handler and the database record (looked up
	   * by originalApplianceId on the box path), plus the stored photo Uri. It also starts a
	   * worker that builds the portal user and the fault reporter off the main thread.
	   */
	  private void initDatas() {
					userData 					= 	new SharedPreferenceManager(this);
					operatingAnim 				=	AnimationUtils.loadAnimation(this, 
							R.anim.tip);
					// Fill-after keeps the animation's end state, and the linear interpolator runs
					// it at a constant rate.
					operatingAnim.setFillAfter(true);
					operatingAnim.setInterpolator(new LinearInterpolator());
					hotfanHandler 				= 	new HotfanSetHandler();
					database 					= 	LivehomeDatabase.getInstance(this);
					applianceInfo				= 	database.queryApplianceById(isFromBox ? originalApplianceId : applianceId);
					if (applianceInfo != null) {
						applianceNikeName 		= 	applianceInfo.getAppliancesNikeName();
						applianceBarCode        =   applianceInfo.getApplianceBarCode();
					}
					// If LHUser creation throws, user stays null; the rename upload later catches
					// the resulting failure inside its own try block.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								SharedPreferenceManager 		userData 			= 	new SharedPreferenceManager(HotfanSettingActivity.this);
								user 						= 	LHUser.getInstance(userData.getUserLoginName(), userData.getUserLoginPassword(), 
										"http://portal.example:6819/PortalServer/Server");
							} catch (Throwable e) {
								e.printStackTrace();
							}
							// The fault reporter is created once; the fault-push loop skips
							// reporting while it is null.
							if (lhFault == null) {
							    lhFault                 =   new LHFault(HotfanSettingActivity.this.userData.getUserLoginName(),
                                                                 HotfanSettingActivity.this.userData.getUserLoginName());
							}
						}
					}).start();
					LivehomeDatabase database = LivehomeDatabase.getInstance(this);
					// A null path leaves imageUrl null, so setPhotoImageView does not touch the
					// photo view.
					String url = database.queryPhotoByApplianceId(isFromBox ? originalApplianceId : applianceId);
					if (url!= null) {
						imageUrl = Uri.parse(url);
					}
	  }
	  /**
	   * The activity itself handles every click and the power toggle. Appliances whose name
	   * contains the bind_is_local string get no photo click handler.
	   */
	  private void initListens(){
			   imgbtnRefresh.setOnClickListener(this);
			   powerOn.setOnCheckedChangeListener(this);
			   lySetSpeedWeak.setOnClickListener(this);
			   lySetSpeedStrong.setOnClickListener(this);
			   lySetModeFullheat.setOnClickListener(this);
			   lySetModeDirect.setOnClickListener(this);
			   lySetModeIndoor.setOnClickListener(this);
			   if (!applianceNikeName.contains(getString(R.string.bind_is_local))) {
		    	    photoImageView.setOnClickListener(this);
		       }
	 }
	   /**
	    * Finds all views, shows the nickname, then applies the stored photo.
	    */
	   private void initViews() {
	        photoImageView  = (CircleImageView)findViewById(R.id.hotfan_title_photo_image);	
    		
		    ivWeat  = (ImageView)findViewById(R.id.iv_hotfan_speed_set_weak);	
    		ivStrong= (ImageView)findViewById(R.id.iv_hotfan_speed_set_strong);	

		    imgbtnRefresh  = (ImageButton)findViewById(R.id.im_hotfan_manual_refresh);	
		    powerOn		= (ToggleButton)findViewById(R.id.hotfan_swich_icon);
	        co2SolubilityTv = (TextView)findViewById(R.id.totalheatexchanger_show_carbondioxide);  
            hotfanNikenameTv =  (TextView)findViewById(R.id.totalheatexchanger_room);  
            hotfanNikenameTv.setText(applianceNikeName);
			lySetSpeedWeak	= (LinearLayout)findViewById(R.id.rl_hotfan_speed_set_weak);
		    
			lySetSpeedStrong= (LinearLayout)findViewById(R.id.rl_hotfan_speed_set_strong);
			
			llCo2Background = (LinearLayout)findViewById(R.id.ll_hotfan_co2_background);
			
			lySetModeFullheat= (TextView)findViewById(R.id.rl_hotfan_mode_set_fullheat);
			
			lySetModeDirect	= (TextView)findViewById(R.id.rl_hotfan_mode_set_direct);
			
			lySetModeIndoor	= (TextView)findViewById(R.id.rl_hotfan_mode_set_indoor);
			
		  
		       if (!applianceNikeName.contains(getString(R.string.bind_is_local))) {
		    	    photoImageView.setOnClickListener(this);
		       }
		    	 setPhotoImageView();
	}
	   @SuppressLint("NewApi")
	    private void setPhotoImageView() {
			// The "UNKNOW_PHOTOS" value is treated the same as having no photo.
			if (imageUrl != null && !"UNKNOW_PHOTOS".equals(imageUrl.toString())) {
				PhotoDialog.updatePhotoImageView(imageUrl, photoImageView);
			}
		}
	   /**
	    * Builds two-digit labels: 5 becomes "05" and 12 stays "12". Hours run 0 through 22 and
	    * minutes 0 through 59.
	    */
	   public void setTimeDate(){
		   
		   for (int i = 0; i <23; i++) {
			   if (i <=9) {
				   hoursList.add("0"+i);
			   }else {
				   hoursList.add(i+"");
			   }
		   }
		   for (int j = 0; j <60; j++) {
			   if (j <=9) {
				   minuteList.add("0"+j);
			   }else {
				   minuteList.add(j+"");
			   }
		   }
	   }
	   @Override
	   protected void onDestroy() {
		  super.onDestroy();
		try {
           // Nulling the manager first ends the fault-push loop, whose while condition reads this
           // field.
           hotfanControlManager = null;
		  PushThread   = null;
		  unBinderApplianceControl();
		  if (isServiceBound) {// 连接回调未到即销毁：解除绑定
			  unbindService(applianceControlConnect);
			  isServiceBound = false;
		  }
		} catch (Exception e) {
		}
		  
	}
	   @Override
		protected void onResume() {
			super.onResume();
		}
		@Override
		protected void onPause() {
			// Leaving the screen resets the idle-timeout timer, stops updates and unbinds.
			// isNeedUpdate makes the next bind restart the update thread.
			super.onPause();
			isNeedUpdate = true;
			mTimeoutExitHelper.activityTimeReset();
			unBinderApplianceControl();
			// Puts the static refresh icon back in place of the spinner.
			if (hotfanControlManager != null) {
				imgbtnRefresh.setAnimation(null);
				imgbtnRefresh.setImageDrawable(getResources().getDrawable(R.drawable.refresh_animation));
			}
		}
		@Override
		protected void onStart() {
			super.onStart();
			// The timeout helper is created once, using the launching "position" extra (default
			// -1), and restarted on every start.
			if (mTimeoutExitHelper == null) {
		    	mTimeoutExitHelper = new TimeoutExitHelper(this, getIntent().getIntExtra("position", -1));
		    }
			mTimeoutExitHelper.activityStartRefresh();
			
			try {
				if(applianceControlConnect == null){
					applianceControlConnect = new ApplianceControlConnect();
				}
				// Binding begins here, and the spinner runs until the first "QRZD" status, which
				// stops it.
				bindApplianceControl();
				imgbtnRefresh.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
				imgbtnRefresh.startAnimation(operatingAnim);
			} catch (Exception e) {
				this.finish();
			}
		}
		/**
		 * Stores the binder and its server instance when the service connects. The polling worker
		 * in bindApplianceControl waits for applianceControlBinder to become non-null.
		 */
		private class ApplianceControlConnect implements ServiceConnection{

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mBounded = true;
				applianceControlBinder = (SBoxDevicesService.ApplianceControlBinder)service;
				mServer = applianceControlBinder.getServerInstance();
			}
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mBounded = false;
				mServer = null;
			}
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// onlyUpdateView is false before the first status and while updateViewShow sets the
			// toggle from device state. Those programmatic changes therefore never send a power
			// command back.
			if(onlyUpdateView){
				switch (buttonView.getId()) {
					case R.id.hotfan_swich_icon://开关
						
						if(!isSensorFault){
						   // In expert mode the command is held. The choice is kept for MyOnclick,
						   // and updateViewShow puts the toggle back to the device's reported
						   // power.
						   if (showExpertModeDialog()) {
								flagView = powerOn;
								flagChecked= isChecked;
								updateViewShow();
								break;
							}
							if(hotfanControlManager != null)hotfanControlManager.setPowerOn(isChecked, true);
						}
					    break;
					default:
						break;
				}
			}
		}
		/**
		 * 绑定服务
		 */
		
	    private void bindApplianceControl(){
	    	// Returns early when there is no connection object or a binder is already held, so
	    	// repeated onStart calls do not bind twice.
	    	if (applianceControlConnect == null) {
				return;
			}
			if (applianceControlBinder == null) {
				  Intent mBindIntent = new Intent("com.dorvadex.android.livehome.appliance.SBoxDevicesService");
				  mBindIntent.setPackage(getPackageName());
				  // If bindService returns false, isServiceBound is false and the polling loop
				  // below exits at once with a null binder.
				  isServiceBound = bindService(mBindIntent, applianceControlConnect, Context.BIND_AUTO_CREATE);
			}else {
				  return ;
			}
	    	// The binder arrives asynchronously in onServiceConnected. A worker therefore polls
	    	// every 500 ms until both the binder and its socket service exist, or until the
	    	// binding is dropped.
	    	new Thread(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					SBoxDevicesService.ApplianceControlBinder binder = applianceControlBinder;
					while (isServiceBound && (binder == null || binder.getServerInstance().getSocketService() == null)) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						binder = applianceControlBinder;
					}
					// Read again after the loop; null here means the wait ended because
					// isServiceBound went false, so nothing else in this run happens.
					binder = applianceControlBinder;
					if (binder != null) {
						isAllowSendComand = 0;
						// The box path connects to the box LAN IP on "9988" with third argument 1.
						// The direct path uses the binder's localIp on "8888" with 2. With no IP,
						// both paths pass nulls and 0.
						if (isFromBox) {
							if (applianceBoxIp != null) {
								binder.initControlConnectSocket(applianceBoxIp, "9988", 
										1,false,25,1, applianceId);	
							} else {
								binder.initControlConnectSocket(null, null, 0, false, 25, 1, applianceId);
							}
						} else {
							applianceControl = binder.getApplianceControl(applianceId);
							if (applianceControl != null ) {
								applianceIp = applianceControl.localIp;
							}
							if (applianceIp != null) {
								binder.initControlConnectSocket(applianceIp, "8888", 
										2,false,25,1, applianceId);
							}else {
								binder.initControlConnectSocket(null, null, 0, false, 25, 1, applianceId);
							}
						}	
					}
					if (binder != null) {
						binder.setHandler(hotfanHandler);
					}
					// Direct binds always start the update thread. Box binds start it only after a
					// pause has set isNeedUpdate; otherwise the handler starts it after the
					// manual-mode request.
					if (binder != null && !(isFromBox && !isNeedUpdate)) {
						isNeedUpdate = false;
						binder.startUpdataThread();
					}
				}
			}).start();
	    }
	    // 拼接传感器故障的文字报错信息
	    public String appendContent() {
	        // Builds one line per faulty group: inner temperature or humidity, then outer
	        // temperature or humidity, then CO2. Any value other than "0", null included, counts
	        // as a fault. Example: inner temperature "1" with the rest "0" yields only the inner
	        // line plus a newline.
	        String statusITSF = hotfanControlManager.getInnerTemperatureSensorFault();
	        String statusOTSF = hotfanControlManager.getOuterTemperatureSensorIfFault();
	        String statusIHSF = hotfanControlManager.getInnerHumiditySensorFault();
	        String statusOHSF = hotfanControlManager.getOuterHumiditySensorIfFault();
	        String statusCO2SF = hotfanControlManager.getCo2SensorIfFault();
	        StringBuilder sb = new StringBuilder();
	        if (!"0".equals(statusITSF) || !"0".equals(statusIHSF)) {
	            sb.append(getString(R.string.hotfan_sensorIf_fault_inner)).append("\n");
            }
            if (!"0".equals(statusOTSF) || !"0".equals(statusOHSF)) {
                sb.append(getString(R.string.hotfan_sensorIf_fault_outer)).append("\n");
            }
            if (!"0".equals(statusCO2SF)) {
                sb.append(getString(R.string.hotfan_sensorIf_fault_co2));
            }
            String appendContent = sb.toString();
            // Off the box path, this also posts message 134 so that the fault reporter starts.
            if (!isFromBox) {
                hotfanHandler.sendEmptyMessage(134);
            }
	        return appendContent;
	    }
	    
	    private void dismissmotorErrorDialog()
	    {
			
			// Nulling the dialog after dismissal makes showmotorErrorDialog rebuild it, so the
			// next fault gets current text.
			if (errorDialog != null && errorDialog.isShowing()) {
				errorDialog.dismiss();
				errorDialog = null;
			}
		}
	    
	    private Dialog errorDialog = null;

	    private void showmotorErrorDialog(String title,String content) 
	    {
			// Title and content are set only when the dialog is built; while it still exists,
			// later calls just show it again with its first text.
			if(errorDialog == null){
				errorDialog = new Dialog(this);
				errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View errorView = errorDialog.getLayoutInflater().inflate(
						R.layout.purify_error_dialog_layout, null);
				errorDialog.setContentView(errorView);
				TextView errorTitle = (TextView) errorView
						.findViewById(R.id.tv_purify_error_dialog_title);
				TextView errorContent = (TextView) errorView
						.findViewById(R.id.tv_purify_error_dialog_content);
				errorDialog.setCanceledOnTouchOutside(false);
				errorTitle.setText(title);
				errorContent.setText(content);
			}			
			errorDialog.show();
		}
	    
	    /**
		 * 判断是否有传感器故障
		 */
	    public boolean isSensorFault() {
            // Reads the same five flags as appendContent and returns true when any of them differs
            // from "0".
            String statusITSF = hotfanControlManager.getInnerTemperatureSensorFault();
            String statusOTSF = hotfanControlManager.getOuterTemperatureSensorIfFault();
            String statusIHSF = hotfanControlManager.getInnerHumiditySensorFault();
            String statusOHSF = hotfanControlManager.getOuterHumiditySensorIfFault();
            String statusCO2SF = hotfanControlManager.getCo2SensorIfFault();
            return !"0".equals(statusITSF) || !"0".equals(statusOTSF) || !"0".equals(statusIHSF) 
                    || !"0".equals(statusOHSF) || !"0".equals(statusCO2SF);
            
        }
	  	/**
	  	 * Guard read by onCheckedChanged and showExpertModeDialog. It stays false until the first
	  	 * updateViewShow run completes.
	  	 */
	  	boolean onlyUpdateView = false;
		public void updateViewShow(){
			onlyUpdateView = false;
			String power = hotfanControlManager.getPower();
			// Power "1" checks the toggle and "0" clears it; any other value leaves the toggle as
			// it is.
			if("1".equals(power)){
				powerOn.setChecked(true);
			}else if("0".equals(power)){
				powerOn.setChecked(false);
			}
			
			co2SolubilityTv.setText(hotfanControlManager.getInnerCo2Solubility());//获取CO2浓度
		   
			
			updataShowViewSpeed(hotfanControlManager.getSpeed());
			
			updataShowViewMode(hotfanControlManager.getMode());
			
			// CO2 bands: under 1000 is green, 1000 to 1800 is yellow, and above 1800 is orange.
			// For example, "1200" parses to 1200 and selects the yellow background.
			int co2SolubilityS = Integer.parseInt( hotfanControlManager.getInnerCo2Solubility());
			 if (co2SolubilityS < 1000) {

				 llCo2Background.setBackgroundResource(R.drawable.hotfan_green_bg);
               } else if (co2SolubilityS >= 1000 && co2SolubilityS <= 1800) {
     		     llCo2Background.setBackgroundResource(R.drawable.hotfan_yellow_bg);
               } else if (co2SolubilityS > 1800) {
     		     llCo2Background.setBackgroundResource(R.drawable.hotfan_orange_bg);
               }
			

			// Set back to true only after every view is drawn, so the setChecked calls above did
			// not trigger commands.
			onlyUpdateView = true;
		}
		private void  updataShowViewMode(String mode) {
			// Highlights the matching label with hum_choice and grays the other two; an unknown
			// mode string changes nothing.
			if("fullheat".equals(mode)){
				 lySetModeFullheat.setTextColor(getResources().getColor(R.color.hum_choice));
				 lySetModeDirect.setTextColor(getResources().getColor(R.color.light_gray));
				 lySetModeIndoor.setTextColor(getResources().getColor(R.color.light_gray));
			}else if("direct".equals(mode)){
				lySetModeFullheat.setTextColor(getResources().getColor(R.color.light_gray));
				 lySetModeDirect.setTextColor(getResources().getColor(R.color.hum_choice));
				 lySetModeIndoor.setTextColor(getResources().getColor(R.color.light_gray));
			}else if("indoor".equals(mode)){
				 lySetModeFullheat.setTextColor(getResources().getColor(R.color.light_gray));
				 lySetModeDirect.setTextColor(getResources().getColor(R.color.light_gray));
				 lySetModeIndoor.setTextColor(getResources().getColor(R.color.hum_choice));
			}
			
		}
		
		// 更新ui 显示
		 private void  updataShowViewSpeed(String speed) {
			 // Only "weak" and "strong" are recognised, and each one swaps both panel backgrounds
			 // and both icons.
			 if("weak".equals(speed)){
				 lySetSpeedWeak.setBackgroundResource(R.drawable.hotfan_wind_blue_bg);
				 ivWeat.setBackgroundResource(R.drawable.small_wind_air_supply);
				 lySetSpeedStrong.setBackgroundResource(R.drawable.hotfan_wind_grad_bg);
				 ivStrong.setBackgroundResource(R.drawable.big_wind_gray);
			 }else if("strong".equals(speed)){
				 lySetSpeedWeak.setBackgroundResource(R.drawable.hotfan_wind_grad_bg);
				 ivWeat.setBackgroundResource(R.drawable.small_wind_gray);
				 lySetSpeedStrong.setBackgroundResource(R.drawable.hotfan_wind_blue_bg);
				 ivStrong.setBackgroundResource(R.drawable.big_wind_air_supply);
			 }
			
		}
		
		private void unBinderApplianceControl(){
			// Runs only while a binder is held. It stops updates and detaches the handler before
			// unbinding.
			if (applianceControlConnect != null && applianceControlBinder != null) {
				applianceControlBinder.stopUpdataThread();
				applianceControlBinder.setHandler(null);				
				// On the box path it also closes the box socket and drops the manager, unless a
				// photo pick has cleared isCandisConnectControlSocket.
				if (isFromBox && isCandisConnectControlSocket) {
					applianceControlBinder.disConnectControlSocket(applianceId);
					isSendNotifyToBox = false;
					hotfanControlManager = null;
				}
				unbindService(applianceControlConnect);
				isServiceBound = false;
				applianceControlBinder = null;
			}
		}

		@Override
		@SuppressLint("NewApi")
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Every result turns the socket disconnect back on, after photo picking had switched
			// it off.
			isCandisConnectControlSocket = true;
			switch (requestCode) {
				// 204 is the camera capture launched from onClick; a resultCode of 0
				// (RESULT_CANCELED) discards the pending file Uri.
				case 204: 
					if (dialog != null) {
						dialog.dismiss();
					}
					if (resultCode == 0) {
						mOutPutFileUri = null;
						return ;
					}
					if (mOutPutFileUri !=null) {
						Log.i(TAG, "RESULT_IMAGE_CAPTURE come in");
						// The captured file is cropped in place, using the same Uri as both source
						// and output; the crop result returns as 213.
						Util.cropImageUri(this, mOutPutFileUri, mOutPutFileUri, 213);
					}
					
					break;
		
				case 205:
					Log.i(TAG, "RESULT_IMAGE_SELECT come in");
					if (dialog !=null) {
						dialog.dismiss();
					}
					if (resultCode == 0) {
						return;
					}
					if (data == null) {
						return ;
					}
					Uri selectedImage = data.getData();
					if (selectedImage == null) {
						return;
					}
					// A gallery image is cropped into a new timestamped file under
					// Constants.ImageSavePath, and the folder is created if it is missing; the
					// result returns as 214.
					File savefile = new File(Constants.ImageSavePath);
					if (!savefile.exists()) {
						savefile.mkdirs();
					}
					String dateFormat =  new SimpleDateFormat("yyyyMMdd_hhmmss").format(new Date()) ;
					File file = new File(savefile,dateFormat+".jpg");
					mOutPutFileUri = Uri.fromFile(file);
					Util.cropImageUri(this, mOutPutFileUri, selectedImage, 214);
					break;
				case 214:
				// Both crop results end here: the photo is stored against applianceId and shown in
				// the title image.
				case 213:
					if (dialog !=null) {
						dialog.dismiss();
					}
					if (resultCode == 0) {
						mOutPutFileUri = null;
						return;
					}
					if (mOutPutFileUri !=null) {
						Log.i(TAG, "RESULT_IMAGE_CROP come in");
					}else {
						return ;
					}
					PhotoDialog.updatePhotoImageView(this, applianceId,mOutPutFileUri, photoImageView);
					break;
			
				default:
					break;
			}

		}
		
		@Override
		public void onClick(View v) {
			// Handles the rename dialog buttons, photo actions, manual refresh, and the mode and
			// speed controls.
			switch (v.getId()) {
	        case R.id.change_name_cancel_btn:
	            if (dialogNikeNameChange != null) {
	                dialogNikeNameChange.dismiss();
	                dialogNikeNameChange    = null;
	            }
	            break;
	        case R.id.change_name_confirm_btn:
	            // The new name goes to the database and the portal through
	            // insertApplianceNikename, and then replaces the title text.
	            if (dialogNikeNameChange != null) {
	                applianceNikeName = dialogNikeNameChange.getNikeName();
	                insertApplianceNikename(applianceNikeName);
	                hotfanNikenameTv.setText(applianceNikeName);
	                dialogNikeNameChange.dismiss();
	                dialogNikeNameChange    = null;
	            }
	            break;
	            
	        case R.id.exit_expert_mode_confirm:

	        	// Leaves expert mode and notifies the box, but does not replay any stored click.
	        	isExpertMode=  false;
				NotifyJoinSmartboxModeCmd(false);
				break;
			  case R.id.photograph_btn://拍照
					// The camera writes directly into a new timestamped file; its Uri stays in
					// mOutPutFileUri for the 204 result.
					isCandisConnectControlSocket = false;
		            File photoFilePath = null;
		            photoFilePath = new File(Constants.ImageSavePath);
		            if (!photoFilePath.exists()) {
		                photoFilePath.mkdirs();
		            }
		            String dateFormat = new SimpleDateFormat("yyyyMMdd_hhmmss")
		                    .format(new Date());
		            File photoFile = new File(photoFilePath, dateFormat + ".jpg");
		            mOutPutFileUri = Uri.fromFile(photoFile);
		            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            camera.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
		            startActivityForResult(camera, 204);
					break;
				case R.id.choose_phone_photo_btn://从本地选择
					isCandisConnectControlSocket = false;
					Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
					getImage.addCategory(Intent.CATEGORY_OPENABLE);
					getImage.setType("image/*");
					startActivityForResult(getImage, 205);
					break;
				case R.id.change_nike_name_btn://修改昵称
					if (dialogNikeNameChange == null) {
						dialogNikeNameChange = new NikeNameChangeDialog(
								this,R.style.RememberPasswordDialog,
								applianceNikeName,this
								);
					}
					dialogNikeNameChange.show();
					break;
				// Restarts the spinner and requests fresh status; the next "QRZD" reply stops the
				// spinner. Without a manager, only the spinner runs.
				case R.id.im_hotfan_manual_refresh://手动刷新
					if (operatingAnim !=null) {
						imgbtnRefresh.setImageDrawable(getResources().getDrawable(R.drawable.loading_l));
						imgbtnRefresh.startAnimation(operatingAnim);
					}
					if (hotfanControlManager != null) {
						hotfanControlManager.getStatus(true);
						mTimeoutExitHelper.activityStartRefresh();
					}
			   				
					break;
				case R.id.hotfan_title_photo_image://设备照片
					// The photo dialog is offered only on the direct path and is created only
					// once.
					if (!isFromBox) {
						if (dialog == null) {
							dialog = new PhotoDialog(this, R.style.RememberPasswordDialog,connectType,this);
						}
						dialog.show();
					}
					break;
				
				case R.id.rl_hotfan_mode_set_fullheat:
					// Each mode and speed control follows the same steps. It does nothing while a
					// sensor fault is reported, and goes to the expert-mode prompt when that
					// applies. Otherwise it updates the view at once and sends the command if a
					// manager exists.
					if(!isSensorFault){
					   if (showExpertModeDialog()) {
							flagView = lySetModeFullheat;
							break;
					   }
					
					   updataShowViewMode("fullheat");
					   if (hotfanControlManager != null) hotfanControlManager.setMode("fullheat", true);
					}
					break;
					
                case R.id.rl_hotfan_mode_set_direct:
                	if(!isSensorFault){
                		if (showExpertModeDialog()) {
							flagView = lySetModeDirect;
							break;
						}
                		updataShowViewMode("direct");
        			    if (hotfanControlManager != null) hotfanControlManager.setMode("direct", true);
                	}
					
					break;
				case R.id.rl_hotfan_mode_set_indoor:
					if(!isSensorFault){
					   if (showExpertModeDialog()) {
							flagView = lySetModeIndoor;
							break;
						}
					
					   updataShowViewMode("indoor");
					   if (hotfanControlManager != null) hotfanControlManager.setMode("indoor", true);
					}
					break;
					
				case R.id.rl_hotfan_speed_set_weak:
					if(!isSensorFault){
						if (showExpertModeDialog()) {
							flagView = lySetSpeedWeak;
							break;
						}
					   updataShowViewSpeed("weak");
					   if (hotfanControlManager != null) hotfanControlManager.setSpeed("weak", true);
					}
					break;
					
				case R.id.rl_hotfan_speed_set_strong:
					if(!isSensorFault){
						if (showExpertModeDialog()) {
							flagView = lySetSpeedStrong;
							break;
						}
					   updataShowViewSpeed("strong");
					   if (hotfanControlManager != null) hotfanControlManager.setSpeed("strong", true);
					}
					break;
				
				default:
					break;
			}

		}
		/**
		 * Replays the stored control after the user leaves expert mode. Power sends flagChecked
		 * and sets the toggle; mode labels go back through onClick, which now passes the
		 * expert-mode check because isExpertMode is false.
		 */
		private void MyOnclick(View v) {//执行点击
			if (v != null) {
				switch (v.getId()) {
				case R.id.hotfan_swich_icon:
					if (hotfanControlManager != null) {
						hotfanControlManager.setPowerOn(flagChecked, true);
						powerOn.setChecked(flagChecked);
					}
					break;
				case R.id.rl_hotfan_mode_set_fullheat:
				case R.id.rl_hotfan_mode_set_direct:
				case R.id.rl_hotfan_mode_set_indoor:
					onClick(v);
					break;
				default:
					break;
				}
			}
		}
		/**
		 * 通知主机进入/退出专家模式
		 */
		private void NotifyJoinSmartboxModeCmd(final boolean isJoin) {
			// Looks up the current control for applianceId on a worker thread; if no control or
			// deviceControl is found, nothing is sent.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					if (applianceControlBinder != null) {
						applianceControl = applianceControlBinder.getApplianceControl(applianceId);
					}
					if (applianceControl !=null && applianceControl.deviceControl != null) {
						applianceControl.deviceControl.NotifyJoinSmartboxModeCmd("hotfan", isJoin);
					}
				}
			}).start();
		}
		/**
		 * 修改设备昵称
		 */
		private void insertApplianceNikename(final String nikeName){
			// Reloads the record so that only the nickname changes; a missing record skips both
			// the database update and the upload.
			applianceInfo		= 	database.queryApplianceById(isFromBox ? originalApplianceId : applianceId);
			if (applianceInfo == null) {
				return;
			}
			applianceInfo.setAppliancesNikeName(nikeName);
			database.updateApplianceInfo(applianceInfo);//更新数据库中的设备名字
			// The upload runs on a nested worker. It sends the current applianceNikeName field and
			// the record's location, and shows a toast only on success. Any failure, including a
			// null user, is caught and printed.
			new Thread(new Runnable() {
				@Override
				public void run() {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								String applianceCity			=	applianceInfo.getApplianceLocation();
								if (user.updateUserInfo(applianceId, applianceNikeName,applianceCity)) {
									Util.showToast(HotfanSettingActivity.this, R.string.update_info_succeed);
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}).start();
				
				}
			}).start();
		}
	    
		 /**
		  * Returns true, after showing the exit prompt, only in expert mode and only once the view
		  * has been drawn; callers then store their control and stop.
		  */
		 private boolean showExpertModeDialog() {
				boolean flag = false;
				if (isExpertMode) {//专家模式下
					if (onlyUpdateView) {
						exitExpertModeDialog.show();//提示
						flag = true;	
					}
				}
				return flag;
		}
		/**
		 * Created on the main thread in initDatas, so messages are handled on that thread. Each
		 * message first re-reads the current control for applianceId from the binder.
		 */
		private class HotfanSetHandler extends Handler{

			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				if (applianceControlBinder != null) {
					applianceControl = applianceControlBinder.getApplianceControl(applianceId);
				}
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 128 carries a command name and a result; controls whose strType is 0 are
				// ignored.
				case 128:
					String atCmd       				    = data.getString("appliance_cmd");
					String result	    				= data.getString("appliance_result");
					if (applianceControl == null || applianceControl.strType == 0) {
						break;
					}
					// A successful "WHO" drops the manager so that the next "QRZD" adopts the
					// fresh deviceControl, and it adds to isAllowSendComand.
					if ("WHO".equals(atCmd) && "SUCCEED".equals(result)) {
						hotfanControlManager = null;
						isAllowSendComand +=1;
					}
					// A network switch is recorded so that the next "QRZD" shows one reconnect
					// toast, and the manual-mode request is re-armed.
					if ("MOBILE".equals(atCmd)) {
						networkType = "MOBILE";
						isSendNotifyToBox = false;
						hotfanControlManager = null ;
					}
					if ("WIFI".equals(atCmd)) {
						networkType = "WIFI";
						isSendNotifyToBox = false;
						hotfanControlManager = null ;
					} 
					// A status reply resets the idle timer, adopts deviceControl if it has
					// changed, stops the spinner, redraws, and checks the sensor faults.
					if ("QRZD".equals(atCmd)) {
					    mTimeoutExitHelper.activityTimeReset();
						if (hotfanControlManager == null || hotfanControlManager != applianceControl.deviceControl) {
							hotfanControlManager = (HotfanControl) applianceControl.deviceControl;
						}
						imgbtnRefresh.setAnimation(null);
						imgbtnRefresh.setImageDrawable(getResources().getDrawable(R.drawable.refresh_animation));
					    updateViewShow();
					    isSensorFault = isSensorFault();// 判断有没有传感器故障
					    if (isSensorFault) {
					        String content = appendContent();
					        if (content != null) {
					            showmotorErrorDialog(getResources().getString(R.string.hotfan_sensorIf_fault_title), content);
					        }
					    } else {
					        dismissmotorErrorDialog();
					    }
						if (networkType != null) {
							if ("MOBILE".equals(networkType)) {
								Util.showToast(HotfanSettingActivity.this, R.string.reconnet_to_appliance);
								networkType = null;
							} else if ("WIFI".equals(networkType)) {
								Util.showToast(HotfanSettingActivity.this, R.string.reconnet_to_appliance);
								networkType = null;
							}
						}
					}
					if ("SBOXBEMC".equals(atCmd)) {
						isSendNotifyToBox = true;						
					}
					// On the box path, while no "SBOXBEMC" has arrived and the "WHO" count is
					// exactly 1, each 128 message sends the manual-mode request again, with the
					// login name and the appliance's own id, then starts the update thread.
					if(isFromBox && !isSendNotifyToBox && applianceControl != null && isAllowSendComand == 1 && 
							applianceControl.deviceControl != null){
	                    applianceControl.deviceControl.saEnterManualMode("1", 
	                    		userData.getUserLoginName(), originalApplianceId);
	                    if (applianceControlBinder != null) {
							applianceControlBinder.startUpdataThread();
						}
					}
					break;
				// Message 134 starts the fault reporter only when none is registered.
				case 134:
				    if (PushThread == null) {
	                    PushThread = new Thread(new Runnable() {
	                        
	                        @Override
	                        public void run() {
	                            // count starts at 1, so the first pass reports at once. After that
	                            // it resets to 60 and drops by one per 1 s sleep, from 60 down to
	                            // 0, so a report goes out about every 60 seconds.
	                            int count = 1;
	                            // The loop ends once hotfanControlManager becomes null, for
	                            // example after onDestroy or a "WHO", "MOBILE" or "WIFI" reply.
	                            while (hotfanControlManager != null) {
	                                count--;
	                                if (count % 10 == 0) {
	                                    Log.v(TAG, "count : " + count);
	                                }
	                                if (count <= 0) {
	                                    count = 60;
	                                    String innerTemperatureSensorFault   =   hotfanControlManager.getInnerTemperatureSensorFault();
	                                    String innerHumiditySensorFault      =   hotfanControlManager.getInnerHumiditySensorFault();
	                                    String co2SensorIfFault              =   hotfanControlManager.getCo2SensorIfFault();
	                                    String outerTemperatureSensorIfFault =   hotfanControlManager.getOuterTemperatureSensorIfFault();
	                                    String outerHumiditySensorIfFault    =   hotfanControlManager.getOuterHumiditySensorIfFault();
	                                    // This check only chooses the log line; all five values
	                                    // are reported either way.
	                                    if ("1".equals(innerTemperatureSensorFault) || "1".equals(innerHumiditySensorFault)
	                                            || "1".equals(co2SensorIfFault) || "1".equals(outerTemperatureSensorIfFault)
	                                            || "1".equals(outerHumiditySensorIfFault)) {
	                                        Log.i(TAG, "push warning message ...");
	                                    } else {
	                                        Log.i(TAG, "clean warning message ...");
	                                    }
	                                    try {
	                                        if (lhFault != null) {
	                                            // Each sensor is reported under its own index, "1"
	                                            // to "5": inner temperature, inner humidity, CO2,
	                                            // outer temperature, outer humidity. Its current
	                                            // flag value goes with it, so cleared states are
	                                            // sent as well as faults.
	                                            lhFault.AddSATestSelfFailureResult("hotfan", applianceBarCode,
	                                                                               applianceId, "1", innerTemperatureSensorFault, "");
	                                            lhFault.AddSATestSelfFailureResult("hotfan", applianceBarCode,
                                                                                   applianceId, "2", innerHumiditySensorFault, "");
	                                            lhFault.AddSATestSelfFailureResult("hotfan", applianceBarCode,
                                                                                   applianceId, "3", co2SensorIfFault, "");
	                                            lhFault.AddSATestSelfFailureResult("hotfan", applianceBarCode,
                                                                                   applianceId, "4", outerTemperatureSensorIfFault, "");
	                                            lhFault.AddSATestSelfFailureResult("hotfan", applianceBarCode,
                                                                                   applianceId, "5", outerHumiditySensorIfFault, "");
	                                            Log.i(TAG, "push/clean warning message succeed.");
                                            }
                                        } catch (Throwable e) {
                                            Log.e(TAG, "push/clean warning message fail!");
                                            e.printStackTrace();
                                    }
	                                
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Clearing the field lets a later message 134 start a new reporter.
                            PushThread   =  null;
                        }
                    });
                    PushThread.start();
                    }
				    break;
				default:
					break;
				}
			}
			
		}
}
