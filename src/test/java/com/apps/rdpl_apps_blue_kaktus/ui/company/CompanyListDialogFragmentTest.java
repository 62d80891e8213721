/*
 * Covers the sheet for picking a company and a location in HomeActivity. It opens after login when
 * only a user id and a client code are stored, and it also opens from the drawer header. The
 * helpers find the sheet and wait for its two companies, then lay the list out again after each
 * tap so that newly shown rows exist as views. They also press the sheet's OK button. Each test
 * checks the preferences written and that the home fragment is shown.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.home.HomeFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The company and location sheet, after login and from the drawer header. */
@RunWith(RobolectricTestRunner.class)
public class CompanyListDialogFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Finds the sheet by its class-name tag and waits for the two companies the stub server
     * offers, then lays them out.
     */
    private static RecyclerView rows(HomeActivity activity) throws InterruptedException {
        CompanyListDialogFragment sheet = (CompanyListDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CompanyListDialogFragment.class.getName());
        RecyclerView rows = sheet.requireView().findViewById(R.id.rvCompanyList);
        ServerRule.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        layout(rows);
        return rows;
    }

    /**
     * Idling first lets updates queued by a tap reach the adapter. A fixed 1080 by 2000 layout
     * then makes the RecyclerView create its rows; findViewById and getChildAt find nothing before
     * that.
     */
    private static void layout(RecyclerView rows) {
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 2000);
    }

    /**
     * The OK button lies outside the RecyclerView, so it is looked up from the root view.
     */
    private static void ok(RecyclerView rows) {
        ((View) rows.getParent()).getRootView().findViewById(R.id.okButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void afterLoginTheChosenCompanyAndLocationAreKeptAndHomeOpens() throws InterruptedException {
        SharedPreference.setStringPreference(server.app, "user_id", "1");
        SharedPreference.setStringPreference(server.app, "client_code", "test48");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView rows = rows(activity);

        // OK with nothing chosen only shows a toast; the test keeps using the same sheet
        // afterwards.
        ok(rows);
        assertTrue(ShadowToast.showedToast("Please select company"));

        // Location rows are found by a view id equal to the location id: 12 here, and the stored
        // location_id is then 12.
        rows.findViewById(12).performClick();
        layout(rows);
        // After the choice, row 0 shows the company name with the chosen location in brackets.
        assertEquals("Kaktus Mills (Unit 2)", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_company_name)).getText().toString());
        ok(rows);

        assertEquals("1", SharedPreference.getStringPreference(activity, "company_id"));
        assertEquals(12, SharedPreference.getIntegerPreference(activity, "location_id"));
        assertEquals("Unit 2", SharedPreference.getStringPreference(activity, "location_name"));
        // After OK the home fragment is added under the tag "Dashboard".
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Dashboard") instanceof HomeFragment);
    }

    @Test
    public void drawerHeaderSwitchesToAnotherCompany() throws InterruptedException {
        // Logged in at location 11, with stored names for the drawer header, whose tap opens the
        // sheet.
        server.loggedIn("1", "1", 11);
        SharedPreference.setStringPreference(server.app, "company_name", "Kaktus Mills");
        SharedPreference.setStringPreference(server.app, "location_name", "Unit 1");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        activity.findViewById(R.id.ll_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = rows(activity);
        // Tapping the second company's name brings its locations into the list; after a fresh
        // layout, location 21 can be found by its id.
        rows.getChildAt(1).findViewById(R.id.tv_company_name).performClick();
        layout(rows);
        rows.findViewById(21).performClick();
        layout(rows);
        ok(rows);

        // Company 2, location 21 and the new company name replace the earlier session values, and
        // home is shown again.
        assertEquals("2", SharedPreference.getStringPreference(activity, "company_id"));
        assertEquals(21, SharedPreference.getIntegerPreference(activity, "location_id"));
        assertEquals("Kaktus Exports", SharedPreference.getStringPreference(activity, "company_name"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container) instanceof HomeFragment);
    }
}
