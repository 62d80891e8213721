/*
 * Launches the app through StartProgram.launch and checks which activity and first fragment come
 * up, depending on what SharedPreference holds beforehand. With nothing stored, the screen is
 * LoginActivity opening on ClientCodeFragment. With user_id, company_id and location_id stored, it
 * is HomeActivity showing a HomeFragment tagged Dashboard.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.apps.rdpl_apps_blue_kaktus.StartProgram;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.LoginActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.home.HomeFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.login.ClientCodeFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where the launcher's timer routes: the login for a new install, home for a stored user with a company. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withNoStoredUserTheAppAsksForTheClientCode() {
        Activity screen = StartProgram.launch();

        assertEquals(LoginActivity.class, screen.getClass());
        // Only the fragment at index 0 is checked, so the client-code step must be the first
        // fragment the login screen adds.
        assertTrue(((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0) instanceof ClientCodeFragment);
    }

    @Test
    public void aStoredUserWithACompanyGoesHome() {
        Application app = RuntimeEnvironment.getApplication();
        // The preferences are written to the Robolectric application before launch, so the
        // start-up code finds them when it reads them.
        SharedPreference.setStringPreference(app, "user_id", "7");
        SharedPreference.setStringPreference(app, "company_id", "3");
        // location_id is stored as an integer preference, unlike the two string ids above it.
        SharedPreference.setIntegerPreference(app, "location_id", 4);

        Activity screen = StartProgram.launch();

        assertEquals(HomeActivity.class, screen.getClass());
        // The home fragment is looked up by its tag rather than by its position in the manager's
        // list.
        assertTrue(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("Dashboard") instanceof HomeFragment);
    }
}
