/*
 * Base for screens that show one web page. onCreateView inflates the web page layout, keeps the
 * activity as context, enables JavaScript, sets a plain WebViewClient and loads the address stored
 * under the subclass's preference key. onActivityCreated then titles the HomeActivity toolbar with
 * the fragment's tag, so a subclass supplies nothing but the key.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;

/**
 * A card that shows a web page whose address the login stored under a preference key.
 */
public abstract class WebPageFragment extends Fragment {

    private final String urlKey;
    private Context context;

    protected WebPageFragment(String urlKey) {
        this.urlKey = urlKey;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_page, container, false);
        context = getActivity();
        WebView webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, followed links load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(SharedPreference.getStringPreference(context, urlKey));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is the tag the fragment was added with; getTag() is null when it was added
        // without one.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setToolbar(getTag());
        }
    }
}
