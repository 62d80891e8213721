/*
 * Nine file-private string constants with distinct values, "param1" through "param9", one for each
 * named field.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

private const val argCurrentDate = "param1"
private const val argTransTypeId = "param2"
private const val argActivityId = "param3"
private const val argDepartmentId = "param4"
private const val argRegBillAddId = "param5"
private const val argEwayBillNum = "param6"
private const val argPersonCarrying = "param7"
private const val argVehicleNum = "param8"
private const val argRemarks = "param9"
