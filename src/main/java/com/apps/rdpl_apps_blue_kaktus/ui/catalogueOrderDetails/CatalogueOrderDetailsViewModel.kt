/*
 * Holds one order's id and loads that order's fabric, trim and production details from the remote
 * service into three LiveData holders that the UI can observe. Callers set the id with initialize
 * and then call each load method. Every load builds the shared basic parameters plus ORDER_ID,
 * runs the request on the io scheduler and posts the result from a background thread. Results are
 * cached: a load is skipped when its LiveData already holds a value, unless refresh is true. All
 * subscriptions go into one CompositeDisposable, which is disposed when the ViewModel is cleared.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.catalogueOrderDetails

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueFabricDetailsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueProductionDetailsModel
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class CatalogueOrderDetailsViewModel(application: Application) : AndroidViewModel(application) {

    var navigator: CatalogueOrderDetailsNavigator? = null

    private val compositeDisposable = CompositeDisposable()

    /**
     * Stays 0 until initialize is called. Each load reads it when its request is built, so
     * initialize must come first.
     */
    var orderId = 0

    fun initialize(id: Int) {
        orderId = id
    }

    var fabricDetails = MutableLiveData<CatalogueFabricDetailsModel>()
    var trimDetails = MutableLiveData<CatalogueFabricDetailsModel>()
    var productionDetails = MutableLiveData<CatalogueProductionDetailsModel>()

    /**
     * A failed request leaves the value null, so the next call without refresh tries again. A
     * second call made while the first is still pending also starts a new request, because the
     * value is not yet set.
     */
    fun loadFabricList(refresh: Boolean) {
        // Skip loading when data is already present, unless a refresh is requested
        if (!(refresh) && fabricDetails.value != null) return
        val jsonObject = Utils.getBasicParams(getApplication())

        jsonObject.addProperty("ORDER_ID",orderId)


        val observable: Single<CatalogueFabricDetailsModel> =
                ServiceGenerator.getInstance()
                        .services
                        .getOrderFabricDetails(jsonObject)

        compositeDisposable.add(
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(object : DisposableSingleObserver<CatalogueFabricDetailsModel>() {
                            override fun onSuccess(details: CatalogueFabricDetailsModel) {

                                fabricDetails.postValue(details)
                            }

                            // Errors are only logged. The LiveData keeps its previous value, so
                            // observers see no change.
                            override fun onError(e: Throwable) {

                                Timber.e("Error $e")
                            }
                        }))


    }

    fun loadTrimList(refresh: Boolean) {
        // Same cache-or-refresh rule and request flow as loadFabricList, but the result goes to
        // trimDetails, which uses the same model type as the fabric details.
        if (!(refresh) && trimDetails.value != null) return
        val jsonObject = Utils.getBasicParams(getApplication())

        jsonObject.addProperty("ORDER_ID",orderId)


        val observable: Single<CatalogueFabricDetailsModel> =
                ServiceGenerator.getInstance()
                        .services
                        .getOrderTrimDetails(jsonObject)

        compositeDisposable.add(
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(object : DisposableSingleObserver<CatalogueFabricDetailsModel>() {
                            override fun onSuccess(details: CatalogueFabricDetailsModel) {

                                trimDetails.postValue(details)
                            }

                            override fun onError(e: Throwable) {

                                Timber.e("Error $e")
                            }
                        }))

    }

    fun loadProductionList(refresh: Boolean) {
        // Same flow again, with the production endpoint and its own model type.
        if (!(refresh) && productionDetails.value != null) return
        val jsonObject = Utils.getBasicParams(getApplication())

        jsonObject.addProperty("ORDER_ID",orderId)


        val observable: Single<CatalogueProductionDetailsModel> =
                ServiceGenerator.getInstance()
                        .services
                        .getOrderProductionDetails(jsonObject)

        compositeDisposable.add(
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(object : DisposableSingleObserver<CatalogueProductionDetailsModel>() {
                            override fun onSuccess(details: CatalogueProductionDetailsModel) {

                                productionDetails.postValue(details)
                            }

                            override fun onError(e: Throwable) {

                                Timber.e("Error $e")
                            }
                        }))

    }



    override fun onCleared() {
        super.onCleared()
        // Disposing cancels any request still running, so no result is posted after the ViewModel
        // is cleared.
        compositeDisposable.dispose()
        compositeDisposable.clear()
    }
}
