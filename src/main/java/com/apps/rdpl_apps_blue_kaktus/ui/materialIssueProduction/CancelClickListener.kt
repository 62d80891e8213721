/*
 * A shared, stateless button listener whose click adds nothing beyond the dialog's own dismissal.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import android.content.DialogInterface

object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
//        Just close the dialog
    }
}
