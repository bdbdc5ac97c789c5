/*
 * Opens the author list in its three kinds, chosen by the "AuthorType" extra: recommended authors,
 * the users the signed-in user follows, and that user's fans. Each test first builds follow
 * relations through AuthorRemoteRequest. It then checks the title, the number of rows, paging by
 * ten and the follow button on the first row, including the confirm dialog before an unfollow.
 */
package com.obdedex.shici.ui.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.remote.AuthorRemoteRequest;
import com.obdedex.shici.ui.account.Accounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthorListActivityTest {

    /** The list as HomeFragment (1) and AuthorHomepageActivity (2, 3) open it. */
    private static Phone openList(int type) {
        // settle(1000) lets the first page load before rows or text are read.
        return new Phone().start(new Intent(RuntimeEnvironment.getApplication(), AuthorListActivity.class)
                .putExtra("AuthorType", type)).settle(1000);
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.view(id)).getText().toString();
    }

    private static int rows(Phone phone) {
        // Counts the adapter's items, not only the rows laid out on screen.
        return ((RecyclerView) phone.view("author_list_list_rv")).getAdapter().getItemCount();
    }

    @After
    public void signOut() throws InterruptedException {
        Phone.signOut();
    }

    @Test
    public void recommendedAuthorsAreFollowedAndUnfollowedAfterConfirming() throws Exception {
        Phone.server();
        Users.signUpAndIn();
        Phone phone = openList(1);
        assertEquals("推荐作者", text(phone, "author_list_title_tv"));
        assertTrue(rows(phone) > 0);
        assertEquals("关注", text(phone, "author_list_item_follow"));
        // Following takes effect on a single tap, but unfollowing needs the dialog's positive
        // button1.
        phone.tap("author_list_item_follow").settle(500);
        assertEquals("已关注", text(phone, "author_list_item_follow"));
        phone.tap("author_list_item_follow");
        phone.dialog().findViewById(android.R.id.button1).performClick();
        phone.settle(1000);
        assertEquals("关注", text(phone, "author_list_item_follow"));

        // Tapping the first row opens that author's homepage.
        phone.row("author_list_list_rv", 0);
        assertTrue(phone.top() instanceof AuthorHomepageActivity);
    }

    @Test
    public void followingAndFansPageByTenWithTheirFollowButtons() throws Exception {
        Phone.server();
        String fanPhone = Accounts.freshPhone();
        int fan = Users.register(fanPhone);
        int me = Users.signUpAndIn();
        // Makes the fan follow the signed-in user, and the loop below makes the signed-in user
        // follow eleven new users. blockingFirst waits for each call, so every relation exists
        // before the list opens.
        AuthorRemoteRequest.setFollowStatus(fan, me, 1).blockingFirst();
        for (int i = 0; i < 11; i++) {
            AuthorRemoteRequest.setFollowStatus(me, Users.register(Accounts.freshPhone()), 1).blockingFirst();
        }

        Phone phone = openList(2);
        assertEquals("我的关注", text(phone, "author_list_title_tv"));
        // Eleven followed users load as ten rows marked "已关注", and one scroll brings in the
        // eleventh.
        assertEquals(10, rows(phone));
        assertEquals("已关注", text(phone, "author_list_item_follow"));
        phone.scroll("author_list_list_rv");
        assertEquals(11, rows(phone));
        phone.back();

        phone = openList(3);
        assertEquals("我的粉丝", text(phone, "author_list_title_tv"));
        // The single fan's button reads "关注" because the user does not follow them back, and one
        // tap follows them.
        assertEquals(1, rows(phone));
        assertEquals("诗友" + fanPhone.substring(7), text(phone, "author_list_item_name"));
        assertEquals("关注", text(phone, "author_list_item_follow"));
        phone.tap("author_list_item_follow").settle(500);
        assertEquals("已关注", text(phone, "author_list_item_follow"));
    }
}
