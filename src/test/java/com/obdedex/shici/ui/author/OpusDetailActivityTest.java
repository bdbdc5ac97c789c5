/*
 * Opens a work by its article id and checks what a visitor and the owner can do there. That covers
 * reading the title, text, place and pictures, praising and collecting, commenting and replying,
 * deleting after confirming, and paging through comments. Works, comments and praises are created
 * through Users and OpusRemoteRequest before the page opens, and other author tests reuse
 * openWork, text and comment. Every test runs on a 1400dp-tall screen so that views low on the
 * page are laid out.
 */
package com.obdedex.shici.ui.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.remote.OpusRemoteRequest;
import com.obdedex.shici.ui.account.Accounts;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class OpusDetailActivityTest {

    /** The work as OpusDetailActivity.start opens it. */
    static Phone openWork(String articleId) {
        // The id goes in under the "articleId" extra, and settle(1000) lets the work and its
        // comments load.
        return new Phone().start(new Intent(RuntimeEnvironment.getApplication(), OpusDetailActivity.class)
                .putExtra("articleId", articleId)).settle(1000);
    }

    static String text(Phone phone, String id) {
        return ((TextView) phone.view(id)).getText().toString();
    }

    static void comment(Phone phone, String replyId, String words) {
        // Taps the given reply control, types the words in the input box and confirms, then waits
        // for the comment to be posted and shown.
        phone.tap(replyId);
        phone.type("input_text_edt", words);
        phone.tap("input_ok_tv").settle(1000);
    }

    @After
    public void signOut() throws InterruptedException {
        Phone.signOut();
    }

    @Test
    public void aVisitorReadsAWorkCommentsRepliesPraisesAndCollects() throws Exception {
        Phone.server();
        int author = Users.register(Accounts.freshPhone());
        // The work has two image ids, so the first two image views show and the third stays
        // hidden. The viewer is not the author, so edit and delete are hidden.
        String work = Users.publish(new JSONObject().put("userId", author).put("title", "登楼").put("content", "欲穷千里目")
                .put("locationName", "南京·秦淮河").put("latitude", 32.02).put("longtitude", 118.79)
                .put("imageId1", "p1").put("imageId2", "p2"));
        Users.signUpAndIn();

        Phone phone = openWork(work);
        assertEquals("登楼", text(phone, "opus_detail_topic"));
        assertEquals("欲穷千里目", text(phone, "opus_detail_content"));
        assertEquals("南京·秦淮河", text(phone, "opus_detail_location"));
        assertTrue(phone.view("opus_detail_image1").isShown());
        assertTrue(phone.view("opus_detail_image2").isShown());
        assertFalse(phone.view("opus_detail_image3").isShown());
        assertFalse(phone.view("opus_detail_edit").isShown());
        assertFalse(phone.view("opus_detail_delete").isShown());

        // Praising twice toggles the praise, and the count goes from 0 to 1 and back to 0.
        phone.tap("opus_detail_favorite").settle(500);
        assertEquals("1", text(phone, "opus_detail_favorite_count"));
        assertTrue(phone.view("opus_detail_favorite").isSelected());
        phone.tap("opus_detail_favorite").settle(500);
        assertEquals("0", text(phone, "opus_detail_favorite_count"));
        phone.tap("opus_detail_star").settle(500);
        assertTrue(phone.view("opus_detail_star").isSelected());

        // A comment on the work becomes the first comment row. A reply to that comment then shows
        // as its first sub line, ending in the reply text.
        comment(phone, "opus_detail_reply", "好句");
        assertEquals("好句", text(phone, "author_comment_item_content"));
        comment(phone, "author_comment_item_reply", "同感");
        assertTrue(text(phone, "author_comment_item_sub1").endsWith("同感"));
    }

    @Test
    public void aReplyToTheWorkAfterAClosedCommentReplyGoesToTheWork() throws Exception {
        Phone.server();
        int me = Users.signUpAndIn();
        String work = Users.publish(me, "秋思");
        OpusRemoteRequest.addArticleCommentById(work, me, "评1").blockingFirst();
        Phone phone = openWork(work);
        RecyclerView list = (RecyclerView) phone.view("author_opus_comments_rv");
        int rows = list.getAdapter().getItemCount();
        // Opening a comment's reply box and closing it with back must not leave that comment as
        // the target. The next reply to the work adds a top-level row, one more than before.
        phone.tap("author_comment_item_reply").back();
        comment(phone, "opus_detail_reply", "好句");
        assertEquals(rows + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void aPraiseAlreadyGivenElsewhereIsToldAndShown() throws Exception {
        Phone.server();
        String work = Users.publish(Users.register(Accounts.freshPhone()), "夜泊");
        int me = Users.signUpAndIn();
        Phone phone = openWork(work);
        // The praise is set remotely after the page has loaded, so the page still shows the work
        // unpraised. The tap then gets the opus_already_praise toast, and the button turns
        // selected.
        OpusRemoteRequest.setPraiseOpus(me, work, 1).blockingFirst();
        phone.tap("opus_detail_favorite").settle(500);
        assertEquals(phone.top().getString(R.string.opus_already_praise), ShadowToast.getTextOfLatestToast());
        assertTrue(phone.view("opus_detail_favorite").isSelected());
    }

    @Test
    public void onlyTheOwnerDeletesAfterConfirming() throws Exception {
        Phone.server();
        int me = Users.signUpAndIn();
        String work = Users.publish(me, "旧作");
        Phone phone = openWork(work);
        // The owner sees edit and delete. After the confirm dialog's positive button, the success
        // toast shows and the detail finishes, leaving no activity on top because it was started
        // directly.
        assertTrue(phone.view("opus_detail_edit").isShown());
        phone.tap("opus_detail_delete");
        phone.dialog().findViewById(android.R.id.button1).performClick();
        phone.settle(1000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.opus_delete_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(null, phone.top());

        // The author's page then counts no works.
        phone = AuthorHomepageActivityTest.openHomepage(me);
        assertEquals("作品 0", text(phone, "author_homepage_opus_count"));
    }

    @Test
    public void aConfirmDialogTurnedWithThePhoneClosesAndDeletesNothing() throws Exception {
        Phone.server();
        String work = Users.publish(Users.signUpAndIn(), "旧作");
        Phone phone = openWork(work);
        // Rotating the phone with the confirm dialog open dismisses the dialog. The work's title
        // still shows, so nothing was deleted.
        phone.tap("opus_detail_delete").rotate();
        assertEquals(null, phone.dialog());
        assertEquals("旧作", text(phone, "opus_detail_topic"));
    }

    @Test
    public void commentsPageByTen() throws Exception {
        Phone.server();
        int me = Users.signUpAndIn();
        String work = Users.publish(me, "千家");
        // Eleven comments are more than one page of ten, so one scroll adds exactly one row.
        for (int i = 1; i <= 11; i++) {
            OpusRemoteRequest.addArticleCommentById(work, me, "评" + i).blockingFirst();
        }
        Phone phone = openWork(work);
        RecyclerView list = (RecyclerView) phone.view("author_opus_comments_rv");
        int firstPage = list.getAdapter().getItemCount();
        phone.scroll("author_opus_comments_rv");
        assertEquals(firstPage + 1, list.getAdapter().getItemCount());
        assertEquals("评11", lastComment(list));
    }

    private static String lastComment(RecyclerView list) {
        // The last adapter item is an extra row after the comments, so itemCount - 2 is the last
        // comment. With eleven comments and that row there are 12 items, and position 10 holds
        // "评11".
        View row = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 2);
        return ((TextView) row.findViewById(R.id.author_comment_item_content)).getText().toString();
    }
}
