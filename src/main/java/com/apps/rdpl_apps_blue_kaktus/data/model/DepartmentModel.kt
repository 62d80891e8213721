/*
 * Holds one department that Gson parses from the DEPARTMENT_ID and DEPARTMENT_NAME JSON keys.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

data class DepartmentModel( @SerializedName("DEPARTMENT_ID") val departmentId: String,
                            @SerializedName("DEPARTMENT_NAME") val departmentName: String){

    /**
     * The text form shows only departmentName.
     */
    override fun toString(): String {
        return departmentName
    }
}
