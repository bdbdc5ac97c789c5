/*
 * Robolectric tests of the list of one city's poems, reached from the city screen. The first test
 * checks that each row shows a poem with its scenic spot, and that tapping a row or its location
 * opens the poem or spot detail screen. The second checks that starring a poem while signed out
 * leads to sign-in, and that after sign-in the star toggles; the result is checked on the row's
 * selected state and in the user's poem collection read from the server. Both tests start from
 * nanjingPoems, and City.done runs after each one.
 */
package com.obdedex.shici.ui.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdedex.shici.Phone;
import com.obdedex.shici.remote.MeRemoteRequest;
import com.obdedex.shici.ui.account.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SceneryPoemListActivityTest {

    @After
    public void tearDown() throws InterruptedException {
        // JUnit runs this after each test, whether the test passed or failed.
        City.done();
    }

    /**
     * Both tests start here, so a test fails early, at this point, if tapping the city poem layout
     * does not open the list screen with the expected title.
     */
    private static Phone nanjingPoems() {
        Phone phone = City.nanjing();
        phone.tap("city_poem_layout");
        assertTrue(phone.top() instanceof SceneryPoemListActivity);
        assertEquals("南京诗词", City.text(phone, "scenery_poem_list_title"));
        return phone;
    }

    @Test
    public void aCitysPoemsBySpotOpenThePoemAndTheSpot() {
        Phone phone = nanjingPoems();
        // The expected value joins the four titles with '|' in row order, so both the poems and
        // their order are checked; the row indices used below follow this order.
        assertEquals("泊秦淮|乌衣巷|石头城|登金陵凤凰台", City.rows(phone, "scenery_poem_list_rv", "city_poem_pager_title"));
        assertEquals("秦淮河 南京市秦淮区夫子庙", City.rowText(phone, "scenery_poem_list_rv", 0, "city_poem_item_location"));

        phone.tapInRow("scenery_poem_list_rv", 0, "city_poem_pager_layout");
        assertTrue(phone.top() instanceof PoemDetailActivity);
        assertEquals("泊秦淮", City.text(phone, "poem_detail_title_text"));
        assertEquals("唐", City.text(phone, "poem_detail_period_tv"));
        assertEquals("杜牧", City.text(phone, "poem_detail_author_tv"));
        assertTrue(City.text(phone, "poem_detail_poem_content").startsWith("烟笼寒水月笼沙"));
        assertTrue(City.text(phone, "poem_detail_description_tv").startsWith("杜牧，字牧之"));
        // Back returns to the same list, so row 3 below is still the fourth poem asserted above.
        phone.back();

        phone.tapInRow("scenery_poem_list_rv", 3, "city_poem_item_location");
        assertTrue(phone.top() instanceof SceneryDetailActivity);
        assertEquals("凤凰台", City.text(phone, "scenery_detail_title_text"));
    }

    @Test
    public void collectingAPoemNeedsASignedInUser() throws IOException {
        Phone phone = nanjingPoems();
        // The star of row 1 is tapped while signed out; the expected result is the sign-in screen,
        // not a starred poem.
        phone.tapInRow("scenery_poem_list_rv", 1, "city_poem_pager_star");
        assertTrue(phone.top() instanceof LoginActivity);
        int user = City.signIn(phone);
        phone.tapInRow("scenery_poem_list_rv", 1, "city_poem_pager_star");
        assertTrue(City.rowView(phone, "scenery_poem_list_rv", 1, "city_poem_pager_star").isSelected());
        // Also checks the server: the user's poem collection, queried with 0 as its second
        // argument, must contain the poem, and the matching check after the next tap shows that
        // the poem was really removed, not just the star redrawn.
        assertTrue(Phone.answer(MeRemoteRequest.queryPoemCollection(user, 0)).contains("乌衣巷"));
        phone.tapInRow("scenery_poem_list_rv", 1, "city_poem_pager_star");
        assertFalse(City.rowView(phone, "scenery_poem_list_rv", 1, "city_poem_pager_star").isSelected());
        assertFalse(Phone.answer(MeRemoteRequest.queryPoemCollection(user, 0)).contains("乌衣巷"));
    }
}
