package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOComment

import com.apps.rdpl_apps_blue_kaktus.data.model.CommentModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ResponseModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

/**
 * Answer of sendComment. A sent text comment joins the list as the newest one; an attachment
 * comment is already listed (added before its upload).
 */
class SendCommentObserver(
    private val fragment: GeneralCommentFragment,
    private val commentModel: CommentModel
) : DisposableSingleObserver<ResponseModel>() {

    override fun onSuccess(response: ResponseModel) {
        AndroidSchedulers.mainThread().scheduleDirect {
            if (response.status == "true") {
                if (commentModel.commentType == "T") {
                    fragment.commentList.add(0, commentModel)
                }
                fragment.adapter.addItems(fragment.commentList)
            } else {
                Utils.showError(fragment.context, response.message)
            }
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            Utils.showError(fragment.context, e.message)
        }
    }
}
