/*
 * Runs the upload IntentService against a local HttpServer and reads its reports from a
 * ResultReceiver: one entry per waiting file plus a final entry. waitingFile writes a three-byte
 * file into the app's external files folder and records it in the local store. upload runs the
 * service on the test thread, so results is complete when it returns. The server answers 413 to
 * any body naming big.jpg and 200 to the rest. Repeated runs show which files are still waiting
 * after each pass.
 */
package com.apps.rdpl_apps_blue_kaktus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.apps.rdpl_apps_blue_kaktus.db.BlueKaktusDB;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** The T&A files waiting in the local store, sent to the server's UploadFiles one by one. */
@RunWith(RobolectricTestRunner.class)
public class UploadImageServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each entry is the result code plus the "file" extra, for example "-1 small.jpg".
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Request paths in the order the server received them.
     */
    private final List<String> received = new ArrayList<>();

    private void upload() {
        // With a null Handler, onReceiveResult runs on the thread that sends, so entries are added
        // during handleIntent.
        Intent intent = new Intent(app, UploadImageService.class).putExtra("receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                results.add(resultCode + " " + resultData.getString("file"));
            }
        });
        // handleIntent calls onHandleIntent directly, with no worker thread.
        Robolectric.buildIntentService(UploadImageService.class, intent).create().handleIntent();
    }

    private void waitingFile(String activityId, String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(null), name))) {
            out.write(new byte[]{1, 2, 3});
        }
        // This is the row the service reads. The assert fails if the insert reports false.
        assertTrue(new BlueKaktusDB(app).insertTnaImageFileInfo(activityId, name, false, "F1", "u7").blockingGet());
    }

    @Test
    public void uploadedFilesAreMarkedDoneAndATooLargeOneStaysWaitingWithCode7() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            received.add(exchange.getRequestURI().getPath());
            // A length of -1 sends no response body. Only a multipart body containing the name
            // big.jpg gets 413.
            exchange.sendResponseHeaders(body.contains("big.jpg") ? 413 : 200, -1);
            exchange.close();
        });
        server.start();
        try {
            // Points the client at this server at runtime, as host:port with no scheme.
            ServiceGenerator.getInstance().changeApiBaseUrl("127.0.0.1:" + server.getAddress().getPort());
            SharedPreference.setStringPreference(app, "user_id", "u7");
            waitingFile("101", "small.jpg");
            waitingFile("102", "big.jpg");

            upload();
            // small.jpg is uploaded (-1), big.jpg is refused (7), and the run ends with code 1 and
            // "No file".
            assertEquals(Arrays.asList("-1 small.jpg", "7 big.jpg", "1 No file"), results);
            assertEquals("/Service1.svc/UploadFiles", received.get(0));

            results.clear();
            // On the second run small.jpg is no longer offered, and big.jpg is tried and refused
            // again.
            upload();
            assertEquals(Arrays.asList("7 big.jpg", "1 No file"), results);

            // Uploading activity 10's file leaves big.jpg of activity 102 waiting.
            waitingFile("10", "more.jpg");
            results.clear();
            upload();
            // big.jpg is still reported first, then the new file is uploaded, so a refused file
            // does not hold back later ones.
            assertEquals(Arrays.asList("7 big.jpg", "-1 more.jpg", "1 No file"), results);
            results.clear();
            upload();
            // With more.jpg done, only big.jpg is left waiting.
            assertEquals(Arrays.asList("7 big.jpg", "1 No file"), results);
        } finally {
            server.stop(0);
        }
    }
}
