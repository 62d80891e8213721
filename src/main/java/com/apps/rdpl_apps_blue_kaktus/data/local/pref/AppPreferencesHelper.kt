/*
 * Persists the signed-in user's session, the chosen company and location, order-approval rights
 * and the saved list filters in the app's default SharedPreferences, and reads them back through
 * the PreferenceHelper contract. Each save method writes its group of keys inside one edit block,
 * and each getter reads one key back with a fixed default for when it was never written. Login
 * state is not stored as a flag: it is derived from the username and password keys, so
 * saveLoginDetails switches it on and clearLoginDetails switches it off. Every write and read of a
 * value must use the same companion key constant and the same value type.
 */
package com.apps.rdpl_apps_blue_kaktus.data.local.pref

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.core.content.edit

import com.apps.rdpl_apps_blue_kaktus.data.model.CompanyListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentFilterModel
import com.apps.rdpl_apps_blue_kaktus.data.model.LoginResponse
import com.apps.rdpl_apps_blue_kaktus.data.model.OngoingPOFilterModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OrderApprovalFilterModel
import com.apps.rdpl_apps_blue_kaktus.data.model.POFilterModel
import com.apps.rdpl_apps_blue_kaktus.data.model.RFQFilterModel

/**
 * All instances built on the same application package use the same default preferences store, so a
 * value written through one instance is seen by reads through another.
 */
class AppPreferencesHelper(context: Context) : PreferenceHelper {

    /**
     * The interface exposes this object, so callers can also read or write keys directly; such
     * writes share the key space of the companion constants.
     */
    override val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * No save method here writes this key, so unless it is written through preferences directly,
     * the fixed default host is returned; the non-null default is what keeps the !! from failing.
     */
    override val serverIp: String
        get() = preferences.getString(PREF_KEY_CURRENT_SERVER_IP, "server.example")!!

    /**
     * Derived from two stored keys. Example: after saveLoginDetails with a non-null userName and
     * password it is true; after clearLoginDetails removes the password it is false even though
     * the username is still stored.
     */
    override val isUserLogin: Boolean
        get() = userName != null && userPassword != null

    override val userName: String?
        get() = preferences.getString(PREF_KEY_USERNAME, null)

    override val userId: String?
        get() = preferences.getString(PREF_KEY_USER_ID, null)

    override val userPassword: String?
        get() = preferences.getString(PREF_KEY_USER_PASSWORD, null)

    /**
     * Returns null until saveFCMToken has stored a non-null token.
     */
    override fun getFCMToken(): String? = preferences.getString(PREF_KEY_FCM_TOKEN, null)

    override val clientCode: String?
        get() = preferences.getString(PREF_KEY_CLIENT_CODE, null)

    override val companyId: String?
        get() = preferences.getString(PREF_KEY_COMPANY_ID, null)

    /**
     * Falls back to an empty string rather than null, both before saveCompanyInfo runs and after
     * clearLoginDetails removes the key, so callers need no null check.
     */
    override val companyName: String
        get() = preferences.getString(PREF_KEY_COMPANY_NAME, "")!!

    override val companyLocation: String
        get() = preferences.getString(PREF_KEY_COMPANY_LOCATION, "")!!

    /**
     * -1 stands for no location selected; clearLoginDetails writes -1 back explicitly because an
     * Int preference cannot be set to null.
     */
    override val locationId: Int
        get() = preferences.getInt(PREF_KEY_LOCATION_ID, -1)

    /**
     * Passing null removes the key, so getFCMToken then returns null again.
     */
    override fun saveFCMToken(token: String?) {
        // The core-ktx edit block applies asynchronously by default; the in-memory value is
        // visible to the getters at once, while the write to disk happens later.
        preferences.edit {
            putString(PREF_KEY_FCM_TOKEN, token)
        }
    }

