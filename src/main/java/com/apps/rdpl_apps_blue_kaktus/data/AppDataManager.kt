/*
 * Implements DataManager by forwarding each call to one of the injected helpers. Web service calls
 * go to the Retrofit wrapper, notification storage goes to the Room database's DAO, and user
 * details come from the preference helper. getServerInput and the notification list both read the
 * stored user id, so both depend on it being set.
 */
package com.apps.rdpl_apps_blue_kaktus.data

import android.content.Context

import androidx.lifecycle.LiveData

import com.apps.rdpl_apps_blue_kaktus.data.local.db.AppDatabase
import com.apps.rdpl_apps_blue_kaktus.data.local.pref.PreferenceHelper
import com.apps.rdpl_apps_blue_kaktus.data.local.remote.MyRetrofit
import com.apps.rdpl_apps_blue_kaktus.data.local.remote.WebServices
import com.apps.rdpl_apps_blue_kaktus.data.model.NotificationDetailsModel
import com.google.gson.Gson
import com.google.gson.JsonObject

class AppDataManager(
        private val mContext : Context,
        private val mGson : Gson,
        override val preferenceHelper: PreferenceHelper,
        override val appDatabase: AppDatabase,
        override val myRetrofit : MyRetrofit) : DataManager {


    override fun getWebServices(): WebServices {
        return myRetrofit.webService
    }

    override val appVersion: String
        get() = "5.8"

    override val gson: Gson
        get() = mGson

    override fun getServerInput(): JsonObject {
        val jobjIn = JsonObject()

        val jArrInputDtl = JsonObject()
        // Values are read from preferences on every call, so a change to the stored user, client
        // or company shows up in the next request.
        jArrInputDtl.addProperty("USER_ID", preferenceHelper.userId)
        jArrInputDtl.addProperty("CLIENT_CODE", preferenceHelper.clientCode)
        jArrInputDtl.addProperty("COMPANY_ID",preferenceHelper.companyId)
        // The "A_" prefix makes the server receive "A_5.8".
        jArrInputDtl.addProperty("APP_VERSION", "A_"+ appVersion)

        jobjIn.add("BASICPARAMS", jArrInputDtl)

        return jobjIn
    }


    override fun getNotificationsList(): LiveData<List<NotificationDetailsModel>> {
        // The !! throws NullPointerException when no user id is stored.
        return appDatabase.notificationsDao().notificationList(preferenceHelper.userId!!)
    }

    override fun getLastNotificationId(): Int {
        // Uses the MAX query, not the DAO's getLastNotificationId.
        return appDatabase.notificationsDao().maxNotificationId()
    }

    override fun getNotification(notificationId: Int): NotificationDetailsModel? {
        return appDatabase.notificationsDao().getNotification(notificationId)
    }

    override fun saveNotification(notificationDetailsModel: NotificationDetailsModel) {
        appDatabase.notificationsDao().insertNotification(notificationDetailsModel)
    }

    override fun deleteNotification(notificationId: Int) {
        appDatabase.notificationsDao().deleteNotification(notificationId)
    }


}
