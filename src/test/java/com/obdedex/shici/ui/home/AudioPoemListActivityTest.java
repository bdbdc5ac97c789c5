/*
 * Robolectric tests of the audio poem list opened from a Home carousel entry. They check the
 * listed poems and their text; the microphone notice and permission request on the first play tap;
 * a later play tap opening the reading screen with the audio id; and, in another entry, a first
 * row whose play button is hidden. row resolves a view id by name at run time and reads it from a
 * bound row, so only laid-out positions can be read.
 */
package com.obdedex.shici.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.base.CustomDialog;
import com.obdedex.shici.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the player blurs a picture
public class AudioPoemListActivityTest {

    @Before
    public void server() {
        Phone.server();
    }

    /** The audio poem list of the Home tab's carousel entry with this title. */
    static Phone openFromCarousel(String title) {
        Phone phone = new Phone().start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).settle(500);
        phone.slide("home_carousel_slider", title);
        assertTrue(phone.top() instanceof AudioPoemListActivity);
        return phone;
    }

    private static View row(Phone phone, int position, String idName) {
        RecyclerView list = (RecyclerView) phone.view("audio_poem_rv");
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // The id name is looked up with getIdentifier against the top activity's package, so ids
        // are given as strings like the other Phone calls.
        return item.findViewById(phone.top().getResources().getIdentifier(idName, "id", phone.top().getPackageName()));
    }

    private static String text(Phone phone, int position, String idName) {
        return ((TextView) row(phone, position, idName)).getText().toString();
    }

    @Test
    public void aCarouselEntryListsItsPoemsAndPlaysOne() {
        Phone phone = openFromCarousel("唐诗名篇");
        // No dialog when the list opens: the microphone notice appears only with the first play
        // tap.
        assertNull(phone.dialog());
        assertEquals("唐诗名篇", ((TextView) phone.view("audio_poem_title_tv")).getText().toString());
        assertEquals(4, ((RecyclerView) phone.view("audio_poem_rv")).getAdapter().getItemCount());
        assertEquals("黄鹤楼", text(phone, 0, "audio_poem_item_title"));
        assertEquals("唐·崔颢", text(phone, 0, "audio_poem_item_author"));
        assertTrue(text(phone, 0, "audio_poem_item_content").startsWith("昔人已乘黄鹤去"));

        // the first tap explains why the app asks for the microphone, and asks
        row(phone, 1, "audio_poem_item_play").performClick();
        phone.settle(300);
        assertTrue(phone.dialog() instanceof CustomDialog);
        assertTrue(phone.top() instanceof AudioPoemListActivity);
        // The request is read from the activity's shadow, and RECORD_AUDIO must be the first
        // permission in it.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(phone.top()).getLastRequestedPermission().requestedPermissions[0]);
        phone.tap("custom_dialog_confirm");
        assertNull(phone.dialog());

        // Registers the second poem's track with the shadow media player, with duration 60000 and
        // preparation delay 0, so the player can load it in the test; the audio id checked below
        // is that file's name without the extension.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://audio-storage.example/ZMDSS/ts_002.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        row(phone, 1, "audio_poem_item_play").performClick();
        phone.settle(300);
        assertTrue(phone.top() instanceof ReadingPoemActivity);
        assertEquals("ts_002", phone.top().getIntent().getStringExtra(ReadingPoemActivity.KEY_AUDIO_ID));
        phone.tap("reading_poem_back");
        assertTrue(phone.top() instanceof AudioPoemListActivity);
        phone.tap("audio_poem_toolbar_back");
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void onlyEntriesWithLabelTwoCanBePlayed() {
        Phone phone = openFromCarousel("千家诗");
        assertEquals(4, ((RecyclerView) phone.view("audio_poem_rv")).getAdapter().getItemCount());
        assertEquals("静夜思", text(phone, 0, "audio_poem_item_title"));
        // The play button is INVISIBLE rather than GONE, so it still takes its space in the row.
        assertEquals(View.INVISIBLE, row(phone, 0, "audio_poem_item_play").getVisibility());
    }
}
