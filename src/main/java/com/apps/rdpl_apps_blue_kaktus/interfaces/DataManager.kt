/*
 * Contract for an app-wide provider of the database, web services, Retrofit generator, app version
 * and a JSON request body; since it extends JDBC's DatabaseMetaData, implementers must supply
 * those methods too.
 */
package com.apps.rdpl_apps_blue_kaktus.interfaces

import com.apps.rdpl_apps_blue_kaktus.db.AppDatabase
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.google.gson.JsonObject

import java.sql.DatabaseMetaData

interface DataManager : DatabaseMetaData {

    fun getAppDatabase(): AppDatabase?
    fun getWebServices(): ServicesInterface?
    fun getMyRetrofit(): ServiceGenerator
    fun getAppVersion(): String
    fun getServerInput(clientCode: String, companyId: Int?): JsonObject
}
