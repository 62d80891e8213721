/*
 * Single access point for preferences, the Room database, the Retrofit client and Gson, and,
 * through DatabaseHelper, for notification storage.
 */
package com.apps.rdpl_apps_blue_kaktus.data

import com.apps.rdpl_apps_blue_kaktus.data.local.db.AppDatabase
import com.apps.rdpl_apps_blue_kaktus.data.local.db.DatabaseHelper
import com.apps.rdpl_apps_blue_kaktus.data.local.pref.PreferenceHelper
import com.apps.rdpl_apps_blue_kaktus.data.local.remote.MyRetrofit
import com.apps.rdpl_apps_blue_kaktus.data.local.remote.WebServices
import com.google.gson.Gson
import com.google.gson.JsonObject

interface DataManager : DatabaseHelper {

    val preferenceHelper: PreferenceHelper

    val appDatabase: AppDatabase

    val myRetrofit: MyRetrofit

    val gson: Gson

    val appVersion: String

    fun getWebServices(): WebServices

    /**
     * AppDataManager builds this as a JSON object with a BASICPARAMS member.
     */
    fun getServerInput(): JsonObject

}
