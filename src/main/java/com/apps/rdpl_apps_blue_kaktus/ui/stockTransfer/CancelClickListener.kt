/*
 * A dialog button listener that does nothing; the alert dialog closes itself on the click.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer

import android.content.DialogInterface

object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
