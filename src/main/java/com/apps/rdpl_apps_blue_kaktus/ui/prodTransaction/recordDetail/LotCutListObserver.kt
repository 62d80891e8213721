/*
 * Takes the lot cut plan list from an RxJava Single and, on the main thread, records in the
 * fragment whether any plans came back. It then rebuilds the lot cut adapter as a placeholder
 * followed by the fetched plans. Every path hides the progress dialog. An error also shows the
 * exception message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordDetail

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.data.model.PTlotCutListModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class LotCutListObserver(private val fragment: PTrecordDetailFragment, private val progressDialog: ProgressDialog) : DisposableSingleObserver<ArrayList<PTlotCutListModel>>() {
    override fun onSuccess(lotcutList: ArrayList<PTlotCutListModel>) {
        AndroidSchedulers.mainThread().scheduleDirect {
            if (lotcutList==null){
                DialogUtils.hideProgressDialog(progressDialog)
                Utils.showError(fragment.context,"No Job no list Found")
            }else{
                // Set from the fetched list before the placeholder is added. An empty result gives
                // false even though the adapter will still hold one row.
                if (lotcutList.size == 0) fragment.isLotcutDataAvailable = false else fragment.isLotcutDataAvailable = true
                fragment.lotCutAdapter.clear()
                fragment.lotCutAdapter.add(PTlotCutListModel("Select Lot Cut Plan", 0))
                fragment.lotCutAdapter.addAll(lotcutList)
                // Refreshes views bound to the adapter once the clear, placeholder and addAll
                // steps are done.
                fragment.lotCutAdapter.notifyDataSetChanged()
                DialogUtils.hideProgressDialog(progressDialog)
            }
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            Utils.showError(fragment.context, e.message)
        }
    }
}
