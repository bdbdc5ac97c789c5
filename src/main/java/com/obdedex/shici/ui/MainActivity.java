/*
 * Main navigation screen with four tabs. Choosing a tab in the radio group reaches
 * onCheckedChanged, which shows the matching page fragment in a shared container, creates that
 * page on first use and hides the page recorded in mLatestFragment. Location updates are passed on
 * to the home page once it exists. On creation, an update check runs at most once a day. It
 * queries the update endpoint through UpdateAppManager and decides "Yes" or "No" by comparing
 * dotted version names number by number. The back key quits the process only when pressed twice
 * within two seconds.
 */
package com.obdedex.shici.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.location.AMapLocation;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.utils.AppUpdateUtils;
import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseApp;
import com.obdedex.shici.base.BaseLocationActivity;
import com.obdedex.shici.constants.HttpConstants;
import com.obdedex.shici.ui.fragment.CityFragment;
import com.obdedex.shici.ui.fragment.HomeFragment;
import com.obdedex.shici.ui.fragment.MatchFragment;
import com.obdedex.shici.ui.fragment.MeFragment;
import com.obdedex.shici.utils.AppConfigUtils;
import com.obdedex.shici.utils.OkGoHttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页-进入app后的首个界面,导航界面
 */
public class MainActivity extends BaseLocationActivity implements RadioGroup.OnCheckedChangeListener {

