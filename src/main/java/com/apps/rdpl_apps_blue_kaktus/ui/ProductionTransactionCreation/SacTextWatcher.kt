package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.OtherChargesSacCodeWatcher

/** Copies the typed SAC code onto the draft charge, as on the PO's other charges. */
internal typealias SacTextWatcher = OtherChargesSacCodeWatcher
