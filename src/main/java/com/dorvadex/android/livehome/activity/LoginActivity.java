/*
 * Shows the login form, checks on a background thread whether the portal server can be reached,
 * and signs the user in against it. Worker threads report back by posting the MSG_* codes to
 * loginHandler, which runs on the main thread and switches the button and spinner, shows a toast
 * or dialog, or opens HomeActivity. A login runs processLogin → LHUser → requestPortalNodeInfo →
 * analysPortalResult, which stores a CdnInfo row and posts MSG_USER_LOGIN_SUCCESS, where the
 * credentials are saved through SharedPreferenceManager. Saved preferences fill in the form, and a
 * stored auto-login flag starts processLogin as soon as a probe reports the portal online.
 */
package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.beans.CdnInfo;
import com.dorvadex.android.livehome.beans.UserInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.dialog.LoadingDialog;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.util.ValidateCharset;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import poss.xml.adapter.ElementData;

/**
 * Login operation activity
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    /**
     * Message codes handled by loginHandler. FAIL carries its text in the bundle under
     * USER_LOGIN_ERROR_INFO. OFFLINE and ONLINE are the results of the reachability probes.
     * CHECK_NETWORK starts a new probe, and MSG_NETWORK_ERROR_DAILOG shows the no-network dialog.
     */
    private static final int MSG_USER_LOGIN_FAIL = 0;
    private static final int MSG_USER_LOGIN_SUCCESS = 1;
    private static final int MSG_USER_LOGIN_OFFLINE = 2;
    private static final int MSG_USER_LOGIN_ONLINE = 3;
    private static final int MSG_USER_LOGIN_CHECK_NETWORK = 4;
    private static final int MSG_NETWORK_ERROR_DAILOG = 300;
    
    /**
     * Bundle key written by sendErrorMessage and read back in the FAIL branch of loginHandler.
     */
    private static final String USER_LOGIN_ERROR_INFO = "errorInfo";

    //The domain name element
    public static final String CDN_DOMAIN_ELEMENT = "DOMAIN";
    //IP 地址
    public static final String CDN_IPADDR_ELEMENT = "IPADDR";
    //The port element.
    public static final String CDN_ACCESS_PORT_ELEMENT = "ACCESS_PORT";
    //Mobile version of the port.
    public static final String CDN_ACCESS_PHONE__PORT_ELEMENT = "PHONE_PORT";
    //The protocol element
    public static final String CDN_ACCESS_PROTOCOL_ELEMENT = "ACCESS_PROTOCOL";
    //The state of the operating element
    public static final String CDN_RUN_STATE_ELEMENT = "RUN_STATE";
    
    /**
     * Value of the NETWORK_ERROR_TIP extra. When it is "true", the no-network dialog is shown at
     * startup and the later offline toast is suppressed, because the dialog has already told the
     * user.
     */
    private String network_info_tip;
    /**
     * The no-network AlertDialog. noWifiDialogTip builds it on first use and shows the same
     * instance again later; it is set back to null by its positive button and in onDestroy.
     */
    private Dialog builder;

    /**
     * Reused for each navigation to the register and forgot-password screens.
     */
    private Intent intent = null;
    /**
     * Holds the name and password that passed validation in processLogin, so the success branch
     * can save exactly what was sent to the portal.
     */
    private UserInfo userInfo = null;
    private SharedPreferenceManager userLoginInfo = null;

    private EditText loginName = null;
    //username input box
    private EditText loginPassword = null;
    // password input box
    private CheckBox autologin = null;
    // auto-login option box
    private CheckBox rememberPossword = null;
    // remember the password checkbox
    private Button login = null;
    // login button
    private TextView register = null;
    // Register TextView
    private TextView forgetPassword = null;
    // Forget the password of TextView
    private ImageView nameError = null;
    // delete username error picture
    private ImageView passwordError = null;
    // delete password error picture
    private LoadingDialog loadingDialog = null;
    // loading pop-up
    private ProgressBar login_progress = null;
    /**
     * Set by the startup probe in onCreate when neither reachability check succeeds; it decides
     * whether that probe posts OFFLINE or ONLINE.
     */
    private boolean isOffline = false;
    /**
     * Non-null while a CHECK_NETWORK probe is running, so repeated taps on the login button do not
     * start a second probe. The probe thread clears it when it finishes.
     */
    private Thread threadCheckNetwork = null;
    /**
     * Result of the CHECK_NETWORK probe. It is reset to false at the start of every run, so a
     * previous failure does not carry over.
     */
    private boolean offlinelogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);

        userInfo = new UserInfo();
        userLoginInfo = new SharedPreferenceManager(this);
        // The activity is passed here, before any worker thread starts. Every later call in this
        // class passes null.
        DorvaDexWifiManager.instance(this);

        initView();// initialize the view

        Intent intent = getIntent();
        DorvaDexWifiManager.instance(this);
        String network_info = intent.getStringExtra("NETWORK_ERROR");
        network_info_tip = intent.getStringExtra("NETWORK_ERROR_TIP");
        // Any NETWORK_ERROR value other than "1" (including none) shows something. A
        // NETWORK_ERROR_TIP of "true" picks the no-network dialog; anything else picks the loading
        // dialog. For example, NETWORK_ERROR="1" shows neither, but the probe below still runs.
        if (network_info == null || !network_info.equals("1")) {
            if (network_info_tip != null && network_info_tip.equals("true")) {
                noWifiDialogTip();
            } else {
                createLoadingDialog(R.string.tips_check_waiting);
            }
        }

        // Startup probe. It runs off the main thread because it sleeps and waits on network
        // checks, and it reports only by posting OFFLINE or ONLINE to loginHandler.
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL hp = new URL("http://portal.example:6819/PortalServer/Server");
                    String portalIp = hp.getHost();
                    int portalPort = hp.getPort();
                    // While appliance Wi-Fi stays connected, the loop disconnects it and sleeps
                    // 3000 ms, at most 10 times, so it waits about 30 s at most before probing
                    // anyway.
                    int recheck = 10;
                    while ((DorvaDexWifiManager.instance(null).isApplianceWifiConnected()) && recheck > 0) {
                        recheck--;
                        DorvaDexWifiManager.instance(null).disconnectCurrentApplianceWifi();
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Checks the host alone first, then the host with the URL's port (6819).
                    // Because of the short-circuit ||, the second check runs only if the first
                    // fails, and the probe counts as offline only when both fail.
                    if (Util.isReachable(portalIp, 6000) || Util.isReachable(portalIp, portalPort, 6000)) {
                    } else {
                        isOffline = true;
                    }

                    // Posting to loginHandler moves the UI work onto the main thread. ONLINE may
                    // go on to start an automatic login.
                    if (isOffline) {
                        Bundle bundle = new Bundle();
                        Message m = Message.obtain(loginHandler, MSG_USER_LOGIN_OFFLINE);
                        m.sendToTarget();
                    } else {
                        Bundle bundle = new Bundle();
                        Message m = Message.obtain(loginHandler, MSG_USER_LOGIN_ONLINE);
                        m.sendToTarget();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // Initialize the view
    private void initView() {
        loginName = (EditText) findViewById(R.id.login_username_edit);
        // Caps the user name at 32 characters and the password at 16 while typing.
        loginName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                32)});
        loginPassword = (EditText) findViewById(R.id.login_password_edit);
        loginPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                16)});
        autologin = (CheckBox) findViewById(R.id.auto_login_checkbox);// 自动登录
        rememberPossword = (CheckBox) findViewById(R.id.login_remember_password_check);// 记住密码
        login = (Button) findViewById(R.id.login_enter_but);
        login_progress = (ProgressBar) findViewById(R.id.login_enter_progress);
        register = (TextView) findViewById(R.id.login_register_text);//注册
        forgetPassword = (TextView) findViewById(R.id.login_forget_password_text);//忘记密码
        nameError = (ImageView) findViewById(R.id.login_username_image);//删除用户名错误
        passwordError = (ImageView) findViewById(R.id.login_password_image);//删除密码错误
        // All five clickable views share onClick, which tells them apart by view id.
        nameError.setOnClickListener(this);
        passwordError.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        register.setOnClickListener(this);
        login.setOnClickListener(this);

        //Registration Listening for handle editText events.
        loginName.addTextChangedListener(new EditTextChangedWatch(R.id.login_username_edit));
        // registered focus listening hide and remove the cursor
        loginName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon is visible only while its field has focus.
                if (hasFocus) {
                    nameError.setVisibility(View.VISIBLE);
                } else {
                    nameError.setVisibility(View.GONE);
                }
            }
        });


        loginPassword.addTextChangedListener(new EditTextChangedWatch(R.id.login_password_edit));
        loginPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // cursor hides and removes the display
                    passwordError.setVisibility(View.VISIBLE);
                } else {
                    // cursor hides and removes the display
                    passwordError.setVisibility(View.GONE);
                }
            }
        });

        //Always remember your password when the default system switch opening
        rememberPossword.setChecked(true);
        // Unchecking remember-password also clears auto-login. Together with the listener below,
        // this keeps auto-login from being checked while remember-password is unchecked. Both
        // listeners are attached after the initial setChecked(true) calls, so those calls do not
        // trigger each other.
        rememberPossword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (!isChecked) {
                    autologin.setChecked(false);
                }
            }
        });

        //default automatic login
        autologin.setChecked(true);
        // Checking auto-login re-checks remember-password, the other half of the coupling above.
        autologin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    rememberPossword.setChecked(true);

                }
            }
        });

        //Shared Preferences remember files the user name and password information
        if (userLoginInfo.isRememberUserName()) {
            // Fills the form from SharedPreferences only when the matching remember flag is set.
            loginName.setText(userLoginInfo.getUserLoginName());
        }

        if (userLoginInfo.isRememberUserPassword()) {
            loginPassword.setText(userLoginInfo.getUserLoginPassword());
            rememberPossword.setChecked(true);
        }

    }

    //onClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_username_image://delete username text.
                loginName.setText("");
                nameError.setVisibility(View.GONE);
                break;
            case R.id.login_password_image://delete the password text.
                loginPassword.setText("");
                passwordError.setVisibility(View.GONE);
                break;
            case R.id.login_enter_but:
                // login button clicked
                if (DorvaDexWifiManager.instance(null).isWifiNetworkAvailable() || DorvaDexWifiManager.instance(null).isMobileNetworkAvailable()) {
                    // The spinner replaces the button while the login runs. The FAIL, OFFLINE and
                    // network-error branches of loginHandler restore it.
                    login.setVisibility(View.GONE);
                    login_progress.setVisibility(View.VISIBLE);
                    // Every manual attempt turns auto-login on, both on screen and in preferences,
                    // so the next launch logs in automatically once the startup probe reports
                    // ONLINE.
                    autologin.setChecked(true);
                    userLoginInfo.setAutoLogin(true);
                    // When the button text equals login_mode_ap, the login starts at once.
                    // Otherwise CHECK_NETWORK probes first; if the portal is online, the ONLINE
                    // branch sees the auto-login flag just saved above and calls processLogin.
                    if (getString(R.string.login_mode_ap).equals(login.getText())) {
                        processLogin();// processLogin
                    } else {
                        Message loginmessage = Message.obtain(loginHandler, MSG_USER_LOGIN_CHECK_NETWORK);
                        loginmessage.sendToTarget();
                    }
                }
                //no network available: show the error information
                else {
                    // Shown when neither Wi-Fi nor mobile data is available; the button stays
                    // visible.
                    Util.showToast(this, R.string.error_moblie_network_info);
                }
                break;
            case R.id.login_register_text:// Register
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login_forget_password_text:// forgot password
                intent = new Intent(this, ForgotPasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    //Creating a Loading Box
    private void createLoadingDialog(int initTip) {
        // Dismisses any previous loading dialog first, so the field never holds more than one.
        closeLoadingDialog();
        loadingDialog = new LoadingDialog(this, R.style.MyLoading);
        Window loadingWindow = loadingDialog.getWindow();
        loadingWindow.setGravity(Gravity.CENTER);
        loadingWindow.setWindowAnimations(R.style.mystyle);
        loadingDialog.show();
        // The tip text is set after show().
        loadingDialog.setLoadingTips(initTip);
    }

    //Closing loading box
    private void closeLoadingDialog() {
        // Can be called repeatedly; after the first call loadingDialog is null and later calls do
        // nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses open dialogs while the activity is being destroyed, so their windows do not
        // outlive it. The loading dialog is dismissed only if it is still showing.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
        if (builder != null) {
            builder.dismiss();
            builder = null;
        }
    }


    //Checks the validity of the input and logs on to the portal server
    private void processLogin() {
        //effectiveness of input user name
        String userName = loginName.getText().toString();//user's input
        // The checks run in order: empty name, invalid name, invalid password. Each failure
        // restores the button, hides the spinner and shows a toast, and no network work starts.
        boolean isValidateName = ValidateCharset.isValidateName(userName);// user name is valid

        //user name must not be empty
        if (userName == null || userName.equals("")) {
            Util.showToast(this, R.string.account_cannot_be_empty);
            login.setVisibility(View.VISIBLE);
            login_progress.setVisibility(View.GONE);
        } else if (!isValidateName) {
            login.setVisibility(View.VISIBLE);
            login_progress.setVisibility(View.GONE);
            Util.showToast(this, R.string.error_invalid_user_name);
        } else {

            String userPassword = loginPassword.getText().toString();//user's input
            boolean isValidatePassword = ValidateCharset.isValidatePassword(userPassword);//user password is valid or not

            if (!isValidatePassword) {
                login.setVisibility(View.VISIBLE);
                login_progress.setVisibility(View.GONE);
                Util.showToast(this, R.string.error_invalid_password);
            } else {
                // Stored before the worker thread starts, because the SUCCESS branch of
                // loginHandler reads the name and password back from userInfo.
                userInfo.setName(userName);
                userInfo.setPassword(userPassword);
                //Thread access PortalServer
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Logs off any existing session before a new LHUser is created for
                            // these credentials. Any throw from here on skips the rest of the
                            // block and goes to the catch below.
                            if (LHUser.getInstance() != null) {
                                LHUser.getInstance().LogOff();
                            }
                            LHUser loginUser = LHUser.getInstance(userName, userPassword, "http://portal.example:6819/PortalServer/Server");

                            //When the string is determined for the first time land, or a different login user name, local databases will eliminate the use of the last time, the last time that the user enters the home will be deleted first (once the portal has accepted the login).
                            if (!userName.equals(userLoginInfo.getUserLoginName())) {
                                // Runs only when the name differs from the saved one. It deletes
                                // every stored appliance, then saves the new name.
                                LivehomeDatabase database = LivehomeDatabase.getInstance(LoginActivity.this);
                                database.deleteAllAppliance();
                            }
                            userLoginInfo.setUserLoginName(userInfo.getName());

                            String userMobile = loginUser.getUSER_MOBILE();
                            // Only a non-empty mobile number or email replaces the stored value;
                            // an empty one leaves the previous value in place.
                            if (userMobile != null && !"".equals(userMobile)) {
                                userLoginInfo.setUserLoginMobile(userMobile);
                            }

                            String userEmail = loginUser.getUSER_EMAIL();
                            if (userEmail != null && !"".equals(userEmail)) {
                                userLoginInfo.setUserLoginEmail(userEmail);
                            }
                            
                            // The return value is not used, because success and failure are
                            // reported through loginHandler messages posted inside this call.
                            requestPortalNodeInfo(loginUser.getUSER_ID());

                        } catch (Throwable e) {
                            // Sorts the error in order, and the first match wins. A
                            // host-resolution failure gives loginfail_string. If that does not
                            // match and Wi-Fi is down, the dialog is shown. A message containing
                            // empty_server_data gives the network toast. Anything else shows the
                            // raw message. For example, a DNS failure while Wi-Fi is off still
                            // gets loginfail_string.
                            String message = e.getMessage() == null ? e.toString() : e.getMessage();
                            if (message.indexOf("Unable to resolve host") >= 0) {
                                sendErrorMessage(getString(R.string.loginfail_string));
                            } else if (!DorvaDexWifiManager.instance(null).isWifiNetworkAvailable()) {
                                loginHandler.sendEmptyMessage(MSG_NETWORK_ERROR_DAILOG);
                            } else if (message.contains(getString(R.string.empty_server_data))) {
                                sendErrorMessage(getString(R.string.error_moblie_network_info));
                            } else {
                                sendErrorMessage(message);//other exception handling
                            }
                        }
                    }
                }).start();

            }
        }
    }


    //Network error dialog prompt
    public void noWifiDialogTip() {
        // Builds the dialog on first use and shows the same instance on later calls. Pressing the
        // positive button sets the field back to null, so the next call builds a fresh one.
        if (builder == null) {
            builder = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.user_dialog_tips))
                    .setMessage(getString(R.string.error_moblie_network_info))
                    .setPositiveButton(getString(R.string.user_dialog_sure),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    builder = null;
                                }
                            }).create();
            builder.show();
        } else {
            builder.show();
        }
    }

    // Portal log access to CDN server node information
    private boolean requestPortalNodeInfo(String userId) throws Throwable {
        String errorInfo = null;
        boolean successful = true;
        // Runs on the login worker thread. A null reply from the portal becomes a network-error
        // FAIL message; otherwise analysPortalResult stores the node and always returns true.
        ElementData currentElementData = LHUser.getInstance().requestPortalNodeInfo(userId);
        //Data analysis generated CdnInfo objects
        if (currentElementData == null) {
            successful = false;
            errorInfo = getString(R.string.error_moblie_network_info);
            sendErrorMessage(errorInfo);
        } else {
            successful = analysPortalResult(currentElementData);
        }

        return successful;
    }

    //Portal analytic server returns information
    private boolean analysPortalResult(ElementData currentElementData) {
        // Maps the portal's node attributes onto a CdnInfo, saves it, then posts SUCCESS.
        LivehomeDatabase database = LivehomeDatabase.getInstance(this);

        CdnInfo currentCndInfo = new CdnInfo();


        //Get the domain
        String cdnDomain = currentElementData.getAttributeValue(CDN_DOMAIN_ELEMENT);
        currentCndInfo.setDomain(cdnDomain);
        String cdnIp = null;
        // Tries to resolve DOMAIN through DNS first. The address it finds is stored even if IPADDR
        // is present; on failure, or with an empty domain, cdnIp stays null and IPADDR is used
        // instead.
        if (cdnDomain != null && !"".equals(cdnDomain)) {
            try {
                cdnIp = InetAddress.getByName(cdnDomain).getHostAddress();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }

        //Get IP
        if (cdnIp == null) {
            cdnIp = currentElementData.getAttributeValue(CDN_IPADDR_ELEMENT);
        }
        currentCndInfo.setIp(cdnIp);

        //Get Port
        String cdnPort = currentElementData.getAttributeValue(CDN_ACCESS_PORT_ELEMENT);
        //remap wrong port of CDN server
        if ("5819".equals(cdnPort)) {
            // A reported access port of "5819" is stored as "5820". Calling equals on the literal
            // also handles a missing attribute without a null check.
            cdnPort = "5820";
        }
        currentCndInfo.setPort(cdnPort);
        //Get mobile port
        String cdnPhonePort = currentElementData.getAttributeValue(CDN_ACCESS_PHONE__PORT_ELEMENT);
        //remap wrong port of CDN server
        if ("7819".equals(cdnPhonePort)) {
            // A reported phone port of "7819" is stored as "7820"; the same null handling applies.
            cdnPhonePort = "7820";
        }
        currentCndInfo.setPhonePort(cdnPhonePort);
        //Get protocol
        String cdnProtocol = currentElementData.getAttributeValue(CDN_ACCESS_PROTOCOL_ELEMENT);
        currentCndInfo.setProtocol(cdnProtocol);
        //operation status
        String cdnStatus = currentElementData.getAttributeValue(CDN_RUN_STATE_ELEMENT);
        currentCndInfo.setStatus(cdnStatus);

        // The row is written before SUCCESS is posted, so it is already in place when HomeActivity
        // is started from the handler.
        database.insertCdnInfo(currentCndInfo);

        Message loginmessage = Message.obtain(loginHandler, MSG_USER_LOGIN_SUCCESS);
        loginmessage.sendToTarget();

        return true;
    }

    //Error message is sent to login the main thread
    private void sendErrorMessage(String errorReason) {
        // Can be called from any thread; the message is delivered to loginHandler on the main
        // thread.
        Bundle bundle = new Bundle();
        bundle.putString(USER_LOGIN_ERROR_INFO, errorReason);
        Message m = Message.obtain(loginHandler, MSG_USER_LOGIN_FAIL);
        m.setData(bundle);
        m.sendToTarget();
    }

    /**
     * EditText Change listening device
     */
    private class EditTextChangedWatch implements TextWatcher {

        /**
         * Id of the field this watcher belongs to; onTextChanged uses it to pick which field to
         * read.
         */
        private int viewId = 0;

        public EditTextChangedWatch(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Hides the clear icon once the field becomes empty. Typing again does not bring it
            // back; only the focus listener shows it again.
            switch (viewId) {
                case R.id.login_username_edit:
                    String userName = loginName.getText().toString();
                    if (userName == null || "".equals(userName)) {
                        //username is empty delete graphic display
                        nameError.setVisibility(View.GONE);
                    }
                    break;
                case R.id.login_password_edit:
                    String userPassword = loginPassword.getText().toString();
                    if (userPassword == null || "".equals(userPassword)) {
                        //password is empty delete graphic display
                        passwordError.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. That is the main
     * thread, because the activity and its field initialisers are created there, so every branch
     * below may touch views.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Restores the button, hides the spinner and toasts the text that sendErrorMessage
                // put in the bundle.
                case MSG_USER_LOGIN_FAIL:
                    login.setVisibility(View.VISIBLE);
                    login_progress.setVisibility(View.GONE);
                    Bundle data = msg.getData();
                    Util.showToast(LoginActivity.this, data
                            .getString(USER_LOGIN_ERROR_INFO));
                    break;
                case MSG_USER_LOGIN_SUCCESS:
                    // The remember-name, auto-login and remember-password flags are all fixed to
                    // true here, so the checkbox states are not read. The name and password are
                    // written every time.
                    userLoginInfo.setRememberUserName(true);
                    userLoginInfo.setUserLoginName(userInfo.getName());
                    boolean shouldautologin = true;
                    userLoginInfo.setAutoLogin(shouldautologin);
                    if (shouldautologin) {
                        userLoginInfo.setUserLoginName(userInfo.getName());
                    }
                    boolean shouldRememberPassword = true;
                    userLoginInfo.setRememberUserPassword(shouldRememberPassword);
                    if (shouldRememberPassword) {
                        userLoginInfo.setUserLoginPassword(userInfo.getPassword());
                    }

                    Intent intent = new Intent();
                    // Passes getOfflineFromLogin=true to HomeActivity. finish() removes the login
                    // screen from the back stack.
                    intent.putExtra("getOfflineFromLogin", true);
                    intent.setClass(LoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                    LoginActivity.this.finish();
                    break;
                case MSG_USER_LOGIN_OFFLINE:
                    // The toast is skipped when NETWORK_ERROR_TIP was "true", because the dialog
                    // already covered it. Either way the button comes back and the loading dialog
                    // closes.
                    if (network_info_tip == null || !network_info_tip.equals("true")) {
                        Util.showToast(LoginActivity.this, R.string.error_moblie_network_info);
                    }
                    login.setVisibility(View.VISIBLE);
                    login_progress.setVisibility(View.GONE);
                    closeLoadingDialog();
                    break;
                case MSG_USER_LOGIN_ONLINE:
                    // Both the startup probe and the manual CHECK_NETWORK probe end here. The
                    // login starts only when auto-login is stored in preferences.
                    closeLoadingDialog();
                    if (userLoginInfo.isAutoLogin()) {
                        autologin.setChecked(true);
                        login.setVisibility(View.GONE);
                        login_progress.setVisibility(View.VISIBLE);
                        processLogin();
                    }
                    break;
                case MSG_USER_LOGIN_CHECK_NETWORK:

                    // Same disconnect loop as the startup probe, but the two reachability checks
                    // use 2000 and 3000 as their last arguments instead of 6000. The null check
                    // keeps taps from starting a second probe while one is running.
                    if (threadCheckNetwork == null) {
                        threadCheckNetwork = new Thread(new Runnable() {
                            public void run() {
                                // Written on the worker thread before the checks, so each probe
                                // starts from online.
                                offlinelogin = false;
                                try {
                                    URL hp = new URL("http://portal.example:6819/PortalServer/Server");
                                    String portalIp = hp.getHost();
                                    int portalPort = hp.getPort();
                                    int recheck = 10;
                                    while ((DorvaDexWifiManager.instance(null).isApplianceWifiConnected()) && recheck > 0) {
                                        recheck--;
                                        DorvaDexWifiManager.instance(null).disconnectCurrentApplianceWifi();
                                        try {
                                            Thread.sleep(3000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    Log.v(TAG, "try to connect "+portalIp+":7");
                                    if (Util.isReachable(portalIp, 2000)) {
                                        Log.i(TAG, "connect "+portalIp+":7 succeed !");
                                    } else {
                                        Log.w(TAG, "connect "+portalIp+":7 fail !");
                                        Log.v(TAG, "try to connect "+portalIp+":"+portalPort);
                                        if (Util.isReachable(portalIp, portalPort, 3000)) {
                                            Log.i(TAG, "connect "+ portalIp +":"+ portalPort +" succeed !");
                                        } else {
                                            Log.w(TAG, "connect "+ portalIp +":"+ portalPort +" fail !");
                                            offlinelogin = true;
                                        }
                                    }

                                    if (offlinelogin) {
                                        Bundle bundle = new Bundle();
                                        Message m = Message.obtain(loginHandler, MSG_USER_LOGIN_OFFLINE);
                                        m.sendToTarget();
                                    } else {
                                        Bundle bundle = new Bundle();
                                        Message m = Message.obtain(loginHandler, MSG_USER_LOGIN_ONLINE);
                                        m.sendToTarget();
                                    }

                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                                // Cleared only after the result message has been posted, so a tap
                                // made before this point is still blocked.
                                threadCheckNetwork = null;
                            }
                        });
                        threadCheckNetwork.start();
                    }
                    break;
                case MSG_NETWORK_ERROR_DAILOG:
                    // Shown when a login fails while Wi-Fi is unavailable; the button comes back
                    // so the user can try again.
                    noWifiDialogTip();
                    login.setVisibility(View.VISIBLE);
                    login_progress.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
}
