/*
 * Reaches a logged-in HomeActivity through HomeFragmentTest.home(), taps the Mili menu item and
 * takes the intent recorded for MiliActivity. That intent is then used to build MiliActivity. The
 * test waits for the WebView to receive HTML through loadDataWithBaseURL and checks that the page
 * names the user and lists one right but not another.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.miliChartBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.home.HomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The options menu's "Mili" opens the chart board page the server makes for the user. */
@RunWith(RobolectricTestRunner.class)
public class MiliActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void miliMenuShowsTheUsersChartBoard() throws InterruptedException {
        HomeActivity home = HomeFragmentTest.home(server);
        shadowOf(home).clickMenuItem(R.id.menu_mili);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MiliActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric only records the started intent, so the activity is built with that same
        // intent.
        MiliActivity mili = Robolectric.buildActivity(MiliActivity.class, next).setup().get();
        ShadowWebView page = shadowOf((WebView) mili.findViewById(R.id.webView));
        // The page arrives after a server call, so the test waits for the first
        // loadDataWithBaseURL.
        ServerRule.waitFor(() -> page.getLastLoadDataWithBaseURL() != null);

        String html = page.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Asha Rao"));
        assertTrue(html.contains("RFQ_RIGHTS"));
        // The page lists RFQ_RIGHTS and leaves out INDENT_RIGHTS.
        assertFalse(html.contains("INDENT_RIGHTS"));
    }
}
