/*
 * Checks how the Application picks and keeps its server from the stored "port_no" preference, and
 * how the basic request params are built from the stored login. Each case writes preferences first
 * and then calls restartApp, which clears the client singleton by reflection and runs onCreate
 * again, so the new client reads those values. The first case sends a real request to a local
 * HttpServer and compares the path and JSON body that arrived. The second case checks the fallback
 * host for both an empty value and an old value.
 */
package com.apps.rdpl_apps_blue_kaktus;

import static org.junit.Assert.assertEquals;

import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The server the app talks to, as the Application picks it at start from the stored "port_no". */
@RunWith(RobolectricTestRunner.class)
public class BlueKaktusApplicationClassTest {

    /**
     * The cast assumes Robolectric runs the manifest's Application class, so onCreate can be
     * called on it directly.
     */
    private final BlueKaktusApplicationClass app = (BlueKaktusApplicationClass) RuntimeEnvironment.getApplication();

    /** Starts the Application again, as a new process would: no client built yet. */
    private void restartApp() throws Exception {
        // Clearing the private static instance makes getInstance build a new client. Without this,
        // the client from an earlier onCreate would keep the old base URL.
        Field instance = ServiceGenerator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app.onCreate();
    }

    @Test
    public void storedHostReceivesTheRequestsWithTheBasicParamsOfTheStoredLogin() throws Exception {
        // Slot 0 holds the request path and slot 1 the raw body. An array is used because the
        // handler lambda can capture only effectively final locals.
        String[] seen = new String[2];
        // Port 0 lets the system choose a free port, which is read back with
        // getAddress().getPort(). A backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestURI().getPath();
            // The \\A delimiter makes next() return the whole body as a single token.
            seen[1] = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] body = "[]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The host is stored as host:port with no scheme. The asserted path shows the client
            // adds the Service1.svc/ base path itself.
            SharedPreference.setStringPreference(app, "port_no", "127.0.0.1:" + server.getAddress().getPort());
            SharedPreference.setStringPreference(app, "user_id", "u7");
            SharedPreference.setStringPreference(app, "client_code", "C1");
            SharedPreference.setStringPreference(app, "company_id", "3");
            restartApp();

            // blockingGet waits for the reply on this thread, so seen is filled before the asserts
            // run.
            ServiceGenerator.getInstance().services.getCompanyList(Utils.getBasicParams(app)).blockingGet();

            assertEquals("/Service1.svc/getCompanyList", seen[0]);
            // The two bodies are compared as parsed JSON, so key order and spacing do not matter.
            // APP_VERSION is not taken from preferences.
            assertEquals(JsonParser.parseString("{\"BASICPARAMS\":{\"USER_ID\":\"u7\",\"CLIENT_CODE\":\"C1\",\"COMPANY_ID\":\"3\",\"APP_VERSION\":\"A_5.8\"}}"),
                    JsonParser.parseString(seen[1]));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void emptyOrLegacyHostFallsBackToTheDefaultHostWhichIsSaved() throws Exception {
        // Both an empty value and an older host must be replaced by the same default.
        for (String stored : new String[]{"", "legacy-api.example:8094"}) {
            SharedPreference.setStringPreference(app, "port_no", stored);
            restartApp();

            // The fallback is written back into port_no, so the next start reads it directly.
            assertEquals("api.example", SharedPreference.getStringPreference(app, "port_no"));
            assertEquals("http://api.example/Service1.svc/", ServiceGenerator.getInstance().retrofit.baseUrl().toString());
        }
    }

    @Test
    public void beforeLoginTheBasicParamsCarryEmptyValues() {
        // This test writes no login preferences, so each of the three login fields is an empty
        // string, not missing or null.
        assertEquals(JsonParser.parseString("{\"BASICPARAMS\":{\"USER_ID\":\"\",\"CLIENT_CODE\":\"\",\"COMPANY_ID\":\"\",\"APP_VERSION\":\"A_5.8\"}}"),
                Utils.getBasicParams(app));
    }
}
