/*
 * Checks that tapping the home screen's Dashboard card puts a DashBoardFragment in the child
 * container, sets the activity title to "Dashboard" and loads the URL stored under "dashboard_url"
 * into the fragment's WebView. The preference is written before HomeFragmentTest.home builds the
 * activity, and the main looper is idled after the click so the fragment transaction has run
 * before the container is queried.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.home.HomeFragmentTest;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "Dashboard" card shows the dashboard page the login stored. */
@RunWith(RobolectricTestRunner.class)
public class DashBoardFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void dashboardCardShowsTheStoredDashboardPage() throws InterruptedException {
        // Stored before the activity exists, so the dashboard screen reads this value when it
        // opens.
        SharedPreference.setStringPreference(server.app, "dashboard_url", "https://reports.kaktus.example/dashboard?user=1");
        HomeActivity activity = HomeFragmentTest.home(server);

        HomeFragmentTest.card(activity, "Dashboard").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        assertTrue(shown instanceof DashBoardFragment);
        assertEquals("Dashboard", activity.getTitle().toString());
        // Robolectric's WebView shadow records the last URL passed to it, so the page is checked
        // without rendering anything.
        assertEquals("https://reports.kaktus.example/dashboard?user=1",
                shadowOf((WebView) shown.requireView().findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
