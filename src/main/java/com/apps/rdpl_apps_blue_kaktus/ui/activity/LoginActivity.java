/*
 * Hosts the sign-in flow. It shows the client code screen when no client code is stored and the
 * login screen otherwise, and it finishes the activity when back is pressed on that first screen.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ui.login.ClientCodeFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.login.LoginFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;

public class LoginActivity extends BaseActivity {

    private Context context;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    void getIds() {

    }

    @Override
    void initialization() {
        context=this;
        LoginFragment loginFragment = new LoginFragment();
        fragmentManager = getSupportFragmentManager();
        // After recreation the restored back stack already holds the first screen.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            return;
        }
        ClientCodeFragment clientCodeFragment = new ClientCodeFragment();
        String clientCode = SharedPreference.getStringPreference(context,"setting_client_code");
        // An empty stored client code means the client code screen comes first. Either way, the
        // first fragment goes onto the back stack as its only entry.
        if (clientCode.isEmpty()){
            fragmentManager.beginTransaction().replace(R.id.fl_child_container,clientCodeFragment,"")
                    .addToBackStack(null).commit();
        }else {
            fragmentManager.beginTransaction().replace(R.id.fl_child_container,loginFragment,"")
                    .addToBackStack(null).commit();
        }
    }

    @Override
    void handleListener() {

    }

    @Override
    public void onBackPressed() {
        if (fragmentManager != null) {
            // With one entry or none, popping would leave an empty container, so the activity
            // finishes instead; fragmentManager is null only if initialization has not run.
            if (fragmentManager.getBackStackEntryCount() <= 1) {
                finish();
            } else {
                fragmentManager.popBackStackImmediate();
            }
        } else {
            finish();
        }
    }
}
