/*
 * Both callbacks post their work to the main thread with scheduleDirect and hide the progress
 * dialog first. On success, OrderCommentFragment's comment list takes the fetched items and the
 * adapter is redrawn from it. On failure, only the error message is shown.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderComment

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.data.model.CommentModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

/**
 * Receives the order's comments (on the computation scheduler) and shows them on the main thread.
 */
class CommentListObserver(
    private val fragment: OrderCommentFragment,
    private val progressDialog: ProgressDialog
) : DisposableSingleObserver<ArrayList<CommentModel>>() {

    override fun onSuccess(list: ArrayList<CommentModel>) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            // Replacing the contents in place keeps the same list object. Comments added or
            // removed later by the upload and send code land in the list the adapter shows, and a
            // reload does not duplicate items.
            fragment.commentList.clear()
            fragment.commentList.addAll(list)
            fragment.adapter.addItems(fragment.commentList)
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            // The existing list stays as it was when the fetch fails.
            Utils.showError(fragment.context, e.message)
        }
    }
}
