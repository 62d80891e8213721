/*
 * Logs a user in through ServerRule, stores a display name under "user_name", starts HomeActivity
 * and opens a drawer row with ConfigurationFragmentTest.drawerRow. It then finds the fragment
 * tagged "Help & Support" and checks that it shows the app version, the client code and the stored
 * user name, and that the activity title now reads the same as the tag.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.navigationDrawer;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's Help & Support shows what a support request needs. */
@RunWith(RobolectricTestRunner.class)
public class HelpSupportFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void helpShowsVersionClientCodeAndUser() {
        server.loggedIn("1", "1", 11);
        // The name is written to preferences before the activity is built, and the Help screen
        // must show it back verbatim in tv_user_name.
        SharedPreference.setStringPreference(server.app, "user_name", "Asha Rao");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        ConfigurationFragmentTest.drawerRow(activity, 1);

        // The fragment is found by the same text later compared with the activity title;
        // requireView throws IllegalStateException if the fragment has no view, which fails the
        // test.
        View help = activity.getSupportFragmentManager().findFragmentByTag("Help & Support").requireView();
        assertEquals("Version 5.8", ((TextView) help.findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals("test48", ((TextView) help.findViewById(R.id.tv_client_code)).getText().toString());
        assertEquals("Asha Rao", ((TextView) help.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("Help & Support", activity.getTitle().toString());
    }
}
