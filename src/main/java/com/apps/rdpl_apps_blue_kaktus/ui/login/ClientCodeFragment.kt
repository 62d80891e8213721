/*
 * Lets the user enter a client code, checks it with a server call, and on a positive answer stores
 * it and shows the login screen. A click on the button in onViewCreated reads the text field each
 * time. An empty field gets an error mark. Anything else goes to validateClientCode, which shows a
 * blocking progress dialog and subscribes to the service's Boolean Single. Each result is moved
 * onto the main thread before the dialog is hidden and the UI is touched.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.gson.JsonObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ClientCodeFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_client_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener reads the field when it is clicked, so it always sees the current text, not
        // the text present when the view was created.
        requireView().findViewById<Button>(R.id.btnSetClientCode)
            .setOnClickListener {
                val text = requireView().findViewById<EditText>(R.id.clientCodeEditText)
                    .text.toString()
                // Only a zero-length string is rejected here; a code of spaces is not empty and
                // still goes to the server.
                if (text.isEmpty()) {
                    requireView().findViewById<EditText>(R.id.clientCodeEditText).error =
                        "Client Code Empty"
                } else {
                    validateClientCode(text)
                }
            }
    }

    fun validateClientCode(clientCode: String) {
        val progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait))
        // With outside touches ignored, the dialog stays up until onSuccess or onError hides it.
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        val reqJson = JsonObject()
        reqJson.addProperty("CLIENT_CODE", clientCode)

        // The subscription's Disposable goes to DisposableManager and is not held by this
        // fragment.
        DisposableManager.add(
            ServiceGenerator.getInstance().services.validateClientCode(clientCode)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<Boolean>() {
                    override fun onSuccess(isValid: Boolean) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Timber.d(isValid.toString())
                            // The dialog is hidden before this check, so it closes even after the
                            // fragment has detached. Past this point, context and requireActivity
                            // need an attached fragment, and requireActivity throws if there is
                            // none.
                            if (!isAdded) return@scheduleDirect
                            if(isValid) {
                                Utils.showToast(context, "Client Code Validated")
                                // The validated code is saved under the key "setting_client_code"
                                // before the screen changes.
                                SharedPreference.setStringPreference(context, "setting_client_code", clientCode)
                                // This uses the activity's fragment manager, not
                                // childFragmentManager, to swap LoginFragment into
                                // fl_child_container.
                                requireActivity().supportFragmentManager.beginTransaction()
                                    .replace(R.id.fl_child_container, LoginFragment(), "")
                                    .commit()
                            }else{
                                Utils.showToast(context, "Invalid Client Code!!")
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            // The message shown is the Throwable's message, which can be null.
                            Utils.showError(context, e.message)
                        }
                    }
                })
        )
    }
}
