/*
 * Opens the change-password sheet from HomeActivity's options menu and fills in its old, new and
 * confirm fields. A successful change shows in the stub server's users record and in the sheet
 * being removed. A mismatch is reported in the sheet's error text with no wait. A wrong old
 * password is reported after the server's reply, and the stored password stays as it was.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.changePassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Records;

/** The options menu's password change, checked here and by the server. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordDialogFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    private HomeActivity activity;

    /**
     * Logs in, builds the activity and opens the sheet, and also sets the activity field used
     * later to check that the sheet is gone. The sheet is found under a tag equal to its class
     * name.
     */
    private View sheet() {
        server.loggedIn("1", "1", 11);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_change_password);
        shadowOf(Looper.getMainLooper()).idle();
        return ((ChangePasswordDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ChangePasswordDialogFragment.class.getName())).requireView();
    }

    /**
     * Fills the three fields and presses the button without waiting; each caller decides whether a
     * server answer is needed.
     */
    private static void submit(View sheet, String old, String fresh, String confirm) {
        ((TextView) sheet.findViewById(R.id.oldPassword)).setText(old);
        ((TextView) sheet.findViewById(R.id.newPassword)).setText(fresh);
        ((TextView) sheet.findViewById(R.id.confirmPassword)).setText(confirm);
        sheet.findViewById(R.id.changePassword).performClick();
    }

    /**
     * Reads user 1's current password straight from the stub server's records.
     */
    private String password() {
        return Records.text(server.server.records.first("users", "user_id", "1"), "password");
    }

    @Test
    public void rightOldPasswordIsReplaced() throws InterruptedException {
        submit(sheet(), "asha@123", "kaktus#9", "kaktus#9");
        ServerRule.waitFor(() -> ShadowToast.showedToast("Password changed successfully"));

        assertEquals("kaktus#9", password());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ChangePasswordDialogFragment.class.getName()));
    }

    @Test
    public void mismatchIsCaughtHereAndAWrongOldPasswordByTheServer() throws InterruptedException {
        View sheet = sheet();
        TextView error = sheet.findViewById(R.id.error);
        submit(sheet, "asha@123", "kaktus#9", "kaktus#8");
        // Asserted without waiting, because the mismatch is caught before any request is sent.
        assertEquals("Confirm password doesn't match.", error.getText().toString());

        submit(sheet, "guess", "kaktus#9", "kaktus#9");
        // This time a wait is needed, since the message comes from the server's reply.
        ServerRule.waitFor(() -> error.getText().toString().equals("Old password is incorrect"));
        assertEquals("asha@123", password());
    }
}
