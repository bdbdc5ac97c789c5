/*
 * Robolectric test that a carousel banner opens its detail screen with the banner's title and
 * loads the banner page from the server, that the served page holds the expected text, and that
 * share and back each leave the expected screen on top.
 */
package com.obdedex.shici.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerDetailActivityTest {

    @Test
    public void aBannerOfTheCarouselOpensItsPage() throws Exception {
        Phone.server();
        Phone phone = new Phone().start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).settle(500);
        phone.slide("home_carousel_slider", "城市诗词地图上线");
        assertTrue(phone.top() instanceof BannerDetailActivity);
        assertEquals("城市诗词地图上线", ((TextView) phone.view("banner_detail_title")).getText().toString());
        String url = shadowOf((WebView) phone.view("banner_detail_web_view")).getLastLoadedUrl();
        // The page address is built from the server's base url, the page path and the query id=2;
        // EventsWebActivityTest.served then reads the body served for it, for the text check.
        assertEquals(Phone.server().url() + "poemHtml/PoetryInfo_3.html?id=2", url);
        assertTrue(EventsWebActivityTest.served(url).contains("打开城市页面，看看有哪些诗人曾到过你的城市。"));

        phone.tap("banner_detail_share"); // the ShareSDK stand-in: the user closes the panel
        assertTrue(phone.top() instanceof BannerDetailActivity);
        phone.tap("banner_detail_back");
        assertTrue(phone.top() instanceof MainActivity);
    }
}