    /**
     * Writes all login fields in one edit so they become visible together; any null field in the
     * response removes its key instead of storing a value, so a null userName or password leaves
     * isUserLogin false.
     */
    override fun saveLoginDetails(loginResponse: LoginResponse) {
        preferences.edit {
            putString(PREF_KEY_USER_EMAIL, loginResponse.loginEmail)
            putString(PREF_KEY_USER_PASSWORD, loginResponse.password)
            putString(PREF_KEY_USERNAME, loginResponse.userName)
            putString(PREF_KEY_USER_ID, loginResponse.userId)
            putString(PREF_KEY_USER_IMAGE_URL, loginResponse.userImageUrl)
            putString(PREF_KEY_CLIENT_ID, loginResponse.clientId)
            putString(PREF_KEY_CLIENT_CODE, loginResponse.clientCode)
            // Shares its key with saveCompanyInfo, so whichever of the two calls ran last decides
            // what companyId returns.
            putString(PREF_KEY_COMPANY_ID, loginResponse.clientCompanyId)
            putString(PREF_KEY_GROUP_CODE, loginResponse.groupCode)
            putString(PREF_KEY_GROUP_MANAGER, loginResponse.groupManager)
            putString(PREF_KEY_HOST_ADDRESS, loginResponse.hostAddress)
            putString(PREF_KEY_ORM_URL, loginResponse.ormUrl)
            putString(PREF_KEY_DASHBOARD_URL, loginResponse.dashboardUrl)
        }
    }

    /**
     * Stores the selected company together with its selected item's id and name as the location;
     * these four keys back companyId, locationId, companyName and companyLocation.
     */
    override fun saveCompanyInfo(companyListModel: CompanyListModel) {
        preferences.edit {
            putString(PREF_KEY_COMPANY_ID, companyListModel.companyId)
            putInt(PREF_KEY_LOCATION_ID, companyListModel.selectedItemId)
            putString(PREF_KEY_COMPANY_NAME, companyListModel.companyName)
            putString(PREF_KEY_COMPANY_LOCATION, companyListModel.selectedItemName)
        }
    }

    /**
     * Removes the password, which turns isUserLogin false, and resets the company selection; the
     * username, user id, client code and the other login keys stay stored and remain readable
     * afterwards.
     */
    override fun clearLoginDetails() {
        preferences.edit {
            putString(PREF_KEY_USER_PASSWORD, null)
            putString(PREF_KEY_COMPANY_ID, null)
            // Matches the default used by locationId, so a cleared location and a never-set one
            // read back the same.
            putInt(PREF_KEY_LOCATION_ID, -1)
            putString(PREF_KEY_COMPANY_NAME, null)
            putString(PREF_KEY_COMPANY_LOCATION, null)
        }
    }

