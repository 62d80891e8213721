package com.apps.rdpl_apps_blue_kaktus.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.home.HomeFragment;

/** Test helper for the purchasing screens: a home card tapped, the screen shown, a row's text. */
public final class PurchasingScreens {

    private PurchasingScreens() {
    }

    public static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** HomeActivity (user 1, company 1) with the home card of that name tapped; answers the screen's view. */
    public static View tapCard(ServerRule server, String card) {
        HomeActivity activity = MaterialScreens.home(server);
        ((HomeFragment) shown(activity)).onItemClick(card);
        shadowOf(Looper.getMainLooper()).idle();
        return shown(activity).requireView();
    }

    /** The screen now shown, once it is of that class. */
    public static <F extends Fragment> View screen(HomeActivity activity, Class<F> type) throws InterruptedException {
        ServerRule.waitFor(() -> type.isInstance(shown(activity)) && shown(activity).getView() != null);
        return shown(activity).requireView();
    }
}
