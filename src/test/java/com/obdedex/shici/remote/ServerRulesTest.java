/*
 * Checks two rules of the local poetry server that the app's lists and detail screens depend on.
 * It asks through the app's own OpusRemoteRequest calls and parses the JSON with Gson into the
 * app's models, calling Phone.server() first so the server runs and the app's address property
 * points at it.
 */
package com.obdedex.shici.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.Gson;
import com.obdedex.shici.Phone;
import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.model.AuthorOpusModel;
import com.obdedex.shici.model.BaseResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stand-in's rules that the app's lists and detail screens rest on, asked through the app's own requests. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {

    @Test
    public void listsPageByTheOffsetTheAppSends() throws Exception {
        Phone.server();
        // Phone.answer runs the looper until the body arrives, because these list requests deliver
        // on the main thread, where waiting by blocking would stall the looper that delivers them.
        AuthorOpusModel first = new Gson().fromJson(Phone.answer(OpusRemoteRequest.queryHomeBeingOpuses(0, 0)), AuthorOpusModel.class);
        // The second argument is the offset: 0 gives sequences 1 to 10, and 10 gives a page
        // starting at sequence 11.
        AuthorOpusModel next = new Gson().fromJson(Phone.answer(OpusRemoteRequest.queryHomeBeingOpuses(0, 10)), AuthorOpusModel.class);
        assertEquals(10, first.getBody().size());
        assertEquals(1, first.getBody().get(0).getSequence());
        assertEquals(11, next.getBody().get(0).getSequence());
        // No article on the first page may reappear as the second page's first entry, so the pages
        // do not overlap at their boundary.
        for (AuthorOpusBean work : first.getBody()) {
            assertNotEquals(work.getArticleId(), next.getBody().get(0).getArticleId());
        }
    }

    @Test
    public void anUnknownIdAnswersAnErrorCode() throws Exception {
        Phone.server();
        // The detail request can be awaited with blockingFirst; id 1 exists and 99999 does not,
        // and the server reports that as return code 404 inside a parsed body.
        BaseResponseModel known = new Gson().fromJson(OpusRemoteRequest.queryOpusDetail(0, "1").blockingFirst().string(), BaseResponseModel.class);
        BaseResponseModel unknown = new Gson().fromJson(OpusRemoteRequest.queryOpusDetail(0, "99999").blockingFirst().string(), BaseResponseModel.class);
        assertEquals("000", known.getReturnCode());
        assertEquals("404", unknown.getReturnCode());
    }
}
