package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import okhttp3.ResponseBody

/**
 * Receives the PDF body and posts both outcomes to the main thread, where the fragment's dialog
 * and views are touched.
 */
class DownloadPdfObserver(val fragment: MaterialIssueNextFragment) : DisposableSingleObserver<ResponseBody>() {

    override fun onSuccess(responseBody: ResponseBody) {
        // The body is written here, on the computation thread, before the result is posted.
        AndroidSchedulers.mainThread().scheduleDirect(DownloadPdfSuccessRunnable(this, fragment.writeResponseBodyToDisk(responseBody)))
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(DownloadPdfErrorRunnable(this, e))
    }

}
