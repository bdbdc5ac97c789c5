/*
 * Robolectric tests that each main tab is filled from the server: Home's carousel, events,
 * recommended authors and paged works; the kept city on the City tab; the match list; and the
 * signed-out Me tab. launch starts the server and the main screen, then waits with settle(1500)
 * before any check. One test drives HomeViewModel with no screen, showing that events fetched off
 * the main thread reach its list only when the main looper runs.
 */
package com.obdedex.shici.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.HomeAllAdapter;
import com.obdedex.shici.constants.CityConstants;
import com.obdedex.shici.repository.HomeDataRepository;
import com.obdedex.shici.ui.MainActivity;
import com.obdedex.shici.utils.AppConfigUtils;
import com.obdedex.shici.viewmodel.HomeViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The four tabs of the main screen, filled from the poetry server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TabsFromServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Phone launch() {
        Phone.server();
        return new Phone().start(new Intent(app, MainActivity.class)).settle(1500);
    }

    private static int count(Phone phone, String list) {
        return ((RecyclerView) phone.view(list)).getAdapter().getItemCount();
    }

    @Test
    public void homeShowsCarouselEventsAuthorsAndPagesTheWorks() {
        Phone phone = launch();
        MainActivity main = (MainActivity) phone.top();
        // The Home fragment is taken as the main screen's first fragment, and the HomeViewModel
        // scoped to that fragment is read.
        HomeViewModel home = ViewModelProviders.of(main.getSupportFragmentManager().getFragments().get(0)).get(HomeViewModel.class);
        assertEquals(5, home.getCarouselList().size()); // 2 adverts and 3 classifications
        assertEquals(4, count(phone, "home_poetry_events_rv"));

        // The list is scrolled first so the authors row is laid out before its nested list is
        // counted.
        phone.scroll("home_all_rv");
        assertEquals(2, count(phone, "home_author_recommend_rv"));
        phone.tap("home_opus_tab_being").settle(1000);
        HomeAllAdapter all = (HomeAllAdapter) ((RecyclerView) phone.view("home_all_rv")).getAdapter();
        // The first page holds 10 works; after scrolling further more works are loaded, and the
        // one at index 10 must have sequence 11, so the next page follows right after the first.
        assertEquals(10, all.getOpusList().size());
        phone.scroll("home_all_rv");
        assertTrue(all.getOpusList().size() > 10);
        assertEquals(11, all.getOpusList().get(10).getSequence());
    }

    /** The events list that the Home list shows changes only on the main thread, where the list reads it. */
    @Test
    public void theEventsListChangesOnTheMainThread() throws InterruptedException {
        Phone.server();
        HomeDataRepository.getInstance().storeEventCache(null); // nothing cached: the events are asked for
        HomeViewModel home = new HomeViewModel();
        home.refreshEvents();
        // Polls for at most 100 rounds of sleep(100). In each round the list must still be empty
        // until the main looper is idled, and the loop ends as soon as the list fills; 4 events
        // are expected.
        for (int n = 0; n < 100 && home.getEventList().isEmpty(); n++) {
            Thread.sleep(100); // the answer comes on an io thread
            assertEquals(0, home.getEventList().size()); // and waits for the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, home.getEventList().size());
    }

    @Test
    public void cityShowsTheKeptCity() {
        // A city region with id 201 is kept before launch, so the City tab has to read it when it
        // starts.
        AppConfigUtils.setCurrentRegion(app, CityConstants.RegionType.CITY.toString(), 201, "南京");
        Phone phone = launch().tap("main_menu_city").settle(1500);
        assertEquals("南京", ((TextView) phone.view("city_title_name")).getText().toString());
        // The introduction and both lists only need to be non-empty; their content is not fixed
        // here.
        assertFalse(((TextView) phone.view("city_introduction_tv")).getText().toString().isEmpty());
        assertTrue(count(phone, "city_scenery_list_rv") > 0);
        assertTrue(count(phone, "city_city_list_rv") > 0);
    }

    @Test
    public void matchListsTheMatches() {
        Phone phone = launch().tap("main_menu_match").settle(1000);
        assertEquals(3, count(phone, "match_list_rv"));
    }

    @Test
    public void meShowsTheSignedOutState() {
        Phone phone = launch().tap("main_menu_me");
        assertEquals(app.getString(R.string.me_default_name), ((TextView) phone.view("me_nick_name_tv")).getText().toString());
    }
}
