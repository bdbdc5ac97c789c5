/*
 * Checks the My Collection screen against the server: the poem tab loads ten rows at a time and
 * more on scroll, un-starring a row after confirmation removes it both here and on the server, and
 * each tab (works, scenic spots, match entries and all) lists what was collected and opens its
 * screen. Items are collected beforehand by calling the remote requests directly, blocking on the
 * first answer and closing it, before the screen starts. Every row count includes one footer row,
 * so 11 is ten items plus the footer.
 */
package com.obdedex.shici.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.remote.MeRemoteRequest;
import com.obdedex.shici.remote.OpusRemoteRequest;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.author.OpusDetailActivity;
import com.obdedex.shici.ui.city.PoemDetailActivity;
import com.obdedex.shici.ui.city.SceneryDetailActivity;
import com.obdedex.shici.ui.match.PoetryMatchWebActivity;
import com.obdedex.shici.utils.AppConfigUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        Phone.signOut();
    }

    /** The titles of the list's rows (the last row is the footer). */
    private static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        // Only children laid out on screen are read, and the footer, which has no topic view, is
        // skipped.
        for (int n = 0; n < rv.getChildCount(); n++) {
            TextView topic = rv.getChildAt(n).findViewById(R.id.me_collection_item_topic);
            if (topic != null) {
                titles.add(topic.getText().toString());
            }
        }
        return titles;
    }

    /** Taps a part of a row of the list. */
    private static void tap(Phone phone, RecyclerView rv, int row, int part) {
        // The row must be laid out for its view holder to exist; the 500 ms settle follows the
        // click.
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(part).performClick();
        phone.settle(500);
    }

    @Test
    public void poemsPageOnScrollAndRemovingOneKeepsTheOthers() throws IOException {
        Phone phone = new Phone();
        phone.signUp();
        int userId = UserInfoRepository.getInstance(app).getUserId();
        for (int id = 1; id <= 12; id++) {
            // Twelve poems, ids 1 to 12, are collected, and each answer is closed once it has
            // arrived.
            MeRemoteRequest.setPoemCollection(userId, String.valueOf(id), 1).blockingFirst().close();
        }
        phone.start(new Intent(app, MyCollectionActivity.class)).tap("me_collection_tab_poem");
        RecyclerView rv = (RecyclerView) phone.view("me_collection_rv");
        // The first load shows ten poems plus the footer.
        phone.until(() -> rv.getAdapter().getItemCount() == 11);
        phone.scroll("me_collection_rv");
        // Scrolling to the end loads the remaining two poems: 12 plus the footer is 13.
        phone.until(() -> rv.getAdapter().getItemCount() == 13);
        // The list goes back to the top so row 0 is laid out for titles() and for the taps below.
        rv.scrollToPosition(0);
        phone.settle(100);
        String first = titles(rv).get(0);
        String second = titles(rv).get(1);

        // The star on row 0 asks for confirmation before removing the poem.
        tap(phone, rv, 0, R.id.me_collection_item_star);
        AlertDialog dialog = (AlertDialog) phone.dialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle(500);
        // After removal 11 poems plus the footer remain, and the former second row is now first.
        assertEquals(12, rv.getAdapter().getItemCount());
        assertEquals(second, titles(rv).get(0));
        // The server's answer to queryPoemCollection with 10 holds one entry in its body after the
        // removal.
        JsonArray left = JsonParser.parseString(Phone.answer(MeRemoteRequest.queryPoemCollection(userId, 10)))
                .getAsJsonObject().getAsJsonArray("body");
        assertEquals(1, left.size());
        assertTrue(!first.equals(second));

        // Tapping the row that is now first opens the poem screen with PoemId 11.
        tap(phone, rv, 0, R.id.me_collection_item_layout);
        assertTrue(phone.top() instanceof PoemDetailActivity);
        assertEquals(11, phone.top().getIntent().getIntExtra("PoemId", 0));
    }

    @Test
    public void eachKindShowsInItsTabAndOpensItsScreen() {
        Phone phone = new Phone();
        phone.signUp();
        int userId = UserInfoRepository.getInstance(app).getUserId();
        // One item of each kind is collected: work 3, spot 2, match entry 1001 and poem 1.
        OpusRemoteRequest.setCollectionOpus("3", userId, 1).blockingFirst().close();
        MeRemoteRequest.setSceneryCollection(userId, "2", 1).blockingFirst().close();
        MeRemoteRequest.setMatchPoemCollection(userId, "1001", 1).blockingFirst().close();
        MeRemoteRequest.setPoemCollection(userId, "1", 1).blockingFirst().close();
        // The match tab opens the match web screen, which is given the same permissions as in its
        // own tests.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppConfigUtils.isFirstCameraDialog(app); // the match page's notice was shown before
        phone.start(new Intent(app, MyCollectionActivity.class));
        RecyclerView rv = (RecyclerView) phone.view("me_collection_rv");
        // Each pair is a tab's resource name and the screen its first row must open.
        Object[][] tabs = {{"me_collection_tab_opus", OpusDetailActivity.class}, {"me_collection_tab_scenery", SceneryDetailActivity.class},
                {"me_collection_tab_match", PoetryMatchWebActivity.class}};
        for (Object[] tab : tabs) {
            phone.tap((String) tab[0]);
            // Each tab holds its one item plus the footer.
            phone.until(() -> rv.getAdapter().getItemCount() == 2);
            tap(phone, rv, 0, R.id.me_collection_item_layout);
            assertEquals(tab[1], phone.top().getClass());
            // The intent is kept before going back, since its extras are checked once the screen
            // is gone.
            Intent opened = phone.top().getIntent();
            if (tab[1] == PoetryMatchWebActivity.class) {
                ((PoetryMatchWebActivity) shadowOf((WebView) phone.view("poem_match_web_view")).getJavascriptInterface("android")).delCollect();
            }
            phone.back();
            if (tab[1] == OpusDetailActivity.class) {
                assertEquals("3", opened.getStringExtra("articleId"));
            } else if (tab[1] == SceneryDetailActivity.class) {
                assertEquals(2, opened.getIntExtra("SceneryId", 0));
            } else {
                // the entry's page took it out of the collection: gone from the list on return
                assertEquals(0, rv.getAdapter().getItemCount() - 1);
                assertEquals(1001, opened.getIntExtra("poemId", 0));
                assertEquals(1, opened.getIntExtra("matchId", 0));
                assertEquals(userId, opened.getIntExtra("userId", 0));
            }
            // Back is pressed until the collection screen is on top again, so the next tab is
            // tapped there whatever else is still open.
            while (!(phone.top() instanceof MyCollectionActivity)) {
                phone.back();
            }
        }
        // 全部: the work, the spot and the poem that are still collected, then the end
        phone.tap("me_collection_tab_all");
        // In the all tab, three items plus the footer make 4.
        phone.until(() -> rv.getAdapter().getItemCount() == 4);
        // The footer shows the no-more text once everything has loaded.
        assertTrue(phone.screen().contains(app.getString(R.string.author_opus_no_more)));
        // Un-starring the first row in the all tab and confirming removes it, leaving two items
        // plus the footer.
        tap(phone, rv, 0, R.id.me_collection_item_star);
        ((AlertDialog) phone.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle(500);
        assertEquals(3, rv.getAdapter().getItemCount());
    }
}
