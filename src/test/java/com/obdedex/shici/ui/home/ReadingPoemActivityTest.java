/*
 * Checks the recitation player screen against Robolectric's ShadowMediaPlayer: playback of the
 * audio named by KEY_AUDIO_ID starts on open, the play/pause button switches both the player state
 * and its icon, touching the CircleSeekBar ring seeks, reaching the end shows play, and leaving
 * releases the player. Before each test the audio address is registered with a 120 s length, so
 * the shadow player can prepare it and move through it as the main looper's clock advances. The
 * screen's private mMediaPlayer field is read by reflection to reach the shadow of the player it
 * really uses.
 */
package com.obdedex.shici.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.view.CircleSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the background is a blurred picture
public class ReadingPoemActivityTest {
    /**
     * Length of the recitation in milliseconds; the seek and end checks derive their expected
     * positions from it.
     */
    private static final int LENGTH_MS = 120000;

    @Before
    public void audio() {
        // the phone's player knows the recitation's address (the app's own) and its length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://audio-storage.example/ZMDSS/ts_001.mp3"),
                new ShadowMediaPlayer.MediaInfo(LENGTH_MS, 0));
    }

    /** The player, opened as the audio poem list opens it. */
    private static Phone open() {
        // Only the audio id is passed; the screen builds from it the address ending in ts_001.mp3
        // that the first test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingPoemActivity.class)
                .putExtra(ReadingPoemActivity.KEY_AUDIO_ID, "ts_001");
        return new Phone().start(intent).settle(300);
    }

    /** The device's media player that the screen plays on. */
    private static ShadowMediaPlayer player(Phone phone) throws Exception {
        // The field is looked up by name, so renaming it in the screen makes every test here fail
        // with NoSuchFieldException.
        Field f = ReadingPoemActivity.class.getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        return shadowOf((MediaPlayer) f.get(phone.top()));
    }

    private static int icon(Phone phone) {
        // The drawable's source resource id is compared with the play and pause mipmaps to tell
        // which icon is shown.
        return shadowOf(((ImageView) phone.view("reading_poem_play_pause")).getDrawable()).getCreatedFromResId();
    }

    /** A finger put on the ring at this angle (degrees clockwise from the top) and lifted. */
    private static void touchRing(Phone phone, double degrees) {
        View ring = phone.view("reading_poem_seek_bar");
        // The touch radius is half the ring's width less 8 dp, so the finger lands just inside the
        // edge; a 300 px ring at density 2 gives r = 150 - 16 = 134.
        float r = ring.getWidth() / 2f - 8 * ring.getResources().getDisplayMetrics().density;
        // Angles run clockwise from the top and screen y grows downwards, hence x = cx + r sin and
        // y = cy - r cos; 90 degrees gives (cx + r, cy), the right side of the ring.
        float x = (float) (ring.getWidth() / 2f + r * Math.sin(Math.toRadians(degrees)));
        float y = (float) (ring.getHeight() / 2f - r * Math.cos(Math.toRadians(degrees)));
        long t = SystemClock.uptimeMillis();
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, count as one touch on the ring.
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        phone.settle(200);
    }

    @Test
    public void playsPausesAndSeeksWithTheRing() throws Exception {
        Phone phone = open();
        ShadowMediaPlayer player = player(phone);
        assertEquals(DataSource.toDataSource("https://audio-storage.example/ZMDSS/ts_001.mp3"), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
        assertEquals(R.mipmap.reading_poem_pause, icon(phone));

        // playing moves the ring to the share of the poem played
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH_MS / 2));
        CircleSeekBar ring = (CircleSeekBar) phone.view("reading_poem_seek_bar");
        assertTrue(ring.getProgress() > 0);
        // With a ring maximum of M, the expected progress is position * M / 120000; for example,
        // 60000 ms with M = 100 gives 50, and the assertion allows a difference of 1.
        assertEquals(player.getCurrentPositionRaw() * ring.getMaxProgress() / LENGTH_MS, ring.getProgress(), 1);

        phone.tap("reading_poem_play_pause");
        assertEquals(State.PAUSED, player.getState());
        assertEquals(R.mipmap.reading_poem_play, icon(phone));

        // a quarter of the ring is a quarter of the poem; seeking plays again
        touchRing(phone, 90);
        assertEquals(State.STARTED, player.getState());
        assertEquals(R.mipmap.reading_poem_pause, icon(phone));
        int at = player.getCurrentPositionRaw();
        assertTrue("at " + at, at >= LENGTH_MS / 4 && at < LENGTH_MS / 4 + 1000);

        phone.tap("reading_poem_play_pause");
        assertEquals(State.PAUSED, player.getState());
        phone.tap("reading_poem_play_pause");
        assertEquals(State.STARTED, player.getState());
    }

    @Test
    public void theEndShowsPlayAndLeavingReleasesThePlayer() throws Exception {
        Phone phone = open();
        ShadowMediaPlayer player = player(phone);
        // Running the clock 1 s past the end completes the recitation, after which the icon shows
        // play and the player is reported as PAUSED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH_MS + 1000));
        phone.settle(100);
        assertEquals(R.mipmap.reading_poem_play, icon(phone));
        assertEquals(State.PAUSED, player.getState());

        // Leaving the screen puts the player into the END state, the state a released MediaPlayer
        // is in.
        phone.back();
        assertEquals(State.END, player.getState());
    }
}
