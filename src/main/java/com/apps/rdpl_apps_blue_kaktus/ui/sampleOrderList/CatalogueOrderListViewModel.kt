/*
 * Loads the order list for one style from the network service with RxJava and publishes it through
 * LiveData for the list screen. initialize sets the style id and must run before loadOrderList for
 * the request to carry it. Pending requests are held in a CompositeDisposable and disposed when
 * the ViewModel is cleared.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.sampleOrderList

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueOrderModel
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class CatalogueOrderListViewModel(application: Application) : AndroidViewModel(application) {

    var catalogueOrderList = MutableLiveData<List<CatalogueOrderModel>>()
    private val compositeDisposable = CompositeDisposable()
    var navigator: CatalogueOrderListNavigator? = null

    var styleId: Int = 0
    fun initialize(id: Int) {
        styleId = id
    }

    fun loadOrderList(refresh: Boolean) {
        // A fetch runs when refresh is true or when no non-empty list is held, so an empty result
        // makes the next call without refresh fetch again.
        if (refresh || catalogueOrderList.value.isNullOrEmpty()) {
            val params = Utils.getBasicParams(getApplication())
            params.addProperty("STYLE_ID", styleId)
            val getOrderSampleList =
                ServiceGenerator.getInstance()
                    .services.getOrderSampleList(params)
            compositeDisposable.add(getOrderSampleList
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<List<CatalogueOrderModel>>() {
                    override fun onSuccess(list: List<CatalogueOrderModel>) {
                        // Uses postValue because results arrive on a computation thread, not the
                        // main thread.
                        catalogueOrderList.postValue(list)
                    }

                    override fun onError(e: Throwable) {
                        // On failure the held list is left unchanged.
                        Timber.e("Error $e")
                    }

                }))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops pending requests, so they no longer post results.
        compositeDisposable.dispose()
        compositeDisposable.clear()
    }
}
