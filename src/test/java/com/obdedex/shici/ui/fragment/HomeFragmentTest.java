/*
 * Robolectric tests of the Home tab's list: following and unfollowing a recommended author,
 * opening the author list, and praising a work on the list or on its detail screen, each checked
 * again after coming back. Rows are looked up by fixed adapter positions and scrolled into view
 * before each lookup. Most tests sign in through signedIn, which first proves that a signed-out
 * user who taps "more authors" is sent to sign-in. The server is started before each test and
 * Phone.signOut runs after it, so a sign-in does not carry over to the next test.
 */
package com.obdedex.shici.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.HomeAllAdapter;
import com.obdedex.shici.remote.OpusRemoteRequest;
import com.obdedex.shici.ui.MainActivity;
import com.obdedex.shici.ui.account.LoginActivity;
import com.obdedex.shici.ui.author.AuthorHomepageActivity;
import com.obdedex.shici.ui.author.AuthorListActivity;
import com.obdedex.shici.ui.author.OpusDetailActivity;
import com.obdedex.shici.ui.home.EventsWebActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /** Positions in the Home tab's list: the recommended authors, the work tabs, the first work. */
    private static final int AUTHORS = 2;
    private static final int TABS = 4;
    private static final int FIRST_WORK = 5;

    @Before
    public void server() {
        Phone.server();
    }

    @After
    public void signOut() throws InterruptedException {
        Phone.signOut();
    }

    private static Phone home() {
        // Each call starts a new main screen and waits with settle(500) so the list has rows
        // before positions are looked up.
        return new Phone().start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).settle(500);
    }

    /** The row of the Home tab's list at this position, scrolled into view. */
    private static View row(Phone phone, int position) {
        RecyclerView list = (RecyclerView) phone.view("home_all_rv");
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list is scrolled and settled first.
        list.scrollToPosition(position);
        phone.settle(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View authorFollow(Phone phone) {
        // The follow button of the first recommended author sits in a nested list inside the
        // authors row; callers look it up again after each settle instead of keeping the old view,
        // since the row can be bound again.
        RecyclerView authors = row(phone, AUTHORS).findViewById(R.id.home_author_recommend_rv);
        return authors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_author_item_follow);
    }

    /** Signed out, "more authors" asks to sign in first; signed in, it opens the author list. */
    private static Phone signedIn() {
        Phone phone = home();
        row(phone, AUTHORS).findViewById(R.id.home_author_recommend_tv).performClick();
        phone.settle(500);
        assertTrue(phone.top() instanceof LoginActivity);
        // Sign-in goes through the helper in EventsWebActivityTest; after it the main screen must
        // be on top again.
        EventsWebActivityTest.signIn(phone);
        assertTrue(phone.top() instanceof MainActivity);
        return phone;
    }

    @Test
    public void moreAuthorsOpensTheirListOnceSignedIn() {
        Phone phone = signedIn();
        row(phone, AUTHORS).findViewById(R.id.home_author_recommend_tv).performClick();
        phone.settle(500);
        assertTrue(phone.top() instanceof AuthorListActivity);
        // The author list learns which list to show from the AuthorType extra, expected to be 1
        // here; 0 is what is read back if the extra is missing.
        assertEquals(1, phone.top().getIntent().getIntExtra("AuthorType", 0));
    }

    @Test
    public void followAndUnfollowARecommendedAuthor() {
        Phone phone = signedIn();
        TextView follow = (TextView) authorFollow(phone);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The label changes to the followed text and the view becomes selected only after the
        // answer is handled, so the test waits with settle(800) before checking.
        phone.settle(800);
        follow = (TextView) authorFollow(phone);
        assertEquals("已关注", follow.getText().toString());
        assertTrue(follow.isSelected());

        // unfollowing asks first; cancel keeps the follow
        follow.performClick();
        phone.settle(300);
        // Unfollowing opens a confirmation that names the author; the negative button must leave
        // the follow in place, and only the positive button removes it.
        AlertDialog ask = (AlertDialog) phone.dialog();
        assertEquals("确定不再关注“西湖居士”吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        phone.settle(500);
        assertEquals("已关注", ((TextView) authorFollow(phone)).getText().toString());
        authorFollow(phone).performClick();
        phone.settle(300);
        ((AlertDialog) phone.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle(800);
        // After confirming, no dialog may remain and the button shows the unfollowed text again.
        assertNull(phone.dialog());
        assertEquals("关注", ((TextView) authorFollow(phone)).getText().toString());
    }

    @Test
    public void aFollowOnTheAuthorsPageShowsWhenComingBack() {
        Phone phone = signedIn();
        RecyclerView authors = row(phone, AUTHORS).findViewById(R.id.home_author_recommend_rv);
        authors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_author_item_layout).performClick();
        phone.settle(800);
        assertTrue(phone.top() instanceof AuthorHomepageActivity);
        // The first recommended author is expected to be id 10002, passed to the author's page as
        // the AuthorId extra.
        assertEquals(10002, phone.top().getIntent().getIntExtra("AuthorId", 0));
        // A follow made on the author's page must show on the Home row after back, with no tap
        // here.
        phone.tap("author_homepage_follow_btn").settle(500);
        phone.back();
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals("已关注", ((TextView) authorFollow(phone)).getText().toString());

        // Unfollowing from this row goes through the same confirmation as in the previous test.
        authorFollow(phone).performClick();
        phone.settle(300);
        ((AlertDialog) phone.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle(800);
        assertEquals("关注", ((TextView) authorFollow(phone)).getText().toString());
    }

    /** The id of the newest work, which the "being" list shows first. */
    private static String firstWork(Phone phone) {
        // Reads the id from the adapter's data, not from a view, so it can be compared with the
        // articleId extra of the detail screen.
        return ((HomeAllAdapter) ((RecyclerView) phone.view("home_all_rv")).getAdapter()).getOpusList().get(0).getArticleId();
    }

    private static View praise(Phone phone) {
        return row(phone, FIRST_WORK).findViewById(R.id.home_opus_item_favorite);
    }

    @Test
    public void praiseAWorkHereOrOnItsPageAndSeeItWhenComingBack() {
        Phone phone = signedIn();
        // Choosing the being tab reloads the works; after that, FIRST_WORK is the row of the work
        // that firstWork reads.
        row(phone, TABS).findViewById(R.id.home_opus_tab_being).performClick();
        phone.settle(800);
        // The id is taken before any praise, so the checks below refer to this work.
        String work = firstWork(phone);
        assertFalse(praise(phone).isSelected());
        praise(phone).performClick();
        phone.settle(800);
        assertTrue(praise(phone).isSelected());
        praise(phone).performClick();
        phone.settle(800);
        assertFalse(praise(phone).isSelected());

        // Opening the work passes its id as articleId; a praise made on the detail screen must
        // show as selected on this row after back.
        row(phone, FIRST_WORK).findViewById(R.id.home_opus_item_layout).performClick();
        phone.settle(800);
        assertTrue(phone.top() instanceof OpusDetailActivity);
        assertEquals(work, phone.top().getIntent().getStringExtra("articleId"));
        phone.tap("opus_detail_favorite").settle(500);
        phone.back();
        assertTrue(phone.top() instanceof MainActivity);
        // Praised from the detail screen, the row is selected on return, and one more tap here
        // removes the praise.
        assertTrue(praise(phone).isSelected());
        praise(phone).performClick();
        phone.settle(800);
        assertFalse(praise(phone).isSelected());
    }

    @Test
    public void praiseAsksToSignInFirstAndTheWorksShowAgainAfter() {
        Phone phone = home();
        row(phone, TABS).findViewById(R.id.home_opus_tab_being).performClick();
        phone.settle(800);
        String work = firstWork(phone);
        // Signed out, a praise tap opens sign-in instead of praising.
        praise(phone).performClick();
        phone.settle(500);
        assertTrue(phone.top() instanceof LoginActivity);
        EventsWebActivityTest.signIn(phone);
        assertTrue(phone.top() instanceof MainActivity);
        phone.settle(800);
        // After sign-in the same work must still be first in the list.
        assertEquals(work, firstWork(phone));
    }

    @Test
    public void aWorkAlreadyPraisedElsewhereSaysSoAndShowsPraised() throws Exception {
        Phone phone = signedIn();
        row(phone, TABS).findViewById(R.id.home_opus_tab_being).performClick();
        phone.settle(800);
        assertFalse(praise(phone).isSelected());
        // Praises the work on the server as user 10001 without going through this screen, so the
        // row still shows as unpraised; the first result from blockingFirst is closed.
        OpusRemoteRequest.setPraiseOpus(10001, firstWork(phone), 1).blockingFirst().close(); // the same user on another phone

        praise(phone).performClick();
        phone.settle(800);
        // The server answers that the work is already praised; the screen shows the toast and
        // marks the row praised, so the next tap removes the praise.
        assertEquals(phone.top().getString(R.string.opus_already_praise), ShadowToast.getTextOfLatestToast());
        assertTrue(praise(phone).isSelected());
        praise(phone).performClick();
        phone.settle(800);
        assertFalse(praise(phone).isSelected());
    }
}
