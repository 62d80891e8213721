/*
 * Holds one shared Retrofit client whose base URL comes from the server address in
 * PreferenceHelper, and exposes the WebServices generated from it. The constructor builds the
 * client at once, so webService is usable as soon as getInstance returns. Calling createClient
 * again rebuilds both the client and webService from the current stored address.
 */
package com.apps.rdpl_apps_blue_kaktus.data.local.remote

import com.apps.rdpl_apps_blue_kaktus.data.local.pref.PreferenceHelper
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class MyRetrofit private constructor(
    private val client: OkHttpClient, private val preferenceHelper: PreferenceHelper, private val gson: Gson
) {

    companion object {
        var myRetrofit: MyRetrofit? = null
        /**
         * Once an instance exists, the arguments of later calls are ignored.
         */
        fun getInstance(client: OkHttpClient, preferenceHelper: PreferenceHelper, gson: Gson): MyRetrofit {
            if (myRetrofit == null) {
                myRetrofit = MyRetrofit(client, preferenceHelper, gson)
            }
            return myRetrofit!!
        }
    }

    private var retrofit: Retrofit? = null

    private fun getClient(): Retrofit? {
        if (retrofit == null) {
            createClient()
        }
        return retrofit
    }

    lateinit var webService: WebServices
        private set

    private var serverIP: String = ""
    fun getServerIP(): String {
        return serverIP
    }

    fun setServerIP(serverIP: String) {
        this.serverIP = serverIP
    }

    /**
     * Runs after the field initializers above, so the client is built before the constructor
     * returns.
     */
    init {
        serverIP = ""
        getClient()
    }

    fun createClient() {
        serverIP = "http://" + preferenceHelper.serverIp.replace("http://", "") + "/Service1.svc/"
        // Retrofit tries converters in order, so String results such as checkConnected are read as
        // raw text by the scalars converter before Gson is consulted.
        retrofit = Retrofit.Builder().baseUrl(serverIP)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson)).client(client).build()
        webService = retrofit!!.create(WebServices::class.java)
    }
}
