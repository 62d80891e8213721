/*
 * Covers LoginFragment against the stub server. The logIn() helper first stores the client code so
 * the activity opens on the login form, then fills the user, the password and the remember box,
 * taps Login and waits for a toast. Each test then reads the toast, the next started activity and
 * the stored preferences. Empty fields are checked without any server round trip.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.LoginActivity;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login form: user name and password against the server, then the company choice or home. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Storing "test48" first skips the client-code step, so the user and password fields are on
     * screen.
     */
    private LoginActivity logIn(String user, String password, boolean remember) throws InterruptedException {
        SharedPreference.setStringPreference(server.app, "setting_client_code", "test48");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etUser)).setText(user);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        ((CheckBox) activity.findViewById(R.id.rememberPassword)).setChecked(remember);
        activity.findViewById(R.id.btnLogin).performClick();
        // Success and refusal both end in a toast, which marks the reply as handled.
        ServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void rightPasswordLogsInAndOpensHome() throws InterruptedException {
        LoginActivity activity = logIn("asha", "asha@123", true);

        assertEquals("Login Successful!", ShadowToast.getTextOfLatestToast());
        // Robolectric records the started activity rather than running it, so HomeActivity is
        // checked by its class name.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", SharedPreference.getStringPreference(activity, "user_id"));
        assertEquals("Asha Rao", SharedPreference.getStringPreference(activity, "user_name"));
        assertEquals("https://reports.kaktus.example/dashboard?user=1", SharedPreference.getStringPreference(activity, "dashboard_url"));
        // With remember ticked, the password is stored as typed.
        assertEquals("asha@123", SharedPreference.getStringPreference(activity, "password"));
        // Two companies: the choice is left to the company sheet.
        assertEquals("", SharedPreference.getStringPreference(activity, "company_id"));
    }

    @Test
    public void theOnlyCompanyWithOneLocationIsChosenAndForgottenPasswordIsBlank() throws InterruptedException {
        LoginActivity activity = logIn("ravi", "ravi@123", false);

        // For this user the company and the location are stored without a choice being made:
        // company 2, location 21 "Export House".
        assertEquals("2", SharedPreference.getStringPreference(activity, "company_id"));
        assertEquals(21, SharedPreference.getIntegerPreference(activity, "location_id"));
        assertEquals("Export House", SharedPreference.getStringPreference(activity, "location_name"));
        // With remember unticked, the stored password is empty.
        assertEquals("", SharedPreference.getStringPreference(activity, "password"));
    }

    @Test
    public void wrongPasswordOrInactiveUserIsRefused() throws InterruptedException {
        LoginActivity activity = logIn("asha", "wrong", true);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", SharedPreference.getStringPreference(activity, "user_id"));

        // Clearing the toast record keeps the second logIn() wait from ending at once on the first
        // refusal's toast.
        ShadowToast.reset();
        activity = logIn("old", "old@123", true);
        assertEquals("User not active", ShadowToast.getTextOfLatestToast());
        // An inactive user is refused with its own message and nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreMarkedWithoutAskingTheServer() {
        SharedPreference.setStringPreference(server.app, "setting_client_code", "test48");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The tap runs at once, with no wait, because the empty fields are marked before any
        // request is made.
        activity.findViewById(R.id.btnLogin).performClick();

        assertEquals("FIELD CANNOT BE EMPTY", ((EditText) activity.findViewById(R.id.etUser)).getError().toString());
        // No toast at all shows that no server reply was handled.
        assertTrue(ShadowToast.shownToastCount() == 0);
    }
}
