/*
 * Four constants: JOB, LOT and PO, plus NO_SELECTION for when none of them applies.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

enum class FirstSelection {
    JOB, LOT, PO, NO_SELECTION
}
