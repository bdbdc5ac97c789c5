/*
 * Checks that the area-code picker, opened from sign-in, registration and password reset, lists
 * six entries and hands the chosen area name and code back to the screen that opened it. One Phone
 * walks from sign-in to registration, back, and on to reset, so each pick is checked on whichever
 * activity is then on top.
 */
package com.obdedex.shici.ui.account;

import static com.obdedex.shici.ui.account.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectAreaCodeActivityTest {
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

    /** Opens the picker, checks it lists the server's area codes once, and picks row {@code row}. */
    private void pick(Phone phone, String opener, int row) {
        phone.tap(opener);
        assertTrue(phone.top() instanceof SelectAreaCodeActivity);
        ListView list = (ListView) phone.view("select_area_code_lv");
        // The count is the number of rows the adapter holds, checked each time the picker opens.
        assertEquals(6, list.getAdapter().getCount());
        phone.row("select_area_code_lv", row);
    }

    @Test
    public void theChosenAreaCodeReturnsToSignInRegistrationAndReset() {
        Phone phone = new Phone().start(new Intent(app, MainActivity.class)).tap("main_menu_me").tap("me_nick_name_tv");
        // Row indices are fixed: row 3 gives 中国台湾 00886, row 4 gives 美国 001 and row 1 gives 中国香港
        // 00852.
        pick(phone, "login_select_area_code_layout", 3);
        assertTrue(phone.top() instanceof LoginActivity);
        assertEquals("中国台湾", text(phone, "login_select_area_tv"));
        assertEquals("00886", text(phone, "login_select_code_tv"));

        phone.tap("login_register_tv");
        pick(phone, "register_select_area_code_layout", 4);
        assertTrue(phone.top() instanceof RegisterActivity);
        assertEquals("美国", text(phone, "register_select_area_tv"));
        assertEquals("001", text(phone, "register_select_code_tv"));

        // register_back_iv returns to LoginActivity, from which the forgot-password link opens
        // reset.
        phone.tap("register_back_iv").tap("login_forgot_pwd_tv");
        pick(phone, "reset_pwd_select_area_code_layout", 1);
        assertTrue(phone.top() instanceof ResetPwdActivity);
        assertEquals("中国香港", text(phone, "reset_pwd_select_area_tv"));
        assertEquals("00852", text(phone, "reset_pwd_select_code_tv"));

        // Leaving the picker by its back button without choosing a row keeps the code picked
        // before.
        phone.tap("reset_pwd_select_area_code_layout").tap("select_area_code_back_iv");
        assertEquals("00852", text(phone, "reset_pwd_select_code_tv"));
    }
}
