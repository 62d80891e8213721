/*
 * Stores the fetched indent types on the fragment, then on the main thread rebuilds the
 * NewindentAdapter of the spinner RecyclerView from the fragment's lists, sets its callback and
 * clickable state, and hides the progress dialog. On error it hides the dialog and shows the
 * message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import android.app.ProgressDialog
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.IntentTypeModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class IntentTypeObserver(private val fragment: NewIndentFragment, private val check: Int, private val callback: NewindentAdapter.Callback, private val progressDialog: ProgressDialog) : DisposableSingleObserver<ArrayList<IntentTypeModel>>() {
    override fun onSuccess(t: ArrayList<IntentTypeModel>) {
        fragment.list_get_intent = t
        // Only when check is 1 is intentTypeList updated for its observers; otherwise the list is
        // just kept for the adapter.
        if (check == 1) {
            fragment.intentTypeList.postValue(t)
        }



        AndroidSchedulers.mainThread().scheduleDirect ({
            // The two row labels are added only when the list is empty, so repeated calls don't
            // add duplicate rows; the adapter's row count comes from this list.
            if(fragment.list_string.size == 0) {
            fragment.list_string.add("Indent Type")
            fragment.list_string.add("Job No/Sampling")
        }

        fragment.newindentAdapter = NewindentAdapter(
            fragment.context,
            fragment.list_string.size,
            fragment.list_string,
            fragment.intentTypeDependentList1,
            fragment.list_get_intent,
            0
        )
        fragment.newindentAdapter.callback = callback
        fragment.view?.findViewById<RecyclerView>(R.id.rv_spinner)
            ?.layoutManager = LinearLayoutManager(fragment.activity)
        fragment.view?.findViewById<RecyclerView>(R.id.rv_spinner)?.adapter =
            fragment.newindentAdapter
        // Called after the new adapter is attached, so it carries the fragment's current clickable
        // flag.
        fragment.newindentAdapter.setclickabele(fragment.isclicable)


    DialogUtils.hideProgressDialog(progressDialog)

  })
    }

    override fun onError(e: Throwable) {

        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)

            Utils.showError(fragment.context, e.message)

            Log.d("hherror", "1" + e.message)
        }
    }
}
