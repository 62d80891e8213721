/*
 * Receives one JSON result carrying activity, supplier and delivery-location lists, publishes them
 * to the fragment's LiveData, then lays out the fragment on the main thread according to
 * calling_from and closes the progress dialog. "sample" hides the two cards, shows the list area
 * and requests the indent's details. "edit_sample" uses the same layout but binds an
 * Adapter_sampling built from the fragment's current indentModel and the new lists. Any other
 * value shows the cards and hides the list area, and a failure only closes the dialog and shows
 * the error message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import android.app.ProgressDialog
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.ActivityModel
import com.apps.rdpl_apps_blue_kaktus.data.model.DeliveryLocationModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.SupplierModel
import com.apps.rdpl_apps_blue_kaktus.ui.indentNew.Adapter_sampling
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import org.json.JSONObject

class ActivitySupplierDeliveryObserver(val mFragment: NewIndentItemFragment, val progressDialog: ProgressDialog) : DisposableSingleObserver<JSONObject>() {

    override fun onSuccess(data: JSONObject) {
        // The values are cast unchecked, so whatever produced this JSONObject must have stored
        // ready-made model lists under these three keys, not JSON arrays.
        val activityList = data["ACTIVITIES"] as List<ActivityModel>
        val supplierList = data["SUPPLIERS"] as List<SupplierModel>
        val deliveriesAtModel = data["DELIVERIES_AT"] as List<DeliveryLocationModel>
        // postValue can be called from any thread, and observers receive the lists later on the
        // main thread.
        mFragment.supplierList.postValue(supplierList)
        mFragment.activitiesList.postValue(activityList)
        mFragment.deliveriesAtList.postValue(deliveriesAtModel)

        // All view work is queued onto the main thread, because onSuccess may be called on a
        // worker thread.
        AndroidSchedulers.mainThread().scheduleDirect {
            if ((mFragment.calling_from as java.lang.String).contentEquals("sample")) {
                mFragment.requireView().findViewById<CardView>(R.id.cardView2).visibility = View.GONE
                mFragment.requireView().findViewById<CardView>(R.id.cardView3).visibility = View.GONE
                mFragment.requireView().findViewById<View>(R.id.divider8).visibility = View.VISIBLE
                mFragment.requireView().findViewById<ConstraintLayout>(R.id.recyclerView_constraints).visibility = View.VISIBLE
                mFragment.getIndentDetails(mFragment.indent_id)
            } else if ((mFragment.calling_from as java.lang.String).contentEquals("edit_sample")) {
                mFragment.requireView().findViewById<CardView>(R.id.cardView2).visibility = View.GONE
                mFragment.requireView().findViewById<CardView>(R.id.cardView3).visibility = View.GONE
                mFragment.requireView().findViewById<View>(R.id.divider8).visibility = View.VISIBLE
                mFragment.requireView().findViewById<ConstraintLayout>(R.id.recyclerView_constraints).visibility = View.VISIBLE
                val activityName = ArrayList<String>()
                val supplierName = ArrayList<String>()
                // Index 0 of each name list is the "Select.." prompt, so names are shifted by one
                // against the model lists passed alongside them: with 2 suppliers there are 3
                // names, and name 1 belongs to supplier 0.
                supplierName.add("Select..")
                activityName.add("Select..")
                for (operationModel in mFragment.supplierList.value!!) {
                    supplierName.add(operationModel.supplier)
                }
                for (supervisorModel in mFragment.activitiesList.value!!) {
                    activityName.add(supervisorModel.activity)
                }
                val indent_model = ArrayList<IndentItemModel>()
                // The adapter gets a one-element list holding the fragment's indentModel, which
                // must be non-null here.
                indent_model.add(mFragment.indentModel!!)
                mFragment.adpter_sampling = Adapter_sampling(indent_model, mFragment.context, supplierName, activityName, mFragment.supplierList.value, mFragment.activitiesList.value)
                mFragment.adpter_sampling!!.setCallback(mFragment.callback as Adapter_sampling.Callback)
                mFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(mFragment.activity)
                mFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = mFragment.adpter_sampling
            } else {
                mFragment.requireView().findViewById<ConstraintLayout>(R.id.recyclerView_constraints)!!.visibility = View.GONE
                mFragment.requireView().findViewById<CardView>(R.id.cardView2).visibility = View.VISIBLE
                mFragment.requireView().findViewById<CardView>(R.id.cardView3).visibility = View.VISIBLE
                mFragment.requireView().findViewById<View>(R.id.divider8).visibility = View.VISIBLE
            }
            // The dialog closes inside the same queued block, after whichever branch ran.
            DialogUtils.hideProgressDialog(progressDialog)
        }
    }

    /**
     * On failure the LiveData lists stay unchanged; only the dialog is closed and the message is
     * shown.
     */
    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            Utils.showError(mFragment.context, e.message)
        }
    }
}
