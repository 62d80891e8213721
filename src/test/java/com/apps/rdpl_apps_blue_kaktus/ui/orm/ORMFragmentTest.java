/*
 * Stores an ORM page address in shared preferences, opens the home screen, taps the "ORM" card and
 * checks that the fragment in the child container is an ORMFragment whose web view last loaded
 * exactly that stored address.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orm;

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

/** The "ORM" card shows the ORM page the login stored. */
@RunWith(RobolectricTestRunner.class)
public class ORMFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void ormCardShowsTheStoredOrmPage() throws InterruptedException {
        // The address is written before the home screen is built and the card tapped, so the ORM
        // screen can find it when it loads.
        SharedPreference.setStringPreference(server.app, "orm_url", "https://reports.kaktus.example/orm?user=1");
        HomeActivity activity = HomeFragmentTest.home(server);

        HomeFragmentTest.card(activity, "ORM").performClick();
        // The card's fragment change waits on the main looper; idling it here commits the change
        // before the container is queried.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        assertTrue(shown instanceof ORMFragment);
        assertEquals("https://reports.kaktus.example/orm?user=1",
                shadowOf((WebView) shown.requireView().findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
