/*
 * Shows a splash layout, asks on API 23 and later for permission to draw over other apps, then
 * routes to the home or login screen. Two paths can route: a timer posted in onCreate, and
 * onActivityResult once overlay permission is granted. The routed flag lets only the first of them
 * start a screen and finish this activity.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.splash;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.constant.Constants;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.LoginActivity;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;

public class SplashActivity extends Activity {

    private Context context;
    private boolean routed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        this.context = this;
        SharedPreference.getStringPreference(this, "notification_click");

        requestOverlayPermission();

        // Fires after 2000 ms even if the overlay settings screen opened by
        // requestOverlayPermission is still showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openActivity();
            }
        }, 2000);
    }

    private void openActivity() {
        if (routed) return;
        routed = true;
        String userId = SharedPreference.getStringPreference(context, "user_id");
        Bundle opts = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle();
        // A missing or empty stored user id, or "0" in any letter case, leads to login; any other
        // value leads to home.
        if (userId != null && !TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase("0")) {
            startActivity(new Intent(context, HomeActivity.class), opts);
        } else {
            startActivity(new Intent(context, LoginActivity.class), opts);
        }

        // Finishing keeps Back on the next screen from returning here.
        finish();

    }


    public void requestOverlayPermission() {
       //This Code for android 6.0 or more
        if (Build.VERSION.SDK_INT > 22) {
            // The settings screen opens only when permission is not yet granted.
            if (!Settings.canDrawOverlays(SplashActivity.this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, Constants.OVERLAY_PERMISSION_REQ_CODE);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routing happens here only if the permission was granted.
        if (requestCode == Constants.OVERLAY_PERMISSION_REQ_CODE) {
            if (Settings.canDrawOverlays(context)) {
                openActivity();
            }
        }
    }
}
