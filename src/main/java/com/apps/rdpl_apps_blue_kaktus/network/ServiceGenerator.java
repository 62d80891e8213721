package com.apps.rdpl_apps_blue_kaktus.network;

import com.apps.rdpl_apps_blue_kaktus.constant.Constants;
import com.apps.rdpl_apps_blue_kaktus.interfaces.ServicesInterface;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit client of the app. Its base URL is "http://" + host + "/Service1.svc/"; the
 * first call builds it for the default host, changeApiBaseUrl rebuilds it for another one.
 */
public class ServiceGenerator {

    private static ServiceGenerator instance;

    /** The "print_host" setting ("host:port"); when set, the print service's requests go there over http. */
    public String printHost = "";
    public final OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
        HttpUrl url = chain.request().url();
        if (printHost.isEmpty() || !url.host().matches("print(-service)?\\.example")) return chain.proceed(chain.request());
        HttpUrl to = HttpUrl.get(Constants.Configuration.HTTP + printHost);
        return chain.proceed(chain.request().newBuilder().url(url.newBuilder().scheme("http").host(to.host()).port(to.port()).build()).build());
    }).build();
    public String serverUrl;
    public Retrofit retrofit;
    public ServicesInterface services;

    private ServiceGenerator() {
        changeApiBaseUrl(Constants.Configuration.CONFIG_DEFAULT_IP);
    }

    public static synchronized ServiceGenerator getInstance() {
        if (instance == null) {
            instance = new ServiceGenerator();
        }
        return instance;
    }

    public void changeApiBaseUrl(String host) {
        serverUrl = Constants.Configuration.HTTP + host.replace(Constants.Configuration.HTTP, "") + Constants.Configuration.SERVICE;
        retrofit = new Retrofit.Builder().baseUrl(serverUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient).build();
        services = retrofit.create(ServicesInterface.class);
    }
}
