package com.apps.rdpl_apps_blue_kaktus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Records;
import stubserver.StubServer;

/**
 * Test helper: the server stand-in (stubs/server) on a free local port, with the app's server setting ("port_no")
 * pointed at it the way the Configuration screen does it.
 */
public class ServerRule extends ExternalResource {

    public StubServer server;
    public Application app;

    @Override
    protected void before() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StubServer(Records.load(Paths.get("stubs/server/data")));
        String host = server.start(0);
        SharedPreference.setStringPreference(app, "port_no", host);
        ServiceGenerator.getInstance().changeApiBaseUrl(host);
        // The print service's stand-in (PrintApi) answers on the same port, through the "print_host" setting.
        SharedPreference.setStringPreference(app, "print_host", host);
        ServiceGenerator.getInstance().printHost = host;
        // Each test is a new process with new folders: FileProvider's roots, kept by a former test, go.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Override
    protected void after() {
        // Requests still running would answer into the next test's main looper.
        DisposableManager.dispose();
        server.stop();
    }

    /** The preferences a login and a company choice leave (LoginFragment, CompanyListDialogFragment). */
    public void loggedIn(String userId, String companyId, int locationId) {
        SharedPreference.setStringPreference(app, "user_id", userId);
        SharedPreference.setStringPreference(app, "client_code", "test48");
        SharedPreference.setStringPreference(app, "setting_client_code", "test48");
        SharedPreference.setStringPreference(app, "company_id", companyId);
        SharedPreference.setIntegerPreference(app, "location_id", locationId);
    }

    /** Runs the main looper until the condition holds (network answers arrive on Rx threads), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("condition not met within 10 s");
    }
}
