/*
 * Runs after the user confirms submission. If the fragment's own check passes, it shows a wait
 * dialog, makes sure a location permission is held, then asks for one current location fix and
 * passes its latitude and longitude to the fragment to start the transaction. Every outcome hides
 * the wait dialog: missing permission, null fix, failure or cancellation. Only a non-null fix goes
 * on to the transaction.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location

import androidx.core.content.ContextCompat

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.OnSuccessListener

class SubmitPositiveClickListener(private val builder: AlertDialog.Builder, private val clickListener: SubmitClickListener) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        // When okToGoNext is false the click ends with no wait dialog and no feedback from this
        // listener.
        if (clickListener.fragment.okToGoNext()) {
            val progressDialog = DialogUtils.getProgressDialog(
                    builder.context,
                    clickListener.fragment.getString(R.string.please_wait)
            )
            progressDialog.show()
            // Touching outside is blocked, so the wait dialog stays up until a location callback
            // or the permission branch hides it.
            progressDialog.setCanceledOnTouchOutside(false)
            // The flow only stops here when neither fine nor coarse permission is granted; either
            // one alone lets it continue.
            if (ContextCompat.checkSelfPermission(
                            clickListener.fragment.requireContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION
                    ) !=
                    PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                            clickListener.fragment.requireContext(),
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    ) !=
                    PackageManager.PERMISSION_GRANTED
            ) {
                // Only fine location is asked for, and this click returns at once without waiting
                // for the user's answer.
                clickListener.fragment.requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        clickListener.fragment.LOCATION_REQUEST_CODE
                )
                DialogUtils.hideProgressDialog(progressDialog)
                Utils.showToast(builder.context, "Location Permissions not available")
                return
            }

            // Asks for a single high-accuracy fix that can be cancelled through the fragment's
            // token source. The listeners are bound to the activity.
            clickListener.fragment.fusedLocationClient!!
                    .getCurrentLocation(
                            Priority.PRIORITY_HIGH_ACCURACY,
                            clickListener.fragment.mCancellationTokenSource.token
                    )
                    .addOnSuccessListener(
                            clickListener.fragment.requireActivity(),
                            object : OnSuccessListener<Location> {
                                override fun onSuccess(location: Location?) {
                                    DialogUtils.hideProgressDialog(progressDialog)
                                    // A successful task can still carry a null location, so that
                                    // case gets the same error toast as a failure.
                                    if (location == null) {
                                        Utils.showToast(
                                                builder.context,
                                                "Error retrieving location"
                                        )
                                        return
                                    }
                                    clickListener.fragment.initiateTransaction(
                                            location.latitude,
                                            location.longitude
                                    )
                                }
                            }
                    )
                    .addOnFailureListener(clickListener.fragment.requireActivity()) {
                        // Failure and cancellation end the same way: the wait dialog is hidden, an
                        // error toast is shown, and no transaction starts.
                        DialogUtils.hideProgressDialog(progressDialog)
                        Utils.showToast(builder.context, "Error retrieving location")
                    }
                    .addOnCanceledListener(clickListener.fragment.requireActivity()) {
                        DialogUtils.hideProgressDialog(progressDialog)
                        Utils.showToast(builder.context, "Error retrieving location")
                    }
        }
    }
}
