package com.apps.rdpl_apps_blue_kaktus.network

import retrofit2.Retrofit

/** The app's Retrofit client, as ServiceGenerator last built it. */
val retrofit: Retrofit
    get() = ServiceGenerator.getInstance().retrofit
