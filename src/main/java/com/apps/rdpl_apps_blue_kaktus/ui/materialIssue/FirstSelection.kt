/*
 * Marks which of job or PO was picked first, or neither.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

enum class FirstSelection {
    JOB,
    PO,
    NO_SELECTION
}
