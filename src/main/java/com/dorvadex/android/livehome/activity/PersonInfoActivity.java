/*
 * Shows the signed-in user's account name and email from SharedPreferenceManager and lets the user
 * edit the email and, unless the LHUser type is WEIXIN, change the password. Taps switch which
 * fields are visible and editable. The confirm button reads the fields on the UI thread and hands
 * them to a worker thread, which validates them and calls LHUser.updateUserInfo. The worker never
 * touches views; it posts each outcome as a Message to modifyHandler or toasthandler, which run on
 * the main thread and show toasts. On success the stored email and password are updated and the
 * screen closes.
 */
package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.util.ValidateCharset;

public class PersonInfoActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "PersonInfoActivity";
    /**
     * Bundle key under which sendErrorMessage stores the error text and modifyHandler reads it
     * back.
     */
    private static final String USER_MODIFY_ERROR_INFO = "register_error";
    /**
     * Message "what" codes: 0 and 7 are handled by modifyHandler, and 2 through 6 by toasthandler.
     */
    private static final int MSG_USER_MODIFY_SUCCESS = 0;
    private static final int MSG_USER_MODIFY_FAIL = 1;
    private static final int MSG_TOAST_PASSWD_FAIL = 2;
    private static final int MSG_TOAST_NEWPASSWD_FAIL = 3;
    private static final int MSG_TOAST_NEWPASSWDCONFIRM_FAIL = 4;
    private static final int MSG_TOAST_PASSWDMATCH_FAIL = 5;
    private static final int MSG_TOAST_USERINFO_FAIL = 6;

    private static final int MSG_USER_MODIFY_ENTER_FAIL = 7;
    private static final int MSG_USER_MODIFY_MATCH_FAIL = 8;

    private Intent intent = null;

    private RelativeLayout backLayout = null;
    private TextView editor = null;
    private EditText accountEdit = null;
    private EditText mobileEmail = null;
    private TextView tvMobileEmailHint = null;
    private EditText eFormerlyPassword = null;
    private EditText eNewPassword = null;
    private EditText eNewPasswordConfirm = null;

    private RelativeLayout rlMobileEmail = null;
    private RelativeLayout changePasswordLayout = null;
    private RelativeLayout oldPasswordLayout = null;
    private RelativeLayout newPasswordLayout = null;
    private RelativeLayout confirmPasswordLayout = null;
    private Button enterButton = null;
    private boolean isPasswordModifyShow = false;
    private TextView modifyPassword = null;
    /**
     * Local store for the login name, email and password. initData reads it and modifyHandler
     * writes to it on success.
     */
    private SharedPreferenceManager userInfo = null;

    /**
     * Read only by onClick to check the account type; the worker thread fetches its own LHUser
     * reference.
     */
    private LHUser user;
    /**
     * Email text captured on the UI thread by processModifyUserInfo and read by the worker thread.
     */
    private String moreInfo;
    /**
     * Copy of the submitted email that modifyHandler saves to userInfo on success.
     */
    private String preSetUserinfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personinfo);
        userInfo = new SharedPreferenceManager(this);
        user = LHUser.getInstance();
        // Views must be bound before initData writes the stored name and email into them.
        initView();
        initData();
    }

    /**
     * A null or empty stored name or email leaves that field as the layout defines it.
     */
    private void initData() {
        userInfo.getUserLoginMobile();
        String userCurrentMail = userInfo.getUserLoginEmail();
        String userCurrentName = userInfo.getUserLoginName();
        if (userCurrentName != null && !"".equals(userCurrentName)) {
            accountEdit.setText(userCurrentName);
        }
        if (userCurrentMail != null && !"".equals(userCurrentMail)) {
            mobileEmail.setText(userCurrentMail);
        }
    }

    /**
     * Binds every view this screen uses and routes their taps to onClick. It must run before any
     * other method touches the fields.
     */
    public void initView() {
        modifyPassword = (TextView) findViewById(R.id.personinfo_change_password_text);
        backLayout = (RelativeLayout) findViewById(R.id.personinfo_back_layout);
        backLayout.setOnClickListener(this);
        editor = (TextView) findViewById(R.id.personinfo_editor_text);
        editor.setOnClickListener(this);
        accountEdit = (EditText) findViewById(R.id.personinfo_account_edit);
        accountEdit.setOnClickListener(this);

        tvMobileEmailHint = (TextView) findViewById(R.id.tv_personinfo_mobile_email_hint);
        rlMobileEmail = (RelativeLayout) findViewById(R.id.rl_personinfo_mobile_email);

        mobileEmail = (EditText) findViewById(R.id.personinfo_mobile_email_edit);
        mobileEmail.setOnClickListener(this);

        changePasswordLayout = (RelativeLayout) findViewById(R.id.personinfo_change_password_layout);
        changePasswordLayout.setOnClickListener(this);
        oldPasswordLayout = (RelativeLayout) findViewById(R.id.personinfo_old_password_layout);

        oldPasswordLayout.setOnClickListener(this);
        newPasswordLayout = (RelativeLayout) findViewById(R.id.personinfo_new_password_layout);

        newPasswordLayout.setOnClickListener(this);
        confirmPasswordLayout = (RelativeLayout) findViewById(R.id.personinfo_confirm_password_layout);

        confirmPasswordLayout.setOnClickListener(this);
        eFormerlyPassword = (EditText) findViewById(R.id.person_information_old_password_edit);
        // Caps each password field at 16 typed characters, so longer input never reaches
        // isValidatePassword.
        eFormerlyPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        eNewPassword = (EditText) findViewById(R.id.person_information_new_password_edit);
        eNewPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        eNewPasswordConfirm = (EditText) findViewById(R.id.person_information_confirmed_password_edit);
        eNewPasswordConfirm.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });

        enterButton = (Button) findViewById(R.id.personinfo_enter_button);
        enterButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.personinfo_back_layout:
            finish();
            break;
        // Tapping the edit label unlocks the email field and shows the confirm button. The label
        // is hidden so it cannot be tapped again.
        case R.id.personinfo_editor_text:
            mobileEmail.setEnabled(true);
            enterButton.setVisibility(View.VISIBLE);
            editor.setVisibility(View.INVISIBLE);
            break;
        case R.id.personinfo_account_edit:
            enterButton.setVisibility(View.VISIBLE);
            break;
        case R.id.personinfo_mobile_email_edit:
            enterButton.setVisibility(View.VISIBLE);
            break;
        case R.id.personinfo_change_password_layout:

            // WEIXIN accounts get a toast and the password section never opens, so
            // isPasswordModifyShow stays false for them.
            if (user != null && "WEIXIN".equals(user.getUSER_TYPE())) {
                Toast.makeText(PersonInfoActivity.this, R.string.not_allowed_weixin_change_password, Toast.LENGTH_SHORT).show();
            } else {
                // The flag follows the shown password fields. processModifyUserInfo reads it to
                // decide whether the password fields are validated and sent.
                isPasswordModifyShow = !isPasswordModifyShow;
                if (isPasswordModifyShow) {
                    editor.setVisibility(View.INVISIBLE);
                    mobileEmail.setEnabled(true);
                    oldPasswordLayout.setVisibility(View.VISIBLE);
                    newPasswordLayout.setVisibility(View.VISIBLE);
                    confirmPasswordLayout.setVisibility(View.VISIBLE);
                    enterButton.setVisibility(View.VISIBLE);
                    modifyPassword.setText(R.string.forgive_modify_password);
                } else {
                    // Closing the section disables the email field again. Any text already typed
                    // stays in the hidden password fields, but it is ignored while the flag is
                    // false.
                    editor.setVisibility(View.VISIBLE);
                    oldPasswordLayout.setVisibility(View.GONE);
                    newPasswordLayout.setVisibility(View.GONE);
                    confirmPasswordLayout.setVisibility(View.GONE);
                    enterButton.setVisibility(View.GONE);
                    mobileEmail.setEnabled(false);
                    modifyPassword.setText(R.string.change_password_title);
                }
            }
            break;
        case R.id.personinfo_enter_button:
            processModifyUserInfo();
            break;
        default:
            break;
        }
    }

    /**
     * Runs on the worker thread, so it reports failure through messages: the error text goes to
     * modifyHandler via sendErrorMessage, and MSG_TOAST_USERINFO_FAIL goes to toasthandler.
     */
    private boolean isValidateUserInfo(String moreInfo) {

        boolean isValidateMoreInfo = ValidateCharset.isValidateEmail(moreInfo);
        if (!isValidateMoreInfo) {
            sendErrorMessage(getString(R.string.error_invalid_user_email));
            Message message = Message.obtain(toasthandler, MSG_TOAST_USERINFO_FAIL);
            message.sendToTarget();
            return false;
        } else
            return true;

    }

    /**
     * Checks the old password, the new password, the confirmation and then whether they match,
     * stopping at the first failure and posting its toast code, so each attempt shows at most one
     * toast. For example, a valid old and new password with an invalid confirmation posts
     * MSG_TOAST_NEWPASSWDCONFIRM_FAIL, and the match test is never reached.
     */
    private boolean isValidatePassword(String formerlyPassword, String newPassword, String newPasswordConfirm) {
        boolean isValidatePassword = ValidateCharset.isValidatePassword(formerlyPassword);
        if (!isValidatePassword) {
            Message message = Message.obtain(toasthandler, MSG_TOAST_PASSWD_FAIL);
            message.sendToTarget();
            return false;
        } else if (!ValidateCharset.isValidatePassword(newPassword)) {
            Message message = Message.obtain(toasthandler, MSG_TOAST_NEWPASSWD_FAIL);
            message.sendToTarget();
            return false;
        } else if (!ValidateCharset.isValidatePassword(newPasswordConfirm)) {
            Message message = Message.obtain(toasthandler, MSG_TOAST_NEWPASSWDCONFIRM_FAIL);
            message.sendToTarget();
            return false;
        } else if (!newPassword.equals(newPasswordConfirm)) {
            Message message = Message.obtain(toasthandler, MSG_TOAST_PASSWDMATCH_FAIL);
            message.sendToTarget();
            return false;
        } else
            return true;

    }

    /**
     * Collects the form, then does validation and the update off the main thread. It reports every
     * outcome through the two handlers, because the worker must not touch views.
     */
    private void processModifyUserInfo() {
        // EditText contents are read here on the UI thread. The worker only sees these captured
        // strings and fields.
        moreInfo = mobileEmail.getText().toString();
        final String formerlyPassword = eFormerlyPassword.getText().toString();
        final String newPassword = eNewPassword.getText().toString();
        final String newPasswordConfirm = eNewPasswordConfirm.getText().toString();
        preSetUserinfo = moreInfo;
        // A new thread is started for each tap, so repeated taps can run overlapping updates.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isMobileInfo = false;
                boolean isEmailInfo = ValidateCharset.isValidateEmail(moreInfo);

                // An invalid email ends the attempt before any update call; its toasts are already
                // posted.
                if (isValidateUserInfo(moreInfo)) {
                    LHUser user = LHUser.getInstance();
                    try {
                        // The flag is read when the worker runs, reflecting the section's state at
                        // that moment.
                        if (isPasswordModifyShow) {
                            // A failed password check returns without a success message; its toast
                            // has already been posted.
                            if (!isValidatePassword(formerlyPassword, newPassword, newPasswordConfirm)) {
                                return;
                            }
                            if (isMobileInfo) {
                                user.updateUserInfo(moreInfo, "$", formerlyPassword, newPassword, newPasswordConfirm);
                            } else {
                                // "$" goes in the first slot and the email in the second, followed
                                // by the old password and the new password twice.
                                user.updateUserInfo("$", moreInfo, formerlyPassword, newPassword, newPasswordConfirm);
                            }

                        } else {
                            if (isMobileInfo && moreInfo.equals(user.getUSER_MOBILE())) {
                                Message loginMessage = Message.obtain(modifyHandler, MSG_USER_MODIFY_SUCCESS);
                                loginMessage.sendToTarget();
                                return;
                            } else if (isEmailInfo && moreInfo.equals(user.getUSER_EMAIL())) {
                                Message loginMessage = Message.obtain(modifyHandler, MSG_USER_MODIFY_SUCCESS);
                                loginMessage.sendToTarget();
                                return;
                            } else {
                                if (isMobileInfo) {
                                    user.updateUserInfo(moreInfo, "$", user.getUSER_PASSWD(), "", "");
                                } else {
                                    // An email-only change passes the user's current password as
                                    // the old one and empty strings as the new ones.
                                    user.updateUserInfo("$", moreInfo, user.getUSER_PASSWD(), "", "");
                                }
                            }
                        }

                    } catch (Throwable e) {
                        // Any Throwable from the update becomes an error toast carrying its
                        // message, and no success is posted.
                        sendErrorMessage(e.getMessage());return;

                    }
                    // Reached only when updateUserInfo returned without throwing.
                    Message loginMessage = Message.obtain(modifyHandler, MSG_USER_MODIFY_SUCCESS);
                    loginMessage.sendToTarget();
                }

            }
        }).start();

    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * even for messages posted by the worker.
     */
    private Handler modifyHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_USER_MODIFY_SUCCESS:
                // Saves the submitted email even when only the password was changed. In that case
                // it equals the value already shown. The stored login password follows the
                // user's, so the next auto-login and the delete check use the new one.
                userInfo.setUserLoginEmail(preSetUserinfo);
                userInfo.setUserLoginPassword(LHUser.getInstance().getUSER_PASSWD());
                Util.showToast(PersonInfoActivity.this, R.string.success_modify_user);
                finish();
                break;
            case MSG_USER_MODIFY_ENTER_FAIL:
                String modifyError = null;
                Bundle data = msg.getData();
                modifyError = data.getString(USER_MODIFY_ERROR_INFO);
                // An exception with no message arrives as null here, and no toast is shown.
                if (modifyError != null) {
                    Util.showToast(PersonInfoActivity.this, modifyError);
                }
                break;
            }
        };
    };

    /**
     * Maps each validation failure code to its string resource and shows it as a toast on the main
     * thread.
     */
    private Handler toasthandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

            case MSG_TOAST_PASSWD_FAIL:

                Util.showToast(PersonInfoActivity.this, R.string.error_invalid_formerly_password);
                break;
            case MSG_TOAST_NEWPASSWD_FAIL:

                Util.showToast(PersonInfoActivity.this, R.string.error_invalid_new_password);
                break;
            case MSG_TOAST_NEWPASSWDCONFIRM_FAIL:
                Util.showToast(PersonInfoActivity.this, R.string.error_invalid_confirm_password);
                break;
            case MSG_TOAST_PASSWDMATCH_FAIL:

                Util.showToast(PersonInfoActivity.this, R.string.error_password_match);
                break;
            case MSG_TOAST_USERINFO_FAIL:

                Util.showToast(PersonInfoActivity.this, R.string.error_invalid_user_email);
                break;

            }
        };
    };

    /**
     * Can be called from any thread. It wraps the text in a Bundle under USER_MODIFY_ERROR_INFO
     * and posts MSG_USER_MODIFY_ENTER_FAIL to modifyHandler.
     */
    private void sendErrorMessage(String errorReason) {
        Bundle errorData = new Bundle();
        errorData.putString(USER_MODIFY_ERROR_INFO, errorReason);
        Message msg = Message.obtain(modifyHandler, MSG_USER_MODIFY_ENTER_FAIL);
        msg.setData(errorData);
        msg.sendToTarget();
    }
}
