/*
 * Tests the home screen built by HomeActivity: which feature cards appear, the counts they show,
 * the rights kept in shared preferences, and the location check on a geofenced card. The static
 * helpers home and card are also used by other screen tests to reach a ready home screen and find
 * a card by its label. home logs user 1 in through ServerRule and waits for the RFQ card's
 * progress view to be GONE, which marks the screen as ready.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.gateEntry.GateEntryFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Records;

/** The home cards are the user's granted features, each counting the rows its list screen shows in the company. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Home for user 1 (Kaktus Mills, Unit 1), once the cards and the RFQ count have arrived. */
    public static HomeActivity home(ServerRule server) throws InterruptedException {
        // The login is recorded before the activity is built and set up.
        server.loggedIn("1", "1", 11);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The RFQ card is looked up twice on each poll, since card lays the list out anew and may
        // return a different view.
        ServerRule.waitFor(() -> card(activity, "RFQ") != null && card(activity, "RFQ").findViewById(R.id.progress).getVisibility() == View.GONE);
        return activity;
    }

    /** The card of that name on the home screen, or null. */
    public static View card(HomeActivity activity, String name) {
        RecyclerView cards = activity.findViewById(R.id.rv_app_features);
        if (cards == null) return null;
        // The list is measured and laid out at 1080 by 4000 pixels so its cards become children
        // that can be searched. Only cards that exist as children are checked, so one outside that
        // area would read as null.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 4000);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            // The label text is compared by content, and the first card that matches is returned.
            if (name.contentEquals(((TextView) card.findViewById(R.id.tv_item_name)).getText())) return card;
        }
        return null;
    }

    @Test
    public void cardsAreTheGrantedFeaturesWithTheCompanysCounts() throws InterruptedException {
        Records records = server.server.records;
        // An RFQ of company 2 is added so the count is seen to cover company 1 only; open is
        // counted from the same table after the insert.
        JsonObject other = new JsonObject();
        other.addProperty("COMPANY_ID", "2");
        records.insert("rfqs", "RFQ_ID", other);
        long open = records.where("rfqs", r -> Records.text(r, "COMPANY_ID").equals("1")).size();

        HomeActivity activity = home(server);

        assertEquals(String.valueOf(open), ((TextView) card(activity, "RFQ").findViewById(R.id.tv_count)).getText().toString());
        // The rows the PO approval list shows: the open POs not yet verified (PO/2, PO/3; PO/1 is verified).
        assertEquals("2", ((TextView) card(activity, "PO Approval").findViewById(R.id.tv_count)).getText().toString());
        // Each granted feature has a card, and the label names the failure if one is missing.
        for (String name : new String[]{"PO Approval", "Indent Approval", "Gate In Entry", "Dashboard", "ORM"}) {
            assertNotNull(name, card(activity, name));
        }
        // Not granted: no card; Indent Approval always has one, its right kept aside.
        assertNull(card(activity, "Indent"));
        assertFalse(SharedPreference.getBooleanPreference(activity, "FEATURE_INDENT_APPROVAL_right"));
        assertTrue(SharedPreference.getBooleanPreference(activity, "qty_verify_right"));
    }

    /**
     * Enables GPS and sets its last known fix to the given latitude at a fixed longitude,
     * timestamped now.
     */
    private static void deviceAt(HomeActivity activity, double latitude) {
        LocationManager manager = activity.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(77.5946);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void geofencedCardOpensOnlyInsideTheCompanysFence() throws InterruptedException {
        HomeActivity activity = home(server);
        // Location permission is granted before any tap, so the location check can run.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // At latitude 12.99 the expected toast reports 1846 m outside Unit 1 gate, and
        // HomeFragment stays in the container.
        deviceAt(activity, 12.99);
        card(activity, "Gate In Entry").performClick();
        ServerRule.waitFor(() -> ShadowToast.showedToast("You are 1846 m outside Unit 1 gate"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container) instanceof HomeFragment);

        // At 12.9717 the same card opens GateEntryFragment, so the tap passes the fence check.
        deviceAt(activity, 12.9717);
        card(activity, "Gate In Entry").performClick();
        ServerRule.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container) instanceof GateEntryFragment);
    }
}
