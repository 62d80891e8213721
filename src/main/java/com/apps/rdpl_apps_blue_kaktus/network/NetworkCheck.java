/*
 * Tells whether the device's active network is connected.
 */
package com.apps.rdpl_apps_blue_kaktus.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCheck {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // first and gives false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
