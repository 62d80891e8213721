/*
 * Receives the JSON built by DepartmentIndentJsonCombiner, unpacks the indent details and the
 * department list, rounds quantities and rates, shortens dates for display, and posts both values
 * to the fragment's LiveData. Dialog hiding and error display are scheduled on the Android main
 * thread because these callbacks can run on another thread.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import android.app.ProgressDialog
import android.util.Log

import com.apps.rdpl_apps_blue_kaktus.data.model.DepartmentModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentDetailsModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONObject

class IndentDetailsObserver(private val fragment: NewIndentFragment, private val progressDialog: ProgressDialog) : DisposableSingleObserver<JSONObject>() {
    override fun onSuccess(t: JSONObject) {
        var model: IndentDetailsModel?
        var departmentList: ArrayList<DepartmentModel>?
        Log.d("logss1", t.toString())
        // The values are the model objects that the combiner put in, not parsed JSON, so these
        // casts hold only for JSON built by it, and a missing key makes the lookup throw.
        model = t["INDENT"] as IndentDetailsModel
        departmentList = t["DEPARTMENT"] as ArrayList<DepartmentModel>


        // Server dates such as "05 Mar 2021, 02:30 PM" become "05 Mar 2021"; the ENGLISH locale
        // keeps the month names parseable on devices set to any language.
        val sdf = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
        val sdfRequiredDate = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        if (model.itemList != null) {
            for (item in model.itemList!!) {

                if (item.deliveries != null) {
                    for (deliveryItem in item.deliveries!!) {
                        deliveryItem.quantity = Utils.roundsOffValue(deliveryItem.quantity, "###.###") // 3 digits after decimal
                        // A delivery date that fails to parse is logged and left as it was, and
                        // the loop goes on to the next delivery.
                        try {
                            deliveryItem.deliveryDate = sdfRequiredDate.format(sdf.parse(deliveryItem.deliveryDate))
                        } catch (e: Exception) {
                            Log.e("NewIndentFragment ", e.toString())
                        }

                    }
                }
                if (item.item != null) {
                    item.item!!.quantity = Utils.roundsOffValue(item.item!!.quantity, "###.###") // 3 digits after decimal
                }
                if (item.item != null) {
                    item.item!!.rate = Utils.roundsOffValue(item.item!!.rate, "###.##") // 2 digits after decimal
                }
            }
        }
        // Both dates share one try, so if indentDate fails to parse, requestDate is left
        // unconverted as well.
        try {
            model.indentDetails?.indentDate = sdfRequiredDate.format(sdf.parse(model.indentDetails?.indentDate))
            model.indentDetails?.requestDate = sdfRequiredDate.format(sdf.parse(model.indentDetails?.requestDate))
        } catch (e: Exception) {
            Log.e("NewIndentFragment ", e.toString())
        }
        // postValue is used because this may run off the main thread; LiveData observers get the
        // values later on the main thread.
        fragment.indentDetails.postValue(model)

        fragment.departmentList.postValue(departmentList)


        // The progress dialog is hidden only after both values have been posted.
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
        }

    }

    /**
     * A failure of either zipped request ends up here.
     */
    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)

            Log.d("hherror", "5")
            Utils.showError(fragment.context, e.message)
        }

    }
}
