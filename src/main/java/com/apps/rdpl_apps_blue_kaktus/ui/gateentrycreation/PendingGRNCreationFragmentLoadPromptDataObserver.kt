/*
 * Takes the one-time result of loading other-charge types for the pending GRN screen, stores the
 * list on the fragment, and hands both success and failure follow-up to runnables on the Android
 * main thread.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.gateentrycreation

import android.app.ProgressDialog
import android.util.Log

import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesTypeModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class PendingGRNCreationFragmentLoadPromptDataObserver(
    val fragment: PendingGRNCreationFragment,
    val progressDialog: ProgressDialog
) :
    DisposableSingleObserver<ArrayList<OtherChargesTypeModel>>() {
    /**
     * Stores the list first, so the success runnable scheduled next runs after it has been posted.
     */
    override fun onSuccess(t: ArrayList<OtherChargesTypeModel>) {
        fragment.otherTypesList.postValue(t)
        Log.d("wwwww",fragment.otherTypesList.value.toString())
        // Passes itself so the runnable can reach the fragment and progress dialog.
        AndroidSchedulers.mainThread()
            .scheduleDirect(PendingGRNCreationFragmentLoadPromptDataObserverOnSuccessRunnable(this))
    }

    /**
     * Nothing is stored on failure; the error itself goes to the main-thread runnable.
     */
    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread()
            .scheduleDirect(
                PendingGRNCreationFragmentLoadPromptDataObserverOnErrorRunnable(
                    this,
                    e
                )
            )
    }
}
