/*
 * Lets a user ask for a password reset by entering a user name and an email address or phone
 * number. As the user types, text watchers show or hide an error icon beside each field. The enter
 * button runs the same checks again and then starts a worker thread that calls a remote
 * find-password service. That thread parses the reply and only posts a success or failure Message
 * to resetPasswordHandler, so all view changes happen on the main thread: success shows a dialog
 * with the returned password, and failure shows a toast.
 */
package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.valtabex.boss.sp.customer.BOSSUserSP;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.dialog.RememberPasswordDialog;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.util.ValidateCharset;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;

import poss.xml.adapter.ElementData;

public class ForgotPasswordActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "ForgotPasswordActivity";
	
	/*相关的显示组件声明*/
	private Intent intent = null;
	private Button enterButton = null;
	private RelativeLayout loginLayout = null;
	private EditText userName = null;
	private EditText moreInfo = null;//电子邮箱或者电话号码
	private ImageView nameError = null;
	private ImageView infoError = null;
	private TextView newPassword = null;
	private ProgressBar waiting = null;//等待圆圈
	
	/**
	 * Message codes and Bundle key used by both sendErrorMessage and resetPasswordHandler to pass
	 * the outcome and error text to the main thread.
	 */
	private static final int USER_RESET_PASSWORD_FAIL = 0;
	private static final int USER_RESET_PASSWORD_SUCCESS = 1;
	private final static String USER_RESET_PASSWORD_ERROR_INFO = "reset_password_error_info";
	/**
	 * Static, so it keeps the last value across instances of this activity. On a successful reply,
	 * analysPasswdResult overwrites it with the server's password before posting the success
	 * message, and the handler shows it.
	 */
	private static String resetPasswordValue = "888888";//重置密码的新密码
	
	
	private SharedPreferenceManager changePasswdUserInfo = null;//sp存储
	private RememberPasswordDialog findPassword = null;//提示框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_password);
		changePasswdUserInfo = new SharedPreferenceManager(this);
		initView();
	}
	
	
	
	
	/**
	 * 初始化相关的显示组件
	 */
	private void initView() {
		userName = (EditText) findViewById(R.id.forgetpassword_username_edit);
		moreInfo = (EditText) findViewById(R.id.forgetpassword_cellphone_edit);
		newPassword = (TextView) findViewById(R.id.forgetpassword_remind_text);
		waiting = (ProgressBar)findViewById(R.id.forgetpassword_remind_progressbar);
		// Hidden until a request starts; processResetPassword shows it, and both handler branches
		// hide it again.
		waiting.setVisibility(View.GONE);
		enterButton = (Button) findViewById(R.id.forgetpassword_enter_bt);
		loginLayout = (RelativeLayout) findViewById(R.id.forgetpassword_login_layout);
		nameError = (ImageView) findViewById(R.id.forgetpassword_username_imview);
		infoError = (ImageView) findViewById(R.id.forgetpassword_cellphone_imview);
		nameError.setOnClickListener(this);
    	infoError.setOnClickListener(this);
		enterButton.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		//初始化edittext changed listener
        userName.addTextChangedListener(new EditTextChangedWatch(R.id.forgetpassword_username_edit));
    	moreInfo.addTextChangedListener(new EditTextChangedWatch(R.id.forgetpassword_cellphone_edit));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// initView registers no view with this id; any view that uses this activity as its click
		// listener and carries this id returns to login, the same as the layout.
		case R.id.reset_password_ok:
		case R.id.forgetpassword_login_layout:
			intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		// Tapping an error icon clears its field and hides the icon.
		case R.id.forgetpassword_username_imview:
			userName.setText("");
			nameError.setVisibility(View.GONE);
			break;
		case R.id.forgetpassword_cellphone_imview:
			moreInfo.setText("");
			infoError.setVisibility(View.GONE);
			break;
		case R.id.forgetpassword_enter_bt:
			processResetPassword();
			break;
		default:
			break;
		}
	}
	
	/**
	 * One watcher class serves both fields; viewId chooses which field is read again and which
	 * icon is toggled.
	 */
	private class EditTextChangedWatch  implements TextWatcher{
		private int viewId = 0;
		
		public EditTextChangedWatch(int viewId) {
			super();
			this.viewId = viewId;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			switch (viewId) {
			case R.id.forgetpassword_username_edit:
				String name = userName.getText().toString();
				if(null == name || "".equals(name)){
					nameError.setVisibility(View.GONE);
				}
				// The validator's result sets the final visibility, so it overrides the empty-text
				// branch just above.
				boolean isValidateName = ValidateCharset.isValidateName(name);
				if(isValidateName){
					nameError.setVisibility(View.GONE);
				}else{
					nameError.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.forgetpassword_cellphone_edit:
				String info = moreInfo.getText().toString();
				if(null == info || "".equals(info)){
					infoError.setVisibility(View.GONE);
				}
				boolean isValidateInfo = ValidateCharset.isValidateEmail(info) || Patterns.PHONE.matcher(info).matches();
				if(isValidateInfo){
					infoError.setVisibility(View.GONE);
				}else{
					infoError.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	};
	
	/**
	 * Checks the name first, then the contact info, then the network; each failure posts a toast
	 * and returns. The service call runs on a new thread so it stays off the main thread.
	 */
	private void processResetPassword(){
		final String name = userName.getText().toString();
		boolean isValidateName = ValidateCharset.isValidateName(name);
		if(!isValidateName){
			sendErrorMessage(getString(R.string.error_invalid_user_name));
			return ;
		}else{
			final String info = moreInfo.getText().toString();
			boolean isValidateInfo = ValidateCharset.isValidateEmail(info) || Patterns.PHONE.matcher(info).matches();
			if(!isValidateInfo){
				sendErrorMessage(getString(R.string.error_invalid_user_email));
				return ;
			}
			// The request is dropped only when both network checks report no network.
			if (!DorvaDexWifiManager.instance(null).isMobileNetworkAvailable() && 
					!DorvaDexWifiManager.instance(null).isNetworkAvailable(ForgotPasswordActivity.this)) {
				//无网络,提示用户
				Util.showToast(ForgotPasswordActivity.this, R.string.forgot_password_error_network_info);
				return ;
			}
			waiting.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String UserEmail = "";
					String UserMobile = "";
					// The single contact value goes to the email argument if it passes the email
					// check, otherwise to the mobile argument; the other stays empty.
					if(ValidateCharset.isValidateEmail(info)){
						UserEmail = info;
					}else{
						UserMobile = info;
					}
					// Sends a find-password request built from the name and one contact value to
					// the portal server endpoint; the result may be null.
					ElementData resultData = LHUser.invokeService(BOSSUserSP.packFindPasswd("", "APP", "", "", "", "", name, UserEmail, UserMobile), "http://portal-server.example:6819/PortalServer/Server");
					analysPasswdResult(resultData);
				}
			}).start();

		}
	}
	
	/**
	 * Runs on the worker thread and only posts messages. A null reply or a missing resultinfo
	 * element gives the network error text. A "success" result, matched case-insensitively, stores
	 * the password. Any other result posts the server's error_reason.
	 */
	private void analysPasswdResult(ElementData resultData){
		if (resultData == null) {
			sendErrorMessage(getString(R.string.error_moblie_network_info));
		}else{
			ElementData resultInfo = resultData.getElementData("resultinfo");
			if(resultInfo == null){
				sendErrorMessage(getString(R.string.error_moblie_network_info));
			}else{
				String opresult = resultInfo.getAttributeValue("result");
				if ("success".equalsIgnoreCase(opresult)) {
					resetPasswordValue = resultInfo.getAttributeValue("password");
					Message loginMessage = Message.obtain(resetPasswordHandler, USER_RESET_PASSWORD_SUCCESS);
					loginMessage.sendToTarget();
				}else{
					String errorReason = resultData.getElementData("resultinfo").getAttributeValue("error_reason");
					sendErrorMessage(errorReason);
				}
			}
		}
	}
	
	/**
	 * Can be called from the worker thread or the main thread, because the message is delivered on
	 * the Handler's thread.
	 */
	private void sendErrorMessage(String errorReason){
		Bundle errorData = new Bundle();
		errorData.putString(USER_RESET_PASSWORD_ERROR_INFO, errorReason);
		Message loginMessage = Message.obtain(resetPasswordHandler, USER_RESET_PASSWORD_FAIL);
		loginMessage.setData(errorData);
		loginMessage.sendToTarget();
	}
	
	/**
	 * Built without a Looper argument, so it binds to the thread that creates the activity, the
	 * main thread, and runs handleMessage there.
	 */
	private Handler resetPasswordHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case USER_RESET_PASSWORD_FAIL:
            	Bundle loginData= msg.getData();
            	Util.showToast(ForgotPasswordActivity.this, loginData.getString(USER_RESET_PASSWORD_ERROR_INFO));
 				waiting.setVisibility(View.GONE);
            	break;
            case USER_RESET_PASSWORD_SUCCESS:
            	waiting.setVisibility(View.GONE);
				// 提示框
				findPassword = new RememberPasswordDialog(ForgotPasswordActivity.this,
						ForgotPasswordActivity.this, R.style.RememberPasswordDialog);
				// The password text is set before show() so the dialog appears already filled in.
				findPassword.showResetPasswordResult(resetPasswordValue);
				findPassword.getWindow().setGravity(Gravity.CENTER);
				findPassword.show();

            	break;
            default:
                break;
            }
        };
    };
    
}
