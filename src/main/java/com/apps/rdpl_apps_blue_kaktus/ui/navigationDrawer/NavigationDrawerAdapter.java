/*
 * Builds the navigation drawer's rows from a list of menu labels, giving each known label its own
 * start icon, and turns a tapped row into navigation in the home screen. Binding reads the label
 * at each position, and the ViewHolder reads the same list by adapter position when tapped. A tap
 * only acts when the constructor's context is HomeActivity: it closes the drawer, then either
 * replaces the child container with the configuration or help screen, adding a back-stack entry,
 * or shows the logout dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.navigationDrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;

import java.util.ArrayList;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.ViewHolder> {

    /**
     * Menu labels in display order, matched case-insensitively both when binding and when handling
     * taps, so the label text decides both the icon and the action.
     */
    private final ArrayList<String> navigationMenuStringArrayList;
    /**
     * Used to load drawable resources and, on tap, cast to HomeActivity when it is one.
     */
    private final Context context;


    public NavigationDrawerAdapter(Context context, ArrayList<String> navigationMenuStringArrayList) {
        this.context = context;
        this.navigationMenuStringArrayList = navigationMenuStringArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_navigation_drawer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The label is trimmed before matching, so spaces around it still let an icon be chosen.
        String menuItem = this.navigationMenuStringArrayList.get(position).trim();

        // The first argument of setCompoundDrawablesWithIntrinsicBounds puts the icon at the left
        // of the text. A label that matches none of the four branches gets neither icon nor text
        // set here.
        if (menuItem.equalsIgnoreCase("Configuration")) {
            holder.tvNavMenu.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.vector_setup), null, null, null);
            holder.tvNavMenu.setText(menuItem);

        } else if (menuItem.equalsIgnoreCase("Help & Support")) {
            holder.tvNavMenu.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_help_support), null, null, null);
            holder.tvNavMenu.setText(menuItem);

        } else if (menuItem.equalsIgnoreCase("Logout")) {
            holder.tvNavMenu.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.vector_shut_down), null, null, null);
            holder.tvNavMenu.setText(menuItem);
        } else if (menuItem.equalsIgnoreCase("Dashboard")) {
            holder.tvNavMenu.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_graphs), null, null, null);
            holder.tvNavMenu.setText(menuItem);
        }

    }

    @Override
    public int getItemCount() {
        return navigationMenuStringArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvNavMenu;

        public ViewHolder(View view) {
            super(view);

            tvNavMenu = view.findViewById(R.id.tv_nav_menu);

            // The whole row is the click target; the handler below picks the action from the
            // label, not from the view id.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                default:
                    // Any context other than HomeActivity makes taps do nothing, because every
                    // branch casts to it.
                    if (context instanceof HomeActivity) {
                        ((HomeActivity) context).mDrawerLayout.closeDrawers();
                        // The drawer is closed before navigating. "Dashboard" has an icon but no
                        // branch here, so tapping it only closes the drawer.
                        if (navigationMenuStringArrayList.get(getAdapterPosition()).equalsIgnoreCase("Configuration")) {
                            if (context instanceof HomeActivity) {
                                // replace leaves a single child fragment in the container, and
                                // addToBackStack(null) lets Back return to the screen that was
                                // there before.
                                ConfigurationFragment fragment = new ConfigurationFragment();
                                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.fl_child_container, fragment, "Configuration").addToBackStack(null).commit();
                            }
                        }
                        else if(navigationMenuStringArrayList.get(getAdapterPosition()).equalsIgnoreCase("Help & Support")) {
                            if (context instanceof HomeActivity) {
                                HelpSupportFragment fragment = new HelpSupportFragment();
                                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.fl_child_container, fragment, context.getString(R.string.help_and_support)).addToBackStack(null).commit();
                            }
                        }
                        else if (navigationMenuStringArrayList.get(getAdapterPosition()).equalsIgnoreCase("Logout")) {
                            if (context instanceof HomeActivity) {
                                ((HomeActivity) context).showLogoutDialog();
                            }
                        }
                    }

            }
        }
    }
}
