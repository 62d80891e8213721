/*
 * Runs a bottom-sheet form for changing the account password. A button click reads the three text
 * fields, and validate checks them locally. Only when they pass does changePassword send the old
 * and new password to the server. During the request, setLoading blocks the sheet. The reply is
 * then posted to the main thread, where it either shows a toast and closes the sheet or puts the
 * message in the sheet's error text.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.changePassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.ResponseModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class ChangePasswordDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_password_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping outside the sheet never closes it. Back-press cancelling is left to
        // isCancelable, which setLoading toggles.
        dialog?.setCanceledOnTouchOutside(false)

        // Field values are read at click time, so the latest typed text is what gets checked and
        // sent.
        view.findViewById<Button>(R.id.changePassword).setOnClickListener {
            changePassword(
                view.findViewById<TextInputEditText>(R.id.oldPassword).text.toString(),
                view.findViewById<TextInputEditText>(R.id.newPassword).text.toString(),
                view.findViewById<TextInputEditText>(R.id.confirmPassword).text.toString()
            )
        }
    }

    /**
     * Returns the first failed rule's message, or null when all pass. With every field blank, only
     * the old-password message appears. Only empty strings fail, so a value of spaces passes.
     * Example: new "abc" and confirm "abd" returns the mismatch message.
     */
    private fun validate(
        oldPassword: String,
        newPassword: String,
        confirmPassword: String
    ): String? {
        if (oldPassword.isEmpty()) {
            return "Old password can't be blank."
        }
        if (newPassword.isEmpty()) {
            return "New password can't be blank."
        }
        if (confirmPassword.isEmpty()) {
            return "Confirm password can't be blank."
        }
        if (newPassword != confirmPassword) {
            return "Confirm password doesn't match."
        }
        return null
    }

    private fun changePassword(
        oldPassword: String, newPassword: String, confirmPassword: String
    ) {
        val validationResult: String? = validate(oldPassword, newPassword, confirmPassword)
        if (validationResult != null) {
            validationFailed(validationResult)
            return
        }
        // The confirm value is never sent; it only serves the local match check.
        val jsonObject: JsonObject = Utils.getBasicParams(context)
        jsonObject.addProperty("OLD_PASSWORD", oldPassword)
        jsonObject.addProperty("NEW_PASSWORD", newPassword)
        setLoading(true)
        // Results are observed on a computation thread, so each callback posts its view work to
        // the main thread.
        DisposableManager.add(ServiceGenerator.getInstance().services.changePassword(jsonObject)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<ResponseModel>() {
                override fun onSuccess(response: ResponseModel) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        // Success depends only on the status text, compared ignoring case, so
                        // "true" and "True" both count. Any other value shows the server message
                        // as an error.
                        if (response.status.equals("TRUE", ignoreCase = true)) {
                            passwordSuccessfullyChanged(response.message)

                        } else {
                            passwordChangeError(response.message)
                        }
                        // Runs after either branch, so the overlay goes away and the sheet becomes
                        // cancelable again.
                        setLoading(false)
                    }
                }

                override fun onError(e: Throwable) {
                    // Views may only be touched on the main thread
                    AndroidSchedulers.mainThread().scheduleDirect {
                        // The exception's string form is shown to the user as the error text.
                        passwordChangeError(e.toString())
                        setLoading(false)
                    }
                }
            })
        )
    }

    /**
     * Uses the same error TextView as passwordChangeError, so each new message replaces the last
     * one shown.
     */
    fun validationFailed(message: String) {
        requireView().findViewById<TextView>(R.id.error).text = message
    }

    fun passwordChangeError(message: String) {
        requireView().findViewById<TextView>(R.id.error).text = message
    }

    fun passwordSuccessfullyChanged(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        dismiss()
    }

    /**
     * While loading, the "touch" view and the progress bar are shown and cancelling is turned off.
     * This lasts until a reply handler calls this with false.
     */
    private fun setLoading(show: Boolean) {
        if (show) {
            isCancelable = false
            requireView().findViewById<View>(R.id.touch).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.progressBar).visibility = View.VISIBLE
        } else {
            isCancelable = true
            requireView().findViewById<View>(R.id.touch).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.progressBar).visibility = View.GONE
        }
    }
}
