/*
 * User entry read from JSON through Gson, plus a selection flag.
 */
package com.apps.rdpl.bluekaktus_vendor_portal.data.model

import com.google.gson.annotations.SerializedName

data class SendToUserModel(@SerializedName("USER_ID") var userId : String,
                           @SerializedName("USER") val user : String,
                           @SerializedName("NAME") val userName : String?,
                           @SerializedName("ROLE_ID") val roleId : String?,
                           @SerializedName("ROLE_NAME") val roleName : String
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and entries that
     * differ only here compare equal.
     */
    var isChecked = false
}
