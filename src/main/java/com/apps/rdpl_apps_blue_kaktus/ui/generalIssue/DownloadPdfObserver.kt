package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import okhttp3.ResponseBody

/**
 * Gets the PDF body, writes the file, and sends success or failure to the main thread, where the
 * fragment opens it.
 */
class DownloadPdfObserver(val fragment: GeneralIssueItemsFragment) : DisposableSingleObserver<ResponseBody>() {
    override fun onSuccess(responseBody: ResponseBody) {
        AndroidSchedulers.mainThread().scheduleDirect(DownloadPdfSuccessTask(this,fragment.writeResponseBodyToDisk(responseBody)))
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(DownloadPdfErrorTask(this,e))
    }

}
