package com.apps.rdpl_apps_blue_kaktus.ui.dashboard;

import com.apps.rdpl_apps_blue_kaktus.ui.base.WebPageFragment;

/**
 * The "Dashboard" card: shows the analytics dashboard page whose address the login stored under
 * "dashboard_url".
 */
public class DashBoardFragment extends WebPageFragment {

    public DashBoardFragment() {
        super("dashboard_url");
    }
}
