/*
 * Shows a read-only page with the app version, client code and user name. All three TextViews are
 * filled once, in onCreateView. The version comes from Utils.getAppVersion with "Version " in
 * front, and the other two come from preferences. Because the values are read only at view
 * creation, a later change shows only after the view is rebuilt. When the host is a HomeActivity,
 * the toolbar is set from the fragment's tag.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.navigationDrawer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

/**
 * Drawer "Help & Support": the details a support request needs (app version, client code, user).
 */
public class HelpSupportFragment extends Fragment {

    private Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_support, container, false);
        // Kept in a field so onActivityCreated can check the host type.
        context = getActivity();
        ((TextView) view.findViewById(R.id.tv_app_version)).setText("Version " + Utils.getAppVersion(context));
        ((TextView) view.findViewById(R.id.tv_client_code)).setText(SharedPreference.getStringPreference(context, "setting_client_code"));
        ((TextView) view.findViewById(R.id.tv_user_name)).setText(SharedPreference.getStringPreference(context, "user_name"));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Other hosts keep their own toolbar.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setToolbar(getTag());
        }
    }
}
