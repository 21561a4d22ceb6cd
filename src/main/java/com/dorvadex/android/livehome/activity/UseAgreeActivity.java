/*
 * Shows the usage agreement with a checkbox, sets its starting state from the "CheckBox_msg"
 * extra, and returns the checkbox state to the caller. Tapping either the back image or the
 * checkbox ends the screen through sendActivityResult. That method sets result code 210 if the box
 * is checked and 211 if it is not.
 */
package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zallalio.android.livehome.R;

/**
 * 使用协议界面
 *
 */
public class UseAgreeActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "UseAgreeActivity";

    private Intent intent = null;

    // 选择框
    private CheckBox agreement_checkBox = null;

    // 返回注册界面
    private ImageView agreement_bt = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // 注册页面传入值记录状态
        String message = this.getIntent().getStringExtra("CheckBox_msg");

        setContentView(R.layout.use_agreement);

        initView();

        // Only "ISCHECKBOXED" checks the box; any other value leaves the layout's default state.
        if (message.equals("ISCHECKBOXED")) {
            agreement_checkBox.setChecked(true);
        }
    }

    /**
     * 初始化界面
     */
    public void initView() {
        agreement_checkBox = (CheckBox) findViewById(R.id.agreement_checkBox);
        agreement_bt = (ImageView) findViewById(R.id.agreement_back_bt);
        Log.w("agreement_checkBox", "" + agreement_checkBox);
        Log.w("agreement_bt", "" + agreement_bt);

        agreement_bt.setOnClickListener(this);
        agreement_checkBox.setOnClickListener(this);
    }

    // 监听事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreement_back_bt:
                Log.v("agreement_back_bt", "agreement_back_bt");

                // The Intent names RegisterActivity but is only passed to setResult with no
                // extras, so the result code alone carries the state.
                intent = new Intent(this, RegisterActivity.class);
                sendActivityResult(intent);

                break;
            case R.id.agreement_checkBox:
                Log.v("agreement_checkBox", "agreement_checkBox");

                // A CheckBox toggles before its click listener runs, so the returned code reflects
                // the new state and the screen closes at once.
                intent = new Intent(this, RegisterActivity.class);
                sendActivityResult(intent);

                break;
            default:
                break;

        }

    }

    private void sendActivityResult(Intent mIntent) {
      
        if (agreement_checkBox.isChecked()) {
            setResult(210, mIntent);
        } else {
            setResult(211, mIntent);
        }
        
        finish();
    }
}
