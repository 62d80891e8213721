/*
 * Groups a job id, lot cut id and PO id as strings; data-class equality compares all three.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

data class JobLotPoCombination(
    val selectedJobId: String,
    val selectedLotCutId: String,
    val selectedPoId: String
)
