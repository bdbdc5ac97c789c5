/*
 * Covers the match entry web screen: its JavaScript bridge (handing the account back after
 * sign-in, showing and hiding the share button, collecting an entry), sharing through the page's
 * share() result, and the file chooser that hands a chosen picture to the page. Each test starts
 * the screen through open(), which passes the match id, the poem id and the current account's user
 * id and login id as extras. Before each test the storage and camera permissions are granted and
 * AppConfigUtils.isFirstCameraDialog is called once; after each test the account is signed out.
 */
package com.obdedex.shici.ui.match;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.repository.PoemRepository;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.account.LoginActivity;
import com.obdedex.shici.utils.AppConfigUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoetryMatchWebActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void allowCameraAndStorage() {
        Phone.server();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppConfigUtils.isFirstCameraDialog(app); // the notice was shown before
    }

    @After
    public void signOut() {
        Phone.signOut();
    }

    private Phone open(Phone phone, int matchId, int poemId) {
        // The ids are read when open() runs, so a screen opened while signed out gets whatever the
        // repository holds at that moment.
        UserInfoRepository repo = UserInfoRepository.getInstance(app);
        return phone.start(new Intent(app, PoetryMatchWebActivity.class).putExtra("matchId", matchId).putExtra("poemId", poemId)
                .putExtra("userId", repo.getUserId()).putExtra("loginId", repo.getLoginId()));
    }

    /** The page's JavaScript bridge, called as the page would. */
    private static PoetryMatchWebActivity bridge(Phone phone) {
        return (PoetryMatchWebActivity) shadowOf((WebView) phone.view("poem_match_web_view")).getJavascriptInterface("android");
    }

    @Test
    public void goLoginSignsInAndHandsTheAccountBackToThePage() {
        Phone phone = new Phone();
        // The number and the user id are kept before signing out, so the screen opens signed out
        // and the same account can sign in again below.
        String number = phone.signUp();
        int userId = UserInfoRepository.getInstance(app).getUserId();
        Phone.signOut();
        // Poem id 0 opens the match without a particular entry.
        open(phone, 1, 0);
        WebView web = (WebView) phone.view("poem_match_web_view");
        // Signed out, goLogin brings up the login screen.
        bridge(phone).goLogin();
        phone.settle(300);
        assertTrue(phone.top() instanceof LoginActivity);
        phone.type("login_phone_number_et", number).type("login_password_et", "123456").tap("login_clause_cb").tap("login_enter_iv");
        // After the sign-in the test waits until the match screen is back on top before checking
        // the page.
        phone.until(() -> phone.top() instanceof PoetryMatchWebActivity);
        // The page gets the account through loginBack, with the user id as a number and the login
        // number as a quoted string.
        assertEquals("javascript:loginBack(" + userId + ",\"" + number + "\")", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void bridgeTogglesShareAndCollectsTheEntryAndShareTakesThePagesInfo() {
        Phone phone = new Phone();
        phone.signUp();
        open(phone, 1, 1001);
        int userId = UserInfoRepository.getInstance(app).getUserId();
        WebView web = (WebView) phone.view("poem_match_web_view");
        // The address carries the poem id as id, then matchId, userId and logonId, an empty openId
        // and backFlag=3.
        assertEquals(Phone.server().url() + "PoemMatchServer/appMatch/voteDetails?id=1001&matchId=1&userId=" + userId + "&logonId="
                + UserInfoRepository.getInstance(app).getLoginId() + "&openId=&backFlag=3", shadowOf(web).getLastLoadedUrl());

        bridge(phone).showShareBtn();
        phone.settle(100);
        assertEquals(View.VISIBLE, phone.view("poem_match_title_share").getVisibility());
        bridge(phone).hideShareBtn();
        phone.settle(100);
        assertEquals(View.INVISIBLE, phone.view("poem_match_title_share").getVisibility());

        // addCollect and delCollect change the entry's collection status in the repository at
        // once, to 1 and then to 0.
        bridge(phone).addCollect();
        assertEquals(Integer.valueOf(1), PoemRepository.getInstance(app).getMatchCollectionStatus("1001"));
        bridge(phone).delCollect();
        assertEquals(Integer.valueOf(0), PoemRepository.getInstance(app).getMatchCollectionStatus("1001"));

        phone.tap("poem_match_title_share");
        assertEquals("javascript:share()", shadowOf(web).getLastEvaluatedJavascript());
        // "null" from the page's share() means the page gives nothing to share, which leads to the
        // toast.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        phone.settle(100);
        assertEquals("该页面不支持分享！", ShadowToast.getTextOfLatestToast());
        // The toasts are reset, then a second value is sent through the same callback.
        ShadowToast.reset();
        shadowOf(web).getLastEvaluatedJavascriptCallback()
                .onReceiveValue("{\"title\":\"金陵秋望\",\"text\":\"石城秋色\",\"url\":\"http://x/\",\"imageUrl\":\"\"}");
        phone.settle(100);
        // A page answer with a title, text and url is shared without any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingAPictureHandsItToThePageAndCancellingHandsNothing() {
        Phone phone = open(new Phone(), 1, 0);
        PoetryMatchWebActivity activity = (PoetryMatchWebActivity) phone.top();
        WebView web = (WebView) phone.view("poem_match_web_view");
        List<Uri[]> given = new ArrayList<>();
        // The chooser parameters ask for one file of any image type, and createIntent returns
        // null.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        // given::add stands as the page's callback, so each value the screen hands back is kept in
        // order.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, given::add, params);
        phone.settle(100);
        // The album option is in the picture-source dialog that opens when the page asks for a
        // file.
        phone.view("select_image_album_tv").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The started intent wraps the real request in EXTRA_INTENT, which asks for any image with
        // ACTION_GET_CONTENT.
        Intent chosen = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, chosen.getAction());
        assertEquals("image/*", chosen.getType());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Delivering RESULT_OK with the picture's uri makes the screen pass the page a one-element
        // array holding that uri.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[]{picture}, given.get(0));

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, given::add, params);
        // Cancelling the source dialog hands the page null, the second value in given, and closes
        // the dialog.
        phone.settle(100).tap("select_image_cancel_tv");
        assertEquals(2, given.size());
        assertNull(given.get(1));
        assertNull(phone.dialog());
    }
}
