/*
 * Walks from a poet's detail screen to his trail of cities, then to his spots in one city, then
 * toggles the collect star on a spot. Each step taps a view or list row through Phone and checks
 * the top activity and its texts with City's helpers. The first star tap is made signed out so
 * that LoginActivity opens for City.signIn.
 */
package com.obdedex.shici.ui.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdedex.shici.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AncientPoetDetailActivityTest {

    /**
     * City.done signs the demo user out, so no test starts with this one's user.
     */
    @After
    public void tearDown() throws InterruptedException {
        City.done();
    }

    /** A poet as a search result opens him, his trail of cities and his spots in one of them. */
    @Test
    public void aPoetHisTrailAndHisSpotsInACity() {
        // No region is chosen; the City tab only serves as an activity to start the poet screen
        // from.
        Phone phone = City.tab(null, 0, null);
        AncientPoetDetailActivity.start(phone.top(), 1);
        phone.settle(500);
        assertTrue(phone.top() instanceof AncientPoetDetailActivity);
        assertEquals("李白", City.text(phone, "ancient_poet_detail_name"));
        assertTrue(City.text(phone, "ancient_poet_detail_introduction").startsWith("李白，字太白"));

        phone.tap("ancient_poet_detail_trail");
        assertTrue(phone.top() instanceof AncientPoetTrailActivity);
        assertEquals("李白的足迹", City.text(phone, "ancient_poet_trail_title"));
        assertEquals("李白在南京|李白在武汉", City.rows(phone, "ancient_poet_trail_city", "poet_city_item_name"));

        // Row 1 is 李白在武汉, the second city of the trail checked above.
        phone.row("ancient_poet_trail_city", 1);
        assertTrue(phone.top() instanceof AncientPoetCityActivity);
        assertEquals("李白在武汉", City.text(phone, "ancient_poet_city_title"));
        assertEquals("黄鹤楼", City.rows(phone, "ancient_poet_city_scenery", "scenery_list_item_topic"));
        phone.row("ancient_poet_city_scenery", 0);
        assertTrue(phone.top() instanceof SceneryDetailActivity);
        assertEquals("黄鹤楼", City.text(phone, "scenery_detail_title_text"));
        phone.back();

        // Made while signed out, this tap leaves LoginActivity on top, which City.signIn asserts.
        phone.tapInRow("ancient_poet_city_scenery", 0, "scenery_list_item_star");
        City.signIn(phone);
        phone.tapInRow("ancient_poet_city_scenery", 0, "scenery_list_item_star");
        // A selected star means collected; the next tap undoes it.
        assertTrue(City.rowView(phone, "ancient_poet_city_scenery", 0, "scenery_list_item_star").isSelected());
        phone.tapInRow("ancient_poet_city_scenery", 0, "scenery_list_item_star");
        assertEquals(false, City.rowView(phone, "ancient_poet_city_scenery", 0, "scenery_list_item_star").isSelected());
    }
}
