/*
 * Builds the appliance-type grid and the side menu in onCreate, then calls loadAppliances, whose
 * worker thread logs in if needed, reads the portal lists and writes them to the database through
 * saveAppliances. The worker reports to the handler, which sets the offline flag on the main
 * thread. Every screen opened from the grid or the tutorials item gets that flag as the "offline"
 * extra at click time. So a screen opened before the sync finishes sees the starting value, which
 * depends only on whether a portal session already existed. A child started for a result can ask
 * for another sync through onActivityResult.
 */
package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.adapter.HomePageAdapter;
import com.dorvadex.android.livehome.beans.ApplianceInfo;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.poss.LHModelType;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.util.Util;
import com.valtabex.saoss.syscode.sp.VersionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 首页：家电类型宫格（点类型进入该类家电列表，“添加设备”进入绑定）和侧滑菜单。
 * 打开时从门户取用户绑定的家电和智能盒子存入本地数据库；自动登录（WelCome直接进入）时先用保存的账号登录门户，
 * 登录不上则离线使用本地数据库。
 */
public class HomeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "HomeActivity";
    private static final String PORTAL = "http://portal.example:6819/PortalServer/Server";

    /**
     * Codes the sync worker sends to the handler: 1 means the database now matches the portal, and
     * 2 means the sync failed.
     */
    private static final int MSG_LOAD_SUCCESS = 1;
    private static final int MSG_LOAD_OFFLINE = 2;
    /**
     * Used as the request code for the grid screens, and compared by onActivityResult against the
     * child's result code.
     */
    private static final int REQUEST_REFRESH = 100;

    /** 家电列表在网络断开时用它关闭首页 */
    public static HomeActivity instance = null;

    /**
     * Grid tiles, in this order. Also the only types the prune pass in saveAppliances visits, so a
     * stored appliance of any other type is never deleted there.
     */
    private static final String[] APPLIANCE_TYPES = { "aircon", "dehumidifier", "purify", "hotfan",
            "airconmobile", "smartbox" };

    private SharedPreferenceManager userLoginInfo = null;
    private HorizontalScrollView slidingMenu = null;
    private View menu = null;
    private View home = null;
    /**
     * Last state asked of showMenu; the menu button toggles it.
     */
    private boolean isMenuShown = false;
    /** 没有门户会话（离线登录） */
    private boolean offline = true;
    /**
     * APPLIANCE_TYPES followed by "add_device". The grid adapter uses this same list, so an item
     * position indexes it directly.
     */
    private ArrayList<String> homeItems = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_slidingmenu);
        instance = this;
        // Starting guess: offline only when no portal session exists yet. The handler overwrites
        // it once loadAppliances finishes.
        offline = LHUser.getInstance() == null;
        userLoginInfo = new SharedPreferenceManager(this);

        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
        // add below would throw on it.
        homeItems = new ArrayList<String>(Arrays.asList(APPLIANCE_TYPES));
        homeItems.add("add_device");
        GridView grid = (GridView) findViewById(R.id.gridview);
        grid.setAdapter(new HomePageAdapter(this, homeItems));
        grid.setOnItemClickListener(this);

        slidingMenu = (HorizontalScrollView) findViewById(R.id.slidingMenu);
        // menu and home are the parents of the first menu item and of the menu button. showMenu
        // scrolls by menu's width, and home is stretched to the scroll view's width.
        menu = (View) findViewById(R.id.personal_info_layout).getParent();
        home = (View) findViewById(R.id.home_menu_imview).getParent();
        findViewById(R.id.home_menu_imview).setOnClickListener(this);
        int[] menuItems = { R.id.personal_info_layout, R.id.novice_tutorials_layout, R.id.custom_service_layout,
                R.id.user_survey_layout, R.id.app_upgrade_layout, R.id.exitLogin_layout };
        for (int id : menuItems) {
            findViewById(id).setOnClickListener(this);
        }
        try {
            ((TextView) findViewById(R.id.show_soft_verson_tv)).setText(
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 首页占满屏宽，菜单藏在左边
        slidingMenu.post(new Runnable() {
            @Override
            public void run() {
                // Posted because the scroll view has no width before its first layout pass.
                // Inline, home would get width 0.
                home.getLayoutParams().width = slidingMenu.getWidth();
                home.requestLayout();
                slidingMenu.post(new Runnable() {// 新宽度布局之后再滚，否则滚动按旧宽度被截住
                    @Override
                    public void run() {
                        showMenu(false);
                    }
                });
            }
        });

        // Started last, after the views exist. The result only changes the offline flag.
        loadAppliances();
    }

    private void showMenu(boolean show) {
        isMenuShown = show;
        // Scroll x 0 shows the menu at the left edge. Scrolling by the menu's width moves it fully
        // off screen; for example, a 300 px menu gives smoothScrollTo(300, 0).
        slidingMenu.smoothScrollTo(show ? 0 : menu.getWidth(), 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String type = homeItems.get(position);
        Intent intent;
        if ("add_device".equals(type)) {
            intent = new Intent(this, BindingActivity.class);
        } else {
            intent = new Intent(this, ApplianceListActivity.class);
            intent.putExtra("APPLIANCETYPE", type);
        }
        // Passes the flag's value at click time. A later handler update does not reach an already
        // opened screen.
        intent.putExtra("offline", offline);
        startActivityForResult(intent, REQUEST_REFRESH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.home_menu_imview:
            showMenu(!isMenuShown);
            break;
        case R.id.personal_info_layout:
            startActivity(new Intent(this, PersonInfoActivity.class));
            break;
        case R.id.novice_tutorials_layout:
            startActivity(new Intent(this, NoviceTutorialsActivity.class).putExtra("offline", offline));
            break;
        case R.id.custom_service_layout:
            startActivity(new Intent(this, LineServiceActivity.class));
            break;
        case R.id.user_survey_layout:
            startActivity(new Intent(this, CustomerSurvey.class));
            break;
        case R.id.app_upgrade_layout:
            checkUpgrade();
            break;
        case R.id.exitLogin_layout:
            // 注销：不再自动登录，回到登录界面
            if (LHUser.getInstance() != null) {
                // LogOff runs only with a live session. Without one, logging out only clears auto
                // login before returning to the login screen.
                LHUser.getInstance().LogOff();
            }
            userLoginInfo.setAutoLogin(false);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the child's result code equals 100, the same value as the request
        // code, and shouldRefresh is true. Other result codes, such as RESULT_OK (-1), are
        // ignored.
        if (resultCode == REQUEST_REFRESH && data != null && data.getBooleanExtra("shouldRefresh", false)) {
            loadAppliances();
        }
    }

    /** 门户上有更新的版本则打开升级提示，否则提示已是最新 */
    private void checkUpgrade() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The installed version name is sent to the portal, which answers with the
                    // newer version's fields or null.
                    final String current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    final HashMap<String, String> newer = LHUser.getInstance().getApkVersion(current,
                            VersionType.APP_LIVE_HOME_ANDROID);
                    // A null answer means the installed version is the latest.
                    if (newer == null) {
                        Util.showToast(HomeActivity.this, R.string.no_update_available);
                        return;
                    }
                    // UpgradeActivity is set up and started on the main thread through the
                    // handler. The map keys are passed in the order checkUpdateInfo takes them.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            UpgradeActivity.checkUpdateInfo(current, newer.get("app_version"),
                                    newer.get("version_comment"), newer.get("release_date"),
                                    newer.get("storge_path"), newer.get("is_update"));
                            startActivity(new Intent(HomeActivity.this, UpgradeActivity.class));
                        }
                    });
                } catch (Throwable e) {
                    // Any failure is logged and shown as the network toast. This includes having
                    // no portal session, because the call on the null LHUser instance throws.
                    Log.w(TAG, "check upgrade: " + e);
                    Util.showToast(HomeActivity.this, R.string.error_moblie_network_info);
                }
            }
        }).start();
    }

    /** 门户上的家电和智能盒子存入本地数据库；离线绑定的（"Local"）保留 */
    private void loadAppliances() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LHUser user = LHUser.getInstance();
                    // Reuses an existing session. Otherwise it logs in with the saved name and
                    // password, and a failed login throws into the catch, which marks the activity
                    // offline.
                    if (user == null) {// 自动登录
                        user = LHUser.getInstance(userLoginInfo.getUserLoginName(),
                                userLoginInfo.getUserLoginPassword(), PORTAL);
                    }
                    List<ApplianceInfo> portalAppliances = new ArrayList<ApplianceInfo>();
                    for (HashMap<String, String> sa : user.getSAListForUserId()) {
                        ApplianceInfo info = new ApplianceInfo();
                        // A portal appliance is keyed by its module_no. The same key matches
                        // database rows in saveAppliances.
                        info.setAppliancesId(sa.get("module_no"));
                        info.setAppliancesType(sa.get("sa_total_type"));
                        info.setAppliancesModel(sa.get("pro_code"));
                        info.setAppliancesNikeName(sa.get("alias"));
                        portalAppliances.add(info);
                    }
                    for (HashMap<String, String> box : user.getSmartBoxByUser()) {
                        ApplianceInfo info = new ApplianceInfo();
                        info.setAppliancesId(box.get("smartbox_id"));
                        // Smart boxes are always stored under the type "smartbox", so the grid's
                        // smartbox tile finds them.
                        info.setAppliancesType("smartbox");
                        info.setAppliancesModel(box.get("smartbox_type"));
                        info.setAppliancesNikeName(box.get("alias"));
                        portalAppliances.add(info);
                    }
                    // The database is written before the success message, so offline becomes false
                    // only after the local copy matches the portal.
                    saveAppliances(portalAppliances);
                    handler.sendEmptyMessage(MSG_LOAD_SUCCESS);
                } catch (Throwable e) {
                    Log.w(TAG, "load appliances: " + e);
                    // A failure leaves the database untouched, so offline screens keep working on
                    // the last synced data.
                    handler.sendEmptyMessage(MSG_LOAD_OFFLINE);
                }
            }
        }).start();
    }

    private void saveAppliances(List<ApplianceInfo> portalAppliances) {
        LivehomeDatabase database = LivehomeDatabase.getInstance(this);
        // Collects every id the portal returned. The prune pass below deletes stored rows that are
        // missing from it.
        HashSet<String> portalIds = new HashSet<String>();
        for (ApplianceInfo info : portalAppliances) {
            portalIds.add(info.getAppliancesId());
            ApplianceInfo stored = database.queryApplianceById(info.getAppliancesId());
            String model = info.getAppliancesModel();
            // Starts from the stored function set. A short model code or a failed lookup then
            // keeps the earlier value, and a new appliance gets null.
            info.setAppliancesFun(stored == null ? null : stored.getAppliancesFun());
            // Only the first 14 characters of the model code are looked up. A 20-character code
            // uses characters 0–13, and a 10-character code keeps the stored functions.
            if (model != null && model.length() >= 14) {// 型号码前14位查功能表
                try {
                    info.setAppliancesFun(LHModelType.getSAModelFuctions(model.substring(0, 14)));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (stored == null) {
                database.insertApplianceInfo(info);
            } else {
                // Updates the stored row in place and resets its status to "". This also clears a
                // "Local" mark once the portal knows the appliance.
                stored.setAppliancesType(info.getAppliancesType());
                stored.setAppliancesModel(model);
                stored.setAppliancesNikeName(info.getAppliancesNikeName());
                stored.setAppliancesFun(info.getAppliancesFun());
                stored.setApplianceStatus("");
                database.updateApplianceInfo(stored);
            }
        }
        // 门户上已解绑的删除
        for (String type : APPLIANCE_TYPES) {
            for (ApplianceInfo stored : database.queryApplianceByType(type)) {
                // Example: a stored aircon whose id the portal no longer returns is deleted,
                // unless its status is "Local", meaning it was bound offline.
                if (!portalIds.contains(stored.getAppliancesId()) && !"Local".equals(stored.getApplianceStatus())) {
                    database.deleteApplianceById(stored.getAppliancesId());
                }
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage and every
     * write to offline from it run on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_LOAD_SUCCESS:
                offline = false;
                break;
            case MSG_LOAD_OFFLINE:
                offline = true;
                break;
            default:
                break;
            }
        }
    };
}
