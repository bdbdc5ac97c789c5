/*
 * Paints the status bar in the title-bar colour on API 21 and above; older versions keep the
 * default window.
 */
package com.obdedex.shici.base;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.obdedex.shici.R;

/**
 * 状态栏与标题栏同色的Activity基类（登录、注册、找回密码等界面）
 */
public class BaseStatusBarActivity extends BaseActivity {

    @Override
    protected void initWindows() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent-status flag must be cleared and bar-background drawing enabled,
            // otherwise setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.app_title_bg));
        }
    }
}
