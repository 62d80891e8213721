/*
 * Pairs a chosen job id with a chosen PO id.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

data class JobPoCombination(
    val selectedJobNumId: String,
    val selectedPoNumId: String
)
