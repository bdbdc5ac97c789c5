/*
 * Checks the list of visitors' works for a region. The Nanjing test finds the row of 秦淮夜游 and
 * toggles its praise heart and collect star after signing in through the LoginActivity that the
 * first tap opens. It then praises the work directly through OpusRemoteRequest, so the screen's
 * next praise tap meets the server's already-praised answer. It ends by opening a picture and then
 * the work itself. The province test checks which works a province lists.
 */
package com.obdedex.shici.ui.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.remote.OpusRemoteRequest;
import com.obdedex.shici.ui.author.OpusDetailActivity;
import com.obdedex.shici.ui.author.PhotoViewPagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CityBeingVisitorActivityTest {

    @After
    public void tearDown() throws InterruptedException {
        City.done();
    }

    /** The row of the work "秦淮夜游" (other tests may have added works). */
    private static int qinhuai(Phone phone) {
        // This relies on the rows ending with 秦淮夜游, as asserted below: "A|B|秦淮夜游" splits into 3
        // parts, so the row is 2.
        return City.rows(phone, "city_visitor_opus_rv", "opus_item_topic").split("\\|").length - 1;
    }

    @Test
    public void aCitysVisitorWorksWithPraiseCollectionAndPhotos() {
        Phone phone = City.nanjing();
        phone.tap("city_being_visitor_count");
        assertTrue(phone.top() instanceof CityBeingVisitorActivity);
        assertTrue(City.rows(phone, "city_visitor_opus_rv", "opus_item_topic").endsWith("秦淮夜游"));
        int row = qinhuai(phone);

        // While signed out this tap opens LoginActivity; the id City.signIn returns is used for
        // the direct praise further down.
        phone.tapInRow("city_visitor_opus_rv", row, "opus_item_favorite");
        int user = City.signIn(phone);
        phone.tapInRow("city_visitor_opus_rv", row, "opus_item_favorite");
        assertTrue(City.rowView(phone, "city_visitor_opus_rv", row, "opus_item_favorite").isSelected());
        phone.tapInRow("city_visitor_opus_rv", row, "opus_item_favorite");
        assertFalse(City.rowView(phone, "city_visitor_opus_rv", row, "opus_item_favorite").isSelected());
        phone.tapInRow("city_visitor_opus_rv", row, "opus_item_star");
        assertTrue(City.rowView(phone, "city_visitor_opus_rv", row, "opus_item_star").isSelected());
        phone.tapInRow("city_visitor_opus_rv", row, "opus_item_star");
        assertFalse(City.rowView(phone, "city_visitor_opus_rv", row, "opus_item_star").isSelected());

        // praised meanwhile elsewhere: the server's "already praised" is shown and the heart follows it
        OpusRemoteRequest.setPraiseOpus(user, "1", 1).blockingFirst();
        phone.tapInRow("city_visitor_opus_rv", row, "opus_item_favorite");
        assertEquals(phone.top().getString(R.string.opus_already_praise), ShadowToast.getTextOfLatestToast());
        assertTrue(City.rowView(phone, "city_visitor_opus_rv", row, "opus_item_favorite").isSelected());
        phone.tapInRow("city_visitor_opus_rv", row, "opus_item_favorite");

        // image2 opens the picture viewer; going back returns to this list so the row tap can open
        // the work.
        phone.tapInRow("city_visitor_opus_rv", row, "opus_item_image2");
        assertTrue(phone.top() instanceof PhotoViewPagerActivity);
        phone.back();
        phone.row("city_visitor_opus_rv", row);
        assertTrue(phone.top() instanceof OpusDetailActivity);
    }

    @Test
    public void aProvincesVisitorWorksAreThoseOfItsCities() {
        Phone phone = City.tab("Province", 2, "江苏省");
        phone.tap("city_being_visitor_count");
        String works = City.rows(phone, "city_visitor_opus_rv", "opus_item_topic");
        // The message argument prints the whole list if the check fails; 断桥残雪 must be absent
        // because it is not a work of this province's cities.
        assertTrue(works, works.contains("登北固楼") && works.contains("秦淮夜游") && !works.contains("断桥残雪"));
    }
}
