package com.apps.rdpl_apps_blue_kaktus.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


/** Test helper for the stock screens: opens a screen in HomeActivity and plays the user's part. */
public final class MaterialScreens {

    private MaterialScreens() {
    }

    /** HomeActivity after a login as user 1 of company 1 at location 1, with a GPS fix and its permission. */
    public static HomeActivity home(ServerRule server) {
        server.loggedIn("1", "1", 1);
        shadowOf(server.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.9);
        fix.setLongitude(75.85);
        shadowOf((LocationManager) server.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Opens a screen the way HomeFragment.openFeature does. */
    public static <F extends Fragment> F open(HomeActivity activity, F fragment, String tag) {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_child_container, fragment, tag)
                .addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    public static void select(View root, int spinnerId, int position) {
        Spinner spinner = root.findViewById(spinnerId);
        spinner.setSelection(position);
        // A spinner tells its listener of a new selection on its next layout pass.
        spinner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        spinner.layout(0, 0, spinner.getMeasuredWidth(), spinner.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the row of a spinner shown as this label. */
    public static void choose(View root, int spinnerId, String label) {
        Spinner spinner = root.findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (String.valueOf(spinner.getAdapter().getItem(i)).equals(label)) {
                select(root, spinnerId, i);
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    /** The rows a drop-down offers (0 until its adapter is set). */
    public static int count(View root, int spinnerId) {
        Spinner spinner = root.findViewById(spinnerId);
        return spinner.getAdapter() == null ? 0 : spinner.getAdapter().getCount();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row i of a list, after a layout pass. */
    public static View row(View root, int listId, int i) {
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    /** Answers "Yes" on the confirmation dialog on top. */
    public static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
