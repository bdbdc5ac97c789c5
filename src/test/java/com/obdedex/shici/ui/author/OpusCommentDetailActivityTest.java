/*
 * Adds one comment with eleven replies to the user's own work, then opens it from the work's page.
 * The test checks that the reply page loads more on scroll, takes a new reply, and returns to the
 * work with the reply count raised. The work-page helpers come from OpusDetailActivityTest, and
 * the 1400dp screen height leaves room to lay out the rows.
 */
package com.obdedex.shici.ui.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.remote.OpusRemoteRequest;
import com.obdedex.shici.ui.account.Accounts;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class OpusCommentDetailActivityTest {

    @After
    public void signOut() throws InterruptedException {
        Phone.signOut();
    }

    @Test
    public void repliesPageByTenTakeAReplyAndGoBackToTheWork() throws Exception {
        Phone.server();
        int guest = Users.register(Accounts.freshPhone());
        int me = Users.signUpAndIn();
        String work = Users.publish(me, "江村");
        // The new comment's id is read from the response's "body" JSON object, so the replies
        // below can be attached to it.
        String commentId = new JSONObject(OpusRemoteRequest.addArticleCommentById(work, guest, "清江一曲").blockingFirst().string())
                .getJSONObject("body").getString("commentId");
        for (int i = 1; i <= 11; i++) {
            OpusRemoteRequest.addArticleSubComment(commentId, me, guest, "回" + i).blockingFirst();
        }

        Phone phone = OpusDetailActivityTest.openWork(work);
        // The work page sums up the replies as "共11条回复 >", and tapping the comment opens its
        // detail page.
        assertEquals("共11条回复 >", OpusDetailActivityTest.text(phone, "author_comment_item_sub3"));
        phone.tap("author_comment_item_layout").settle(1000);
        assertTrue(phone.top() instanceof OpusCommentDetailActivity);
        assertEquals("清江一曲", OpusDetailActivityTest.text(phone, "author_sub_comment_item_content"));
        RecyclerView replies = (RecyclerView) phone.view("opus_comment_detail_rv");
        // firstPage is whatever the first load showed, and one scroll must add exactly one row,
        // the eleventh reply.
        int firstPage = replies.getAdapter().getItemCount();
        phone.scroll("opus_comment_detail_rv");
        phone.until(() -> replies.getAdapter().getItemCount() == firstPage + 1);

        // A reply through the comment's own reply control adds one more row after a reload and
        // scroll. Back on the work, the summary then reads 12.
        OpusDetailActivityTest.comment(phone, "author_sub_comment_item_reply", "再和一首");
        phone.settle(1000).scroll("opus_comment_detail_rv");
        phone.until(() -> replies.getAdapter().getItemCount() == firstPage + 2);
        phone.back();
        assertTrue(phone.top() instanceof OpusDetailActivity);
        assertEquals("共12条回复 >", OpusDetailActivityTest.text(phone, "author_comment_item_sub3"));
    }
}
