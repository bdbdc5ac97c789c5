/*
 * Robolectric test of the match tab. It waits for the three matches, then opens the first one and
 * checks the notice shown before the match web page. It then opens the match again to show that
 * the notice comes only the first time, and that the page address carries the match id, empty user
 * fields and the device id.
 */
package com.obdedex.shici.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.ui.MainActivity;
import com.obdedex.shici.ui.match.PoetryMatchWebActivity;
import com.obdedex.shici.utils.AppConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MatchFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheMatchesAndOpensOneAfterThePermissionNotice() {
        Phone.server();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Phone phone = new Phone().start(new Intent(app, MainActivity.class)).tap("main_menu_match");
        RecyclerView rv = (RecyclerView) phone.view("match_list_rv");
        // The list fills only after the server answer is handled, so the test polls until the
        // adapter holds exactly 3 items before reading row 0.
        phone.until(() -> rv.getAdapter().getItemCount() == 3);
        TextView name = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.match_item_name_tv);
        assertEquals("首届城市诗词创作大赛（专家组）", name.getText().toString());

        // the first time, a notice about the camera and storage; confirming it asks for them and opens the page
        phone.row("match_list_rv", 0);
        assertTrue(phone.top() instanceof PoetryMatchWebActivity);
        phone.tap("custom_dialog_confirm");
        assertTrue(phone.top() instanceof PoetryMatchWebActivity);
        // Confirming closes the notice and leaves the web screen on top.
        assertNull(phone.dialog());
        // The first time only part of the address is checked; the full address is compared after
        // the second open.
        assertTrue(shadowOf((WebView) phone.view("poem_match_web_view")).getLastLoadedUrl().contains("appMatch/index?matchId=1&"));
        phone.back();
        assertTrue(phone.top() instanceof MainActivity);

        phone.row("match_list_rv", 0);
        // Opening the same match a second time must not show the notice again.
        assertNull(phone.dialog());
        WebView web = (WebView) phone.view("poem_match_web_view");
        // No user is signed in, so userId and logonId are empty and openId carries the device id;
        // the address starts with the server's own url followed by PoemMatchServer.
        assertEquals(Phone.server().url() + "PoemMatchServer/appMatch/index?matchId=1&userId=&logonId=&openId="
                + AppConfigUtils.getDeviceId(app), shadowOf(web).getLastLoadedUrl());
    }
}
