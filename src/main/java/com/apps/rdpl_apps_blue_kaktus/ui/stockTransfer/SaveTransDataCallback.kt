package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer

/**
 * What SaveTransDataErrorRunnable needs from the save observer: the screen that started the save.
 */
interface SaveTransDataCallback {
    val stockTransferFragment: StockTransferFragment
}
