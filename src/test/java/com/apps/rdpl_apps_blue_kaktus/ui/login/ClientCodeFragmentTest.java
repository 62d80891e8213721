/*
 * Covers the client-code step of LoginActivity: a fresh activity, a typed code, a tap on set, then
 * a wait for whatever toast the reply brings. The tests then read the stored client-code
 * preference and check which fragment fills the child container. A known code is kept and the
 * login form follows; an unknown one is refused and the code step stays.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.LoginActivity;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The first step of the login: the client code the server knows is kept and leads to the login form; another is refused. */
@RunWith(RobolectricTestRunner.class)
public class ClientCodeFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Both outcomes show a toast, so waiting for any toast marks the point where the server reply
     * has been handled.
     */
    private LoginActivity submit(String code) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.clientCodeEditText)).setText(code);
        activity.findViewById(R.id.btnSetClientCode).performClick();
        ServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        return activity;
    }

    /**
     * Returns the fragment now shown in the login activity's child container.
     */
    private static Fragment shown(LoginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
    }

    @Test
    public void knownCodeIsStoredAndTheLoginFormFollows() throws InterruptedException {
        LoginActivity activity = submit("test48");

        assertEquals("test48", SharedPreference.getStringPreference(activity, "setting_client_code"));
        assertTrue(shown(activity) instanceof LoginFragment);
    }

    @Test
    public void unknownCodeIsRefusedAndNotStored() throws InterruptedException {
        LoginActivity activity = submit("nobody");

        assertEquals("Invalid Client Code!!", ShadowToast.getTextOfLatestToast());
        // A refused code leaves the preference empty, as nothing was stored.
        assertEquals("", SharedPreference.getStringPreference(activity, "setting_client_code"));
        assertTrue(shown(activity) instanceof ClientCodeFragment);
    }
}
