/*
 * Shows update details (current and new version, release date and notes) and lets the user start a
 * download or dismiss the screen. The details live in static fields that checkUpdateInfo must fill
 * before the activity is created, because onCreate only reads them; onCreate also passes updateUrl
 * to an UpdateManager. The confirm and cancel buttons are held in static fields, each disables
 * itself when clicked, and onDestroy releases them.
 */
package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zallalio.android.livehome.R;

/**
 * 升级提示对话框
 *
 */
public class UpgradeActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "UpgradeActivity";

    // 确认升级按钮
    public static Button bunUpgrade;

    // 取消升级按钮
    public static Button bunCancel;

    /**
     * Set by checkUpdateInfo and read in onCreate; these hold empty strings until checkUpdateInfo
     * has run.
     */
    static String currentVersion = "";

    static String newVersion = "";

    static String releaseComment = "";

    static String releaseDate = "";

    static String updateUrl = "";

    static String is_forceUpgrade = "";

    // 显示当前版本号
    private TextView show_current_version = null;

    // 显示升级版本号
    private TextView show_new_version = null;

    // 显示发布日期
    private TextView show_date = null;

    // 显示新版本说明
    private TextView show_introductions = null;



    /**
     * Created in the field initializer with this activity as its argument, so it exists before
     * onCreate runs.
     */
    UpdateManager update = new UpdateManager(UpgradeActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView, since window features cannot be requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade);
        bunUpgrade = (Button) findViewById(R.id.upgrade_yes);
        bunUpgrade.setOnClickListener(this);
        bunUpgrade.setEnabled(true);

        bunCancel = (Button) findViewById(R.id.upgrade_no);
        bunCancel.setOnClickListener(this);
        bunCancel.setEnabled(true);

        show_current_version = (TextView) findViewById(R.id.upgrade_show_current_version);
        show_new_version = (TextView) findViewById(R.id.upgrade_show_new_version);
        show_date = (TextView) findViewById(R.id.show_release_date);
        show_introductions = (TextView) findViewById(R.id.upgrade_show_introductions);

        show_current_version.setText(currentVersion);
        show_new_version.setText(newVersion);
        show_date.setText(releaseDate);
        show_introductions.setText(releaseComment);

        update.CheckUpdate(updateUrl);

    }

    /**
     * Must run before the activity starts; values set later are not shown until the next onCreate
     * reads them.
     */
    public static void checkUpdateInfo(String currentVer, String newVer, String releaseCom,
            String Date, String url, String is_force) {

        currentVersion = currentVer;
        newVersion = newVer;

        releaseComment = releaseCom;

        releaseDate = Date;

        updateUrl = url;

        is_forceUpgrade = is_force;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upgrade_yes:
                // Disabled before showDownloadDialog so further taps do not call it again.
                bunUpgrade.setEnabled(false);
                update.showDownloadDialog();

                break;

            case R.id.upgrade_no:
                bunCancel.setEnabled(false);
                finish();
                

                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The context check stops an older instance being destroyed from clearing buttons that a
        // newer instance has already stored.
        if (bunUpgrade != null && bunUpgrade.getContext() == this) {
            bunUpgrade = null;
        }
        if (bunCancel != null && bunCancel.getContext() == this) {
            bunCancel = null;
        }
    }

}
