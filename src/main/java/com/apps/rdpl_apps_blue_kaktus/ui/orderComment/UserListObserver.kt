/*
 * Both callbacks hop to the main thread with scheduleDirect. Success replaces the contents of
 * fragment.userList with the fetched users. An error only shows its message, so the previous users
 * stay.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderComment

import com.apps.rdpl.bluekaktus_vendor_portal.data.model.SendToUserModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

/**
 * Fills the fragment's list of users a comment can be sent to.
 */
class UserListObserver(private val fragment: OrderCommentFragment) :
    DisposableSingleObserver<ArrayList<SendToUserModel>>() {

    override fun onSuccess(list: ArrayList<SendToUserModel>) {
        AndroidSchedulers.mainThread().scheduleDirect {
            // Clear followed by addAll keeps the same list object, so code already holding
            // fragment.userList sees the new users.
            fragment.userList.clear()
            fragment.userList.addAll(list)
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            Utils.showError(fragment.context, e.message)
        }
    }
}
