/*
 * Checks MainActivity's bottom menu and its back-to-exit behaviour through Phone. Each tab tap
 * must leave exactly one visible fragment of the matching type. Back must first show the exit
 * toast, must not finish the activity when the second press comes after the two-second window, and
 * must exit the process on a press within it. That exit is caught by a SecurityManager that turns
 * System.exit into an exception.
 */
package com.obdedex.shici.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.ui.fragment.CityFragment;
import com.obdedex.shici.ui.fragment.HomeFragment;
import com.obdedex.shici.ui.fragment.MatchFragment;
import com.obdedex.shici.ui.fragment.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Phone launch() {
        return new Phone().start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The one fragment of the main screen that shows. */
    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // A second visible fragment fails here, so the result is the only visible one, or
                // null if none shows.
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void eachTabShowsItsOwnPage() {
        Phone phone = launch();
        MainActivity main = (MainActivity) phone.top();
        assertTrue(shown(main) instanceof HomeFragment);
        phone.tap("main_menu_city");
        assertTrue(shown(main) instanceof CityFragment);
        phone.tap("main_menu_match");
        assertTrue(shown(main) instanceof MatchFragment);
        phone.tap("main_menu_me");
        assertTrue(shown(main) instanceof MeFragment);
        phone.tap("main_menu_home");
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        Phone phone = launch();
        MainActivity main = (MainActivity) phone.top();
        phone.back();
        assertEquals(main.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        // 2500 ms passes the two-second window, so the next back counts as a first press again and
        // must leave the activity running.
        phone.settle(2500);
        phone.back();
        assertFalse(main.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // checkPermission is emptied so installing and restoring the manager are allowed, while
        // checkExit throws so System.exit surfaces as an exception in this thread instead of
        // ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This press comes about 300 ms after the previous one; the exception carries the exit
            // status, expected 0, and the activity must already be finishing.
            phone.back();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
            assertTrue(main.isFinishing());
        } finally {
            // Restored in finally so later tests in the same JVM run without the exit trap.
            System.setSecurityManager(before);
        }
    }
}
