/*
 * Shows a server-rendered HTML page in a JavaScript-enabled WebView. onCreate sets up the view and
 * calls loadPage right away. loadPage posts the user's basic params as a JSON body and makes the
 * request on the io scheduler. The answer is handled on the main thread, where the HTML is loaded
 * into the WebView. A failed request, or a body that cannot be read, is shown through
 * Utils.showError, and the WebView stays as it was.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.miliChartBoard;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * The "Mili" chart board (options menu): posts the user's basic params to the page service
 * (loadMiliPage) and shows the page it returns.
 */
public class MiliActivity extends AppCompatActivity {

    /**
     * The page path of loadMiliPage; the code names none, so it is named after this screen.
     */
    private static final String MILI_PAGE = "MiliChartBoard";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_web_page);
        setTitle("Mili");
        webView = findViewById(R.id.webView);
        // Scripts in the returned page run only with this setting; without it the page is rendered
        // as static markup.
        webView.getSettings().setJavaScriptEnabled(true);
        // Having any WebViewClient makes links in the page open inside this WebView rather than in
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        loadPage();
    }

    private void loadPage() {
        // The body is the JSON text of Utils.getBasicParams, sent with an application/json media
        // type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                Utils.getBasicParams(this).toString());
        DisposableManager.add(ServiceGenerator.getInstance().services.loadMiliPage(MILI_PAGE, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(@NonNull ResponseBody responseBody) {
                        try {
                            // Using the server URL as the base lets relative links and resources
                            // in the returned HTML resolve against the server.
                            // responseBody.string() reads the whole body and can throw, which is
                            // why this sits in a try.
                            webView.loadDataWithBaseURL(ServiceGenerator.getInstance().serverUrl,
                                    responseBody.string(), "text/html", "UTF-8", null);
                        } catch (Exception e) {
                            Utils.showError(MiliActivity.this, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network and HTTP failures of loadMiliPage arrive here, already on the
                        // main thread because of observeOn.
                        Utils.showError(MiliActivity.this, e.getMessage());
                    }
                }));
    }
}
