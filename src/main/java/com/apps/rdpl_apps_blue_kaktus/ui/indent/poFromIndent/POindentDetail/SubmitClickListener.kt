/*
 * Validates the three address selections on submit and, once all are set, asks for confirmation
 * before the fragment generates the PO. The checks run in order and stop at the first missing one,
 * so one click shows at most one toast.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.POindentDetail

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class SubmitClickListener(private val fragment: POindentDetailFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An id of zero or below means no address has been selected.
        if (fragment.viewModel.selectedRegBillingAddress.billingAddressId <= 0) {
            Utils.showToast(fragment.context, "Please Select Reg. Bill Address First")
            return
        }

        if (fragment.viewModel.selectedBillingAddress.billingAddressId <= 0) {
            Utils.showToast(fragment.context, "Please Selec Bill Address First")
            return
        }

        if (fragment.viewModel.selectedShippingAddress.shippingAddressId <= 0) {
            Utils.showToast(fragment.context, "Please select shipping address")
            return
        }

        // Without a context, such as when the fragment is detached, no dialog is shown and nothing
        // happens.
        fragment.context?.let {
            val alertDialog = AlertDialog.Builder(it).run {
                // Yes calls generatePoIndent; Cancel only dismisses the dialog.
                setMessage("Are you sure you want proceed")
                        .setTitle("Confirmation")
                        .setPositiveButton("Yes") { _: DialogInterface, _: Int ->
                            fragment.generatePoIndent()
                        }
                        .setNegativeButton("Cancel") { _: DialogInterface, _: Int ->

                        }
                create()
            }
            alertDialog?.show()
        }
    }
}
