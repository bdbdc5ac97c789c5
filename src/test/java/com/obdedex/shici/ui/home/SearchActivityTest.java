/*
 * Exercises the search screen opened from the Home tab: each kind of result lands on its own pager
 * tab and opens its detail screen, text that is empty, a single punctuation mark or contains emoji
 * is refused without a request, a new search replaces the old results, and SearchViewModel changes
 * its lists only on the main thread. A search is typed into the input and sent with the enter key;
 * the pager then shows a tab with results, and that tab's SearchPagerFragment list is read through
 * shownList(). In these tests tab 0 holds cities, 1 users and works, 2 ancient poets, 3 scenic
 * spots and 4 poems.
 */
package com.obdedex.shici.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.constants.CityConstants;
import com.obdedex.shici.ui.MainActivity;
import com.obdedex.shici.ui.author.AuthorHomepageActivity;
import com.obdedex.shici.ui.author.OpusDetailActivity;
import com.obdedex.shici.ui.city.AncientPoetDetailActivity;
import com.obdedex.shici.ui.city.PoemDetailActivity;
import com.obdedex.shici.ui.city.SceneryDetailActivity;
import com.obdedex.shici.ui.city.SceneryListActivity;
import com.obdedex.shici.ui.fragment.SearchPagerFragment;
import com.obdedex.shici.viewmodel.SearchViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void server() {
        Phone.server();
    }

    /** The search screen, opened from the Home tab's search icon. */
    private static Phone openSearch() {
        // MainActivity is started without a settle, because the search icon works before any home
        // content has loaded.
        Phone phone = new Phone().start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        phone.tap("home_search_iv");
        assertTrue(phone.top() instanceof SearchActivity);
        return phone;
    }

    private static Phone search(Phone phone, String text) {
        // The enter key sends the search, and the 500 ms settle leaves time for the answer before
        // results are read.
        return phone.type("home_search_input_et", text).enter("home_search_input_et").settle(500);
    }

    /** The result list of the tab the pager shows. */
    private static RecyclerView shownList(Phone phone) {
        SearchActivity search = (SearchActivity) phone.top();
        ViewPager pager = search.findViewById(R.id.home_search_result_vp);
        // The adapter is asked for the fragment at the pager's current index, and the fragment's
        // view exists only once the pager has created that page.
        SearchPagerFragment page = (SearchPagerFragment) ((SearchActivity.TabPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView().findViewById(R.id.search_pager_list);
    }

    /** Searches, checks the tab the results land on and the first row, and taps it. */
    private static void tapFirst(Phone phone, String text, int tab, String row) {
        search(phone, text);
        ViewPager pager = phone.top().findViewById(R.id.home_search_result_vp);
        // The search text is the assertion message, so a failure names the search that landed on
        // the wrong tab.
        assertEquals(text, tab, pager.getCurrentItem());
        RecyclerView list = shownList(phone);
        // The view holder is null when row 0 has not been laid out, so the next line would throw
        // instead of failing an assertion.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals(row, ((TextView) first.itemView.findViewById(R.id.home_search_item_text)).getText().toString());
        // The click listener sits on the row's layout view, not on its text.
        first.itemView.findViewById(R.id.home_search_item_layout).performClick();
    }

    /** Taps the first result (as tapFirst), lets its screen open and comes back. */
    private static Activity openFirst(Phone phone, String text, int tab, String row) {
        tapFirst(phone, text, tab, row);
        phone.settle(500);
        Activity opened = phone.top();
        // The opened screen is returned after going back, so callers can still check the intent it
        // was started with.
        phone.back();
        assertTrue(phone.top() instanceof SearchActivity);
        return opened;
    }

    @Test
    public void eachKindOfResultOpensItsScreen() {
        Phone phone = openSearch();
        Activity city = openFirst(phone, "南京", 0, "南京");
        assertTrue(city instanceof SceneryListActivity);
        // 201 is the region id the server gives for this city, and the region type is passed as
        // the name of the CITY constant.
        assertEquals(201, city.getIntent().getIntExtra("RegionId", 0));
        assertEquals(CityConstants.RegionType.CITY.toString(), city.getIntent().getStringExtra("RegionType"));

        Activity user = openFirst(phone, "西湖居士", 1, "西湖居士");
        assertTrue(user instanceof AuthorHomepageActivity);
        assertEquals(10002, user.getIntent().getIntExtra("AuthorId", 0));

        Activity work = openFirst(phone, "秦淮夜游", 1, "秦淮夜游");
        assertTrue(work instanceof OpusDetailActivity);
        assertEquals("1", work.getIntent().getStringExtra("articleId"));

        assertTrue(openFirst(phone, "杜牧", 2, "杜牧") instanceof AncientPoetDetailActivity);
        // the spot's screen is only asked for: it does not open yet (its ad banners fail: ui.baiduad.BannerAdView)
        tapFirst(phone, "寒山寺", 3, "寒山寺");
        // The spot row starts its screen for a result, so the request is read from the shadow
        // instead of from the top screen.
        Intent site = shadowOf(phone.top()).getNextStartedActivityForResult().intent;
        assertEquals(SceneryDetailActivity.class.getName(), site.getComponent().getClassName());
        assertEquals(8, site.getIntExtra("SceneryId", 0));
        Activity poem = openFirst(phone, "静夜思", 4, "静夜思");
        assertTrue(poem instanceof PoemDetailActivity);
        assertEquals(23, poem.getIntent().getIntExtra("PoemId", 0));
    }

    @Test
    public void refusesEmptyTextPunctuationAndEmojiWithoutAsking() {
        Phone phone = openSearch();
        // Empty text is ignored outright: no dialog and no toast.
        search(phone, "");
        assertNull(phone.dialog());
        assertNull(ShadowToast.getLatestToast());

        // A lone full-width comma gives the punctuation error toast.
        search(phone, "，");
        assertEquals(phone.top().getString(R.string.home_search_error_punctuation), ShadowToast.getTextOfLatestToast());
        // The surrogate pair after the name is an emoji, which gives the emoji error toast even
        // though the rest is a valid name.
        search(phone, "李白\uD83D\uDE00");
        assertEquals(phone.top().getString(R.string.home_search_error_emoji), ShadowToast.getTextOfLatestToast());
        assertNull(phone.dialog());
        // None of the refused searches reached the lists, which are still empty.
        assertEquals(0, shownList(phone).getAdapter().getItemCount());

        // two marks are a text like any other: it is searched and finds nothing
        search(phone, "，。");
        assertNull(phone.dialog());
        // A search that finds nothing shows the page's empty view.
        assertEquals(View.VISIBLE, phone.top().findViewById(R.id.search_pager_empty).getVisibility());
    }

    @Test
    public void aNewSearchReplacesTheResultsOfTheLastOne() {
        Phone phone = openSearch();
        search(phone, "杜牧");
        // This poet's name gives exactly one result.
        assertEquals(1, shownList(phone).getAdapter().getItemCount());
        search(phone, "杜");
        ViewPager pager = phone.top().findViewById(R.id.home_search_result_vp);
        // The results fall under the ancient poets, so the pager moves to tab 2.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, shownList(phone).getAdapter().getItemCount()); // 杜甫, 杜牧
        search(phone, "没有这首诗");
        // A search with no results leaves the pager on the tab it was on and hides that tab's
        // list.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, shownList(phone).getVisibility());
        // The cancel text closes the search screen and returns to MainActivity.
        phone.tap("home_search_cancel_tv");
        assertTrue(phone.top() instanceof MainActivity);
    }

    /** The result lists that the pages show change only on the main thread, where the pages read them. */
    @Test
    public void theResultsChangeOnTheMainThread() throws InterruptedException {
        // The view model is made directly, without a screen, so the threads its answer arrives on
        // can be watched.
        SearchViewModel results = new SearchViewModel();
        results.search("杜");
        // The loop waits at most 100 times 100 ms, that is 10 s; firstNotEmpty() stays below 0
        // until some tab has results.
        for (int n = 0; n < 100 && results.firstNotEmpty() < 0; n++) {
            Thread.sleep(100); // the answer comes on an io thread
            assertEquals(-1, results.firstNotEmpty()); // and waits for the main thread
            // Idling the main looper runs the posted work that puts the answer into the lists.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, results.getSearchResultList(2).size()); // 杜甫, 杜牧
    }
}
