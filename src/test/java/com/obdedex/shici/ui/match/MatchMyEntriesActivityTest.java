/*
 * Checks that the Me tab's entries row opens the user's match entries in a WebView at an address
 * carrying the signed-up account's user id and login id, and that the screen started with a user
 * id but no login id does not stay on top.
 */
package com.obdedex.shici.ui.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MatchMyEntriesActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        // Signing out after each test keeps the account made by signUp out of later tests.
        Phone.signOut();
    }

    @Test
    public void opensTheUsersEntriesPageFromTheMeTabAndNeedsTheAccount() {
        Phone phone = new Phone();
        // The number signUp returns is the account's login id, sent as logonId in the address.
        String number = phone.signUp();
        phone.start(new Intent(app, MainActivity.class)).tap("main_menu_me").tap("me_entries_row");
        WebView web = (WebView) phone.view("match_my_web_view");
        assertEquals(Phone.server().url() + "PoemMatchServer/appMatch/myContribute?userId="
                + UserInfoRepository.getInstance(app).getUserId() + "&logonId=" + number, shadowOf(web).getLastLoadedUrl());

        // without the account's login id the page is not opened
        assertNull(new Phone().start(new Intent(app, MatchMyEntriesActivity.class).putExtra("userId", 10001)).top());
    }
}
