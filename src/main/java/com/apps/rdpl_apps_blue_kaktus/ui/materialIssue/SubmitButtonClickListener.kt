/*
 * Asks for confirmation before submitting, then gets the device's current position and passes its
 * latitude and longitude to the fragment's initiateTransaction. On Yes, fragment.okToSubmit gates
 * every later step. A progress dialog is shown while the location is requested and is hidden in
 * each outcome: missing permission, success, null location, failure or cancellation. The fragment
 * supplies the location client, the cancellation token and the request code, so
 * fusedLocationClient must be set before Yes is tapped.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.view.View

import androidx.core.content.ContextCompat

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.OnSuccessListener

class SubmitButtonClickListener(val fragment: MaterialIssueNextFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = fragment.context
        // If the fragment is detached, its context is null, so no dialog is built and the click
        // does nothing.
        val dialog = context?.let { it ->
            val builder: AlertDialog.Builder = AlertDialog.Builder(it)
            builder.setMessage("Are you sure you want proceed").setTitle("Confirmation")

            builder.setPositiveButton("Yes", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    // When okToSubmit returns false, nothing further happens in this listener.
                    if (fragment.okToSubmit()) {
                        val progressDialog = DialogUtils.getProgressDialog(builder.context, fragment.getString(R.string.please_wait))
                        progressDialog.show()
                        // Touches outside the dialog do not close it, so it stays until one of the
                        // hide calls below runs.
                        progressDialog.setCanceledOnTouchOutside(false)

                        // This branch runs only when neither fine nor coarse location is granted;
                        // either one is enough to go on and ask for the position.
                        if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            DialogUtils.hideProgressDialog(progressDialog)
                            // Only fine location is requested, and the answer goes to the
                            // fragment's permission callback under LOCATION_REQUEST_CODE; this
                            // listener does not retry the submission itself.
                            fragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), fragment.LOCATION_REQUEST_CODE)
                            Utils.showToast(builder.context, "Location Permissions not available")
                        } else {
                            // The !! throws if the fragment has not created its location client.
                            // Cancelling the fragment's token ends the request and runs the cancel
                            // listener below, and each listener is tied to the activity.
                            fragment.fusedLocationClient!!.getCurrentLocation(
                                Priority.PRIORITY_HIGH_ACCURACY,
                                fragment.mCancellationTokenSource.token
                            )
                                .addOnSuccessListener(
                                    fragment.requireActivity(),
                                    object : OnSuccessListener<Location?> {
                                        override fun onSuccess(location: Location?) {
                                            DialogUtils.hideProgressDialog(progressDialog)
                                            // The location can be null if it could not be determined.
                                            if (location == null) {
                                                Utils.showToast(builder.context, "Error retrieving location")
                                            } else {
                                                fragment.initiateTransaction(location.latitude, location.longitude)
                                            }
                                        }
                                    },
                                )
                                .addOnFailureListener(fragment.requireActivity()) {
                                    DialogUtils.hideProgressDialog(progressDialog)
                                    Utils.showToast(builder.context, "Error retrieving location")
                                }
                                .addOnCanceledListener(fragment.requireActivity()) {
                                    DialogUtils.hideProgressDialog(progressDialog)
                                    Utils.showToast(builder.context, "Error retrieving location")
                                }
                        }

                    }
                }
            })
            builder.setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
                // Cancel does nothing itself; the dialog still closes, as it does by default on
                // any button.
                override fun onClick(dialog: DialogInterface?, which: Int) {}
            })

            builder.create()
        }
        dialog?.show()
    }
}
