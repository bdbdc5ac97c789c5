/*
 * Checks the map screen reached three ways: from a spot's location icon, from a poem's place that
 * a place search resolves, and from a special place the search does not find. markers reads the
 * markers shown by the map view, and assertAt compares a marker's position within 1e-6 degrees.
 * Taps on the map view toggle the first marker's info window, whose navigate button opens a
 * NavigatePopupWindow. tearDown signs out after each test.
 */
package com.obdedex.shici.ui.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.poisearch.PoiSearch;
import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.view.NavigatePopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapShowActivityTest {

    @After
    public void tearDown() throws InterruptedException {
        City.done();
    }

    /**
     * Index 0 is the spot's marker; the my-location tap adds a marker at index 1.
     */
    private static List<Marker> markers(Phone phone) {
        return ((MapView) phone.view("map_show_map_view")).getMap().getMapScreenMarkers();
    }

    private static void assertAt(double latitude, double longitude, Marker marker) {
        LatLng at = marker.getPosition();
        // A tolerance of 1e-6 degrees, about a tenth of a metre, absorbs floating-point rounding.
        assertEquals(latitude, at.latitude, 1e-6);
        assertEquals(longitude, at.longitude, 1e-6);
    }

    @Test
    public void aMarkerAtTheSpotsPointItsInfoWindowNavigationAndMyLocation() {
        Phone phone = City.nanjing();
        phone.tap("city_scenery_title_tv");
        phone.tapInRow("scenery_list_rv", 0, "scenery_list_item_location");
        assertTrue(phone.top() instanceof MapShowActivity);
        assertEquals("南京", City.text(phone, "map_show_city_name"));
        assertEquals(1, markers(phone).size());
        assertAt(32.0205, 118.7885, markers(phone).get(0));

        phone.tap("map_show_map_view");
        assertTrue(markers(phone).get(0).isInfoWindowShown());
        assertEquals("秦淮河", City.text(phone, "map_info_name_tv"));
        assertEquals("南京市秦淮区夫子庙", City.text(phone, "map_info_content_tv"));
        phone.tap("map_show_map_view");
        assertFalse(markers(phone).get(0).isInfoWindowShown());
        // The first tap showed the window and the second hid it; this third tap shows it again so
        // map_info_navigate is there to tap.
        phone.tap("map_show_map_view");

        phone.tap("map_info_navigate");
        PopupWindow navigate = City.popup();
        assertTrue(navigate instanceof NavigatePopupWindow && navigate.isShowing());
        assertEquals("秦淮河", ((TextView) navigate.getContentView().findViewById(R.id.navigate_popup_name)).getText().toString());
        // No navigation app is found, so the popup closes and the navigate_popup_no_app toast
        // appears.
        navigate.getContentView().findViewById(R.id.navigate_popup_start).performClick();
        assertFalse(navigate.isShowing());
        assertEquals(phone.top().getString(R.string.navigate_popup_no_app), ShadowToast.getTextOfLatestToast());

        // The location marker is added after the spot's, at 39.9042, 116.4074.
        phone.tap("map_show_my_location");
        assertEquals(2, markers(phone).size());
        assertAt(39.9042, 116.4074, markers(phone).get(1));
        phone.tap("map_show_back");
        assertTrue(phone.top() instanceof SceneryListActivity);
    }

    @Test
    public void aPlaceSearchMarksItsFirstHit() {
        // The property gives the place search one hit: its first two fields show up as the info
        // window's name and content, and its last two as the marker's position.
        System.setProperty(PoiSearch.PROPERTY_PLACES, "秦淮河|南京市秦淮区夫子庙|南京|秦淮区|32.0205|118.7885");
        Phone phone = City.nanjing();
        phone.tap("city_poem_layout");
        phone.tapInRow("scenery_poem_list_rv", 0, "city_poem_pager_layout");
        phone.tap("poem_detail_location_tv");
        assertTrue(phone.top() instanceof MapShowActivity);
        assertEquals(1, markers(phone).size());
        assertAt(32.0205, 118.7885, markers(phone).get(0));
        phone.tap("map_show_map_view");
        assertEquals("秦淮河", City.text(phone, "map_info_name_tv"));
        // Cleared so that later searches do not get this hit.
        System.clearProperty(PoiSearch.PROPERTY_PLACES);
    }

    @Test
    public void aPlaceTheSearchDoesNotFindClosesTheMapWithAMessage() {
        Phone phone = City.nanjing();
        phone.tap("city_special_layout");
        // Row 1's place is not found by the search, so the map closes at once, leaving
        // CitySpecialActivity on top with the map_show_location_error toast.
        phone.tapInRow("city_special_activity_rv", 1, "city_special_item_location");
        assertEquals(phone.top().getString(R.string.map_show_location_error), ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof CitySpecialActivity);
    }
}
