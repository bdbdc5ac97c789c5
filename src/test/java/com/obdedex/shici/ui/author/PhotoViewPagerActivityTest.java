/*
 * Checks the full-screen picture viewer that opens from a work's detail screen. A fresh author
 * publishes two works through Users, one with two pictures and one with a single picture, and each
 * work is opened with OpusDetailActivityTest.openWork. For two pictures the pager holds both and
 * starts at the one tapped. For one picture the pager is hidden, and a tap on the photo view leads
 * back to the detail screen.
 */
package com.obdedex.shici.ui.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obdedex.shici.Phone;
import com.obdedex.shici.ui.account.Accounts;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric runs every test here with the h1400dp qualifier, a screen 1400dp tall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class PhotoViewPagerActivityTest {

    @Test
    public void aWorksPicturesOpenAtTheTappedOneAndASinglePictureClosesOnATap() throws Exception {
        Phone.server();
        int author = Users.register(Accounts.freshPhone());
        // The picture fields name pictures already stored (q1, q2), as Users.publish expects; the
        // answer is the new work's id.
        String two = Users.publish(new JSONObject().put("userId", author).put("title", "双图").put("content", "二")
                .put("imageId1", "q1").put("imageId2", "q2"));
        String one = Users.publish(new JSONObject().put("userId", author).put("title", "单图").put("content", "一")
                .put("imageId1", "q3"));

        Phone phone = OpusDetailActivityTest.openWork(two);
        phone.tap("opus_detail_image2").settle(500);
        assertTrue(phone.top() instanceof PhotoViewPagerActivity);
        ViewPager pager = (ViewPager) phone.view("opus_photo_view_pager");
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        // Item 1 is the second picture, because the tap was on opus_detail_image2 and pager
        // positions count from 0.
        assertEquals(1, pager.getCurrentItem());
        phone.back();
        assertTrue(phone.top() instanceof OpusDetailActivity);

        phone = OpusDetailActivityTest.openWork(one);
        phone.tap("opus_detail_image1").settle(500);
        // With a single picture the pager is GONE, so the next tap lands on the lone photo view.
        assertEquals(View.GONE, phone.view("opus_photo_view_pager").getVisibility());
        phone.tap("opus_photo_view");
        assertTrue(phone.top() instanceof OpusDetailActivity);
    }
}
