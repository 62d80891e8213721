/*
 * Receives the transaction item load. On success it posts the items to the fragment's itemList
 * LiveData and then, on the main thread, closes the progress dialog, stores the items on the
 * fragment, builds a new adapter over them with the fragment's callback and attaches it to the
 * items RecyclerView. On failure it closes the dialog and shows the error message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.app.ProgressDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.ProdTransCheck
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

/**
 * Shows the transaction items. itemsx and the adapter share one list, so the sizes typed in the
 * rows are what verifydata and the save read.
 */
internal class LoadItemsObserver(
    private val fragment: ProductionTransactionCreationFragment,
    private val progressDialog: ProgressDialog
) : DisposableSingleObserver<ProdTransCheck>() {

    override fun onSuccess(prodTransCheck: ProdTransCheck) {
        // postValue may be called from any thread, so it runs before the main-thread hop; the view
        // work below has to wait for the main thread.
        fragment.itemList.postValue(prodTransCheck.items)
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            fragment.itemsx = prodTransCheck.items
            fragment.itemsadapter = ProductTransactionItemAdapter(fragment.requireContext(), fragment.itemsx)
            // The !! cannot fail: the adapter was assigned on the line above.
            fragment.itemsadapter!!.setCallback(fragment.callback)
            val recycler = fragment.requireView().findViewById<RecyclerView>(R.id.PTitemsrecycler)
            // A fresh layout manager and adapter on each success, so a repeated load replaces the
            // earlier rows and adapter rather than adding to them.
            recycler.layoutManager = LinearLayoutManager(fragment.context)
            recycler.adapter = fragment.itemsadapter
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            Utils.showError(fragment.context, e.message)
        }
    }
}
