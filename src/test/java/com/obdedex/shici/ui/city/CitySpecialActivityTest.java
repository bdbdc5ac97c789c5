/*
 * Checks a city's special topic: its title on the City tab, its list of a header row followed by
 * two places, and one place's detail with its two pictures.
 */
package com.obdedex.shici.ui.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.obdedex.shici.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CitySpecialActivityTest {

    @After
    public void tearDown() throws InterruptedException {
        City.done();
    }

    @Test
    public void aCitysSpecialPlacesAndOneOfThem() {
        Phone phone = City.nanjing();
        assertEquals("金陵怀古", City.text(phone, "city_special_title_tv"));
        phone.tap("city_special_layout");
        assertTrue(phone.top() instanceof CitySpecialActivity);
        assertEquals("金陵怀古", City.text(phone, "city_special_activity_title"));
        // Position 0 is the header row that holds the description; the place rows follow it.
        assertEquals("刘禹锡《金陵五题》写尽六朝兴亡。", City.rowText(phone, "city_special_activity_rv", 0, "city_special_header_description"));
        // City.rows skips rows that lack the topic view, so the header is left out of the joined
        // text.
        assertEquals("美龄宫故居|乌衣巷王谢故居", City.rows(phone, "city_special_activity_rv", "city_special_item_topic"));

        // Position 1 is the first place, 美龄宫故居, because the header occupies position 0.
        phone.row("city_special_activity_rv", 1);
        assertTrue(phone.top() instanceof CitySpecialDetailActivity);
        assertEquals("美龄宫故居", City.text(phone, "special_detail_title_text"));
        assertEquals("美龄宫", City.text(phone, "special_detail_topic_tv"));
        assertTrue(City.text(phone, "special_detail_content_tv").startsWith("建于1931年"));
        assertEquals(2, ((ViewPager) phone.view("special_detail_vp_image")).getAdapter().getCount());
    }
}
