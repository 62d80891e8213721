/*
 * Shows a bottom sheet that fetches the user's companies from the server, lists them through
 * CompanyAdapter and, when OK is pressed, saves the chosen company and location to shared
 * preferences before opening HomeFragment. onViewCreated sets cancelability, starts the request
 * and wires the RecyclerView. The request's results come back on the main thread, where they fill
 * companyList and the adapter and clear the loading overlay. Throughout, the stored
 * "location_name" preference decides dismissal: with none saved, the sheet cannot be cancelled, so
 * a user must pick a location.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.CompanyListModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.home.HomeFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class CompanyListDialogFragment : BottomSheetDialogFragment(), CompanyAdapter.CallBack {

    private lateinit var companyAdapter: CompanyAdapter
    /**
     * Holds the latest server result; the OK button reads the selected flag from these models.
     */
    private var companyList = arrayListOf<CompanyListModel>()
    /**
     * Points at this fragment and is handed to the adapter so row clicks reach onLocationClick.
     */
    lateinit var callBack: CompanyAdapter.CallBack
    private var callingFrom: String = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_company_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog can only be dismissed once a location has been chosen before
        if (SharedPreference.getStringPreference(context, "location_name").isNullOrEmpty()) {
            dialog?.setCanceledOnTouchOutside(false)
            isCancelable = false
        } else {
            dialog?.setCanceledOnTouchOutside(true)
            isCancelable = true
        }

        arguments?.let {
            callingFrom = it.getString("CALLING_FROM")!!
        }

        callBack = this
        // The request starts before companyAdapter is assigned; this works because its results are
        // posted to the main thread and therefore run only after onViewCreated has returned.
        callApiGetCompanyList()
        // The adapter receives the currently stored company name, location name and location id.
        companyAdapter = CompanyAdapter(
            SharedPreference.getStringPreference(context, "company_name"),
            SharedPreference.getStringPreference(context, "location_name"),
            SharedPreference.getIntegerPreference(context, "location_id")
        )
        companyAdapter.callBack = callBack

        requireView().findViewById<RecyclerView>(R.id.rvCompanyList).layoutManager =
            LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.rvCompanyList).adapter =
            companyAdapter

        requireView().findViewById<Button>(R.id.okButton).setOnClickListener {
            // Takes the first model flagged selected; if none is, a toast asks for a choice and
            // nothing is saved.
            val company: CompanyListModel? = companyList.firstOrNull { it.selected }
            if (company == null) {
                Utils.showToast(context, "Please select company")
            } else {

                // Stores company id, location id, company name and location name from the chosen
                // model before the sheet closes.
                SharedPreference
                    .setStringPreference(context, "company_id", company.companyId)
                SharedPreference
                    .setIntegerPreference(context, "location_id", company.selectedItemId)
                SharedPreference
                    .setStringPreference(context, "company_name", company.companyName)
                SharedPreference
                    .setStringPreference(context, "location_name", company.selectedItemName)

                dismiss()
                // Replaces the content of fl_child_container with a new HomeFragment tagged
                // "Dashboard" and records the transaction on the back stack as "home", so Back
                // returns to the previous content.
                val fragmentMovies = HomeFragment()
                activity!!
                    .supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fl_child_container, fragmentMovies, "Dashboard")
                    .addToBackStack("home").commit()
            }
        }
    }

    override fun onLocationClick(companyId: String, locationId: String) {
    }

    /**
     * Clearing the loading state makes the sheet cancelable only once a location has been saved.
     */
    internal fun setLoading(isLoading: Boolean) {

        if (isLoading) {
            isCancelable = false
            requireView().findViewById<FrameLayout>(R.id.progress).visibility =
                View.VISIBLE
        } else {
            // Unlike onViewCreated, this only changes isCancelable and leaves the
            // canceled-on-touch-outside setting as it was.
            isCancelable =
                !SharedPreference.getStringPreference(context, "location_name").isNullOrEmpty()
            requireView().findViewById<FrameLayout>(R.id.progress).visibility =
                View.GONE
        }

    }

    private fun callApiGetCompanyList() {

        // Builds the body {"BASICPARAMS": {"CLIENT_CODE", "USER_ID", "APP_VERSION"}} from stored
        // preferences and the app version.
        val params = JsonObject()
        params.addProperty("CLIENT_CODE",
            SharedPreference.getStringPreference(context, "client_code"))
        params.addProperty("USER_ID",
            SharedPreference.getStringPreference(context, "user_id"))
        params.addProperty("APP_VERSION",
            Utils.getAppVersion(context!!))

        val jsonBody = JsonObject()
        jsonBody.add("BASICPARAMS", params)

        // Shows the overlay and blocks cancelling until onSuccess or onError calls
        // setLoading(false).
        setLoading(true)
        // The call runs on the io scheduler and its result is delivered on the computation
        // scheduler. Each callback then posts its work to the main thread because it touches views
        // and the adapter. The Disposable is registered with DisposableManager.
        DisposableManager.add(
            ServiceGenerator.getInstance().services.getCompanyList(jsonBody)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(
                    object : DisposableSingleObserver<ArrayList<CompanyListModel>>() {
                        override fun onSuccess(arrayList: ArrayList<CompanyListModel>) {
                            AndroidSchedulers.mainThread().scheduleDirect {

                                // Replaces the previous contents rather than appending, so a
                                // repeated load does not duplicate companies.
                                companyList.clear()
                                companyList.addAll(arrayList)
                                companyAdapter.addItems(companyList)

                                setLoading(false)
                            }
                        }

                        override fun onError(e: Throwable) {
                            AndroidSchedulers.mainThread().scheduleDirect {
                                // Shows the error message and still clears loading, so the sheet
                                // is not left behind the overlay.
                                Utils.showError(context, e.message)
                                setLoading(false)
                            }
                        }

                    }
                )
        )
    }
    
}
