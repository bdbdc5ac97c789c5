/*
 * Checks the banners on a scenery's detail screen. Each of the two banner layouts must end with an
 * AdView followed by a TextView showing author_no_ad, and the AdView's height must be three
 * twentieths of its width.
 */
package com.obdedex.shici.ui.baiduad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.ui.city.SceneryDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachBannerOfASceneryShowsItsOwnNoAdView() {
        Phone.server();
        // SceneryId 2 picks the scenery the screen loads, and settle(500) lets the load finish
        // before the banners are read.
        Phone phone = new Phone().start(new Intent(app, SceneryDetailActivity.class).putExtra("SceneryId", 2)).settle(500);
        for (String id : new String[]{"scenery_rl_hengfu_", "scenery_poem_list_rl_hengfu_"}) {
            RelativeLayout banner = (RelativeLayout) phone.view(id);
            int n = banner.getChildCount();
            // The ad and its label are found from the end of the layout, at n-2 and n-1, so any
            // children placed before them do not matter.
            assertTrue(banner.getChildAt(n - 2) instanceof AdView);
            assertEquals(app.getString(R.string.author_no_ad), ((TextView) banner.getChildAt(n - 1)).getText().toString());
            AdView ad = (AdView) banner.getChildAt(n - 2);
            // This uses integer arithmetic with the multiplication first: a width of 1080 gives
            // 3*1080/20 = 162.
            assertEquals(3 * ad.getLayoutParams().width / 20, ad.getLayoutParams().height);
        }
    }
}
