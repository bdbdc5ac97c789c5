/*
 * Robolectric tests of the Me tab. Signed in, it shows the new user's nickname, rank and coins,
 * and each row opens its own screen; signed out, it shows the default name and a row asks for
 * sign-in. The rank text, the coin text and the coin icon follow values pushed straight into the
 * activity's UserViewModel. meTab starts the server and then the main screen on the Me tab, and
 * signOut after each test keeps a sign-in from reaching the next test.
 */
package com.obdedex.shici.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.ui.MainActivity;
import com.obdedex.shici.ui.account.LoginActivity;
import com.obdedex.shici.ui.app.DocumentShowActivity;
import com.obdedex.shici.ui.app.SettingsActivity;
import com.obdedex.shici.ui.author.AuthorHomepageActivity;
import com.obdedex.shici.ui.match.MatchMyEntriesActivity;
import com.obdedex.shici.ui.me.MyCollectionActivity;
import com.obdedex.shici.ui.me.UserInfoDetailActivity;
import com.obdedex.shici.viewmodel.UserViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    private Phone meTab(Phone phone) {
        Phone.server();
        return phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).tap("main_menu_me");
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.view(id)).getText().toString();
    }

    @After
    public void signOut() {
        Phone.signOut();
    }

    @Test
    public void showsTheSignedInUserAndEachRowOpensItsScreen() {
        Phone phone = new Phone();
        // Signing up before meTab means the Me tab opens already signed in; the returned string is
        // used below to build the expected nickname.
        String number = phone.signUp();
        meTab(phone);
        // The default nickname is the prefix plus the value from its eighth character on; for
        // example, an 11-character value keeps its last 4 characters.
        assertEquals("诗友" + number.substring(7), text(phone, "me_nick_name_tv"));
        assertEquals("等级：白丁", text(phone, "me_user_rank_tv"));
        assertEquals("0钱", text(phone, "me_coins_tv"));

        // Each pair is a view id to tap and the activity class expected on top; the id is also the
        // failure message, and back must return to the main screen before the next row is tapped.
        Object[][] rows = {{"me_user_icon_iv", UserInfoDetailActivity.class}, {"me_nick_name_tv", UserInfoDetailActivity.class},
                {"me_coins_tv", DocumentShowActivity.class}, {"me_entries_row", MatchMyEntriesActivity.class},
                {"me_home_row", AuthorHomepageActivity.class}, {"me_collection_row", MyCollectionActivity.class},
                {"me_settings_row", SettingsActivity.class}};
        for (Object[] row : rows) {
            phone.tap((String) row[0]);
            assertEquals(row[0].toString(), row[1], phone.top().getClass());
            phone.back();
            assertTrue(phone.top() instanceof MainActivity);
        }
        // The messages row opens no screen and only shows the not-available toast.
        phone.tap("me_messages_row");
        assertEquals(phone.top().getString(R.string.app_function_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutRowsAskForSignIn() {
        Phone phone = meTab(new Phone());
        assertEquals(phone.top().getString(R.string.me_default_name), text(phone, "me_nick_name_tv"));
        phone.tap("me_collection_row");
        assertTrue(phone.top() instanceof LoginActivity);
    }

    @Test
    public void rankTitleIsClampedAndCoinsAreSplitIntoGoldSilverAndCopper() {
        Phone phone = meTab(new Phone());
        Activity main = phone.top();
        // The model is taken from MainActivity, so values set on it reach the Me tab's views
        // without the server.
        UserViewModel model = ViewModelProviders.of((MainActivity) main).get(UserViewModel.class);
        // Pairs of rank and expected title; 20 shows the same title as 16, so ranks above the
        // highest are shown with the top title.
        Object[][] ranks = {{0, "白丁"}, {8, "状元"}, {16, "诗仙"}, {20, "诗仙"}};
        for (Object[] rank : ranks) {
            model.getUserRank().setValue((Integer) rank[0]);
            assertEquals("等级：" + rank[1], text(phone, "me_user_rank_tv"));
        }
        // Coins split at 10000 for gold and 1000 for silver, with copper as the rest: 12345 is 1
        // gold, 2 silver, 345 copper. Parts that are zero are left out, so 10000 is just 1 gold
        // and 1500 is 1 silver 500 copper. The icon is gold from 10000, silver from 1000, and
        // copper below that, 0 included.
        Object[][] coins = {{12345L, "1金2银345钱", R.mipmap.me_coins_gold}, {10000L, "1金", R.mipmap.me_coins_gold},
                {1500L, "1银500钱", R.mipmap.me_coins_silver}, {999L, "999钱", R.mipmap.me_coins_copper},
                {0L, "0钱", R.mipmap.me_coins_copper}};
        for (Object[] c : coins) {
            model.getUserCoins().setValue((Long) c[0]);
            assertEquals(c[1], text(phone, "me_coins_tv"));
            // The Robolectric drawable shadow records which resource id the icon was created from.
            assertEquals(c[2], shadowOf(((ImageView) phone.view("me_coins_iv")).getDrawable()).getCreatedFromResId());
        }
    }
}
