/*
 * Holds the state of a return-entry screen: dropdown lists of suppliers, return types, billing
 * addresses and purchase orders, plus the user's chosen values and the items being returned.
 * Construction starts the supplier, return-type and address fetches, and fetchPOlist is called
 * later with a supplier id and return type code. Each fetch runs its request on the io scheduler,
 * then moves to the main thread, builds a list whose first entry is a placeholder prompt, and
 * posts it to its LiveData. A request counter shared by all fetches drives showProgressDialog, and
 * every subscription is held in one CompositeDisposable that onCleared disposes.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.returnFeature

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.RegBillingAddressModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ReturnTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Return.ReturnItemModel
import com.apps.rdpl_apps_blue_kaktus.data.model.Return.ReturnPOmodel
import com.apps.rdpl_apps_blue_kaktus.data.model.SupplierModel
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicInteger

import timber.log.Timber

class ReturnViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds every request subscription so onCleared can cancel calls still in flight.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Observed by the screen to show a progress dialog; it is true while at least one request
     * counted in pendingRequests is unfinished.
     */
    var showProgressDialog: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Counts requests started but not yet finished; atomic so increments and decrements stay
     * consistent when they happen on different threads.
     */
    private val pendingRequests = AtomicInteger(0)

    private fun showProgress() {
        pendingRequests.incrementAndGet()
        showProgressDialog.postValue(true)
    }

    private fun hideProgress() {
        // Only the decrement that reaches zero posts false. With three fetches running, the count
        // goes 3 to 2 to 1 with the dialog still shown, and the dialog hides only at 1 to 0.
        if (pendingRequests.decrementAndGet() == 0) showProgressDialog.postValue(false)
    }
    /**
     * Starts with a placeholder at index 0 so the PO dropdown has a prompt before fetchPOlist
     * runs; id 0 marks placeholder rows in every list here.
     */
    var poList: MutableLiveData<ArrayList<ReturnPOmodel>> = MutableLiveData(arrayListOf(ReturnPOmodel(0,"Select PO")))
    var returnItemsList : MutableLiveData<ArrayList<ReturnItemModel>> = MutableLiveData(arrayListOf())
    /**
     * These lateinit fields are all assigned in init, so they can be read without an
     * uninitialized-property error.
     */
    lateinit var returnDate : String
    lateinit var remarks : String
    lateinit var selectedSupplier : SupplierModel
    lateinit var selectedReturnType : ReturnTypeModel
    lateinit var selectedRegBillingAdrress : RegBillingAddressModel
    lateinit var supplierList: MutableLiveData<ArrayList<SupplierModel>>
    lateinit var returnTypeList: MutableLiveData<ArrayList<ReturnTypeModel>>
    lateinit var regBillingAddressList: MutableLiveData<ArrayList<RegBillingAddressModel>>
    lateinit var context: Context

    init {
        returnItemsList = MutableLiveData(ArrayList())
        returnDate = ""
        remarks = ""
        // Id 0 and empty codes stand for nothing chosen yet.
        selectedSupplier = SupplierModel(0,"N/A")
        selectedReturnType = ReturnTypeModel("","")
        selectedRegBillingAdrress = RegBillingAddressModel("",0)
        // Placeholder-only lists are shown until the matching fetch posts real data.
        supplierList = MutableLiveData(arrayListOf(SupplierModel(0,"Select Supplier")))
        returnTypeList = MutableLiveData(arrayListOf(ReturnTypeModel("Select Return Type","")))
        regBillingAddressList = MutableLiveData(arrayListOf(RegBillingAddressModel("Select Address",0)))
        // Must be set before the fetch calls below, since each one reads context to build its
        // request params.
        context = getApplication<Application>()
        // The three requests run concurrently and may finish in any order; each posts only its own
        // list.
        fetchSupplierList()
        fetchReturnTypeList()
        fetchRegAddressList()
    }

    /**
     * Appends to the current list in place, so items accumulate across calls and duplicates are
     * kept; if the LiveData value is null the new items are dropped.
     */
    fun addReturnItems(newItems: ArrayList<ReturnItemModel>){
        if(returnItemsList.value != null){
            returnItemsList.value!!.addAll(newItems)
            // Reposting the same list is what notifies observers, because adding to it alone does
            // not.
            returnItemsList.postValue(returnItemsList.value)
        }
    }

    fun fetchReturnTypeList() {
        // All fetches share this one flag. init starts three at once, and it clears only when
        // the last of them finishes.
        showProgress()
        val params = Utils.getBasicParams(context)
        val observable: Single<ArrayList<ReturnTypeModel>> =  ServiceGenerator.getInstance().services.getRetReturnTypeList(params)
        compositeDisposable.add(
            observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<ReturnTypeModel>>() {
                    override fun onSuccess(response: ArrayList<ReturnTypeModel>) {
                        // Moving to the main thread lets Utils.showError touch the UI and runs all
                        // hideProgress calls on one thread.
                        AndroidSchedulers.mainThread().scheduleDirect {
                            // On this path an error is shown and returnTypeList keeps its earlier
                            // value.
                            if (response == null) {
                                hideProgress()
                                Utils.showError(context, "No Items Available")
                            } else {
                                val list: ArrayList<ReturnTypeModel> = ArrayList<ReturnTypeModel>()
                                // Example: a response of [A, B] becomes [Select Return Type, A,
                                // B]; an empty response becomes [No Data Available]. The
                                // placeholder carries an empty code.
                                if(response.size == 0)
                                {
                                    list.add(ReturnTypeModel("No Data Available",""))
                                } else
                                    list.add(ReturnTypeModel("Select Return Type",""))
                                list.addAll(response)
                                returnTypeList.postValue(list)
                                // Every path through the callbacks calls hideProgress once,
                                // matching the showProgress at the start.
                                hideProgress()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            hideProgress()
                            Utils.showError(context, e.message)
                        }
                    }

                }))
    }

    fun fetchRegAddressList() {
        showProgress()
        val params = Utils.getBasicParams(context)
        val observable: Single<ArrayList<RegBillingAddressModel>> =  ServiceGenerator.getInstance().services.getRetRegBillAddressList(params)
        compositeDisposable.add(
            observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<RegBillingAddressModel>>() {
                    override fun onSuccess(response: ArrayList<RegBillingAddressModel>) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            if (response == null) {
                                hideProgress()
                                Utils.showError(context, "No Items Available")
                            } else {
                                // The first address whose billingAddressId equals the saved
                                // location_id becomes the default selection.
                                val branchId: Int = SharedPreference.getIntegerPreference(context, "location_id")
                                var defaultSelectedAddress: RegBillingAddressModel?= null
                                for (element in response) {
                                    if(element.billingAddressId == branchId)
                                    {
                                        defaultSelectedAddress = element
                                        break
                                    }
                                }
                                // With no match, selectedRegBillingAdrress keeps whatever it held
                                // before, the blank default or an earlier choice.
                                if(defaultSelectedAddress != null){
                                    selectedRegBillingAdrress = defaultSelectedAddress
                                }
                                val list: ArrayList<RegBillingAddressModel> = ArrayList()
                                // Example: two addresses give [Select Address, first, second], and
                                // the placeholder has id 0.
                                if(response.size == 0)
                                {
                                    list.add(RegBillingAddressModel("No Data Available",0))
                                } else
                                    list.add(RegBillingAddressModel("Select Address",0))

                                list.addAll(response)
                                regBillingAddressList.postValue(list)
                                hideProgress()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            hideProgress()
                            Utils.showError(context, e.message)
                        }
                    }

                }))
    }

    /**
     * Sends the basic params plus the supplier id and return type code; each call replaces poList
     * in full, so with overlapping calls the one that finishes last decides the list.
     */
    fun fetchPOlist(supplierId: Int, returnTypeCode : String)
    {
        showProgress()
        val params = Utils.getBasicParams(context);
        params.addProperty("SUPPLIER_ID", supplierId)
        params.addProperty("RETURN_TYPE_CODE", returnTypeCode)
        val observable: Single<ArrayList<ReturnPOmodel>> = ServiceGenerator.getInstance().services.getRetPOList(params)
        compositeDisposable.add(
            observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<ReturnPOmodel>>() {
                    override fun onSuccess(response: ArrayList<ReturnPOmodel>) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            if (response == null) {
                                hideProgress()
                                Utils.showError(context, "No Items Available")
                            } else {
                                val list: ArrayList<ReturnPOmodel> = ArrayList<ReturnPOmodel>()
                                if(response.size == 0)
                                {
                                    list.add(ReturnPOmodel(0,"No Data Available"))
                                }
                                else{
                                    list.add(ReturnPOmodel(0,"Select PO"))
                                }
                                list.addAll(response)
                                // The new list replaces the previous PO list, including the
                                // initial placeholder.
                                poList.postValue(list)
                                hideProgress()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            hideProgress()
                            Utils.showError(context, e.message)
                        }
                    }

                }))
    }

    /**
     * Follows the same request, placeholder and progress pattern as the other fetches, with no
     * extra params.
     */
    fun fetchSupplierList() {
        showProgress()
        val params = Utils.getBasicParams(context)
        val observable: Single<ArrayList<SupplierModel>> =  ServiceGenerator.getInstance().services.getRetSupplierList(params)
        compositeDisposable.add(
            observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<ArrayList<SupplierModel>>() {
                    override fun onSuccess(response: ArrayList<SupplierModel>) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            if (response == null) {
                                hideProgress()
                                Utils.showError(context, "No Items Available")
                            } else {
                                val list: ArrayList<SupplierModel> = ArrayList<SupplierModel>()
                                // Example: three suppliers give a four-entry list with Select
                                // Supplier at index 0 and id 0; an empty response gives only No
                                // Data Available.
                                if(response.size == 0)
                                {
                                    list.add(SupplierModel(0,"No Data Available"))
                                }
                                else{
                                    list.add(SupplierModel(0,"Select Supplier"))
                                }
                                list.addAll(response)
                                supplierList.postValue(list)
                                hideProgress()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect {
                            hideProgress()
                            Utils.showError(context, e.message)
                        }
                    }

                }))
    }


    override fun onCleared() {
        Timber.d("ViewModel Cleared")
        // Disposing cancels outstanding requests, so their callbacks do not run after the
        // ViewModel is gone.
        compositeDisposable.dispose()
        compositeDisposable.clear()
        super.onCleared()
    }
}
