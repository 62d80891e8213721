/*
 * Checks the version prompt that an activity raises at startup, with LoginActivity as the screen
 * under test. One test raises the stub server's recorded Android version so that a dialog must
 * appear. The other leaves the record as seeded and expects no dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.apps.rdpl_apps_blue_kaktus.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Every screen asks the server for the latest version and offers the update when it is newer. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void newerVersionOnRecordIsOfferedOnResume() throws InterruptedException {
        // Editing the seeded row in place changes what the stub server answers to the version
        // request; the dialog message is then searched for "(5.10)".
        server.server.records.first("app_versions", "PLATFORM", "Android").addProperty("APP_VERSION", "5.10");
        Robolectric.buildActivity(LoginActivity.class).setup();

        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("(5.10)"));
    }

    @Test
    public void theInstalledVersionAsksNothing() throws InterruptedException {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Polls for about a second: each sleep lets a background reply arrive, and each idle runs
        // what it posted. A dialog would have had time to show before the null check.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowDialog.getLatestDialog());
    }
}
