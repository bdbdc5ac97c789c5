/*
 * Tests creating an account in RegisterActivity, reached from the Me tab through the sign-in
 * screen. The first test requests an SMS code, watches the 60-second resend countdown on the code
 * button, registers with the code the server issued, and checks the sign-in that follows. The
 * second walks the refusal messages one after another on one screen, ending with the server's
 * limit on code requests for one number.
 */
package com.obdedex.shici.ui.account;

import static com.obdedex.shici.ui.account.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.remote.AccountRemoteRequest;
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
public class RegisterActivityTest {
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

    /**
     * The sign-in screen's agreement is ticked before moving on; registration has its own box,
     * register_clause_cb, which the tests tick separately.
     */
    private Phone openRegister() {
        Phone phone = new Phone().start(new Intent(app, MainActivity.class)).tap("main_menu_me").tap("me_nick_name_tv")
                .tap("login_clause_cb").tap("login_register_tv");
        assertTrue(phone.top() instanceof RegisterActivity);
        return phone;
    }

    @Test
    public void registerWithTheServersSmsCodeThenSignInWithTheNewAccount() {
        Phone phone = openRegister();
        String number = Accounts.freshPhone();
        phone.type("register_phone_number_et", number).tap("register_get_code_btn");
        assertEquals(app.getString(R.string.account_send_successful), toast());
        // Right after sending, the button shows the countdown starting at 59 and is not clickable.
        // Idling the main looper 60 seconds restores its account_sms_code label and makes it
        // clickable again.
        assertEquals(app.getString(R.string.account_sms_code_countdown, 59), text(phone, "register_get_code_btn"));
        assertFalse(phone.view("register_get_code_btn").isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(app.getString(R.string.account_sms_code), text(phone, "register_get_code_btn"));
        assertTrue(phone.view("register_get_code_btn").isClickable());

        phone.type("register_code_et", Phone.server().smsCode(number)).type("register_pwd_et", "shici2024")
                .tap("register_clause_cb").tap("register_sure_btn");
        // Registration and the sign-in that follows finish asynchronously, so the test waits for
        // the login_success toast before checking the screen.
        phone.until(() -> app.getString(R.string.login_success).equals(toast()));
        assertTrue(phone.top() instanceof MainActivity);
        // A new account's nickname is 诗友 followed by the last four digits of its 11-digit number:
        // for 13900001234, substring(7) is "1234".
        assertEquals("诗友" + number.substring(7), text(phone, "me_nick_name_tv"));
        assertEquals(app.getString(R.string.me_rank, "白丁"), text(phone, "me_user_rank_tv")); // a new account's level
        assertEquals(number, UserInfoRepository.getInstance(app).getLoginId());
    }

    @Test
    public void registrationIsRefusedWithTheMessageOfEachFault() throws Exception {
        Phone phone = openRegister();
        String number = Accounts.freshPhone();
        // With the box unticked, login_clause_hint comes first whatever the fields hold; once
        // ticked, the 5-character password gives account_error_password_length.
        phone.type("register_phone_number_et", number).type("register_pwd_et", "shici2024").type("register_code_et", "123456")
                .tap("register_sure_btn");
        assertEquals(app.getString(R.string.login_clause_hint), toast());
        phone.tap("register_clause_cb").type("register_pwd_et", "12345").tap("register_sure_btn");
        assertEquals(app.getString(R.string.account_error_password_length), toast());

        phone.tap("register_get_code_btn").type("register_pwd_et", "shici2024");
        String code = Phone.server().smsCode(number);
        // The wrong code is picked so it can never equal the issued one: 000001 if the server sent
        // 000000, otherwise 000000.
        phone.type("register_code_et", code.equals("000000") ? "000001" : "000000").tap("register_sure_btn");
        assertEquals(app.getString(R.string.ver_code_error), toast());
        // The correct code entered with a different number is refused with
        // account_phone_or_sms_code_error, so a code only works for the number that asked for it.
        phone.type("register_phone_number_et", Accounts.freshPhone()).type("register_code_et", code).tap("register_sure_btn");
        assertEquals(app.getString(R.string.account_phone_or_sms_code_error), toast());

        // 13800000002 already has an account on the server, so even with its own valid code
        // registration is refused with register_account_error.
        phone.type("register_phone_number_et", "13800000002").tap("register_get_code_btn")
                .type("register_code_et", Phone.server().smsCode("13800000002")).tap("register_sure_btn");
        assertEquals(app.getString(R.string.register_account_error), toast());

        String busy = Accounts.freshPhone();
        // Five code requests are made for the number directly through AccountRemoteRequest. The
        // request from the screen after them is refused with account_send_time_permits, and the
        // user stays on RegisterActivity, signed out.
        for (int i = 0; i < 5; i++) {
            AccountRemoteRequest.getVerCode(Accounts.AREA, busy).blockingFirst().close();
        }
        phone.type("register_phone_number_et", busy).tap("register_get_code_btn");
        assertEquals(app.getString(R.string.account_send_time_permits), toast());
        assertTrue(phone.top() instanceof RegisterActivity);
        assertFalse(UserInfoRepository.getInstance(app).isLogin());
    }
}
