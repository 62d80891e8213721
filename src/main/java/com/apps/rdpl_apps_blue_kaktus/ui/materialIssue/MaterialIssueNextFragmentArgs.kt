/*
 * Declares seven private string constants used as fragment argument keys; because they are
 * file-private, only code in this same file can reference them.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

// Fragment initialization parameter keys
private const val ARG_CURRENT_DATE = "param1"
private const val ARG_DEPARTMENT_ID = "param2"
private const val ARG_REG_BILL_ADD_ID = "param3"
private const val ARG_EWAY_BILL_NUM = "param4"
private const val ARG_PERSON_CARRYING = "param5"
private const val ARG_VEHICLE_NUM = "param6"
private const val ARG_REMARKS = "param7"
