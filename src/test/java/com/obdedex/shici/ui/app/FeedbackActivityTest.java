/*
 * Tests FeedbackActivity: a signed-up user sends feedback from Settings and lands back there, and
 * the character counter weighs the text, turns red past 500, and blocks sending over the limit or
 * when empty. The After method signs out so the user that signUp created does not carry into other
 * tests.
 */
package com.obdedex.shici.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @After
    public void signOut() {
        Phone.signOut();
    }

    /**
     * new char[n] holds n NUL characters, and each is replaced by s, so repeat("诗", 3) gives
     * "诗诗诗"; n of 0 gives "".
     */
    private static String repeat(String s, int n) {
        return new String(new char[n]).replace("\0", s);
    }

    @Test
    public void sendsTheFeedbackFromSettings() {
        Phone phone = new Phone();
        phone.signUp();
        phone.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).tap("settings_feedback");
        phone.type("feedback_content_et", "诗词地图很好用").tap("feedback_submit_tv").settle(500);
        assertEquals(phone.top().getString(R.string.me_feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof SettingsActivity);
    }

    @Test
    public void counterWeighsAsciiHalfAndTheLimitStopsSending() {
        Phone phone = new Phone().start(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        TextView count = (TextView) phone.view("feedback_count_tv");
        int gray = phone.top().getResources().getColor(R.color.middle_gray);
        int red = phone.top().getResources().getColor(R.color.red);
        // Each non-ASCII character counts 1 and ASCII characters count a half each, rounded up:
        // "a" gives 1, "abc" gives 2, "诗ab" gives 2, and 499 诗 plus "ab" gives 500. Only counts
        // above 500 turn red.
        Object[][] cases = {{"a", "1"}, {"abc", "2"}, {"诗ab", "2"}, {repeat("诗", 500), "500"}, {repeat("诗", 499) + "ab", "500"},
                {repeat("诗", 501), "501"}};
        for (Object[] c : cases) {
            phone.type("feedback_content_et", (String) c[0]);
            assertEquals(c[1], count.getText().toString());
            assertEquals(Integer.parseInt((String) c[1]) > 500 ? red : gray, count.getCurrentTextColor());
        }
        // The last text typed weighs 501, so sending is refused with me_feedback_count_limit;
        // empty text gives me_feedback_input_empty, and the activity stays open.
        phone.tap("feedback_submit_tv");
        assertEquals(phone.top().getString(R.string.me_feedback_count_limit), ShadowToast.getTextOfLatestToast());
        phone.type("feedback_content_et", "").tap("feedback_submit_tv");
        assertEquals(phone.top().getString(R.string.me_feedback_input_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof FeedbackActivity);
    }
}
