/*
 * Drives the events web screen on a Robolectric phone: opening an event from the home list or from
 * the full list, following a link, the page's JavaScript bridge for the share button and sign-in,
 * sharing through a JavaScript callback, and saving a long-pressed picture. Each test starts at
 * MainActivity through home(), reaches EventsWebActivity, and plays the WebView's own part by
 * calling the shadow's clients and callbacks directly. Phone.server() runs before each test and
 * its url() is the base of every expected address; Phone.signOut() runs after each one, so a
 * sign-in made in one test is not carried into the next. loaded() has to follow each page request,
 * because the title bar only changes once onReceivedTitle is called.
 */
package com.obdedex.shici.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.MainActivity;
import com.obdedex.shici.ui.account.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // a saved picture is a real one
public class EventsWebActivityTest {

    @Before
    public void server() {
        Phone.server();
    }

    @After
    public void signOut() throws InterruptedException {
        Phone.signOut();
    }

    /** Signs in with the demo account on the sign-in screen the app has opened. */
    public static void signIn(Phone phone) {
        // Callers must have brought the login screen to the top first; the assertion fails at once
        // otherwise.
        assertTrue(phone.top() instanceof LoginActivity);
        phone.type("login_phone_number_et", "13800000001").type("login_password_et", "123456");
        // The clause checkbox is ticked before the enter button is tapped, and the 1000 ms settle
        // is the wait before callers look at which screen is on top.
        phone.tap("login_clause_cb").tap("login_enter_iv").settle(1000);
    }