    /**
     * Each key string equals its constant's name; changing a value makes data saved under the old
     * string unreachable through these methods.
     */
    companion object {
        const val PREF_KEY_USERNAME = "PREF_KEY_USERNAME"
        const val PREF_KEY_USER_EMAIL = "PREF_KEY_USER_EMAIL"
        const val PREF_KEY_USER_PASSWORD = "PREF_KEY_USER_PASSWORD"
        const val PREF_KEY_USER_ID = "PREF_KEY_USER_ID"
        const val PREF_KEY_CLIENT_ID = "PREF_KEY_CLIENT_ID"
        const val PREF_KEY_CLIENT_CODE = "PREF_KEY_CLIENT_CODE"
        const val PREF_KEY_COMPANY_ID = "PREF_KEY_COMPANY_ID"
        const val PREF_KEY_LOCATION_ID = "PREF_KEY_LOCATION_ID"
        const val PREF_KEY_USER_IMAGE_URL = "PREF_KEY_USER_IMAGE_URL"
        const val PREF_KEY_GROUP_CODE = "PREF_KEY_GROUP_CODE"
        const val PREF_KEY_GROUP_MANAGER = "PREF_KEY_GROUP_MANAGER"
        const val PREF_KEY_HOST_ADDRESS = "PREF_KEY_HOST_ADDRESS"
        const val PREF_KEY_ORM_URL = "PREF_KEY_ORM_URL"
        const val PREF_KEY_DASHBOARD_URL = "PREF_KEY_DASHBOARD_URL"
        const val PREF_KEY_CURRENT_SERVER_IP = "PREF_KEY_CURRENT_SERVER_IP"
        const val PREF_KEY_FCM_TOKEN = "PREF_KEY_FCM_TOKEN"
        const val PREF_KEY_COMPANY_NAME = "PREF_KEY_COMPANY_NAME"
        const val PREF_KEY_COMPANY_LOCATION = "PREF_KEY_COMPANY_LOCATION"

        /**
         * Boolean keys for the three order-approval rights, each written and read as a Boolean
         * only; reading one with another type's getter would throw.
         */
        const val PREF_KEY_FEATURE_OA_QTY_VERIFY_RIGHT = "PREF_KEY_FEATURE_OA_QTY_VERIFY_RIGHT"
        const val PREF_KEY_FEATURE_OA_BOM_VERIFY_RIGHT = "PREF_KEY_FEATURE_OA_BOM_VERIFY_RIGHT"
        const val PREF_KEY_FEATURE_OA_PLAN_VERIFY_RIGHT = "PREF_KEY_FEATURE_OA_PLAN_VERIFY_RIGHT"

        const val PREF_KEY_PO_FILTER_FROM_DATE = "PREF_KEY_PO_FILTER_FROM_DATE"
        const val PREF_KEY_PO_FILTER_TO_DATE = "PREF_KEY_PO_FILTER_TO_DATE"
        const val PREF_KEY_PO_FILTER_VENDOR_ID = "PREF_KEY_PO_FILTER_VENDOR_ID"
        const val PREF_KEY_PO_FILTER_ALREADY_VERIFIED = "PREF_KEY_PO_FILTER_ALREADY_VERIFIED"

        const val PREF_KEY_ONGOING_PO_FILTER_FROM_DATE = "PREF_KEY_ONGOING_PO_FILTER_FROM_DATE"
        const val PREF_KEY_ONGOING_PO_FILTER_TO_DATE = "PREF_KEY_ONGOING_PO_FILTER_TO_DATE"
        const val PREF_KEY_ONGOING_PO_FILTER_VENDOR_ID = "PREF_KEY_ONGOING_PO_FILTER_VENDOR_ID"
        const val PREF_KEY_ONGOING_PO_FILTER_PO_STATUS = "PREF_KEY_ONGOING_PO_FILTER_PO_STATUS"

        const val PREF_KEY_INDENT_FILTER_FROM_DATE = "PREF_KEY_INDENT_FILTER_FROM_DATE"
        const val PREF_KEY_INDENT_FILTER_TO_DATE = "PREF_KEY_INDENT_FILTER_TO_DATE"
        const val PREF_KEY_INDENT_FILTER_DEPARTMENT_ID = "PREF_KEY_INDENT_FILTER_DEPARTMENT_ID"
        const val PREF_KEY_INDENT_FILTER_ITEM_ID = "PREF_KEY_INDENT_FILTER_ITEM_ID"
        const val PREF_KEY_INDENT_ALREADY_VERIFIED = "PREF_KEY_INDENT_ALREADY_VERIFIED"
        const val PREF_KEY_INDENT_FILTER_ONGOING_ONLY = "PREF_KEY_INDENT_FILTER_ONGOING_ONLY"
        const val PREF_KEY_INDENT_FILTER_COMPLETED_ONLY = "PREF_KEY_INDENT_FILTER_COMPLETED_ONLY"

        const val PREF_KEY_ORDER_APPROVAL_FILTER_FROM_DATE = "PREF_KEY_ORDER_APPROVAL_FILTER_FROM_DATE"
        const val PREF_KEY_ORDER_APPROVAL_FILTER_TO_DATE = "PREF_KEY_ORDER_APPROVAL_FILTER_TO_DATE"
        const val PREF_KEY_ORDER_APPROVAL_BUYER_ID = "PREF_KEY_ORDER_APPROVAL_BUYER_ID"
        const val PREF_KEY_ORDER_APPROVAL_MERCHANT_ID = "PREF_KEY_ORDER_APPROVAL_MERCHANT_ID"
        const val PREF_KEY_ORDER_APPROVAL_BOM_APPROVAL_PENDING = "PREF_KEY_ORDER_APPROVAL_BOM_APPROVAL_PENDING"
        const val PREF_KEY_ORDER_APPROVAL_BOM_PLAN_APPROVAL_PENDING = "PREF_KEY_ORDER_APPROVAL_BOM_PLAN_APPROVAL_PENDING"
        const val PREF_KEY_ORDER_APPROVAL_QUALITY_APPROVAL_PENDING = "PREF_KEY_ORDER_APPROVAL_QUALITY_APPROVAL_PENDING"

        const val PREF_KEY_RFQ_FILTER_FROM_DATE = "PREF_KEY_RFQ_FILTER_FROM_DATE"
        const val PREF_KEY_RFQ_FILTER_TO_DATE = "PREF_KEY_RFQ_FILTER_TO_DATE"
        const val PREF_KEY_RFQ_FILTER_VENDOR_ID = "PREF_KEY_RFQ_FILTER_VENDOR_ID"
        const val PREF_KEY_RFQ_FILTER_ITEM_ID = "PREF_KEY_RFQ_FILTER_ITEM_ID"

    }

