/*
 * Once indent details arrive, builds spinner labels from the fragment's suppliers and activities,
 * creates an Adapter_sampling over the details' itemList, wires the fragment's callback, attaches
 * the adapter to recyclerView and hides the progress dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentDetailsModel
import com.apps.rdpl_apps_blue_kaktus.ui.indentNew.Adapter_sampling
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils

class IndentDetailsSuccessTask(var observer: IndentDetailsObserver, var jsonarray: IndentDetailsModel):Runnable{
    override fun run() {
        Log.d("IndentDetailsModel", "" + jsonarray.toString())

        val activityList = ArrayList<String>()
        val checkedActivityList_sample = ArrayList<String>()

        // Index 0 of each label list is the placeholder, so label i+1 belongs to element i of the
        // raw list. With suppliers A and B, activityList becomes Select.., A, B.
        activityList.add("Select..")
        checkedActivityList_sample.add("Select..")

        // Despite its name, activityList collects supplier names. The !! throws if either list's
        // value is still null.
        for (m in observer.fragment.supplierList.value!!) {
            activityList.add(m.supplier)
        }

        for (m in observer.fragment.activitiesList.value!!) {
            checkedActivityList_sample.add(m.activity)
        }

        observer.fragment.adpter_sampling = Adapter_sampling(
            jsonarray.itemList,
            observer.fragment.context,
            activityList,
            checkedActivityList_sample,
            observer.fragment.supplierList.value,
            observer.fragment.activitiesList.value
        )
        observer.fragment.adpter_sampling!!.setCallback(observer.fragment.callback)

        observer.fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(observer.fragment.activity)


        observer.fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = observer.fragment.adpter_sampling



        DialogUtils.hideProgressDialog(observer.progressDialog)
    }
}
