/*
 * Drives the settings screen through Phone: tapping the about row must open AboutActivity, its
 * version text must equal the package's versionName, and its own back view must return to
 * SettingsActivity.
 */
package com.obdedex.shici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.obdedex.shici.ui.app.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsAboutRowShowsTheAppVersionAndBackCloses() throws Exception {
        Phone phone = new Phone().start(new Intent(app, SettingsActivity.class));
        phone.tap("settings_about").settle(500);
        assertTrue(phone.top() instanceof AboutActivity);
        // The expected text comes from the package manager rather than being written into the
        // check, and the next line also pins it at 1.0.
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("1.0", versionName);
        assertEquals(versionName, ((TextView) phone.view("tv_version")).getText().toString());

        // The screen's back view is tapped, not the system back key, so this checks that its click
        // handler finishes the activity and that Phone.follow pops it back to settings.
        phone.tap("im_back").settle(300);
        assertTrue(phone.top() instanceof SettingsActivity);
    }
}
