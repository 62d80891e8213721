/*
 * Does nothing on click; the AlertDialog still closes itself when this button is pressed.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.content.DialogInterface

internal object CancelButtonListener : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
