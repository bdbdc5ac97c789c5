/*
 * Tests signing in through LoginActivity. This covers phone and password from the Me tab, the
 * refusal message for each kind of bad input, the three third-party buttons, and binding a new
 * third-party id to an existing account. A successful sign-in is checked in three places: the Me
 * tab, the user id in AppConfigUtils, and UserInfoRepository. Persistence is checked by clearing
 * the in-memory repository and starting again from SplashActivity. Two more tests check that the
 * user's secret key never reaches the log and what StringUtils.md5sum produces.
 */
package com.obdedex.shici.ui.account;

import static com.obdedex.shici.ui.account.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import cn.sharesdk.framework.PlatformDb;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.MainActivity;
import com.obdedex.shici.ui.SplashActivity;
import com.obdedex.shici.utils.AppConfigUtils;
import com.obdedex.shici.utils.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signInFromTheMeTabIsKeptForTheNextStart() throws Exception {
        Phone phone = new Phone().start(new Intent(app, MainActivity.class)).tap("main_menu_me").tap("me_nick_name_tv");
        assertTrue(phone.top() instanceof LoginActivity);
        // 13800000001 with 123456 is an account the server already holds, with nickname 金陵客 and
        // user id 10001 as asserted below.
        phone.tap("login_clause_cb").type("login_phone_number_et", "13800000001").type("login_password_et", "123456")
                .tap("login_enter_iv").settle(500);
        assertEquals(app.getString(R.string.login_success), toast());
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals("金陵客", text(phone, "me_nick_name_tv"));
        assertEquals(10001, AppConfigUtils.getCurrentUserId(app));

        // newProcess drops only the in-memory user, and the stored settings stay. Reading the
        // first-run flag makes the splash skip consent. Reaching MainActivity with isLogin true
        // therefore shows that the sign-in was restored from storage.
        Accounts.newProcess();
        AppConfigUtils.isFirstRun(app); // not the first run
        phone = new Phone().start(new Intent(app, SplashActivity.class)).settle(2500);
        assertTrue(phone.top() instanceof MainActivity);
        assertTrue(UserInfoRepository.getInstance(app).isLogin());
        phone.tap("main_menu_me");
        assertEquals("金陵客", text(phone, "me_nick_name_tv"));
    }

    @Test
    public void theUploadSecretKeyIsNotWrittenToTheLog() {
        new Phone().start(new Intent(app, MainActivity.class)).tap("main_menu_me").tap("me_nick_name_tv")
                .tap("login_clause_cb").type("login_phone_number_et", "13800000001").type("login_password_et", "123456")
                .tap("login_enter_iv").settle(500);
        // The key is asserted non-empty first, because every message contains the empty string and
        // the check below would otherwise fail for nothing.
        String secretKey = UserInfoRepository.getInstance(app).getUserInfo().getSecretKey();
        assertFalse(secretKey.isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.tag + ": " + item.msg, item.msg.contains(secretKey));
        }
    }

    @Test
    public void signInIsRefusedWithTheMessageOfEachFault() {
        // Opened directly with the agreement unticked, the first refusal is login_clause_hint even
        // though the credentials are valid.
        Phone phone = new Phone().start(new Intent(app, LoginActivity.class))
                .type("login_phone_number_et", "13800000001").type("login_password_et", "123456").tap("login_enter_iv");
        assertEquals(app.getString(R.string.login_clause_hint), toast());

        // Wrong password gives login_account_error, and a number no account has gives
        // account_not_exist. The toast state is reset before the 128-prefixed number so that a
        // null result shows no toast was shown, and that number is refused locally with
        // app_error_input.
        phone.tap("login_clause_cb").type("login_password_et", "654321").tap("login_enter_iv");
        assertEquals(app.getString(R.string.login_account_error), toast());
        phone.type("login_phone_number_et", Accounts.freshPhone()).tap("login_enter_iv");
        assertEquals(app.getString(R.string.account_not_exist), toast());
        ShadowToast.reset();
        phone.type("login_phone_number_et", "12800000001").tap("login_enter_iv");
        assertEquals(app.getString(R.string.app_error_input), toast());

        // After switching the area, a valid mainland account is refused with
        // account_area_number_error, no dialog is left open, and the user stays signed out.
        phone.tap("login_select_area_code_layout").row("select_area_code_lv", 1); // 中国香港 00852
        phone.type("login_phone_number_et", "13800000001").type("login_password_et", "123456").tap("login_enter_iv");
        assertEquals(app.getString(R.string.account_area_number_error), toast());
        assertTrue(phone.top() instanceof LoginActivity);
        assertNull(phone.dialog());
        assertFalse(UserInfoRepository.getInstance(app).isLogin());
    }

    @Test
    public void thirdPartySignInThatTheServiceCancelsLeavesTheUserSignedOut() {
        Phone phone = new Phone().start(new Intent(app, LoginActivity.class)).tap("login_clause_cb");
        // For each service the activity stays on top with no dialog open. The null toast after the
        // loop shows none of the three taps produced a toast, and the stored user id stays 0.
        for (String way : new String[]{"login_with_qq", "login_with_weixin", "login_with_sina"}) {
            phone.tap(way).settle(500);
            assertTrue(phone.top() instanceof LoginActivity);
            assertNull(phone.dialog());
        }
        assertNull(toast());
        assertFalse(UserInfoRepository.getInstance(app).isLogin());
        assertEquals(0, AppConfigUtils.getCurrentUserId(app));
    }

    @Test
    public void aNewThirdPartyIdIsBoundAtThePhoneSignInAndThenSignsStraightIn() throws Exception {
        String number = Accounts.freshPhone();
        int user = Accounts.register(number, "123456");
        // The test sets the third-party id through this property. Prefixing the fresh number gives
        // an id nothing is bound to yet, and the finally block clears it so later tests start
        // without one.
        System.setProperty(PlatformDb.PROPERTY_USER_ID, "qq" + number);
        try {
            Phone phone = new Phone().start(new Intent(app, LoginActivity.class)).tap("login_clause_cb")
                    .tap("login_with_qq").settle(500);
            // An unknown id gives account_unbound and leaves the phone form in use; the phone
            // sign-in that follows binds the id and gives account_bind_success.
            assertEquals(app.getString(R.string.account_unbound), toast());
            phone.type("login_phone_number_et", number).type("login_password_et", "123456").tap("login_enter_iv").settle(500);
            assertEquals(app.getString(R.string.account_bind_success), toast());
            assertFalse(phone.top() instanceof LoginActivity);

            // After signing out, the same id signs straight in as the account registered above, so
            // the stored user id equals the id register answered.
            Phone.signOut();
            phone = new Phone().start(new Intent(app, LoginActivity.class)).tap("login_clause_cb").tap("login_with_qq").settle(500);
            assertEquals(app.getString(R.string.login_success), toast());
            assertFalse(phone.top() instanceof LoginActivity);
            assertEquals(user, AppConfigUtils.getCurrentUserId(app));
        } finally {
            System.clearProperty(PlatformDb.PROPERTY_USER_ID);
        }
    }

    @Test
    public void passwordsAreSentAsTheirLowerCaseMd5() {
        // md5sum gives the 32-character lower-case hex digest. Null yields a digest rather than an
        // exception, and the non-ASCII input is checked against the fixed value shown.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", StringUtils.md5sum("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringUtils.md5sum(null));
        assertEquals("8e964d494f3985b3f8c61ac27d2f0e7b", StringUtils.md5sum("诗词"));
    }
}
