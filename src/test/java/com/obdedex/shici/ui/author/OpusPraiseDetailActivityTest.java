/*
 * Has two new users praise another user's work through the remote API, then checks the work page's
 * praise line and the praise list it opens. The line names each praiser as "诗友" plus their phone
 * number from its eighth character, puts the later praiser first, joins the names with "、" and
 * ends with " 觉得很赞".
 */
package com.obdedex.shici.ui.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.remote.OpusRemoteRequest;
import com.obdedex.shici.ui.account.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class OpusPraiseDetailActivityTest {

    @Test
    public void theUsersWhoPraisedAWorkOpenTheirPages() throws Exception {
        Phone.server();
        String work = Users.publish(Users.register(Accounts.freshPhone()), "秋兴");
        String firstPhone = Accounts.freshPhone();
        String secondPhone = Accounts.freshPhone();
        OpusRemoteRequest.setPraiseOpus(Users.register(firstPhone), work, 1).blockingFirst();
        OpusRemoteRequest.setPraiseOpus(Users.register(secondPhone), work, 1).blockingFirst();

        Phone phone = OpusDetailActivityTest.openWork(work);
        assertEquals("诗友" + secondPhone.substring(7) + "、诗友" + firstPhone.substring(7) + " 觉得很赞",
                OpusDetailActivityTest.text(phone, "opus_detail_favorite_user"));
        phone.tap("opus_detail_favorite_user").settle(1000);
        assertTrue(phone.top() instanceof OpusPraiseDetailActivity);
        // The list has the two praisers plus one extra row, and tapping the first praiser opens
        // their homepage.
        assertEquals(2 + 1, ((RecyclerView) phone.view("opus_praise_detail_rv")).getAdapter().getItemCount());
        phone.row("opus_praise_detail_rv", 0);
        assertTrue(phone.top() instanceof AuthorHomepageActivity);
    }
}
