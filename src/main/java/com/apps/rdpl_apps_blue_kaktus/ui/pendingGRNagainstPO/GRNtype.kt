/*
 * Names the argument key and the two kinds of pending GRN list.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNagainstPO

val GRN_TYPE_KEY: String = "GRN_TYPE"

enum class GRNtype {
    GRN_AGAINST_GATE_ENTRY,
    GRN_AGAINST_PO;
}
