/*
 * Logs in through ServerRule, opens HomeActivity, picks logout from the options menu and accepts
 * the confirmation. The test then checks the intent that was started and that the activity is
 * finishing. It also checks which SharedPreference keys are blanked and which survive: the user
 * and company ids become empty strings, while the login email, the port and the client code keep
 * their values.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Logging out ends the session but keeps the remembered login and the server settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() {
        server.loggedIn("1", "1", 11);
        SharedPreference.setStringPreference(server.app, "login_email", "asha");
        // Read before the activity starts, so the port can be compared with the same value after
        // logout.
        String host = SharedPreference.getStringPreference(server.app, "port_no");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // The positive button is pressed and the looper idled so that the logout work posted on
        // the main thread runs before the intent is read.
        shadowOf(activity).clickMenuItem(R.id.menu_logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
        assertEquals("", SharedPreference.getStringPreference(activity, "user_id"));
        assertEquals("", SharedPreference.getStringPreference(activity, "company_id"));
        assertEquals("asha", SharedPreference.getStringPreference(activity, "login_email"));
        assertEquals(host, SharedPreference.getStringPreference(activity, "port_no"));
        // This test never sets the client code, so the expected value is the one ServerRule
        // stored.
        assertEquals("test48", SharedPreference.getStringPreference(activity, "setting_client_code"));
    }
}
