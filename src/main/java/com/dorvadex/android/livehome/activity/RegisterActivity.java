/*
 * Collects a user name, password, confirmation and email for registration, and shows an error icon
 * beside any field whose current text fails its ValidateCharset check. The next-step button runs
 * processUserRegister only when the agreement checkbox is ticked. That method checks the fields in
 * a fixed order and either posts the first failure to registerHandler or starts a background
 * thread that builds the LHUser. registerHandler runs on the UI thread: it shows a toast for each
 * outcome, re-enables the button and, on success, moves to the login screen. The agreement screen
 * is opened for a result that sets or clears the checkbox.
 */
package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.util.ValidateCharset;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;

import java.util.Locale;

public class RegisterActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "RegisterActivity";
	
	/**
	 * Bundle key under which sendErrorMessage stores the error text and registerHandler reads it
	 * back.
	 */
	private static final String USER_REGISTER_ERROR_INFO = "register_error";
	/**
	 * Message.what codes shared by sendErrorMessage, the registration thread and registerHandler.
	 */
	private static final int USER_REGISTER_FAIL =0;
	private static final int USER_REGISTER_SUCCESS =1;
	private Intent intent = null;
	
	private Button enterButton = null;
	private TextView logintv;
	private RelativeLayout login = null;
	private RelativeLayout userProtocol = null;
	private EditText userName = null;
	private EditText userPassword = null;
	private EditText userPasswordConfirm = null;
	private EditText moreInfo = null;
	private CheckBox protocol = null;
	
	private ImageView nameError = null;
	private ImageView passwordError = null;
	private ImageView moreInfoError = null;
	private ImageView passwordConfirmError = null;
	private TextView useAgreement = null;
	
	private LHUser user = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Locale locale = this.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// A language code ending in "ar" selects the alternate layout; both layouts must supply
		// every view id initView looks up, or findViewById returns null and the following calls
		// throw.
		if (language.endsWith("ar"))
		{
		   setContentView(R.layout.register_second);
		}
		else
		{
		   setContentView(R.layout.register);
		 }
		initView();
	}
	
	private void initView() {
		enterButton = (Button) findViewById(R.id.register_nextstep_bt);
		logintv = (TextView) findViewById(R.id.register_enter_text);
		userName = (EditText) findViewById(R.id.register_username_edit);
		// Input caps are 32 characters for the name and 16 for each password, and
		// processUserRegister checks the upper bounds again; the email field has no cap.
		userName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
		// Each field gets its own watcher, which is told by view id which field it serves.
		userName.addTextChangedListener(new EditTextChangedWatch(R.id.register_username_edit));
		userPassword = (EditText) findViewById(R.id.register_password_edit);
		userPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		userPassword.addTextChangedListener(new EditTextChangedWatch(R.id.register_password_edit));
		userPasswordConfirm = (EditText) findViewById(R.id.register_confirm_password_edit);
		userPasswordConfirm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		userPasswordConfirm.addTextChangedListener(new EditTextChangedWatch(R.id.register_confirm_password_edit));
		moreInfo = (EditText) findViewById(R.id.register_phone_email_edit);
		moreInfo.addTextChangedListener(new EditTextChangedWatch(R.id.register_phone_email_edit));
		protocol = (CheckBox) findViewById(R.id.register_checkBox);

		enterButton.setOnClickListener(this);
		logintv.setOnClickListener(this);
		
		// The error icons are also clickable, and onClick clears the matching field.
		nameError = (ImageView) findViewById(R.id.register_username_imview);
		nameError.setOnClickListener(this);
		passwordError = (ImageView) findViewById(R.id.register_password_imview);
		passwordError.setOnClickListener(this);
		moreInfoError = (ImageView) findViewById(R.id.register_phone_email_imview);
		moreInfoError.setOnClickListener(this);
		passwordConfirmError = (ImageView) findViewById(R.id.register_confirm_password_imview);
		passwordConfirmError.setOnClickListener(this);
		useAgreement = (TextView) findViewById(R.id.register_agreement_bt);
		useAgreement.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Emptying the field fires its watcher, which hides the icon again because empty text is
		// never flagged.
		case R.id.register_username_imview:
			userName.setText("");
			break;
		case R.id.register_password_imview:
			userPassword.setText("");
			break;
		case R.id.register_confirm_password_imview:
			userPasswordConfirm.setText("");
			break;
		case R.id.register_phone_email_imview:
			moreInfo.setText("");
			break;
		case R.id.register_agreement_bt:
			// The checkbox state goes to the agreement screen as a string extra, "ISCHECKBOXED" or
			// "FALSE"; request code 211 is not checked when the result comes back.
			intent = new Intent(this,UseAgreeActivity.class);
			if(protocol.isChecked()){
				intent.putExtra("CheckBox_msg", "ISCHECKBOXED");
			}else {
				intent.putExtra("CheckBox_msg", "FALSE");
			}
			startActivityForResult(intent,211);
			break;	
		case R.id.register_nextstep_bt:
			// Nothing is validated or sent until the agreement box is ticked.
			if(protocol.isChecked()){
				processUserRegister();
			}else {
				Util.showToast(this,R.string.error_agree_protol);
			} 
			break;
		case R.id.register_enter_text:
			// Finishing here removes the registration screen, so pressing back on the login screen
			// does not return to it.
			intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.w("requestCode", ""+requestCode);
		// Only the result code decides the checkbox; any other code, including a cancel by
		// pressing back, leaves it as it was.
		switch (resultCode) {
		case 210://我已阅读并同意
			protocol.setChecked(true);
			break;
		case 211://完成阅读关闭当前页面
			protocol.setChecked(false);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Validates one field live as the user types; the view id given at construction picks the
	 * field and icon it handles.
	 */
	private class EditTextChangedWatch implements TextWatcher{
		private int viewId = 0;
		
		public EditTextChangedWatch(int viewId){
			this.viewId = viewId;
		}

		@Override
		public void afterTextChanged(Editable s) {	
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			
			// The text is re-read from the field rather than taken from s, and an empty field
			// always hides its icon, so a blank form shows no errors.
			switch (viewId) {
			case R.id.register_username_edit:
				String registerName = userName.getText().toString();
				if(registerName != null && !"".equals(registerName)) {
					boolean isValidateName = ValidateCharset.isValidateName(registerName);
					if(isValidateName){
						nameError.setVisibility(View.GONE);
					}else{
						nameError.setVisibility(View.VISIBLE);
					}
				}else{
					nameError.setVisibility(View.GONE);
				}
				break;
			case R.id.register_password_edit:
				String registerPassword = userPassword.getText().toString();
				if(registerPassword != null && !"".equals(registerPassword)){
					boolean isValidatePassword = ValidateCharset.isValidatePassword(registerPassword);
					if(isValidatePassword){
						passwordError.setVisibility(View.GONE);
					}else {
						passwordError.setVisibility(View.VISIBLE);
					}
				}else{
					passwordError.setVisibility(View.GONE);
				}
				break;
			case R.id.register_confirm_password_edit:
				// The confirmation is checked here only for valid password characters; whether it
				// equals the password is checked in processUserRegister.
				String registerPasswordConfirm = userPasswordConfirm.getText().toString();
				if(registerPasswordConfirm != null && !"".equals(registerPasswordConfirm)){
					boolean isValidatePasswordConfirm = ValidateCharset.isValidatePassword(registerPasswordConfirm);
					if(isValidatePasswordConfirm){
						passwordConfirmError.setVisibility(View.GONE);
					}else {
						passwordConfirmError.setVisibility(View.VISIBLE);
					}
				}else{
					passwordConfirmError.setVisibility(View.GONE);
				}
				break;
			case R.id.register_phone_email_edit:
				String registermoreInfo = moreInfo.getText().toString();
				if(registermoreInfo != null && !"".equals(registermoreInfo)){
					// The phone/email field is judged only as an email address.
					boolean isValidateMoreInfo = ValidateCharset.isValidateEmail(registermoreInfo);
					if(isValidateMoreInfo){
						moreInfoError.setVisibility(View.GONE);
					}else {
						moreInfoError.setVisibility(View.VISIBLE);
					}
				}else{
					moreInfoError.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Checks run in a fixed order, and only the first failure is reported through
	 * sendErrorMessage. For example, a 3-character name that isValidateEnglishName accepts gets
	 * the too-short message because 3 < 6, and the password is never read. Once all checks pass
	 * and a network is available, registration runs off the UI thread.
	 */
	private void processUserRegister(){
		final String name = userName.getText().toString();
		final String info = moreInfo.getText().toString();
		boolean isValidateName = ValidateCharset.isValidateName(name);
		// A non-empty name that fails the general name check is reported before any length rule
		// applies.
		if ((isValidateName == false)&&(name != null && name.equals("") == false)) {
			sendErrorMessage(getString(R.string.input_username_tip));
		} else if(name == null || name.equals("")){
			sendErrorMessage(getString(R.string.error_short_user_name));
		} else if (userName.length() < 6 && ValidateCharset.isValidateEnglishName(name)) {
			sendErrorMessage(getString(R.string.error_short_user_name));
		} else if (userName.length() > 32) {
			sendErrorMessage(getString(R.string.error_long_use_name_oem));
		} else if(userName.length() < 2 && ValidateCharset.isValidateChineseName(name)){
			sendErrorMessage(getString(R.string.error_short_chinese_user_name));
		} else{
			final String password = userPassword.getText().toString();
			boolean isValidatePassword = ValidateCharset.isValidatePassword(password);
			if(isValidatePassword == false || password.length() > 16){
				sendErrorMessage(getString(R.string.error_invalid_password));
			} else{
				String passwordConfirm = userPasswordConfirm.getText().toString();
				boolean isValidatePasswordConfirm = ValidateCharset.isValidatePassword(passwordConfirm);
				if(isValidatePasswordConfirm == false){
					sendErrorMessage(getString(R.string.error_invalid_password));
				} else{
					// Both passwords have already passed the character check, so a mismatch is the
					// only error left to report.
					if(password.equals(passwordConfirm) == false){
						sendErrorMessage(getString(R.string.error_password_unsame));
					} else{
						final boolean isEmailInfo = ValidateCharset.isValidateEmail(info);
						boolean isValidateMoreInfo = isEmailInfo;
						if(isValidateMoreInfo == false){
							sendErrorMessage(getString(R.string.error_invalid_user_email));
						} else{
							// When neither the mobile check nor the general network check reports
							// a connection, a toast is shown at once and nothing is sent.
							if(!DorvaDexWifiManager.instance(null).isMobileNetworkAvailable() && !DorvaDexWifiManager.instance(null).isNetworkAvailable(RegisterActivity.this)){
								Util.showToast(RegisterActivity.this, R.string.error_network_re_info);
							}else{
								// The button is disabled so repeated taps cannot start a second
								// registration thread; registerHandler re-enables it on both
								// success and failure.
								enterButton.setClickable(false);
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										try {
											// Any existing session is logged off before the new
											// user instance is created.
											if(LHUser.getInstance() != null){
												LHUser.getInstance().LogOff();
											}
											
											// isEmailInfo is always true on this path, since this
											// branch is reached only when the email check passed.
											if(isEmailInfo){
												user = LHUser.getInstance(name, password, "", info,"http://portal-server.example:6819/PortalServer/Server");
											}
											// Success is posted only if getInstance returned
											// without throwing.
											Message registerMessage = Message.obtain(registerHandler,USER_REGISTER_SUCCESS);
											registerMessage.sendToTarget();
										} catch (Throwable e) {
											// A message containing either of the two resource
											// strings or "failed to connect to" is replaced by a
											// generic network error; any other text is shown to
											// the user as it is.
											String message = e.getMessage() == null ? e.toString() : e.getMessage();
											if(message.contains(getString(R.string.empty_server_data)) || message.contains(getString(R.string.loginfail_string)) || message.contains("failed to connect to")){
												sendErrorMessage(getString(R.string.error_moblie_network_info));
											} else {
												sendErrorMessage(message);
											}
										}
								}
								}).start();
							}
						}
					}
				}
			}
		}
		
		
	}
	/**
	 * The handler is created while the activity is constructed, so it uses the main looper. Its
	 * toasts and navigation therefore run on the UI thread even when the message comes from the
	 * registration thread.
	 */
	private Handler registerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case USER_REGISTER_SUCCESS:
				Util.showToast(RegisterActivity.this, R.string.success_register);
				enterButton.setClickable(true);
				Intent i = new Intent();
				i.setClass(RegisterActivity.this, LoginActivity.class);
				startActivity(i);
				finish();
				break;
			case USER_REGISTER_FAIL:
				Bundle b = msg.getData();
				// A failure message carries its text in the data bundle, while a success message
				// carries none.
				Util.showToast(RegisterActivity.this, b.getString(USER_REGISTER_ERROR_INFO));
				enterButton.setClickable(true);
				break;
			}
			
		}
	};
	
	/**
	 * 发送错误消息
	 * @param errorReason 错误原因
	 */
	private void sendErrorMessage(String errorReason){
		// Validation failures raised on the UI thread also go through the handler, so their toast
		// appears only after the current click handling returns.
		Bundle b = new Bundle();
		b.putString(USER_REGISTER_ERROR_INFO, errorReason);
		Message registerMessage = Message.obtain(registerHandler,USER_REGISTER_FAIL);
		registerMessage.setData(b);
		registerMessage.sendToTarget();
	}

}
