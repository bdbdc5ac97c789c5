/*
 * Checks a region's scenery list: paging ten at a time with an end row, the district, ticket and
 * sort filters for a city, a province's list without filters, and collecting a spot once signed
 * in. nanjingSpots opens the list from the Nanjing City tab and checks its title. tearDown clears
 * the shici.location property and signs out, so no test carries either into another.
 */
package com.obdedex.shici.ui.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obdedex.shici.Phone;
import com.obdedex.shici.ui.account.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SceneryListActivityTest {

    @After
    public void tearDown() throws InterruptedException {
        // Only the sort test sets shici.location; clearing it keeps that position out of later
        // tests.
        System.clearProperty("shici.location");
        City.done();
    }

    private static Phone nanjingSpots() {
        Phone phone = City.nanjing();
        phone.tap("city_scenery_title_tv");
        assertTrue(phone.top() instanceof SceneryListActivity);
        assertEquals("南京景点", City.text(phone, "scenery_list_title_tv"));
        return phone;
    }

    @Test
    public void aCitysSpotsComeTenAPageUntilTheLast() {
        Phone phone = nanjingSpots();
        // Ten spots plus one extra row, which holds 没有更多了 once the last page has come.
        assertEquals(10 + 1, City.list(phone, "scenery_list_rv").getAdapter().getItemCount());
        // Scrolling to the end loads the next page. Nanjing has 12 spots, so this page brings 2
        // and ends the list: 13 rows, with the last spot 栖霞山 at index 11 and the end row at index
        // 12.
        phone.scroll("scenery_list_rv");
        assertEquals(12 + 1, City.list(phone, "scenery_list_rv").getAdapter().getItemCount());
        assertEquals("栖霞山", City.rowText(phone, "scenery_list_rv", 11, "scenery_list_item_topic"));
        assertEquals("没有更多了", City.rowText(phone, "scenery_list_rv", 12, "author_opus_item_end"));
    }

    @Test
    public void theDistrictTicketAndSortChoicesAreSentAndShown() {
        // The position is read as "latitude,longitude", and the nearest-distance sort measures
        // from it.
        System.setProperty("shici.location", "32.0645,118.7955"); // at Jiming Temple
        Phone phone = nanjingSpots();
        phone.tap("scenery_list_filter_region");
        assertEquals("全部区域", City.text(phone, "scenery_list_filter_region"));
        City.choose(phone, "玄武区");
        assertEquals("玄武区", City.text(phone, "scenery_list_filter_region"));
        assertEquals("玄武湖|中山陵|明孝陵|鸡鸣寺", City.rows(phone, "scenery_list_rv", "scenery_list_item_topic"));

        phone.tap("scenery_list_filter_other");
        City.choose(phone, "收费");
        // The ticket filter applies within the chosen district: of the four spots, 收费 keeps two
        // and 免费 keeps the other two.
        assertEquals("明孝陵|鸡鸣寺", City.rows(phone, "scenery_list_rv", "scenery_list_item_topic"));
        phone.tap("scenery_list_filter_other");
        City.choose(phone, "免费");
        assertEquals("玄武湖|中山陵", City.rows(phone, "scenery_list_rv", "scenery_list_item_topic"));
        phone.tap("scenery_list_filter_other");
        // 收费 is chosen again so that the sort below orders the two paid spots.
        City.choose(phone, "收费");

        phone.tap("scenery_list_filter_sort");
        City.choose(phone, "距离最近");
        assertEquals("距离最近", City.text(phone, "scenery_list_filter_sort"));
        assertTrue(phone.view("scenery_list_filter_sort").isSelected());
        // Seen from Jiming Temple, 鸡鸣寺 comes before 明孝陵, the reverse of their order in the list
        // above.
        assertEquals("鸡鸣寺|明孝陵", City.rows(phone, "scenery_list_rv", "scenery_list_item_topic"));

        // closing a popup without a choice changes nothing
        phone.tap("scenery_list_filter_region");
        City.popup().dismiss();
        phone.settle(300);
        assertEquals("鸡鸣寺|明孝陵", City.rows(phone, "scenery_list_rv", "scenery_list_item_topic"));
    }

    @Test
    public void aProvinceShowsItsHotSpotsWithoutFilters() {
        Phone phone = City.tab("Province", 2, "江苏省");
        phone.tap("city_scenery_title_tv");
        assertEquals("江苏省景点", City.text(phone, "scenery_list_title_tv"));
        assertEquals(View.GONE, phone.view("scenery_list_filter_layout").getVisibility());
        // most popular first: the order changes with collections, the spots do not
        String[] spots = City.rows(phone, "scenery_list_rv", "scenery_list_item_topic").split("\\|");
        // Sorting the names drops the popularity order, so only the set of seven spots is
        // compared.
        Arrays.sort(spots);
        assertEquals("[中山陵, 乌衣巷, 二十四桥, 北固山, 寒山寺, 玄武湖, 秦淮河]", Arrays.toString(spots));
    }

    @Test
    public void collectingASpotNeedsASignedInUser() {
        Phone phone = nanjingSpots();
        // While signed out the star opens LoginActivity; after City.signIn the app returns to the
        // list, where the next tap collects the spot.
        phone.tapInRow("scenery_list_rv", 0, "scenery_list_item_star");
        assertTrue(phone.top() instanceof LoginActivity);
        City.signIn(phone);
        assertTrue(phone.top() instanceof SceneryListActivity);
        phone.tapInRow("scenery_list_rv", 0, "scenery_list_item_star");
        assertTrue(City.rowView(phone, "scenery_list_rv", 0, "scenery_list_item_star").isSelected());
        phone.tapInRow("scenery_list_rv", 0, "scenery_list_item_star");
        assertFalse(City.rowView(phone, "scenery_list_rv", 0, "scenery_list_item_star").isSelected());
    }

    @Test
    public void aListWithoutARegionCloses() {
        Phone.server();
        // Only RegionType is given, with no region id, so the activity closes and top() is null.
        Phone phone = new Phone().start(new Intent(RuntimeEnvironment.getApplication(), SceneryListActivity.class)
                .putExtra("RegionType", "City"));
        assertEquals(null, phone.top());
    }
}
