package com.apps.rdpl_apps_blue_kaktus.ui.orm;

import com.apps.rdpl_apps_blue_kaktus.ui.base.WebPageFragment;

/**
 * The "ORM" card: shows the ORM page whose address the login stored under "orm_url".
 */
public class ORMFragment extends WebPageFragment {

    public ORMFragment() {
        super("orm_url");
    }
}
