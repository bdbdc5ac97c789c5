/*
 * Drives the settings screen through the Phone helper under Robolectric. One test taps each row,
 * checks the screen it opens and counts the pages of the three PDF documents. One clears the
 * picture cache and checks for updates. One signs out and checks that the user is gone both right
 * away and after a restart from the splash screen. setUp and tearDown call Phone.server and
 * Accounts.newProcess around every test, and tearDown also calls Phone.signOut, so each test
 * starts from the same state.
 */
package com.obdedex.shici.ui.app;

import static com.obdedex.shici.ui.account.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.obdedex.shici.AboutActivity;
import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.MainActivity;
import com.obdedex.shici.ui.SplashActivity;
import com.obdedex.shici.ui.account.Accounts;
import com.obdedex.shici.ui.account.ChangePwdActivity;
import com.obdedex.shici.ui.account.LoginActivity;
import com.obdedex.shici.utils.AppConfigUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Application context used for strings, the user repository and the config lookups in the
     * sign-out test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Phone.server();
        Accounts.newProcess();
    }

    @After
    public void tearDown() throws Exception {
        Phone.signOut();
        Accounts.newProcess();
    }

    private Phone settings(Phone phone) {
        // Calls Phone.server again before starting SettingsActivity on the given phone. It returns
        // that phone so calls can chain.
        Phone.server();
        return phone.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    }

    /** The pages of the document the screen's PDF view shows, once loaded. */
    private static int pages(Phone phone, String pdfView) {
        PDFView view = (PDFView) phone.view(pdfView);
        // PDF loading finishes after the activity starts, so until polls until the view reports at
        // least one page. Reading getPageCount at once could give zero.
        phone.until(() -> view.getPageCount() > 0);
        return view.getPageCount();
    }

    @Test
    public void eachRowOpensItsScreenAndTheDocumentsShowTheirPages() {
        Phone phone = new Phone();
        phone.signUp();
        settings(phone);
        // Each row pairs a view id on the settings screen with the activity that tapping it must
        // open.
        Object[][] rows = {{"settings_change_pwd", ChangePwdActivity.class}, {"settings_feedback", FeedbackActivity.class},
                {"settings_about", AboutActivity.class}, {"settings_disclaimer", DisclaimerActivity.class},
                {"settings_service_agreement", ServiceAgreementActivity.class}, {"settings_privacy_policy", PrivacyPolicyActivity.class}};
        for (Object[] row : rows) {
            phone.tap((String) row[0]);
            assertEquals(row[1], phone.top().getClass());
            // Only the three document screens have a PDF view. The disclaimer only has to show
            // some pages, while the service agreement and privacy policy must have exactly two
            // each.
            if (row[1] == DisclaimerActivity.class) {
                assertTrue(pages(phone, "disclaimer_pdf_view") > 0);
            } else if (row[1] == ServiceAgreementActivity.class) {
                assertEquals(2, pages(phone, "serviceagreement_pdf_view"));
            } else if (row[1] == PrivacyPolicyActivity.class) {
                assertEquals(2, pages(phone, "privacy_pdf_view"));
            }
            // Going back after every row puts the settings screen on top again, so the next tap
            // lands there.
            phone.back();
            assertTrue(phone.top() instanceof SettingsActivity);
        }
    }

    @Test
    public void clearsThePictureCacheAndFindsNoNewerVersion() {
        Phone phone = settings(new Phone());
        // settle(500) gives the clearing time to finish before the toast and the refreshed cache
        // size label are read.
        phone.tap("settings_clear_cache_layout").settle(500);
        assertEquals(phone.top().getString(R.string.app_settings_clear_cache_success), ShadowToast.getTextOfLatestToast());
        assertFalse(((TextView) phone.view("settings_cache_size")).getText().toString().isEmpty());

        phone.tap("check_update");
        // The version check answers later, so the test polls until the latest toast is the
        // is_last_version string. No dialog means no update was offered.
        phone.until(() -> phone.top().getString(R.string.is_last_version).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, phone.dialog());
    }

    @Test
    public void signOutForgetsTheUserNowAndAtTheNextStart() throws Exception {
        // Signs in with a fixed account, then opens settings from the me tab's settings row.
        Phone phone = Accounts.signIn("13800000002", "123456").tap("me_settings_row");
        assertTrue(phone.top() instanceof SettingsActivity);
        assertEquals(View.VISIBLE, phone.view("settings_logout_btn").getVisibility());
        phone.tap("settings_logout_btn").settle(500);
        // After signing out, the app lands on MainActivity with the default nickname, the
        // repository reports no login and the stored current user id is 0.
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals(app.getString(R.string.me_default_name), text(phone, "me_nick_name_tv"));
        assertFalse(UserInfoRepository.getInstance(app).isLogin());
        assertEquals(0, AppConfigUtils.getCurrentUserId(app));

        phone.tap("me_settings_row");
        // With nobody signed in, the logout button is INVISIBLE, and the change-password row leads
        // to LoginActivity instead.
        assertEquals(View.INVISIBLE, phone.view("settings_logout_btn").getVisibility());
        phone.tap("settings_change_pwd");
        assertTrue(phone.top() instanceof LoginActivity);

        Accounts.newProcess();
        AppConfigUtils.isFirstRun(app); // not the first run
        // A fresh Phone starts at SplashActivity, and settle(2500) lets the splash screen pass
        // before the me tab is tapped. There the default name and the repository show that no user
        // was restored.
        phone = new Phone().start(new Intent(app, SplashActivity.class)).settle(2500).tap("main_menu_me");
        assertEquals(app.getString(R.string.me_default_name), text(phone, "me_nick_name_tv"));
        assertFalse(UserInfoRepository.getInstance(app).isLogin());
    }
}
