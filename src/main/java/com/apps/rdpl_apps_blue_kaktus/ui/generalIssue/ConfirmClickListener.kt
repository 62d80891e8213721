/*
 * Asks the user to confirm. On Yes, it shows a progress dialog, checks location permission and
 * fetches one current location, whose coordinates go to the fragment's saveGItransData. Without
 * permission it asks for fine location, closes the progress dialog and shows a toast, and nothing
 * is saved on that tap. The progress dialog is hidden whether the location task succeeds, fails or
 * is cancelled, so it never stays open.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

class ConfirmClickListener(val fragment: GeneralIssueItemsFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Nothing happens when the fragment has no context, such as after it is detached.
        fragment.context?.let { context ->
            val builder = AlertDialog.Builder(context)
            builder.setMessage("Are you sure you want proceed").setTitle("Confirmation")
            builder.setPositiveButton("Yes") { dialog, which ->
                val progressDlg = DialogUtils.getProgressDialog(builder.context,fragment.getString(R.string.please_wait))
                progressDlg.show()
                progressDlg.setCanceledOnTouchOutside(false)

                // Either fine or coarse permission lets the lookup go ahead; only when both are
                // missing is a request made, and that request asks for fine location alone.
                if (!(
                            ContextCompat.checkSelfPermission(
                                fragment.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                                fragment.requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED)
                ) {
                    fragment.requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), fragment.LOCATION_REQUEST_CODE
                    )
                    DialogUtils.hideProgressDialog(progressDlg)
                    Utils.showToast(builder.context, "Location Permissions not available")
                } else {
                    // fusedLocationClient must be non-null here or the tap throws; the fragment's
                    // cancellation token lets the fragment cancel the request, which takes the
                    // cancelled path below.
                    fragment.fusedLocationClient!!.getCurrentLocation(
                        LocationRequest.PRIORITY_HIGH_ACCURACY, fragment.mCancellationTokenSource.token
                    ).addOnSuccessListener(fragment.requireActivity(),
                        OnSuccessListener { location ->
                            DialogUtils.hideProgressDialog(progressDlg)
                            // A successful task can still deliver a null location, which gets the
                            // same toast as a failure and skips saveGItransData.
                            if (location == null) {
                                Utils.showToast(builder.context, "Error retrieving location")
                            } else {
                                fragment.saveGItransData(location.latitude, location.longitude)
                            }
                        }).addOnFailureListener(fragment.requireActivity(),
                        OnFailureListener {
                            DialogUtils.hideProgressDialog(progressDlg)
                            Utils.showToast(builder.context, "Error retrieving location")
                        }).addOnCanceledListener { DialogUtils.hideProgressDialog(progressDlg) }
                }
            }
            // The Cancel handler is empty, so the dialog just closes.
            builder.setNegativeButton("Cancel") { _, _ -> }
            val dialog: AlertDialog = builder.create()
            dialog.show()
        }
    }
}
