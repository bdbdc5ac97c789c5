/*
 * Drives SplashActivity in a Robolectric application along each path a start can take. On a first
 * start, the privacy consent dialog appears. Agreeing shows a six-page welcome pager whose last
 * page opens MainActivity, and cancelling closes the app. Later starts skip consent and open
 * MainActivity after a delay. Which path a launch takes depends on the first-run flag that
 * AppConfigUtils.isFirstRun reads and then clears, so tests wanting a later start read it once
 * before launching. The device id chosen after consent and StringUtils.ToDBC are checked too.
 */
package com.obdedex.shici.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.utils.AppConfigUtils;
import com.obdedex.shici.utils.StringUtils;
import com.obdedex.shici.view.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The first-run flag and device id are read and written through this application both by the
     * activity and by the direct AppConfigUtils calls below, so values set here are the ones the
     * next launch sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a new Phone and starts a new SplashActivity, so a second launch in one test
     * plays the next start of the app with the settings the first one left.
     */
    private Phone launch() {
        return new Phone().start(new Intent(app, SplashActivity.class));
    }

    @Test
    public void firstRunAsksConsentThenShowsWelcomePagesThenMain() {
        Phone phone = launch();
        assertTrue(phone.dialog() instanceof PrivacyDialog);

        phone.tap("privacy_dialog_agree").settle(2500);
        assertNull(phone.dialog());
        assertEquals(View.VISIBLE, phone.view("splash_welcome_layout").getVisibility());
        ViewPager pager = (ViewPager) phone.view("splash_welcome_view_pager");
        assertEquals(6, pager.getAdapter().getCount());

        // The adapter has six pages, so index 5 is the last one; passing false skips the smooth
        // scroll, and the short settle lets the page change reach the activity before the button
        // text is read.
        pager.setCurrentItem(5, false);
        phone.settle(100);
        assertEquals(app.getString(R.string.welcome_enter), ((TextView) phone.view("splash_welcome_over_tv")).getText().toString());
        phone.tap("splash_welcome_over_tv");
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void cancellingConsentClosesTheAppAndTheNextStartAsksAgain() {
        Phone phone = launch();
        phone.tap("privacy_dialog_cancel");
        assertNull(phone.top());

        // Cancelling leaves the flag so that a new launch shows the consent dialog again rather
        // than going to main.
        assertTrue(launch().dialog() instanceof PrivacyDialog);
    }

    @Test
    public void laterStartGoesToMainAfterTheSplashDelay() {
        AppConfigUtils.isFirstRun(app); // the first run has read the flag
        Phone phone = launch();
        // With the flag already read there is no dialog, and the splash stays on top until the
        // 2500 passed to settle has run.
        assertNull(phone.dialog());
        assertTrue(phone.top() instanceof SplashActivity);

        phone.settle(2500);
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void firstRunFlagIsTrueOnlyUntilRead() {
        // The flag is true only for the first read and false afterwards; setFirstRun(app, true)
        // restores it, which the device-id test uses to replay consent.
        assertTrue(AppConfigUtils.isFirstRun(app));
        assertFalse(AppConfigUtils.isFirstRun(app));
        AppConfigUtils.setFirstRun(app, true);
        assertTrue(AppConfigUtils.isFirstRun(app));
    }

    @Test
    public void deviceIdIsThePhonesWhenAllowedElseTheTime() {
        // With READ_PHONE_STATE granted, the id set on the TelephonyManager shadow is what ends up
        // stored after consent.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530900000001");
        launch().tap("privacy_dialog_agree").settle(2500);
        assertEquals("867530900000001", AppConfigUtils.getDeviceId(app));

        // Clearing the stored id and restoring the flag makes this launch repeat consent. The
        // permission result is then delivered by hand as denied, and the stored id becomes a
        // 13-digit number, the time fallback the test name refers to.
        AppConfigUtils.setDeviceId(app, "");
        AppConfigUtils.setFirstRun(app, true);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Phone phone = launch().tap("privacy_dialog_agree").settle(2500);
        phone.top().onRequestPermissionsResult(0x1001, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(AppConfigUtils.getDeviceId(app).matches("\\d{13}"));
    }

    @Test
    public void consentTextTurnsFullWidthFormsToHalfWidthAndKeepsTheLinkedTitles() {
        assertEquals("a1, ():!", StringUtils.ToDBC("ａ１，\u3000（）：！"));
        assertEquals("《服务协议》", StringUtils.ToDBC("《服务协议》"));
        assertNull(StringUtils.ToDBC(null));
    }
}
