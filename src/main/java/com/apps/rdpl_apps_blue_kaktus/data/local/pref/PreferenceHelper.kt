/*
 * Declares the storage contract for the login session, the chosen company, the server address, the
 * order-approval permission flags, the push token and each list screen's filter, backed by the
 * exposed SharedPreferences. A caller saves a LoginResponse after login and a CompanyListModel
 * after company selection, then reads single values back through the properties. clearLoginDetails
 * ends the session.
 */
package com.apps.rdpl_apps_blue_kaktus.data.local.pref

import android.content.SharedPreferences
import com.apps.rdpl_apps_blue_kaktus.data.model.CompanyListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentFilterModel
import com.apps.rdpl_apps_blue_kaktus.data.model.LoginResponse
import com.apps.rdpl_apps_blue_kaktus.data.model.OngoingPOFilterModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OrderApprovalFilterModel
import com.apps.rdpl_apps_blue_kaktus.data.model.POFilterModel
import com.apps.rdpl_apps_blue_kaktus.data.model.RFQFilterModel

/**
 * Helper class to manage shared preference
 */

interface PreferenceHelper {

    val clientCode: String?
    val userId: String?
    val userName: String?
    val isUserLogin: Boolean
    /**
     * Declared non-null because MyRetrofit builds its base URL from it without a null check.
     */
    val serverIp: String
    val userPassword: String?
    val companyId: String?
    val companyName: String
    val companyLocation: String
    val locationId: Int


    /**
     * Each of these three flags is written by the matching save method below.
     */
    fun getOrderApprovalPlanRights(): Boolean
    fun getOrderApprovalQtyRights(): Boolean
    fun getOrderApprovalBomRights(): Boolean


    fun getFCMToken(): String?

    fun saveLoginDetails(loginPref: LoginResponse)

    fun saveCompanyInfo(companyListModel: CompanyListModel)


    fun saveOrderApprovalPlanRights(planPermission: Boolean)

    fun saveOrderApprovalQtyRights(qtyPermission: Boolean)

    fun saveOrderApprovalBomRights(bomPermission: Boolean)


    fun clearLoginDetails()

    fun saveFCMToken(token: String?)

    /**
     * Raw access for values that have no typed accessor here.
     */
    val preferences: SharedPreferences

    fun savePOFilter(poFilterModel: POFilterModel)

    fun saveOngoingPOFilter(poFilterModel: OngoingPOFilterModel)

    fun saveIndentFilter(indentFilterModel: IndentFilterModel)

    fun saveOrderApprovalFilter(filterModel: OrderApprovalFilterModel)

    fun saveRFQFilter(filterModel: RFQFilterModel)

    /**
     * The filter getters are declared non-null, so callers get a model even when nothing was saved
     * before.
     */
    fun getPOFilter(): POFilterModel
    fun getOngoingPOFilter(): OngoingPOFilterModel


    fun getOrderApprovalFilter(): OrderApprovalFilterModel
    fun getRFQFilter(): RFQFilterModel

    fun getIndentFilter(): IndentFilterModel

}
