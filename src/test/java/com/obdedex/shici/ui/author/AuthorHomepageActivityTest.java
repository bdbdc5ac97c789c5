/*
 * Opens an author's homepage by id and checks it from two sides. As a visitor, the user follows,
 * cancels and then confirms an unfollow, praises and collects a work, and meets the unavailable
 * message button. As the owner, the page shows the add button and opens the fans, following and
 * edit screens. A third test publishes eleven works to check that the works list loads ten at a
 * time and ends with a "没有更多了" row. Users sets up accounts and works through the remote API before
 * the page opens, and other author tests reuse openHomepage and text.
 */
package com.obdedex.shici.ui.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.ui.account.Accounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthorHomepageActivityTest {

    /** The author's page as AuthorHomepageActivity.start opens it. */
    static Phone openHomepage(int authorId) {
        // The author id goes in under the "AuthorId" extra, and settle(1000) gives the page time
        // to load before the caller asserts.
        Phone phone = new Phone().start(new Intent(RuntimeEnvironment.getApplication(), AuthorHomepageActivity.class)
                .putExtra("AuthorId", authorId));
        return phone.settle(1000);
    }

    static String text(Phone phone, String id) {
        // Reads the current text of a TextView found by its id name.
        return ((TextView) phone.view(id)).getText().toString();
    }

    @After
    public void signOut() throws InterruptedException {
        Phone.signOut();
    }

    @Test
    public void aVisitorFollowsUnfollowsAfterConfirmingPraisesAndCollects() throws Exception {
        Phone.server();
        String authorPhone = Accounts.freshPhone();
        int author = Users.register(authorPhone);
        Users.publish(author, "春江");
        // Signing up last makes the viewer a different user from the author.
        Users.signUpAndIn();

        Phone phone = openHomepage(author);
        // The nickname is "诗友" followed by the author's phone number from its eighth character on.
        // A visitor sees no add button.
        assertEquals("诗友" + authorPhone.substring(7), text(phone, "author_homepage_nickname_tv"));
        assertEquals("作品 1", text(phone, "author_homepage_opus_count"));
        assertEquals("粉丝 0", text(phone, "author_homepage_fans_count"));
        assertEquals(View.GONE, phone.view("author_homepage_add_iv").getVisibility());
        assertEquals("春江", text(phone, "opus_item_topic"));

        phone.tap("author_homepage_follow_btn").settle(500);
        assertEquals("粉丝 1", text(phone, "author_homepage_fans_count"));
        assertEquals("已关注", text(phone, "author_homepage_follow_btn"));
        // Tapping while already following asks for confirmation first. button2 leaves the count at
        // 1, and button1 unfollows and brings it back to 0.
        phone.tap("author_homepage_follow_btn");
        assertTrue(((TextView) phone.dialog().findViewById(android.R.id.message)).getText().toString().contains("诗友"));
        phone.dialog().findViewById(android.R.id.button2).performClick();
        phone.settle(500);
        assertEquals("粉丝 1", text(phone, "author_homepage_fans_count"));
        phone.tap("author_homepage_follow_btn");
        phone.dialog().findViewById(android.R.id.button1).performClick();
        phone.settle(1000);
        assertEquals("粉丝 0", text(phone, "author_homepage_fans_count"));
        assertEquals("关注", text(phone, "author_homepage_follow_btn"));

        phone.tap("opus_item_favorite").settle(500);
        assertTrue(phone.view("opus_item_favorite").isSelected());
        phone.tap("opus_item_star").settle(500);
        assertTrue(phone.view("opus_item_star").isSelected());
        phone.tap("author_homepage_message_btn");
        // The message button only shows the app_function_not_available toast.
        assertEquals(phone.top().getString(R.string.app_function_not_available), ShadowToast.getTextOfLatestToast());

        // After four seconds for sharing, the homepage must still be on top with no dialog open.
        phone.tap("author_homepage_share_iv").settle(4000);
        assertNull(phone.dialog());
        assertTrue(phone.top() instanceof AuthorHomepageActivity);
    }

    @Test
    public void onOnesOwnPageTheListsAndTheAddButtonOpen() throws Exception {
        Phone.server();
        int me = Users.signUpAndIn();
        Phone phone = openHomepage(me);
        // On one's own page the add button is visible and the follow and message buttons are
        // hidden.
        assertEquals(View.VISIBLE, phone.view("author_homepage_add_iv").getVisibility());
        assertFalse(phone.view("author_homepage_operator_layout").isShown());

        phone.tap("author_homepage_fans_count");
        assertEquals("我的粉丝", text(phone, "author_list_title_tv"));
        phone.back();
        phone.tap("author_homepage_follow_count");
        assertEquals("我的关注", text(phone, "author_list_title_tv"));
        phone.back();
        phone.tap("author_homepage_add_iv");
        assertTrue(phone.top() instanceof OpusEditActivity);
    }

    @Test
    public void worksPageByTenAndEndOnAnEmptyPage() throws Exception {
        Phone.server();
        int me = Users.signUpAndIn();
        for (int i = 1; i <= 11; i++) {
            Users.publish(me, "第" + i + "首");
        }
        Phone phone = openHomepage(me);
        RecyclerView list = (RecyclerView) phone.view("author_homepage_opus_rv");
        // The extra row is the list's end row. Ten works plus that row give 11, one scroll loads
        // the eleventh work for 12, and another scroll finds nothing more, so the count stays at
        // 12 with the end row showing "没有更多了".
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        phone.scroll("author_homepage_opus_rv");
        assertEquals(11 + 1, list.getAdapter().getItemCount());
        phone.scroll("author_homepage_opus_rv");
        assertEquals(11 + 1, list.getAdapter().getItemCount());
        assertEquals("没有更多了", text(phone, "author_opus_item_end"));

        // a work written from the page: the list loads from the start and pages to its end again
        phone.tap("author_homepage_add_iv").type("opus_edit_topic_edt", "第12首").type("opus_edit_content_edt", "新");
        phone.tap("opus_edit_publish_tv").settle(1000);
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        phone.scroll("author_homepage_opus_rv");
        phone.scroll("author_homepage_opus_rv");
        assertEquals(12 + 1, list.getAdapter().getItemCount());
        assertEquals("没有更多了", text(phone, "author_opus_item_end"));
    }
}
