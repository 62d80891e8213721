/*
 * Drives the T&A screens of the home page against the fake server held by ServerRule. A tap on the
 * count of the first home tile opens either TnaDetailsFragment directly or, for a group manager,
 * TnaUsersFragment first. The helpers read the details list back as style numbers, row by row, and
 * run the search dialog opened from the options menu. Each step waits with ServerRule.waitFor
 * until the screen shows what the server sent before asserting. The tests cover the order of the
 * list, a re-sort from the style header, search, the filter screen and its save, picking a team
 * member, and completing an activity through the dialog a row checkbox opens.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.tnaDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.data.model.TnaFilterModel;
import com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.tnaFilter.TnaFilterFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.tnaUsers.TnaUsersFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Browse the T&A activities of a home tile (own, or a team member's) and filter them; complete one from its row checkbox. */
@RunWith(RobolectricTestRunner.class)
public class TnaDetailsFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Taps the count of the first home T&A tile ("Pending", shown as "Overdue") once it shows the given count. */
    private static Fragment tapOverdue(HomeActivity activity, String count) throws InterruptedException {
        // The home screen is whatever fragment currently sits in fl_child_container.
        View home = activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container).requireView();
        // The wait is on the count text, not just on the tile, so the tap happens only after the
        // counts are filled in.
        ServerRule.waitFor(() -> {
            View tile = MaterialScreens.row(home, R.id.rv_tna, 0);
            return tile != null && ((TextView) tile.findViewById(R.id.tv_activity_count)).getText().toString().equals(count);
        });
        // The tile is fetched again because the one found inside the wait's lambda cannot be
        // passed out of it.
        View tile = MaterialScreens.row(home, R.id.rv_tna, 0);
        assertEquals("Overdue", ((TextView) tile.findViewById(R.id.tv_header_title)).getText().toString());
        // The click goes to the count view, not to the whole tile.
        tile.findViewById(R.id.tv_activity_count).performClick();
        // Idling the main looper lets the fragment transaction commit, so the container then holds
        // the next screen: TnaDetailsFragment or, for a group manager, TnaUsersFragment, which is
        // why the return type is plain Fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
    }

    private static TnaDetailsFragment openOverdue(HomeActivity activity) throws InterruptedException {
        // For the default login the tile must show 2, and the list must reach two rows before
        // callers go on.
        TnaDetailsFragment fragment = (TnaDetailsFragment) tapOverdue(activity, "2");
        ServerRule.waitFor(() -> styles(fragment).size() == 2);
        return fragment;
    }

    private static List<String> styles(TnaDetailsFragment fragment) {
        List<String> styles = new ArrayList<>();
        RecyclerView list = fragment.requireView().findViewById(R.id.rv_tna_details);
        // Loops to the adapter's item count, so the result keeps the adapter's order, which the
        // sort, search and filter assertions compare against.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = MaterialScreens.row(fragment.requireView(), R.id.rv_tna_details, i);
            styles.add(((TextView) row.findViewById(R.id.tv_style_no)).getText().toString());
        }
        return styles;
    }

    /** Searches the shown activities by activity name. */
    private static void search(TnaDetailsFragment fragment, String activity) {
        // The menu handler is called with a RoboMenuItem, as a toolbar tap would call it.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
        // The newest dialog is taken as the search dialog, so nothing else may open a dialog
        // between these two calls.
        AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.et_activity)).setText(activity);
        // The search only starts here; callers wait for the list to change themselves.
        search.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void overdueActivitiesOfTheUserAreListedSortedAndSearchable() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        TnaDetailsFragment fragment = openOverdue(activity);

        // Before any tap, ST-105 is listed ahead of ST-220.
        assertEquals(List.of("ST-105", "ST-220"), styles(fragment));
        View first = MaterialScreens.row(fragment.requireView(), R.id.rv_tna_details, 0);
        assertEquals("Lab Dip Submission", ((TextView) first.findViewById(R.id.tvActivityName)).getText().toString());
        // Target dates are shown as day, short month and two-digit year, as in 05-Dec-26.
        assertEquals("05-Dec-26", ((TextView) first.findViewById(R.id.tvTargetDate)).getText().toString());

        // A tap on the Style header reorders the list so that ST-220 comes first.
        fragment.requireView().findViewById(R.id.tvStyle).performClick();
        ServerRule.waitFor(() -> styles(fragment).get(0).equals("ST-220"));

        // The search matches part of an activity name regardless of case: fabric keeps only the
        // row whose activity is Fabric Approval, ST-220.
        search(fragment, "fabric");
        ServerRule.waitFor(() -> styles(fragment).size() == 1);
        assertEquals(List.of("ST-220"), styles(fragment));
    }

    @Test
    public void theFilterOffersTheActivitiesAndSaveListsTheTickedOnes() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        TnaDetailsFragment fragment = openOverdue(activity);
        // Choosing the filter item replaces the details screen in the same container with
        // TnaFilterFragment.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter));
        shadowOf(Looper.getMainLooper()).idle();
        TnaFilterFragment filter = (TnaFilterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        ExpandableListView choices = filter.requireView().findViewById(R.id.expand_list_home_filter);
        ExpandableListAdapter adapter = choices.getExpandableListAdapter();
        // The filter offers one group holding the two activity names of the listed rows.
        ServerRule.waitFor(() -> adapter.getGroupCount() == 1 && adapter.getChildrenCount(0) == 2);
        assertEquals("Fabric Approval", ((TnaFilterModel) adapter.getChild(0, 0)).getName());
        // The child view is built straight from the adapter rather than found on screen; its click
        // still records the tick, as the saved filter below shows.
        adapter.getChildView(0, 0, false, null, choices).findViewById(R.id.cb_child_item).performClick();

        // Saving returns to the same TnaDetailsFragment instance, which the wait checks by
        // identity, now listing only the ticked activity.
        filter.onOptionsItemSelected(new RoboMenuItem(R.id.menuSave));
        ServerRule.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container) == fragment
                && styles(fragment).size() == 1);
        assertEquals(List.of("ST-220"), styles(fragment));

        // A search then looks through the filtered activities.
        search(fragment, "lab");
        // The word lab would match Lab Dip Submission in the full list, but that row was filtered
        // out, so nothing is left.
        ServerRule.waitFor(() -> styles(fragment).isEmpty());
        // Searching for fabric inside the filter brings back ST-220, the one row that passed it.
        search(fragment, "fabric");
        ServerRule.waitFor(() -> styles(fragment).equals(List.of("ST-220")));
    }

    @Test
    public void aGroupManagerPicksAUserOfTheTeamFirst() throws InterruptedException {
        // A different login is stored through server.loggedIn, and with group_manager set to Y the
        // tap on the count opens the team's user list instead of the details.
        server.loggedIn("1", "1", 1);
        SharedPreference.setStringPreference(server.app, "group_manager", "Y");
        HomeActivity activity = MaterialScreens.home(server);
        // The tile shows 3 for this login, against 2 for the default one.
        TnaUsersFragment users = (TnaUsersFragment) tapOverdue(activity, "3");
        RecyclerView list = users.requireView().findViewById(R.id.rv_user_detail);
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The third user row carries a count of 1, matching the single activity its details list
        // shows below.
        View ravi = MaterialScreens.row(users.requireView(), R.id.rv_user_detail, 2);
        assertEquals("1", ((TextView) ravi.findViewById(R.id.tvUserCount)).getText().toString());

        ravi.performClick();
        // Idling commits the transaction that puts TnaDetailsFragment for the chosen member in the
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        TnaDetailsFragment details = (TnaDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        ServerRule.waitFor(() -> styles(details).size() == 1);
        assertEquals(List.of("ST-400"), styles(details));
    }

    @Test
    public void checkingARowCompletesTheActivityWithItsDelayReason() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        TnaDetailsFragment fragment = openOverdue(activity);
        View fabricRow = MaterialScreens.row(fragment.requireView(), R.id.rv_tna_details, 1);
        // Row 1 is ST-220, the Fabric Approval activity; ticking its box opens the status dialog
        // instead of changing the row at once.
        fabricRow.findViewById(R.id.chkItem).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner reasons = dialog.findViewById(R.id.spinner_reason);
        // The reason spinner fills from the server and must hold 3 entries before the dialog is
        // used.
        ServerRule.waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 3);

        // Saving with the spinner left at its first entry stores no completed status, and the
        // dialog stays open.
        dialog.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.server.records.where("tna_status", s -> s.get("STATUS_TYPE").getAsString().equals("C")).isEmpty());
        assertTrue(dialog.isShowing());

        // Position 2 of the spinner is what comes back as DELAY_REASON_ID 2 on the stored record.
        reasons.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.et_remarks)).setText("Approved late by buyer");
        dialog.findViewById(R.id.btn_save).performClick();
        ServerRule.waitFor(() -> "Status added successfully".equals(ShadowToast.getTextOfLatestToast()));

        // STATUS_TYPE C marks a completion; the record carries activity id 501, the chosen reason,
        // the remarks and the logged-in user's name.
        JsonObject done = server.server.records.where("tna_status", s -> s.get("STATUS_TYPE").getAsString().equals("C")).get(0);
        assertEquals("501", done.get("TNA_ACTIVITY_ID").getAsString());
        assertEquals("2", done.get("DELAY_REASON_ID").getAsString());
        assertEquals("Approved late by buyer", done.get("STATUS_REMARKS").getAsString());
        assertEquals("Asha Rao", done.get("STATUS_BY").getAsString());
        // Once completed, the activity leaves the overdue list, so only ST-105 remains.
        ServerRule.waitFor(() -> styles(fragment).size() == 1);
        assertEquals(List.of("ST-105"), styles(fragment));
    }
}
