/*
 * Robolectric tests of the nickname screen. The first reaches it from the Me tab of MainActivity,
 * saves a name padded with spaces, then checks the success toast, the return to MainActivity and
 * the trimmed name on the Me tab. It also checks that the name is still stored after signing out
 * and back in. The second checks that a blank name keeps the screen open with the empty-name
 * toast, that the field cuts a longer entry to sixteen characters, and that with no account signed
 * in, starting the screen leaves no activity on top.
 */
package com.obdedex.shici.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoDetailActivityTest {

    /**
     * Phone.signOut is static, so each test's account is cleared here before the next test runs.
     */
    @After
    public void signOut() {
        Phone.signOut();
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.view(id)).getText().toString();
    }

    @Test
    public void changesTheNicknameFromTheMeTab() {
        Phone phone = new Phone();
        String number = phone.signUp();
        phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).tap("main_menu_me").tap("me_user_rename_iv");
        assertEquals(number, text(phone, "user_info_phone_tv"));
        // The spaces around the name check that it is saved trimmed, which the later assertions on
        // the Me tab and the repository expect.
        phone.type("user_info_nick_name_et", " 江南客 ").tap("user_info_save_btn").settle(500);
        assertEquals(phone.top().getString(R.string.me_nickname_update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals("江南客", text(phone, "me_nick_name_tv"));

        Phone.signOut();
        phone.signIn(number, "123456");
        assertEquals("江南客", UserInfoRepository.getInstance(phone.top()).getUserInfo().getNickName());
    }

    @Test
    public void refusesAnEmptyNicknameAndKeepsSixteenCharacters() {
        Phone phone = new Phone();
        phone.signUp();
        phone.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class));
        phone.type("user_info_nick_name_et", "  ").tap("user_info_save_btn");
        assertEquals(phone.top().getString(R.string.me_nickname_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof UserInfoDetailActivity);
        // Seventeen characters are typed, and the assertion expects only the first sixteen to
        // stay.
        phone.type("user_info_nick_name_et", "一二三四五六七八九十一二三四五六七");
        assertEquals("一二三四五六七八九十一二三四五六", text(phone, "user_info_nick_name_et"));

        Phone.signOut();
        assertNull(new Phone().start(new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class)).top());
    }
}
