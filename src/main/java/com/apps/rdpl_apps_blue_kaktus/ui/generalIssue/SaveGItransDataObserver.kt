package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.SaveApiResponseModelMIP
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

import timber.log.Timber

/*
Observer for Save API call
On return after save is made( known by error/result) loader is disabled
and the appropriate message is displayed or acted
 */
class SaveGItransDataObserver(
    private val fragment: GeneralIssueItemsFragment
) : DisposableSingleObserver<SaveApiResponseModelMIP>() {
    override fun onSuccess(response: SaveApiResponseModelMIP) {
        // Callbacks may arrive off the main thread, so fragment UI work is posted to it.
        AndroidSchedulers.mainThread().scheduleDirect {
            fragment.viewModel.showProgressDialog.postValue(false)
            Timber.d("$response")
            // The loader is cleared before the result prompt, so it never stays on top of it.
            if (!fragment.isAdded) return@scheduleDirect
            fragment.promptCreation(response.issueNo, response.issueId, response.userMsg, response.message)
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            // The error path clears the loader too, or it would keep spinning.
            fragment.viewModel.showProgressDialog.postValue(false)
            Utils.showError(fragment.context, e.message)
        }
    }
}
