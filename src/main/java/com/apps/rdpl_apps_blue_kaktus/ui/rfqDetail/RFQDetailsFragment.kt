/*
 * Shows the details of one RFQ and lets the user accept or reject vendor quotations for its items.
 * The RFQ id comes from the fragment arguments. The details request is built from it, and the
 * response is processed on a computation thread, where each vendor quote is merged into its item.
 * The results are then posted to the main thread to fill the list adapter and the header text
 * views. Accept and reject taps come back from the adapter through its Callback and post a status
 * to the service. On success, that status is written into the local model. Every subscription is
 * held in DisposableManager and disposed in onDestroy.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.rfqDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.RFQDetailsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ResponseModel
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.gson.JsonObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class RFQDetailsFragment : Fragment(), RFQItemDetailsAdapter.Callback {

    /**
     * Stays 0 if there are no arguments or no "id" key, because Bundle.getInt returns 0 for a
     * missing key. It is sent as RFQ_ID in both requests.
     */
    var rfqId: Int = 0
    private lateinit var adapter: RFQItemDetailsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called, so the menu.clear there would not
        // hide items the activity or other fragments added.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_rfq_details, container, false)
        // Runs before onViewCreated, so rfqId is already set when callApiGetRFQDetails builds its
        // request body.
        initialization()
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (context as? HomeActivity)?.setToolbar(tag)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
    }

    fun initialization() {
        arguments?.let {
            rfqId = it.getInt("id")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rfqDetailsList).layoutManager = LinearLayoutManager(activity)
        // A new adapter is made each time the view is created, and the details request is repeated
        // for it.
        adapter = RFQItemDetailsAdapter()
        adapter.callback = this
        requireView().findViewById<RecyclerView>(R.id.rfqDetailsList).adapter = adapter
        callApiGetRFQDetails()
    }

    private fun callApiGetRFQDetails() {
        // The dialog is shown before the request, and both onSuccess and onError hide it on the
        // main thread.
        val progressDialog = DialogUtils.getProgressDialog(activity, getString(R.string.please_wait))
        progressDialog!!.show()
        val body = Utils.getBasicParams(context)
        val objBody = JsonObject()
        // The service expects the basic params with an RFQ_DETAILS object holding only RFQ_ID.
        objBody.addProperty("RFQ_ID", rfqId)
        body.add("RFQ_DETAILS", objBody)

        DisposableManager.add(ServiceGenerator.getInstance().services.getRFQDetails(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<RFQDetailsModel?>() {
                    override fun onSuccess(responseModel: RFQDetailsModel) {
                        val itemList = responseModel.itemDetails
                        val quoteList = responseModel.vendorDetails
                        // Attach each vendor quote to its item, then sort the quotes by vendor name
                        if (quoteList != null) {
                            // Each item scans the whole quote list. Quotes are appended to
                            // whatever vendorDetails already holds, and a quote whose itemId
                            // matches no item is dropped. For example, with items 5 and 7 and
                            // quotes for 5, 5 and 9, item 5 gets two quotes, item 7 none, and the
                            // quote for 9 is lost.
                            for (item in itemList) {
                                for (quote in quoteList) {
                                    if (item.itemId == quote.itemId) item.vendorDetails.add(quote)
                                }
                                // sortedBy returns a new list, so it must be assigned back for the
                                // order to take effect.
                                item.vendorDetails = item.vendorDetails.sortedBy { it.vendorName }
                            }
                        }

                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            // The adapter is filled before the view check below, so the list data
                            // updates even when the header fields are skipped.
                            adapter.addItems(responseModel)
                            val date1 = Utils.formatDate(responseModel.rfqDate, "dd MMM yyyy, hh:mm a", "dd-MMM-yyyy")
                            val date2 = Utils.formatDate(responseModel.validTill, "dd MMM yyyy, hh:mm a", "dd-MMM-yyyy")
                            // The view may already be destroyed when this posted block runs, so the
                            // block stops here in that case.
                            if (view == null) return@scheduleDirect
                            requireView().findViewById<TextView>(R.id.rfqNo).text = responseModel.rfqNo
                            requireView().findViewById<TextView>(R.id.rfqDate).text = date1
                            // The counts are converted to strings, since an Int passed to setText
                            // would be read as a string resource id.
                            requireView().findViewById<TextView>(R.id.totalQuotations).text = responseModel.quotationVendorCount.toString()
                            requireView().findViewById<TextView>(R.id.submittedQuotations).text = responseModel.quotationRecievedVendorCount.toString()
                            requireView().findViewById<TextView>(R.id.validTill).text = date2
                            requireView().findViewById<TextView>(R.id.remarks).text = responseModel.remarks

                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showError(context, e.message)
                        }
                    }
                }))
    }

    override fun onRejectClick(model: RFQDetailsModel.VendorDetails, itemPosition: Int, vendorPosition: Int) {
        // "R" and "A" are the ACCEPT_STATUS codes sent for reject and accept.
        callApiAcceptRejectQuotation(model, "R", itemPosition, vendorPosition)
    }

    override fun onAcceptClick(model: RFQDetailsModel.VendorDetails, itemPosition: Int, vendorPosition: Int) {
        callApiAcceptRejectQuotation(model, "A", itemPosition, vendorPosition)
    }

    private fun callApiAcceptRejectQuotation(model: RFQDetailsModel.VendorDetails, acceptedStatus: String, itemPosition: Int, vendorPosition: Int) {
        val progressDialog = DialogUtils.getProgressDialog(activity, getString(R.string.please_wait))
        progressDialog!!.show()
        val body = Utils.getBasicParams(context)
        val objBody = JsonObject()
        objBody.addProperty("RFQ_ID", rfqId)
        objBody.addProperty("ITEM_ID", model.itemId)
        objBody.addProperty("VENDOR_ID", model.vendorId)
        objBody.addProperty("ACCEPT_STATUS", acceptedStatus)
        // No remarks are collected from the user, so an empty REMARKS value is always sent.
        objBody.addProperty("REMARKS", "")
        body.add("PO_DETAILS", objBody)

        DisposableManager.add(ServiceGenerator.getInstance().services.acceptQuotation(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ResponseModel?>() {
                    override fun onSuccess(responseModel: ResponseModel) {

                        // The list is updated in place rather than reloaded from the service, and
                        // notifyDataSetChanged then redraws every row.
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showToast(context, responseModel.message)
                            val itemModel = adapter.dataList[vendorPosition]
                            val vendorModel = itemModel.vendorDetails[itemPosition]
                            vendorModel.acceptStatus = acceptedStatus
                            adapter.notifyDataSetChanged()
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            DialogUtils.hideProgressDialog(progressDialog)
                            Utils.showError(context, e.message)
                        }
                    }
                }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes everything DisposableManager holds, including any pending request from this
        // fragment. Their callbacks then no longer run against a destroyed fragment.
        DisposableManager.dispose()
    }


}
