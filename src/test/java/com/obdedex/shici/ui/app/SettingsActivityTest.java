package com.obdedex.shici.ui.app;

import static com.obdedex.shici.ui.account.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.MainActivity;
import com.obdedex.shici.ui.SplashActivity;
import com.obdedex.shici.ui.account.Accounts;
import com.obdedex.shici.ui.account.LoginActivity;
import com.obdedex.shici.utils.AppConfigUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Phone.server();
        Accounts.newProcess();
    }

    @After
    public void tearDown() throws Exception {
        Accounts.newProcess();
    }

    @Test
    public void signOutForgetsTheUserNowAndAtTheNextStart() throws Exception {
        Phone phone = Accounts.signIn("13800000002", "123456").tap("me_settings_row");
        assertTrue(phone.top() instanceof SettingsActivity);
        assertEquals(View.VISIBLE, phone.view("settings_logout_btn").getVisibility());
        phone.tap("settings_logout_btn").settle(500);
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals(app.getString(R.string.me_default_name), text(phone, "me_nick_name_tv"));
        assertFalse(UserInfoRepository.getInstance(app).isLogin());
        assertEquals(0, AppConfigUtils.getCurrentUserId(app));

        phone.tap("me_settings_row");
        assertEquals(View.INVISIBLE, phone.view("settings_logout_btn").getVisibility());
        phone.tap("settings_change_pwd");
        assertTrue(phone.top() instanceof LoginActivity);

        Accounts.newProcess();
        AppConfigUtils.isFirstRun(app); // not the first run
        phone = new Phone().start(new Intent(app, SplashActivity.class)).settle(2500).tap("main_menu_me");
        assertEquals(app.getString(R.string.me_default_name), text(phone, "me_nick_name_tv"));
        assertFalse(UserInfoRepository.getInstance(app).isLogin());
    }
}
