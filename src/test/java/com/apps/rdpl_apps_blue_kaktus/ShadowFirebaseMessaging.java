package com.apps.rdpl_apps_blue_kaktus;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.ActivityThread;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * On a device FirebaseInitProvider (declared in the manifest) starts FirebaseApp before the
 * Application; Robolectric starts no provider first, so FirebaseApp is started here on first use.
 */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {

    @Implementation
    protected static FirebaseMessaging getInstance() {
        FirebaseApp.initializeApp(ActivityThread.currentApplication());
        return reflector(FirebaseMessagingReflector.class).getInstance();
    }

    @ForType(FirebaseMessaging.class)
    interface FirebaseMessagingReflector {
        @Static
        @Direct
        FirebaseMessaging getInstance();
    }
}
