/*
 * Fetches a list of catalogue samples from the network service with RxJava, publishes it through
 * LiveData and tells an optional navigator when loading starts and ends. loadSampleList skips the
 * request when a list is already held and no refresh is asked for. The request runs on the io
 * scheduler and results arrive on the computation scheduler, so the list is posted with postValue
 * and navigator calls are moved onto the main thread. The subscription is held in a
 * CompositeDisposable that is disposed when the ViewModel is cleared.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.catalogue

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueModel
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class CatalogueViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Assigned by the owning screen; while it is null, the loading signals are simply dropped.
     */
    var navigator: CatalogueNavigator? = null
    private val compositeDisposable = CompositeDisposable()
    var catalogueList = MutableLiveData<List<CatalogueModel>>()

    fun loadSampleList(refresh: Boolean) {
        // Already loaded data is kept unless a refresh is requested
        if (refresh || catalogueList.value.isNullOrEmpty()) {
            navigator?.setLoading(true)
        } else {
            return
        }
        val params = Utils.getBasicParams(getApplication())
        val styleSampleList =
            ServiceGenerator.getInstance().services.getStyleSampleList(params)

        compositeDisposable.add(
            styleSampleList
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<List<CatalogueModel>>() {
                    override fun onSuccess(sampleList: List<CatalogueModel>) {
                        // postValue is needed here because this callback runs on a computation
                        // thread, not the main thread.
                        catalogueList.postValue(sampleList)
                        AndroidSchedulers.mainThread().scheduleDirect {
                            navigator?.setLoading(false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            navigator?.setLoading(false)
                        }
                        // On failure catalogueList keeps whatever value it had before, so a failed
                        // refresh leaves the old list on screen.
                        Timber.e("Error $e")
                    }
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
        compositeDisposable.clear()
    }
}
