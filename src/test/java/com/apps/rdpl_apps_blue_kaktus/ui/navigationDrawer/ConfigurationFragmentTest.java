/*
 * Covers the Configuration form, reached either from HomeActivity's drawer or from the login
 * screen's settings icon. Saving sends the address and client code to the server they name. On
 * success the values are stored; otherwise the refusal toast appears and the stored code is kept.
 * The drawer test starts a second StubServer on the same data so that a real switch of address can
 * be saved, then checks the stored host, ServiceGenerator's URL and the logout. The login-screen
 * test renames the stub's client so the same server accepts a new code.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.navigationDrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.LoginActivity;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import stubserver.Records;
import stubserver.StubServer;

/** The server address and client code, checked against the server they name before they are kept. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The drawer's row of that position, tapped. */
    static void drawerRow(HomeActivity activity, int position) {
        RecyclerView rows = activity.findViewById(R.id.rv_nav);
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 1600);
        rows.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills both fields and taps save; each caller then waits for the toast that ends the server
     * check.
     */
    private static void save(View form, String host, String code) {
        ((EditText) form.findViewById(R.id.et_server_address)).setText(host);
        ((EditText) form.findViewById(R.id.et_client_code)).setText(code);
        form.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void fromTheDrawerANewServerIsCheckedKeptAndTheUserLoggedOut() throws Exception {
        // The second server reads the same stub data, so "test48" is also a known code there.
        StubServer other = new StubServer(Records.load(Paths.get("stubs/server/data")));
        String otherHost = other.start(0);
        try {
            // Sets up a logged-in user so that HomeActivity opens with its drawer.
            server.loggedIn("1", "1", 11);
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            drawerRow(activity, 0);
            Fragment form = activity.getSupportFragmentManager().findFragmentByTag("Configuration");
            // The form starts with the stored server address in its field.
            assertEquals(SharedPreference.getStringPreference(activity, "port_no"),
                    ((EditText) form.requireView().findViewById(R.id.et_server_address)).getText().toString());

            save(form.requireView(), otherHost, "test48");
            ServerRule.waitFor(() -> ShadowToast.showedToast("Configuration saved"));

            assertEquals(otherHost, SharedPreference.getStringPreference(activity, "port_no"));
            // ServiceGenerator's shared instance already points at the new host after the save.
            assertTrue(ServiceGenerator.getInstance().serverUrl.contains(otherHost));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // Saving a new server logs the user out: LoginActivity is started and user_id is
            // empty.
            assertEquals("", SharedPreference.getStringPreference(activity, "user_id"));
        } finally {
            // The second server is stopped in finally, so a failed assertion does not leave it
            // running.
            other.stop();
        }
    }

    @Test
    public void fromTheLoginScreenAnUnknownCodeIsRefusedAndAKnownOneKept() throws InterruptedException {
        SharedPreference.setStringPreference(server.app, "setting_client_code", "test48");
        // The current host is saved again unchanged, so only the client code differs between the
        // two saves.
        String host = SharedPreference.getStringPreference(server.app, "port_no");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.iv_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = activity.getSupportFragmentManager().findFragmentByTag("Configuration").requireView();

        save(form, host, "nobody");
        ServerRule.waitFor(() -> ShadowToast.showedToast("Invalid Client Code!!"));
        // The refusal keeps the stored code as it was, "test48".
        assertEquals("test48", SharedPreference.getStringPreference(activity, "setting_client_code"));

        // Changes the code of the stub's first client record, so the next save names a code the
        // server now knows.
        server.server.records.table("clients").get(0).addProperty("CLIENT_CODE", "kaktus2");
        save(form, host, "kaktus2");
        ServerRule.waitFor(() -> ShadowToast.showedToast("Configuration saved"));
        assertEquals("kaktus2", SharedPreference.getStringPreference(activity, "setting_client_code"));
        // A successful save removes the Configuration fragment from the login screen.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Configuration"));
    }
}