    /**
     * Each right is saved in its own edit, so saving all three means three separate asynchronous
     * applies.
     */
    override fun saveOrderApprovalQtyRights(right: Boolean) {
        preferences.edit {
            putBoolean(PREF_KEY_FEATURE_OA_QTY_VERIFY_RIGHT, right)
        }
    }

    override fun saveOrderApprovalBomRights(right: Boolean) {
        preferences.edit {
            putBoolean(PREF_KEY_FEATURE_OA_BOM_VERIFY_RIGHT, right)
        }
    }

    override fun saveOrderApprovalPlanRights(right: Boolean) {
        preferences.edit {
            putBoolean(PREF_KEY_FEATURE_OA_PLAN_VERIFY_RIGHT, right)
        }
    }

    /**
     * Defaults to false, so a right counts as not granted until it has been saved as true.
     */
    override fun getOrderApprovalQtyRights(): Boolean = preferences.getBoolean(PREF_KEY_FEATURE_OA_QTY_VERIFY_RIGHT, false)

    override fun getOrderApprovalBomRights(): Boolean = preferences.getBoolean(PREF_KEY_FEATURE_OA_BOM_VERIFY_RIGHT, false)

    override fun getOrderApprovalPlanRights(): Boolean = preferences.getBoolean(PREF_KEY_FEATURE_OA_PLAN_VERIFY_RIGHT, false)

    override fun savePOFilter(poFilterModel: POFilterModel) {
        preferences.edit {

        }
    }

    override fun getPOFilter(): POFilterModel {
        return POFilterModel()
    }

    /**
     * A null field removes its key, and getOngoingPOFilter then reads it back as an empty string.
     */
    override fun saveOngoingPOFilter(filter: OngoingPOFilterModel) {
        preferences.edit {
            putString(PREF_KEY_ONGOING_PO_FILTER_PO_STATUS, filter.poStatus)
            putString(PREF_KEY_ONGOING_PO_FILTER_VENDOR_ID, filter.vendorId)
            putString(PREF_KEY_ONGOING_PO_FILTER_FROM_DATE, filter.fromDate)
            putString(PREF_KEY_ONGOING_PO_FILTER_TO_DATE, filter.toDate)
        }
    }

    /**
     * Builds the model positionally in the order vendorId, fromDate, toDate, poStatus, which
     * differs from the write order above; the argument order must match the model's constructor.
     */
    override fun getOngoingPOFilter(): OngoingPOFilterModel {
        val vendorId = preferences.getString(PREF_KEY_ONGOING_PO_FILTER_VENDOR_ID, "")!!
        val fromDate = preferences.getString(PREF_KEY_ONGOING_PO_FILTER_FROM_DATE, "")!!
        val toDate = preferences.getString(PREF_KEY_ONGOING_PO_FILTER_TO_DATE, "")!!
        val poStatus = preferences.getString(PREF_KEY_ONGOING_PO_FILTER_PO_STATUS, "")!!
        return OngoingPOFilterModel(vendorId, fromDate, toDate, poStatus)
    }

    /**
     * Saves the four text fields and three Boolean flags in one edit, so a reader never sees half
     * of a filter update in memory.
     */
    override fun saveIndentFilter(indentFilterModel: IndentFilterModel) {
        preferences.edit {
            putString(PREF_KEY_INDENT_FILTER_FROM_DATE, indentFilterModel.fromDate)
            putString(PREF_KEY_INDENT_FILTER_TO_DATE, indentFilterModel.toDate)
            putString(PREF_KEY_INDENT_FILTER_DEPARTMENT_ID, indentFilterModel.departmentId)
            putString(PREF_KEY_INDENT_FILTER_ITEM_ID, indentFilterModel.itemId)

            putBoolean(PREF_KEY_INDENT_ALREADY_VERIFIED, indentFilterModel.verified)
            putBoolean(PREF_KEY_INDENT_FILTER_ONGOING_ONLY, indentFilterModel.ongoingOnly)
            putBoolean(PREF_KEY_INDENT_FILTER_COMPLETED_ONLY, indentFilterModel.completedOnly)
        }
    }

