package com.apps.rdpl_apps_blue_kaktus

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.text.TextUtils
import androidx.fragment.app.FragmentManager

import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.ImageLoaderUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.google.firebase.messaging.FirebaseMessaging

import org.koin.android.ext.android.startKoin

import timber.log.Timber

/**
 * Initialize necessary functionalities here
 * Initialize Image Loader here
 * Initialize IP here
 */

class BlueKaktusApplicationClass : Application() {

    /**
     * Order matters: the API base URL is chosen and stored before Koin starts, so anything built
     * from Koin sees the chosen host.
     */
    override fun onCreate() {
        super.onCreate()
        val firebaseMessaging = FirebaseMessaging.getInstance()
        // With auto-init on, Firebase Messaging creates its token at app start.
        firebaseMessaging.isAutoInitEnabled = true
        val context: Context = this
        ImageLoaderUtils.initImageLoader(context)
        var base_url = SharedPreference.getStringPreference(context, "port_no")
        base_url = SharedPreference.getStringPreference(context, "port_no")
        // A stored "port_no" becomes the API base URL unless it is empty or the legacy host. In
        // those cases the default host is saved and the default client is kept.
        if (!TextUtils.isEmpty(base_url) && base_url != "legacy-api.example:8094") {
            ServiceGenerator.getInstance().changeApiBaseUrl(base_url!!)
        } else {
            SharedPreference.setStringPreference(context, "port_no", "api.example")
            ServiceGenerator.getInstance()
        }
        ServiceGenerator.getInstance().printHost = SharedPreference.getStringPreference(context, "print_host") ?: ""
        // The screens cancel every running request in onDestroy (DisposableManager.dispose()); they
        // are written for the order in which the screen left is destroyed before the screen returned
        // to makes its view. fragment 1.3's new state manager reverses that, cancelling the returned
        // screen's reload, so the old state manager is kept.
        FragmentManager.enableNewStateManager(false)
        initializeLogger()

        startKoin(context, emptyList())

    }

    private fun initializeLogger() {
        // Timber only gets a tree in debuggable builds, so release builds discard Timber logs.
        if (0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
            Timber.plant(Timber.DebugTree())
        }
    }

}