    private static Phone home() {
        // The 500 ms settle comes before any home row or link is tapped.
        return new Phone().start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).settle(500);
    }

    private static WebView web(Phone phone) {
        // Views are found by their resource name, so the WebView is whichever one the top screen
        // shows under that id.
        return (WebView) phone.view("home_event_web_view");
    }

    /** What the address the page loaded serves (the server's stand-in answers the event pages). */
    static String served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The page has loaded: the WebView's callbacks as a real one makes them, with the page's title. */
    private static void loaded(Phone phone) throws Exception {
        ShadowWebView web = shadowOf(web(phone));
        // The page is fetched again here only to read its title, because the shadow WebView does
        // not parse what it loads.
        String page = served(web.getLastLoadedUrl());
        // A progress of 100 is sent first, the way a real WebView reports a finished load, so that
        // any work the screen does at the end of a load also runs.
        web.getWebChromeClient().onProgressChanged(web(phone), 100);
        // With (?s) the dots also cross line breaks; the greedy leading .* makes the last <title>
        // win, so a page with <title>A</title> yields "A". A page without a title tag is left
        // unchanged, and the whole page then goes in as the title.
        web.getWebChromeClient().onReceivedTitle(web(phone), page.replaceAll("(?s).*<title>(.*?)</title>.*", "$1"));
        phone.settle(100);
    }

    @Test
    public void anEventItsListAndAFollowedLinkOpenTheirPages() throws Exception {
        Phone phone = home();
        // Row 0 of the home events list is the event whose id is 1 in the address checked below.
        phone.row("home_poetry_events_rv", 0);
        assertTrue(phone.top() instanceof EventsWebActivity);
        String url = shadowOf(web(phone)).getLastLoadedUrl();
        assertEquals(Phone.server().url() + "PoemServer/page/getPoemNewsById?poemNewsId=1", url);
        loaded(phone);
        // The title bar holds the text of the page's <title>, handed over by loaded().
        assertEquals("第三届城市诗词大会在南京开幕", ((TextView) phone.view("home_event_title_text")).getText().toString());
        phone.tap("home_event_title_back");
        assertTrue(phone.top() instanceof MainActivity);

        // The events heading on the home screen opens the list page instead of a single event.
        phone.tap("home_poetry_events_tv");
        String list = shadowOf(web(phone)).getLastLoadedUrl();
        assertEquals(Phone.server().url() + "PoemServer/page/poemNews", list);
        // The list page links to its events with addresses relative to its own path, which the
        // link below spells out in full.
        assertTrue(served(list).contains("href=\"getPoemNewsById?poemNewsId=3\""));

        // a tapped link opens in a page of its own
        String link = Phone.server().url() + "PoemServer/page/getPoemNewsById?poemNewsId=3";
        // A true result means the screen takes the link over instead of letting the list WebView
        // load it in place; the following lines check that the WebView on top has loaded the link.
        assertTrue(shadowOf(web(phone)).getWebViewClient().shouldOverrideUrlLoading(web(phone), link));
        phone.settle(300);
        assertEquals(link, shadowOf(web(phone)).getLastLoadedUrl());
        loaded(phone);
        assertEquals("西湖诗会征稿启事", ((TextView) phone.view("home_event_title_text")).getText().toString());
        // Two backs are needed: one leaves the linked page for the list, the next leaves the list
        // for MainActivity.
        phone.back();
        phone.back();
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void thePageShowsAndHidesShareAndSignsInThroughTheBridge() throws Exception {
        Phone phone = home().tap("home_poetry_events_tv");
        // The object registered under the name "android" is the screen itself, so bridge calls act
        // on the visible activity.
        EventsWebActivity bridge = (EventsWebActivity) shadowOf(web(phone)).getJavascriptInterface("android");
        assertSame(phone.top(), bridge);
        bridge.showShareBtn();
        phone.settle(100);
        assertEquals(View.VISIBLE, phone.view("home_event_title_share").getVisibility());
        bridge.hideShareBtn();
        phone.settle(100);
        assertEquals(View.INVISIBLE, phone.view("home_event_title_share").getVisibility());

        // While signed out, goLogin opens the login screen; once signIn finishes, the events
        // screen is back on top and the page has been handed user id 10001 and the phone number
        // through loginBack.
        bridge.goLogin();
        phone.settle(300);
        signIn(phone);
        assertSame(bridge, phone.top());
        assertEquals("javascript:loginBack(10001,\"13800000001\")", shadowOf(web(phone)).getLastEvaluatedJavascript());

        // signed in: the page is told at once, and again whenever a page has loaded
        web(phone).evaluateJavascript("", null);
        // Now signed in, goLogin does not leave the events screen and calls loginBack on the page
        // right away.
        bridge.goLogin();
        phone.settle(300);
        assertSame(bridge, phone.top());
        assertEquals("javascript:loginBack(10001,\"13800000001\")", shadowOf(web(phone)).getLastEvaluatedJavascript());
        web(phone).evaluateJavascript("", null);
        loaded(phone);
        assertEquals("javascript:loginBack(10001,\"13800000001\")", shadowOf(web(phone)).getLastEvaluatedJavascript());
    }

    @Test
    public void shareSendsWhatThePageGivesOrSaysThePageCannotBeShared() throws Exception {
        Phone phone = home().tap("home_poetry_events_tv");
        phone.tap("home_event_title_share");
        // The share button does not share by itself; it asks the page's share() for what to share
        // and waits for the callback.
        assertEquals("javascript:share()", shadowOf(web(phone)).getLastEvaluatedJavascript());
        // The string "null" is the value a page's share() gives when it returns nothing, and it
        // leads to the cannot-share toast checked next.
        shadowOf(web(phone)).getLastEvaluatedJavascriptCallback().onReceiveValue("null"); // the list's share()
        phone.settle(100);
        assertEquals("该页面不支持分享！", ShadowToast.getTextOfLatestToast());

        // Resetting the toasts makes the null check below prove that this second share raised no
        // toast at all.
        ShadowToast.reset();
        phone.tap("home_event_title_share");
        // The page's answer is a JSON object with title, text, url and imageUrl; an empty imageUrl
        // still counts as shareable.
        shadowOf(web(phone)).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "{\"title\":\"西湖诗会征稿启事\",\"text\":\"以西湖山水为题\",\"url\":\"http://x/3\",\"imageUrl\":\"\"}");
        phone.settle(300);
        assertNull(ShadowToast.getLatestToast());
        boolean shared = false;
        // A share counts as started if any message logged under this tag ends in "oncancel".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NJLLLLL")) {
            shared |= item.msg.endsWith("oncancel"); // the ShareSDK stand-in: the user closed the panel
        }
        assertTrue(shared);
    }

    @Test
    public void aLongPressedPictureIsSavedToTheAlbum() throws Exception {
        // A 40 by 40 picture in one solid colour, compressed to PNG, is what the local server
        // answers for every path.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff336699);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, read back below through getAddress().
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", ex -> {
            // The declared length must equal the bytes written next, or the exchange does not
            // complete properly.
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        images.start();
        try {
            Phone phone = home().tap("home_poetry_events_tv");
            EventsWebActivity events = (EventsWebActivity) phone.top();
            // Robolectric's WebView drops its long-click listener: the screen's listener is taken as it sets it
            final View.OnLongClickListener[] press = new View.OnLongClickListener[1];
            WebView page = new WebView(events) {
                @Override
                public void setOnLongClickListener(View.OnLongClickListener l) {
                    press[0] = l;
                }
            };
            // setListener wires the screen's listeners onto this WebView, and its
            // setOnLongClickListener call is caught in press[0].
            events.setListener(page, events);
            String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/qr/event3.png";
            // An IMAGE_TYPE hit whose extra is the picture's address is what a long press on a
            // picture in a page reports.
            shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
            // A long press on a picture returns true and shows a dialog; its positive button
            // starts the download and the save.
            assertTrue(press[0].onLongClick(page));
            ((AlertDialog) phone.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The 1500 ms settle leaves time for the download and the save before the toast is
            // read.
            phone.settle(1500);
            assertEquals("已成功保存到：相册-二维码####", ShadowToast.getTextOfLatestToast());
            // The saved file takes the last path segment of the address, event3.png here, inside a
            // folder under external storage.
            File saved = new File(new File(Environment.getExternalStorageDirectory(), "二维码####"), "event3.png");
            Bitmap back;
            try (InputStream in = new FileInputStream(saved)) {
                back = BitmapFactory.decodeStream(in);
            }
            // Decoding the saved file and finding 40 by 40 shows the picture that was served is
            // the one written to disk.
            assertEquals(40, back.getWidth());
            assertEquals(40, back.getHeight()); // kept as a JPEG

            // a text is not a picture; a picture whose address does not answer is not saved
            shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
            // A hit that is not a picture returns false, so no dialog is shown.
            assertTrue(!press[0].onLongClick(page));
            shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                    "http://127.0.0.1:1/none.png"));
            press[0].onLongClick(page);
            ((AlertDialog) phone.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            phone.settle(1500);
            assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // The server is stopped in finally, so its port is freed even when an assertion fails.
            images.stop(0);
        }
    }
}
