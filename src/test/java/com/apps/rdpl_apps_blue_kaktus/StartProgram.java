package com.apps.rdpl_apps_blue_kaktus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.ui.splash.SplashActivity;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import stubserver.Records;
import stubserver.StubServer;

/**
 * The start: launches the app in Robolectric, its host here, as Android would (the Application, then the launcher
 * SplashActivity, whose timer routes on), prints the screen it reaches and saves a screenshot under target/. The
 * server stand-in runs meanwhile on a free local port, the app's server setting pointed at it.
 * Run: mvn -B test -Dtest=StartProgram (not one of the tests: surefire's default names leave it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        // The server stand-in (stubs/server), and the app's server setting pointed at it as Configuration does.
        StubServer server = new StubServer(Records.load(Paths.get("stubs/server/data")));
        String host = server.start(0);
        SharedPreference.setStringPreference(RuntimeEnvironment.getApplication(), "port_no", host);
        ServiceGenerator.getInstance().changeApiBaseUrl(host);
        SharedPreference.setStringPreference(RuntimeEnvironment.getApplication(), "print_host", host);
        ServiceGenerator.getInstance().printHost = host;
        System.out.println("Server stand-in: " + ServiceGenerator.getInstance().serverUrl);
        Activity screen = launch();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        if (screen instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) System.out.println("Fragment: " + fragment.getClass().getSimpleName());
            }
        }
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /** Splash first; after its 2 s timer, the activity it starts within the app. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                Activity activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                return activity;
            }
        }
        throw new IllegalStateException("the splash screen started no screen of the app");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