    private final static String TAG = "MainActivity";
    /** 记录处于前台的Fragment */
    private Fragment mLatestFragment;
    /** 切换到下个fragment 的事务 */
    private FragmentTransaction mFragmentTransaction;
    /**
     * Each page is null until its tab is first shown or until showHomeFragment picks up an
     * instance the fragment manager restored. After that it is reused for the life of this
     * activity.
     */
    private HomeFragment mFragmentPage1;
    private CityFragment mFragmentPage2;
    private MatchFragment mFragmentPage3;
    private MeFragment mFragmentPage4;
    // 退出间隔
    private static final long EXIT_INTERVAL = 2000;
    // 记录上一次按返回键的时间
    private long lastBackPressedTime;
    /**
     * 旧版界面（根包下的 Activity）读写的登录状态，即旧版首页的静态字段：用户id和登录账号（未登录时为""）、
     * 密码是否改过（"0"/"1"）和改过的密码、收藏的景点是否删过、会话id、区号、经验值和底部的切换栏，
     * 以及地图页是否收藏或取消收藏过景点
     */
    public static String m_uId = "";
    public static String username = "";
    public static String isUpdate = "0";
    public static String pzd = "";
    public static boolean delete;
    public static String sessionID = "";
    public static String areaCode = "";
    public static int empiricalvalue;
    /**
     * Set to the radio group in initView, so code elsewhere can reach the tab bar through this
     * static field.
     */
    public static View tab_layout;
    public static boolean operate;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // needCheckUpdate stores the current time whenever it returns true, so a failed request
        // still waits a full day before the next try.
        if (needCheckUpdate()) {
            checkUpdate(getApplicationContext());
        }
    }

    @Override
    protected void initView() {
        // 中间顶部菜单切换fragment
        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.main_menu_group);
        radioGroup.setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.main_menu_home)).setChecked(true); // default first fragment
        tab_layout = radioGroup;

        getGpsLocation();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id falls through and the shown page stays as it was.
        switch (checkedId) {
            case R.id.main_menu_home:
                showHomeFragment();
                break;
            case R.id.main_menu_city:
                showCityFragment();
                break;
            case R.id.main_menu_match:
                showMatchFragment();
                break;
            case R.id.main_menu_me:
                showMeFragment();
                break;
        }
    }

    // 显示第一个fragment
    private void showHomeFragment() {
        // A new transaction is started for each switch, because a transaction can be committed
        // only once.
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // After recreation the manager already holds the old pages. Adopting them here, and hiding
        // each one, stops a second copy from being added to the container. Fragments of other
        // types skip the hide through continue.
        if (mFragmentPage1 == null) {
            // Pages restored by the fragment manager after recreation are reused and hidden.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof HomeFragment) {
                    mFragmentPage1 = (HomeFragment) fragment;
                } else if (fragment instanceof CityFragment) {
                    mFragmentPage2 = (CityFragment) fragment;
                } else if (fragment instanceof MatchFragment) {
                    mFragmentPage3 = (MatchFragment) fragment;
                } else if (fragment instanceof MeFragment) {
                    mFragmentPage4 = (MeFragment) fragment;
                } else {
                    continue;
                }
                mFragmentTransaction.hide(fragment);
            }
        }
        if (mFragmentPage1 == null) {
            mFragmentPage1 = HomeFragment.newInstance();
            mFragmentTransaction.add(R.id.main_content_body, mFragmentPage1);
        }
        mFragmentTransaction.show(mFragmentPage1);
        if (mLatestFragment != null) {
            mFragmentTransaction.hide(mLatestFragment);
        }
        mFragmentTransaction.commit();
        // Recorded after commit so the next switch knows which page to hide.
        mLatestFragment = mFragmentPage1;
    }

    // 显示城市
    private void showCityFragment() {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // No scan for restored pages here. The restored instance is picked up only because
        // showHomeFragment runs first, through the default tab checked in initView.
        if (mFragmentPage2 == null) {
            mFragmentPage2 = CityFragment.newInstance();
            mFragmentTransaction.add(R.id.main_content_body, mFragmentPage2);
        }
        mFragmentTransaction.show(mFragmentPage2);
        if (mLatestFragment != null) {
            mFragmentTransaction.hide(mLatestFragment);
        }
        mFragmentTransaction.commit();
        mLatestFragment = mFragmentPage2;
    }

    // 显示求对联
    private void showMatchFragment() {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (mFragmentPage3 == null) {
            mFragmentPage3 = MatchFragment.newInstance();
            mFragmentTransaction.add(R.id.main_content_body, mFragmentPage3);
        }
        mFragmentTransaction.show(mFragmentPage3);
        if (mLatestFragment != null) {
            mFragmentTransaction.hide(mLatestFragment);
        }
        mFragmentTransaction.commit();
        mLatestFragment = mFragmentPage3;
    }

    // 显示我的文章
    private void showMeFragment() {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (mFragmentPage4 == null) {
            mFragmentPage4 = MeFragment.newInstance();
            mFragmentTransaction.add(R.id.main_content_body, mFragmentPage4);
        }
        mFragmentTransaction.show(mFragmentPage4);
        if (mLatestFragment != null) {
            mFragmentTransaction.hide(mLatestFragment);
        }
        mFragmentTransaction.commit();
        mLatestFragment = mFragmentPage4;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes every back press, so the default handling never finishes the
            // activity. exit decides instead.
            case KeyEvent.KEYCODE_BACK:
                exit();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Updates that arrive before the home page is created are dropped.
        if (mFragmentPage1 != null) {
            mFragmentPage1.onLocationChanged(amapLocation);
        }
    }

    /**
     * 退出程序
     */
    private void exit() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500 gives
        // 1500 < 2000 and exits. A press at 12500 instead gives 2500, so it shows the toast again
        // and stores 12500. lastBackPressedTime starts at 0, so the first press always shows the
        // toast.
        if (currentTimeMillis - lastBackPressedTime < EXIT_INTERVAL) {
            // The app's activity list is cleared before System.exit ends the process.
            BaseApp.getInstance().removeAllActivity();// 移除所有activity
            System.exit(0);
        } else {
            showToast(R.string.app_exit);
            lastBackPressedTime = currentTimeMillis;
        }
    }

    //===================================检查更新========================================//

    /**
     * 是否需要检查更新应用
     *
     * @return true-需要更新检查
     */
    private boolean needCheckUpdate() {
        long currentTimeMillis = System.currentTimeMillis();
        long lastCheckTime = AppConfigUtils.getCheckUpdate(getApplicationContext());
        long interval = currentTimeMillis - lastCheckTime;
        // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day. It fits in an int before being compared
        // with the long.
        if (interval > 1000 * 60 * 60 * 24) {
            AppConfigUtils.setCheckUpdate(getApplicationContext(), currentTimeMillis);
            return true;
        } else {
            Log.i(TAG, "no need check update, interval = " + interval);
            return false;
        }
    }

    /**
     * 按点分隔的各段数字比较两个版本名
     */
    public static int compareVersion(String a, String b) {
        // The result is negative, zero or positive, as with Long.compare. A part missing from the
        // shorter name counts as 0, so "1.2" equals "1.2.0". Parts compare as numbers, so "1.10"
        // is greater than "1.9".
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(versionPart(x, i), versionPart(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        // Trims the part, then cuts it from its first non-digit to the end, keeping only leading
        // digits. "3beta" gives 3, while "rc1" becomes empty and counts as 0.
        String digits = i < parts.length ? parts[i].trim().replaceAll("\\D.*", "") : "";
        try {
            return digits.isEmpty() ? 0 : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            // Digits too long for a long are ranked as Long.MAX_VALUE, above any part that parses.
            return Long.MAX_VALUE;
        }
    }

    /**
     * 检查更新应用
     */
    private void checkUpdate(final Context context) {
        String url = HttpConstants.CHECK_UPDATE_URL;
        Map<String, String> params = new HashMap<String, String>();
        // With setPost(false) below, these values go out with a GET request. appVersion carries
        // the installed version name.
        params.put("appKey", "YOUR_APP_KEY");
        params.put("appVersion", AppUpdateUtils.getVersionName(this));
        params.put("key1", "value2");
        params.put("key2", "value3");

        new UpdateAppManager
                .Builder()
                .setActivity(this)
                //必须设置，当前Activity
                .setHttpManager(new OkGoHttpManager())
                .setUpdateUrl(url)
                .setPost(false)
                .setParams(params)
                .hideDialogOnDownloading()
                .setTopPic(R.mipmap.update_app_top_9)
                .setThemeColor(0xFFFFAC5D)
                .build()
                .checkNewApp(new UpdateCallback() {

                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        // super.parseJson builds the bean from the response. The lines below then
                        // overwrite its update flag with this app's own version comparison.
                        UpdateAppBean updateAppBean = super.parseJson(json);
                        Log.i(TAG, "update app origin json:");
                        // getOriginRes holds the raw response text as logged.
                        Log.i(TAG, updateAppBean.getOriginRes());

                        String appVersion = AppUpdateUtils.getVersionName(context);
                        String newVersion = updateAppBean.getNewVersion();
                        Log.i(TAG, "App version:" + appVersion);
                        Log.i(TAG, "New version:" + newVersion);
                        // Counts as an update only when newVersion is numerically greater than the
                        // installed version name, part by part; a null newVersion always gives "No".
                        String updateAnswer = newVersion != null && compareVersion(newVersion, appVersion) > 0 ? "Yes" : "No";

                        Log.i(TAG, "IS UPDATE:" + updateAnswer);

                        // The update library reads this "Yes"/"No" string to choose between
                        // hasNewApp and noNewApp.
                        updateAppBean.setUpdate(updateAnswer);
                        return updateAppBean;
                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // The super call keeps the library's default handling of a found update;
                        // only a log line is added.
                        super.hasNewApp(updateApp, updateAppManager);
                        Log.i(TAG, "has new app");
                    }

                    // Empty hooks: no progress indicator or message is shown before or after the
                    // request, and none when no update exists.
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void noNewApp(String error) {

                    }

                });

    }

}
