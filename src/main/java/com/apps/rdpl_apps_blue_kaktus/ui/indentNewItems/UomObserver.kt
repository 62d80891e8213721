/*
 * Publishes a fetched unit-of-measure list to the fragment's uomList and hides the progress dialog
 * on the main thread. On failure it hides the dialog and shows the error message instead.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import android.app.ProgressDialog
import com.apps.rdpl_apps_blue_kaktus.data.model.UOMModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class UomObserver(private val mFragment: NewIndentItemFragment, private val progressDialog: ProgressDialog) : DisposableSingleObserver<ArrayList<UOMModel>>() {

    override fun onSuccess(list: ArrayList<UOMModel>) {
        // postValue lets this run off the main thread, with observers updated later on the main
        // thread.
        mFragment.uomList.postValue(list)
        AndroidSchedulers.mainThread().scheduleDirect { DialogUtils.hideProgressDialog(progressDialog) }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            Utils.showError(mFragment.context,e.message)
        }
    }
}
