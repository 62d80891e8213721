/*
 * Loads the purchase orders a return can be linked to and exposes them, plus a busy flag, through
 * LiveData. Construction reads the supplier id and return type code from the given ReturnItemData
 * and starts the request at once. The call runs on the io scheduler and its result is handed to
 * the main thread. The list shown to the user starts with an entry with id 0 before and after the
 * load. The subscription is kept in the CompositeDisposable until onCleared.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.returnFeature

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.apps.rdpl_apps_blue_kaktus.data.model.Return.ReturnItemData
import com.apps.rdpl_apps_blue_kaktus.data.model.Return.ReturnPOmodel
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ReturnItemsViewModel(
    var returnData: ReturnItemData, application: Application) : AndroidViewModel(application) {

    private var compositeDisposable: CompositeDisposable? = null
    private var context : Context = getApplication()
    var showProgressDialog : MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Starts with only the id-0 placeholder, so a picker has a row to show before the request
     * returns.
     */
    var poList : MutableLiveData<ArrayList<ReturnPOmodel>> = MutableLiveData(arrayListOf(ReturnPOmodel(0,"Select PO")))

    init {
        compositeDisposable = CompositeDisposable() //compositeDisposable clear mate je ema add kerelo data jay che
        // Both !! assertions mean a ReturnItemData without a supplier or return type code throws
        // here, before any request is sent.
        fetchPOlist(returnData.supplier!!.supplierId, returnData.returnType?.returnTypeCode!!)
    }

    fun fetchPOlist(supplierId : Int , returnTypeCode : String) {
        showProgressDialog.postValue(true)

        // The shared base params are extended with the supplier and the return type code, so the
        // server filters POs by both.
        var fetchPOparam = Utils.getBasicParams(context)
        fetchPOparam.addProperty("SUPPLIER_ID",supplierId)
        fetchPOparam.addProperty("RETURN_TYPE_CODE",returnTypeCode)

        var stock = ServiceGenerator.getInstance().services.getRetPOList(fetchPOparam)
        // Adding the subscription lets onCleared cancel a request that is still running.
        compositeDisposable!!.add(stock.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(object :
                DisposableSingleObserver<ArrayList<ReturnPOmodel>>() {
                override fun onSuccess(t: ArrayList<ReturnPOmodel>) {
                    // Callbacks arrive on the computation scheduler, so the error display and list
                    // update are moved to the main thread.
                    AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                        if(t == null){
                            showProgressDialog.postValue(false)
                            Utils.showError(context, "No Items Available")
                        }else{
                            var items = ArrayList<ReturnPOmodel>()

                            // An empty result gives the one-row list "No Data Available". Three
                            // POs give four rows with "Select PO" first, so a real PO never sits
                            // at index 0.
                            if(t.isEmpty()){
                                items.add(ReturnPOmodel(0,"No Data Available"))
                            }else {
                                items.add(ReturnPOmodel(0, "Select PO"))
                            }
                            items?.addAll(t)
                            poList.postValue(items)
                            showProgressDialog.postValue(false)
                        }
                    }) }

                override fun onError(e: Throwable) {
                    AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                        showProgressDialog.postValue(false)
                        Utils.showError(context, e!!.message)
                    })
                }
            }))
    }

    override fun onCleared() {
        Timber.d("ViewModel Cleared")
        // Disposing cancels any request still in flight, so neither callback touches the LiveData
        // after the ViewModel is gone.
        compositeDisposable!!.dispose()
        compositeDisposable!!.clear()
        super.onCleared()
    }
}
