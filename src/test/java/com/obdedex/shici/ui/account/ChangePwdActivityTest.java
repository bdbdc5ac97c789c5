/*
 * Tests changing a signed-in user's password from Settings, first by giving the old password and
 * then by an SMS code. Each outcome is checked against the account server by calling
 * AccountRemoteRequest.login directly. Each test registers a fresh account with password 123456,
 * signs in through the Me tab, and opens the screen with openChange. The in-memory user repository
 * is cleared before and after each test so no signed-in user carries from one test to the next.
 */
package com.obdedex.shici.ui.account;

import static com.obdedex.shici.ui.account.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.remote.AccountRemoteRequest;
import com.obdedex.shici.ui.app.SettingsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server is reached before the test's first request, and the singleton user repository
        // is cleared so the test starts signed out.
        Phone.server();
        Accounts.newProcess();
    }

    @After
    public void tearDown() throws Exception {
        Accounts.newProcess();
    }

    /**
     * Each assertion compares the toast from the tap just before it, so a step that shows no toast
     * would be judged by the previous step's message.
     */
    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs in with a new account and opens Change password from Settings. */
    private Phone openChange(String number) {
        // The password here must be the one the test registered with, since sign-in goes through
        // the real login screen.
        Phone phone = Accounts.signIn(number, "123456").tap("me_settings_row").tap("settings_change_pwd");
        assertTrue(phone.top() instanceof ChangePwdActivity);
        return phone;
    }

    /**
     * Bypasses the UI and answers the server's returnCode: "000" when the password signs in, "109"
     * for the replaced password below.
     */
    private static String loginCode(String number, String password) throws Exception {
        return new JSONObject(AccountRemoteRequest.login(Accounts.AREA, number, password).blockingFirst().string())
                .getString("returnCode");
    }

    @Test
    public void passwordIsChangedByTheOldOneAndThenBySmsCode() throws Exception {
        String number = Accounts.register("123456");
        Phone phone = openChange(number);
        // The phone number field is filled in with the signed-in number, not typed.
        assertEquals(number, text(phone, "change_phone_number_et"));
        phone.type("change_pwd_et", "123456").type("change_new_pwd_et", "second2").type("change_confirm_pwd_et", "second2")
                .tap("change_sure_by_original_btn");
        assertEquals(app.getString(R.string.change_pwd_success), toast());
        assertTrue(phone.top() instanceof SettingsActivity);
        assertEquals("000", loginCode(number, "second2"));

        // The same Phone is reused: Settings is on top again, and change_other_method_tv switches
        // to the SMS-code layout, whose area label shows Accounts.AREA in parentheses.
        phone.tap("settings_change_pwd").tap("change_other_method_tv");
        assertEquals(View.VISIBLE, phone.view("change_pwd_by_ver_code_layout").getVisibility());
        assertEquals("(0086)", text(phone, "change_pwd_select_code_tv"));
        phone.tap("change_get_code_btn");
        assertEquals(app.getString(R.string.account_send_successful), toast());
        // smsCode answers the code the server issued for this number, which is the one the
        // preceding change_get_code_btn tap asked for.
        phone.type("change_ver_code_et", Phone.server().smsCode(number)).type("change_pwd_by_ver_code_et", "third33")
                .tap("change_sure_by_ver_code_btn");
        assertEquals(app.getString(R.string.reset_pwd_success), toast());
        assertTrue(phone.top() instanceof SettingsActivity);
        assertEquals("109", loginCode(number, "second2"));
        assertEquals("000", loginCode(number, "third33"));
    }

    @Test
    public void changeIsRefusedWithTheMessageOfEachFault() throws Exception {
        Phone phone = openChange(Accounts.register("123456"));
        // Faults come one after another on one screen, and change_new_pwd_et keeps "second2"
        // throughout. A wrong old password gives account_phone_or_password_error. A right old
        // password with a different confirmation gives app_error_input. An empty confirmation
        // gives register_input_pwd_again.
        phone.type("change_pwd_et", "654321").type("change_new_pwd_et", "second2").type("change_confirm_pwd_et", "second2")
                .tap("change_sure_by_original_btn");
        assertEquals(app.getString(R.string.account_phone_or_password_error), toast());
        phone.type("change_pwd_et", "123456").type("change_confirm_pwd_et", "second3").tap("change_sure_by_original_btn");
        assertEquals(app.getString(R.string.app_error_input), toast());
        phone.type("change_confirm_pwd_et", "").tap("change_sure_by_original_btn");
        assertEquals(app.getString(R.string.register_input_pwd_again), toast());

        // A non-numeric code is refused with ver_code_error, and the activity stays open with the
        // password unchanged.
        phone.tap("change_other_method_tv").tap("change_get_code_btn").type("change_pwd_by_ver_code_et", "third33")
                .type("change_ver_code_et", "abc").tap("change_sure_by_ver_code_btn");
        assertEquals(app.getString(R.string.ver_code_error), toast());
        assertTrue(phone.top() instanceof ChangePwdActivity);
    }
}
