/*
 * Runs after the user confirms a stock transfer: it shows progress, checks location permission,
 * fetches one high-accuracy current location and passes its latitude and longitude to the
 * fragment's saveTransData. Each outcome shown here hides the progress dialog again: missing
 * permission, success with or without a location, failure and cancellation. The fragment supplies
 * the location client, the cancellation token and the view model, so those must be ready before a
 * click arrives.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.location.Location
import androidx.core.content.PermissionChecker
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.gms.location.LocationRequest

class ConfirmTransferPositiveListener(val builder: AlertDialog.Builder, val owner: ConfirmTransferClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.stockTransferFragment.viewModel.showProgressDialog()
        // Either fine or coarse access is enough; the permission request is made only when both
        // are missing.
        if (PermissionChecker.checkSelfPermission(
                owner.stockTransferFragment.requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PermissionChecker.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(
                owner.stockTransferFragment.requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PermissionChecker.PERMISSION_GRANTED
        ) {
            // Only fine location is requested, and the answer goes to the fragment's
            // permission-result callback under LOCATION_REQUEST_CODE; this click still returns
            // below, so the user must confirm again after granting.
            owner.stockTransferFragment.requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                owner.stockTransferFragment.LOCATION_REQUEST_CODE
            )
            owner.stockTransferFragment.viewModel.hideProgressDialog()
            Utils.showToast(builder.context, "Location Permissions not available")
            return
        }

        // The token belongs to the fragment, so cancelling it there stops this request and
        // triggers the canceled listener. Listeners tied to the activity are dropped when that
        // activity stops.
        owner.stockTransferFragment.fusedLocationClient!!
            .getCurrentLocation(
                LocationRequest.PRIORITY_HIGH_ACCURACY,
                owner.stockTransferFragment.mCancellationTokenSource.token
            )
            .addOnSuccessListener(
                owner.stockTransferFragment.requireActivity()
            ) { location: Location? ->

                owner.stockTransferFragment.viewModel.hideProgressDialog()
                // getCurrentLocation can succeed with a null location when no fix is available;
                // that case is reported to the user like a failure.
                if (location == null) Utils.showToast(
                    builder.context,
                    "Error retrieving location"
                ) else {

                    owner.stockTransferFragment.saveTransData(
                        location.latitude,
                        location.longitude
                    )
                }
            }
            .addOnFailureListener(owner.stockTransferFragment.requireActivity()) {
                owner.stockTransferFragment.viewModel.hideProgressDialog()
                Utils.showToast(builder.context, "Error retrieving location")
            }
            .addOnCanceledListener { owner.stockTransferFragment.viewModel.hideProgressDialog() }
    }
}