    /**
     * For a filter never saved, every text field comes back as an empty string and every flag as
     * false.
     */
    override fun getIndentFilter(): IndentFilterModel {
        val fromDate = preferences.getString(PREF_KEY_INDENT_FILTER_FROM_DATE, "")!!
        val toDate = preferences.getString(PREF_KEY_INDENT_FILTER_TO_DATE, "")!!
        val departmentId = preferences.getString(PREF_KEY_INDENT_FILTER_DEPARTMENT_ID, "")!!
        val itemId = preferences.getString(PREF_KEY_INDENT_FILTER_ITEM_ID, "")!!

        val verified = preferences.getBoolean(PREF_KEY_INDENT_ALREADY_VERIFIED, false)
        val ongoingOnly = preferences.getBoolean(PREF_KEY_INDENT_FILTER_ONGOING_ONLY, false)
        val completedOnly = preferences.getBoolean(PREF_KEY_INDENT_FILTER_COMPLETED_ONLY, false)
        // Positional construction: the argument order has to follow IndentFilterModel's
        // constructor parameters.
        return IndentFilterModel(fromDate, toDate, departmentId, itemId, verified, ongoingOnly, completedOnly)
    }

    /**
     * planPending is stored under the BOM_PLAN key and read back from that same key in
     * getOrderApprovalFilter; both sides must change together.
     */
    override fun saveOrderApprovalFilter(filter: OrderApprovalFilterModel) {
        preferences.edit {
            putString(PREF_KEY_ORDER_APPROVAL_FILTER_FROM_DATE, filter.fromDate)
            putString(PREF_KEY_ORDER_APPROVAL_FILTER_TO_DATE, filter.toDate)
            putString(PREF_KEY_ORDER_APPROVAL_BUYER_ID, filter.buyerId)
            putString(PREF_KEY_ORDER_APPROVAL_MERCHANT_ID, filter.merchantId)

            putBoolean(PREF_KEY_ORDER_APPROVAL_BOM_APPROVAL_PENDING, filter.bomPending)
            putBoolean(PREF_KEY_ORDER_APPROVAL_BOM_PLAN_APPROVAL_PENDING, filter.planPending)
            putBoolean(PREF_KEY_ORDER_APPROVAL_QUALITY_APPROVAL_PENDING, filter.qualityPending)
        }
    }

    /**
     * Reads the same seven keys that saveOrderApprovalFilter writes, falling back to empty strings
     * and false for anything never saved.
     */
    override fun getOrderApprovalFilter(): OrderApprovalFilterModel {
        val fromDate = preferences.getString(PREF_KEY_ORDER_APPROVAL_FILTER_FROM_DATE, "")!!
        val toDate = preferences.getString(PREF_KEY_ORDER_APPROVAL_FILTER_TO_DATE, "")!!
        val buyerId = preferences.getString(PREF_KEY_ORDER_APPROVAL_BUYER_ID, "")!!
        val merchantId = preferences.getString(PREF_KEY_ORDER_APPROVAL_MERCHANT_ID, "")!!
        val bomPending = preferences.getBoolean(PREF_KEY_ORDER_APPROVAL_BOM_APPROVAL_PENDING, false)
        val planPending = preferences.getBoolean(PREF_KEY_ORDER_APPROVAL_BOM_PLAN_APPROVAL_PENDING, false)
        val qualityPending = preferences.getBoolean(PREF_KEY_ORDER_APPROVAL_QUALITY_APPROVAL_PENDING, false)
        return OrderApprovalFilterModel(fromDate, toDate, buyerId, merchantId, bomPending, planPending, qualityPending)
    }

    /**
     * As with the other filters, a null field removes its key instead of storing a value.
     */
    override fun saveRFQFilter(filter: RFQFilterModel) {
        preferences.edit {
            putString(PREF_KEY_RFQ_FILTER_FROM_DATE, filter.fromDate)
            putString(PREF_KEY_RFQ_FILTER_TO_DATE, filter.toDate)
            putString(PREF_KEY_RFQ_FILTER_VENDOR_ID, filter.vendorId)
            putString(PREF_KEY_RFQ_FILTER_ITEM_ID, filter.itemId)
        }
    }

    /**
     * Rebuilds the filter in the same field order it was saved; keys never written give empty
     * strings.
     */
    override fun getRFQFilter(): RFQFilterModel {
        val fromDate = preferences.getString(PREF_KEY_RFQ_FILTER_FROM_DATE, "")!!
        val toDate = preferences.getString(PREF_KEY_RFQ_FILTER_TO_DATE, "")!!
        val vendorId = preferences.getString(PREF_KEY_RFQ_FILTER_VENDOR_ID, "")!!
        val itemId = preferences.getString(PREF_KEY_RFQ_FILTER_ITEM_ID, "")!!
        return RFQFilterModel(fromDate, toDate, vendorId, itemId)
    }
}
