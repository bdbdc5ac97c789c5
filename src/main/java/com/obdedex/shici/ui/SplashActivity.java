/*
 * Shows the splash screen and chooses between a first-run flow and an automatic login. If
 * AppConfigUtils reports a first run, a privacy dialog with two clickable agreement links is
 * shown. Agreeing reports consent to MobSDK and, after SPLASH_DELAY, shows the welcome ViewPager
 * with dot indicators and requests permissions. Either permission outcome leads to checkDeviceId,
 * which stores a device ID if none is saved. Declining finishes the activity. Otherwise
 * AutoLoginAsyncTask logs in the stored user in the background, waits SPLASH_DELAY and then opens
 * MainActivity.
 */
package com.obdedex.shici.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.mob.MobSDK;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.WelcomeAdapter;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.app.PrivacyPolicyActivity;
import com.obdedex.shici.ui.app.ServiceAgreementActivity;
import com.obdedex.shici.utils.AppConfigUtils;
import com.obdedex.shici.utils.StringUtils;
import com.obdedex.shici.view.MyClickSpan;
import com.obdedex.shici.view.PrivacyDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplashActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "SplashActivity";
    /** 本次启动后旧版地图页是否还未加载过数据（地图页首次显示时置为 false） */
    public static boolean isFirstLoad = true;

    /**
     * Delay in milliseconds. It is used both for the pause after consent and for the background
     * sleep before MainActivity opens.
     */
    private static final int SPLASH_DELAY = 2000;
    private TextView mTvOver;
    private ViewPager mViewPager;
    private RelativeLayout mWelcomeLayout;

    /**
     * Pages are shown in array order. The array length also sets the number of dots and the last
     * page index, which is 5 for these six images.
     */
    private static final int[] WELCOME_IMAGES = new int[]{
            R.mipmap.splash_action,
            R.mipmap.splash_welcome_1,
            R.mipmap.splash_welcome_2,
            R.mipmap.splash_welcome_3,
            R.mipmap.splash_welcome_4,
            R.mipmap.splash_welcome_5
    };

    private ArrayList<ImageView> mDotImageList;

    private ArrayList<ImageView> mImageViewList;

    private ImageView mActionIv;

    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Used only while no device ID is stored, so READ_PHONE_STATE is requested just when
     * checkDeviceId may need it to read the telephony ID.
     */
    private static final String[] PERMISSIONS_WITH_PHONE = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs mPrivacyDialog, which initView creates, so it must run only after that view
        // setup has happened.
        checkFirstRun();
    }

    @Override
    protected void initWindows() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void initView() {
        mActionIv = (ImageView) findViewById(R.id.splash_action);
        mWelcomeLayout = (RelativeLayout)findViewById(R.id.splash_welcome_layout);
        mViewPager = (ViewPager)findViewById(R.id.splash_welcome_view_pager);
        mTvOver = (TextView) findViewById(R.id.splash_welcome_over_tv);
        mPrivacyDialog = new PrivacyDialog(this);
        mPrivacyDialog.setCanceledOnTouchOutside(false);

        PrivacyString = "    请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向您提供更好的服务，我们需要以下权限和信息，系统将以弹窗提示征求您的授权。\n" +
                "    地理位置：经授权，我们会收集您的地址位置信息，以便为您提供周边的活动服务。\n" +
                "    相机：经授权，我们会在您使用拍照等对应服务时使用您的相机功能。\n" +
                "    相册：经授权，我们会在您使用照片上传、保存等对于服务时手机您的相册信息。\n" +
                "    设备信息：经授权，我们会收集您的设备信息以保障系统运行和您的账号安全。\n" +
                "    你可以在“设置”中查看、变更服务并管理您的授权。\n" +
                "    你可以阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";

        // Spans are located on the converted string, so the offsets found in
        // setTextHighLightWithClick match the text the dialog actually displays.
        PrivacyString = StringUtils.ToDBC(PrivacyString);

        SpannableString spannableString = new SpannableString(PrivacyString);
        setTextHighLightWithClick(spannableString, "《服务协议》", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, ServiceAgreementActivity.class);
                startActivity(intent);
            }
        });
        setTextHighLightWithClick(spannableString, "《隐私政策》", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
        mPrivacyDialog.setTv(spannableString);
        mPrivacyDialog.setOnAgreeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is passed to MobSDK before anything else happens. The welcome pages then
                // appear after SPLASH_DELAY (2000 ms), posted through the action image view.
                MobSDK.submitPolicyGrantResult(true);
                mPrivacyDialog.dismiss();
                mActionIv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFirstRun();
                    }
                }, SPLASH_DELAY);

            }
        });
        mPrivacyDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining keeps the isFirstRun flag true in the AppConfig preferences before
                // finishing, so the first-run check still holds on the next launch.
                SharedPreferences.Editor preferences = getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit();
                preferences.putBoolean("isFirstRun", true);
                preferences.apply();
                preferences.commit();
                finish();

            }
        });
    }

    private void checkFirstRun() {
        if (AppConfigUtils.isFirstRun(this)) {
            mPrivacyDialog.show();
        } else {
            SplashActivity.AutoLoginAsyncTask autoLoginAsyncTask = new SplashActivity.AutoLoginAsyncTask(this);
            autoLoginAsyncTask.execute();
        }
    }

    private void onFirstRun() {
        mWelcomeLayout.setVisibility(View.VISIBLE);
        // initImages must run before initDots, because the dot count is taken from
        // mImageViewList.size().
        initImages();
        initDots();
        checkPermissions();
    }

    private void initImages() {
        ViewPager.LayoutParams mParams = new ViewPager.LayoutParams();
        mImageViewList = new ArrayList<>();
        mTvOver.setText(R.string.welcome_over);

        // The skip/enter label leaves the welcome pages at any point and replaces this activity
        // with MainActivity.
        mTvOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        for (int img : WELCOME_IMAGES) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            imageView.setImageResource(img);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mImageViewList.add(imageView);
        }
        WelcomeAdapter mAdapter = new WelcomeAdapter(mImageViewList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
    }

    private void initDots() {
        LinearLayout mLinearLayout= (LinearLayout) findViewById(R.id.splash_welcome_dot_layout);
        // Each dot is 20 by 20 pixels with 10 pixels of space on each side. One dot is added per
        // page, and only the first starts selected.
        LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(20,20);
        params.setMargins(10,0,10,0);

        mDotImageList = new ArrayList<>();

        for(int i = 0; i < mImageViewList.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.app_dot_selector);

            if (i == 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            mLinearLayout.addView(imageView);
            mDotImageList.add(i, imageView);
        }
    }

    private void checkPermissions() {
        // READ_PHONE_STATE is added only when no device ID has been saved yet. For example, an
        // empty stored ID leads to a request for four permissions instead of three.
        String deviceId = AppConfigUtils.getDeviceId(this);
        if (TextUtils.isEmpty(deviceId)) {
            requestPermissions(this, PERMISSIONS_WITH_PHONE);
        } else {
            requestPermissions(this, PERMISSIONS);
        }

    }

    @Override
    public void requestPermissionsSuccess() {
        Log.i(TAG, "权限   Success");
        // Success and failure both end in checkDeviceId, so a device ID is stored whichever
        // permissions were granted.
        checkDeviceId();
    }

    @Override
    public void requestPermissionsFail(List<String> permissionsList) {
        Log.i(TAG, "权限   Fail");

        for (String name: permissionsList) {
        }
        checkDeviceId();
    }

    private void checkDeviceId() {
        Log.i(TAG, "权限   checkDeviceId");
        String deviceId = AppConfigUtils.getDeviceId(this);
        // Nothing changes when an ID is already stored. Otherwise the telephony ID is used when
        // READ_PHONE_STATE is granted, and a time-based value is used when it is not.
        if (TextUtils.isEmpty(deviceId)) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (TextUtils.isEmpty(deviceId)) {
                    AppConfigUtils.setDeviceId(this, tm.getDeviceId());
                }
            } else {
                // without the phone permission, fall back to a pseudo ID from the current time, which is not reliable
                deviceId = this.randomDeviceId();
                AppConfigUtils.setDeviceId(this, deviceId);
            }
        }
    }

    /**
     * Returns the current epoch time in milliseconds as a decimal string. Two devices starting in
     * the same millisecond would get the same value.
     */
    private String randomDeviceId() {
        Log.w(TAG, "DEVICE ID UNRELIABLE");
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Holds the activity only through a WeakReference, so a pending task does not keep a destroyed
     * activity alive. Each callback returns early when the reference has been cleared.
     */
    private static class AutoLoginAsyncTask extends AsyncTask<Integer, Integer, ResponseStatus> {

        private WeakReference<SplashActivity> mActivity;

        AutoLoginAsyncTask(SplashActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected ResponseStatus doInBackground(Integer... integers) {
            if (mActivity == null) {
                return ResponseStatus.FAILED;
            }
            SplashActivity activity = mActivity.get();

            if (activity == null) {
                return ResponseStatus.FAILED;
            }

            // A stored user ID of 0 means no user is logged in, so the login call is skipped and
            // only the delay runs.
            int userID = AppConfigUtils.getCurrentUserId(activity);
            if (userID != 0) {
                UserInfoRepository.getInstance(activity).autoLogin(userID);
            }
            try {
                // The splash stays up for the login time plus SPLASH_DELAY. An interruption is
                // only printed, and the task still returns SUCCESS.
                Thread.sleep(SPLASH_DELAY);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return ResponseStatus.SUCCESS;
        }

        @Override
        protected void onPostExecute(ResponseStatus status) {
            if (mActivity == null) {
                return;
            }
            SplashActivity activity = mActivity.get();

            if (activity == null) {
                return;
            }
            // onPostExecute runs on the main thread, so starting the next activity and finishing
            // this one is done here, not in doInBackground.
            activity.startMainActivity();
        }
    }

    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one dot is selected: the one whose index equals the new page position.
        for (int i = 0; i < mDotImageList.size(); i++) {
            if (position == i) {
                mDotImageList.get(i).setSelected(true);
            } else {
                mDotImageList.get(i).setSelected(false);
            }
        }

        // On the last page (index 5 for six images), the button text switches to the welcome_enter
        // string. Its click handler stays the same and still opens MainActivity.
        if (position == WELCOME_IMAGES.length - 1) {
            mTvOver.setText(R.string.welcome_enter);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_splash;
    }

    private PrivacyDialog mPrivacyDialog;
    private String PrivacyString;

    /**
     * 设置部分文字点击事件
     *
     * @param spannableString  要设置的文字
     * @param highLight        高亮文字内容
     * @param mTextViewOnClick 点击事件
     */
    public void setTextHighLightWithClick(SpannableString spannableString, String highLight, View.OnClickListener mTextViewOnClick) {

        // highLight is compiled as a regular expression, so any regex metacharacters in it would
        // be interpreted rather than matched literally. Here 《 and 》 are ordinary characters. In
        // the dialog text only the bracketed 《服务协议》 near the end matches, not the earlier “服务协议”
        // in curly quotes.
        Pattern highLightPattern = Pattern.compile(highLight);
        Matcher highLightMatcher = highLightPattern.matcher(spannableString);
        while (highLightMatcher.find()) {
            int start = highLightMatcher.start();
            int end = highLightMatcher.end();
            // Every match gets its own click span in the account_login_normal color.
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its edges.
            spannableString.setSpan(new MyClickSpan(this.getResources().getColor(R.color.account_login_normal), false, mTextViewOnClick),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
