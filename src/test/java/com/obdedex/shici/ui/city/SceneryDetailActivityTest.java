/*
 * Checks a scenery's detail screen: its info fields, a picture pager that turns on its own, poem
 * and works tabs that open a poem or a work, and picture counts after returning from a poem. The
 * screen is reached from a region's City tab through its scenery list, or is started directly
 * without an id to show that it closes. The test reads the view model through ViewModelProviders
 * on the top activity to count the pictures.
 */
package com.obdedex.shici.ui.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.obdedex.shici.Phone;
import com.obdedex.shici.ui.author.OpusDetailActivity;
import com.obdedex.shici.viewmodel.SceneryDetailViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SceneryDetailActivityTest {

    @After
    public void tearDown() throws InterruptedException {
        City.done();
    }

    @Test
    public void aSpotsInformationPicturesAndPoems() {
        // Wuhan, city 601, lists 黄鹤楼 first.
        Phone phone = City.tab("City", 601, "武汉");
        assertEquals("黄鹤楼", City.rowText(phone, "city_scenery_list_rv", 0, "city_scenery_item_name"));
        phone.row("city_scenery_list_rv", 0);
        assertTrue(phone.top() instanceof SceneryDetailActivity);
        assertEquals("黄鹤楼", City.text(phone, "scenery_detail_title_text"));
        assertEquals("08:00-18:00", City.text(phone, "scenery_detail_info_opening_hours_tv"));
        assertEquals("70元", City.text(phone, "scenery_detail_info_ticket_tv"));
        assertEquals("武汉市武昌区蛇山西山坡特1号", City.text(phone, "scenery_detail_info_location_tv"));

        // one picture for each of its three poems, turning every four seconds
        ViewPager pictures = (ViewPager) phone.view("scenery_detail_image_vp");
        assertEquals(3, pictures.getAdapter().getCount());
        assertEquals(0, pictures.getCurrentItem());
        // 4200 ms passes the four-second turn once but not twice, so the pager moves from 0 to 1.
        phone.settle(4200);
        assertEquals(1, pictures.getCurrentItem());

        phone.tap("scenery_detail_tab_poem");
        // The poem tab switches the detail pager to page 1.
        assertEquals(1, ((ViewPager) phone.view("scenery_detail_detail_vp")).getCurrentItem());
        assertEquals("黄鹤楼|黄鹤楼送孟浩然之广陵|与史郎中钦听黄鹤楼上吹笛",
                City.rows(phone, "scenery_detail_poem_list_rv", "scenery_detail_poem_item_title"));
        phone.row("scenery_detail_poem_list_rv", 1);
        assertTrue(phone.top() instanceof PoemDetailActivity);
        assertEquals("黄鹤楼送孟浩然之广陵", City.text(phone, "poem_detail_name_tv"));
        assertEquals("李白", City.text(phone, "poem_detail_author_tv"));
    }

    @Test
    public void comingBackToASpotKeepsOnePictureForEachPoem() {
        Phone phone = City.tab("City", 601, "武汉");
        phone.row("city_scenery_list_rv", 0);
        phone.tap("scenery_detail_tab_poem");
        phone.row("scenery_detail_poem_list_rv", 1);
        assertTrue(phone.top() instanceof PoemDetailActivity);
        // settle(1000) gives the screen time to reload after coming back, before the picture list
        // is read.
        phone.back().settle(1000);
        assertTrue(phone.top() instanceof SceneryDetailActivity);
        SceneryDetailViewModel spot = ViewModelProviders.of((FragmentActivity) phone.top()).get(SceneryDetailViewModel.class);
        // There are three pictures, one per poem; a higher count would mean the return had added
        // the pictures again.
        assertEquals(3, spot.getImageList().getValue().size());
    }

    @Test
    public void aSpotsVisitorWorksOpenTheWork() {
        Phone phone = City.nanjing();
        phone.row("city_scenery_list_rv", 0);
        assertEquals("秦淮河", City.text(phone, "scenery_detail_title_text"));
        phone.tap("scenery_detail_tab_opus");
        // Nanjing's first spot is 秦淮河, and its works tab holds only this one work.
        assertEquals("秦淮夜游", City.rows(phone, "scenery_detail_opus_list_rv", "opus_item_topic"));
        phone.row("scenery_detail_opus_list_rv", 0);
        assertTrue(phone.top() instanceof OpusDetailActivity);
    }

    @Test
    public void aSpotWithoutAnIdCloses() {
        Phone.server();
        Phone phone = new Phone().start(new Intent(RuntimeEnvironment.getApplication(), SceneryDetailActivity.class));
        // top() is null because the activity finishes itself when no SceneryId extra is given.
        assertEquals(null, phone.top());
    }
}
