/*
 * Robolectric tests of choosing a region from the city tab: a province or city from the China
 * lists, the located city, an Asian city, the recent-regions grid and a search by name. Each path
 * returns to the main screen. The test then reads the kept region through
 * AppConfigUtils.getCurrentRegion as text in the form type/id/name, so each choice is checked both
 * on screen and in storage. Tests that use the located city set two system properties; tearDown
 * clears them before City.done so they cannot leak into later tests.
 */
package com.obdedex.shici.ui.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.ui.MainActivity;
import com.obdedex.shici.utils.AppConfigUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectRegionActivityTest {

    @After
    public void tearDown() throws InterruptedException {
        System.clearProperty("shici.location");
        System.clearProperty("shici.location.city");
        City.done();
    }

    /**
     * Returns the kept region as the text the assertions compare; for example, choosing the city
     * with id 202 gives City/202/苏州.
     */
    private static String saved() {
        return AppConfigUtils.getCurrentRegion(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aCityChosenFromItsProvinceShowsOnTheCityTabAndStaysForTheNextStart() {
        Phone phone = City.tab(null, 0, null);
        assertEquals("选择地区", City.text(phone, "city_title_name"));
        phone.tap("city_title_name");
        phone.tap("select_region_china");
        City.pickRegion(phone, "select_region_province_list", "江苏省");
        assertEquals("江苏省|南京|苏州|扬州|镇江", City.rows(phone, "select_region_city_list", "region_list_item_city"));
        City.pickRegion(phone, "select_region_city_list", "苏州");

        assertTrue(phone.top() instanceof MainActivity);
        assertEquals("苏州", City.text(phone, "city_title_name"));
        assertEquals("苏州景点", City.text(phone, "city_scenery_title_tv"));
        // The kept value joins the region type, its numeric id and its name with '/', so a city
        // differs here from the Province/2 value checked in the next test.
        assertEquals("City/202/苏州", saved());

        // A second City.tab opens the tab again; its title must come from the kept region, without
        // going through the selection screen.
        phone = City.tab(null, 0, null);
        assertEquals("苏州", City.text(phone, "city_title_name"));
        // a nearby city is chosen in place and kept too
        phone.row("city_city_list_rv", 0);
        String nearby = City.text(phone, "city_title_name");
        // The test does not fix which city is first in the nearby list, so the expected id follows
        // the name shown: 301 for 杭州, 204 for 镇江, otherwise 203. For example, a title of 镇江 must
        // give City/204/镇江.
        assertEquals("City/" + (nearby.equals("杭州") ? 301 : nearby.equals("镇江") ? 204 : 203) + "/" + nearby, saved());
    }

    @Test
    public void aProvinceTheGpsCityAndAnAsianCity() {
        Phone phone = City.tab(null, 0, null);
        phone.tap("city_title_name");
        phone.tap("select_region_china");
        City.pickRegion(phone, "select_region_province_list", "江苏省");
        // Picking the province's own name in its city list chooses the whole province, as the
        // title, the province-cities heading and the kept Province/2 value show.
        City.pickRegion(phone, "select_region_city_list", "江苏省");
        assertEquals("江苏省", City.text(phone, "city_title_name"));
        assertEquals("江苏省的城市", City.text(phone, "city_city_title_tv"));
        assertEquals("Province/2/江苏省", saved());

        // A latitude,longitude pair and a city name ending in 市 are set before the selector opens;
        // the located city is expected to show without that suffix.
        System.setProperty("shici.location", "30.2741,120.1551");
        System.setProperty("shici.location.city", "杭州市");
        phone.tap("city_title_name");
        assertEquals("杭州", City.text(phone, "select_region_gps_city"));
        phone.tap("select_region_gps_city");
        assertEquals("杭州", City.text(phone, "city_title_name"));

        phone.tap("city_title_name");
        phone.tap("select_region_asia");
        // Section titles and city names are read separately and joined, so this expects exactly
        // one heading followed by exactly one city.
        assertEquals("亚洲|京都", City.rows(phone, "select_region_city_grid", "region_title_item_name")
                + "|" + City.rows(phone, "select_region_city_grid", "region_grid_item_city"));
        City.pickRegion(phone, "select_region_city_grid", "京都");
        assertEquals("City/701/京都", saved());

        // back chooses nothing
        phone.tap("city_title_name");
        // Leaving with back must keep the previous choice, so the title still shows the Asian city
        // picked above.
        phone.tap("select_region_back");
        assertEquals("京都", City.text(phone, "city_title_name"));
    }

    @Test
    public void theRecentRegionsAreTheLastThreeNewestFirst() {
        Phone phone = City.tab(null, 0, null);
        // Five picks with 南京 twice. Newest first, the distinct names are 成都, 南京, 西安, 杭州, so the
        // recent section must hold only the first three: the repeated city moves to the front
        // instead of showing twice, and 杭州 drops out.
        for (String name : new String[]{"南京", "杭州", "西安", "南京", "成都"}) {
            phone.tap("city_title_name");
            City.pickRegion(phone, "select_region_city_grid", name);
            assertEquals(name, City.text(phone, "city_title_name"));
        }
        phone.tap("city_title_name");
        assertEquals("最近访问|国内热门|海外热门", City.rows(phone, "select_region_city_grid", "region_title_item_name"));
        // The first three names are the recent picks traced above; the other six come under the
        // two hot headings.
        assertEquals("成都|南京|西安|北京|南京|杭州|西安|成都|京都",
                City.rows(phone, "select_region_city_grid", "region_grid_item_city"));
    }

    @Test
    public void searchingRegionsByName() {
        Phone phone = City.tab(null, 0, null);
        phone.tap("city_title_name");
        phone.tap("select_region_search_et");
        // A lone full-width comma gives the punctuation toast, while a well-formed name with no
        // match gives the empty-result toast, so the two errors are told apart.
        phone.type("select_region_search_input", "，").enter("select_region_search_input");
        assertEquals(phone.top().getString(R.string.home_search_error_punctuation), ShadowToast.getTextOfLatestToast());
        phone.type("select_region_search_input", "长沙").enter("select_region_search_input");
        assertEquals(phone.top().getString(R.string.home_search_result_empty), ShadowToast.getTextOfLatestToast());

        // One character is enough to match, and choosing the single result both returns to the
        // main screen and keeps the city.
        phone.type("select_region_search_input", "杭").enter("select_region_search_input");
        assertEquals("杭州", City.rows(phone, "select_region_search_result", "region_list_item_city"));
        phone.row("select_region_search_result", 0);
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals("杭州", City.text(phone, "city_title_name"));
        assertEquals("City/301/杭州", saved());
    }
}
