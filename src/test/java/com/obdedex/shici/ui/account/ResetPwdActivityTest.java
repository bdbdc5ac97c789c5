/*
 * Tests the forgotten-password flow in ResetPwdActivity, opened from the sign-in screen. A code is
 * requested for a registered number, the new password is set with the code the server issued, and
 * the new password then signs in while the old one is refused. Another test checks that a second
 * code request after the countdown shows exactly one toast for its own answer. The last walks the
 * refusal messages for an unknown number, a wrong code and a short password.
 */
package com.obdedex.shici.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {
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

    private Phone openReset() {
        Phone phone = new Phone().start(new Intent(app, MainActivity.class)).tap("main_menu_me").tap("me_nick_name_tv")
                .tap("login_forgot_pwd_tv");
        assertTrue(phone.top() instanceof ResetPwdActivity);
        return phone;
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCodeAndTheNewOneSignsIn() throws Exception {
        String number = Accounts.register("123456");
        // A successful reset returns to LoginActivity, where the same Phone goes on to try the old
        // and new passwords.
        Phone phone = openReset().type("reset_phone_number_et", number).tap("reset_get_code_btn");
        assertEquals(app.getString(R.string.account_send_successful), toast());
        phone.type("reset_code_et", Phone.server().smsCode(number)).type("reset_pwd_et", "newpass1").tap("reset_sure_btn");
        assertEquals(app.getString(R.string.reset_pwd_success), toast());
        assertTrue(phone.top() instanceof LoginActivity);

        phone.tap("login_clause_cb").type("login_phone_number_et", number).type("login_password_et", "123456").tap("login_enter_iv");
        assertEquals(app.getString(R.string.login_account_error), toast());
        phone.type("login_password_et", "newpass1").tap("login_enter_iv").settle(500);
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals(number, UserInfoRepository.getInstance(app).getLoginId());
    }

    @Test
    public void aSecondCodeRequestShowsOnlyItsOwnAnswerOnce() throws Exception {
        String number = Accounts.register("123456");
        Phone phone = openReset().type("reset_phone_number_et", number).tap("reset_get_code_btn");
        assertEquals(app.getString(R.string.account_send_successful), toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the countdown ends
        assertTrue(phone.view("reset_get_code_btn").isClickable());
        // Counting toasts around the second tap shows that it adds exactly one, so the first
        // request's answer is not shown again.
        int shown = ShadowToast.shownToastCount();
        phone.tap("reset_get_code_btn");
        assertEquals(app.getString(R.string.account_send_successful), toast());
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void resetIsRefusedWithTheMessageOfEachFault() throws Exception {
        Phone phone = openReset();
        String stranger = Accounts.freshPhone();
        phone.type("reset_phone_number_et", stranger).type("reset_pwd_et", "newpass1").type("reset_code_et", "123456")
                .tap("reset_sure_btn");
        assertEquals(app.getString(R.string.ver_code_error), toast()); // no code was asked for

        // The stranger's own issued code passes the code check, and the unknown number is then
        // refused with account_not_exist.
        phone.tap("reset_get_code_btn").type("reset_code_et", Phone.server().smsCode(stranger)).tap("reset_sure_btn");
        assertEquals(app.getString(R.string.account_not_exist), toast());

        String number = Accounts.register("123456");
        phone.type("reset_phone_number_et", number).tap("reset_get_code_btn");
        String code = Phone.server().smsCode(number);
        // The wrong code is chosen so it never equals the issued one. With the right code, the
        // 5-character password "short" is refused with account_error_password_length, and the
        // activity stays open.
        phone.type("reset_code_et", code.equals("000000") ? "000001" : "000000").tap("reset_sure_btn");
        assertEquals(app.getString(R.string.ver_code_error), toast());
        phone.type("reset_code_et", code).type("reset_pwd_et", "short").tap("reset_sure_btn");
        assertEquals(app.getString(R.string.account_error_password_length), toast());
        assertTrue(phone.top() instanceof ResetPwdActivity);
    }
}
