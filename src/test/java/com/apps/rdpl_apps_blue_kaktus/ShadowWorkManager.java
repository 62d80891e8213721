package com.apps.rdpl_apps_blue_kaktus;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * On a device androidx.startup's InitializationProvider (declared in the manifest) starts WorkManager through the
 * initializer named in its meta-data, before the Application; Robolectric starts no provider first, so that provider
 * is started here on first use. Each test is a new process: what a former test's app started is dropped first.
 */
@Implements(WorkManager.class)
public class ShadowWorkManager {

    @Implementation
    protected static WorkManager getInstance() {
        start();
        return reflector(WorkManagerReflector.class).getInstance();
    }

    @Implementation
    protected static WorkManager getInstance(Context context) {
        start();
        return reflector(WorkManagerReflector.class).getInstance(context);
    }

    private static void start() {
        WorkManagerImpl current = WorkManagerImpl.getInstance();
        if (current != null && current.getApplicationContext() == RuntimeEnvironment.getApplication()) return;
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    @ForType(WorkManager.class)
    interface WorkManagerReflector {
        @Static
        @Direct
        WorkManager getInstance();

        @Static
        @Direct
        WorkManager getInstance(Context context);
    }
}
