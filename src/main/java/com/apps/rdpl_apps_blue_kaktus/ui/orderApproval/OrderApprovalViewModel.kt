/*
 * Loads approval orders and the screen's rights together, keeps the full list plus a
 * search-filtered copy in LiveData, and sends quantity and plan verify toggles to the server in
 * batches. callingGetOrderDetails zips the two requests, sets uploadImageRights and hands the
 * orders to loadList, which filters by searchKey and posts the result. Text on searchPipe is
 * debounced for 500 ms before it refilters. Toggles mark the model and raise statusChange, and
 * onUserInteraction pushes into a pipe debounced for one second that calls callApiVerify. The
 * navigator must be set for card refreshes and validation messages to reach the screen; while it
 * is null they are skipped.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderApproval

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.apps.rdpl_apps_blue_kaktus.data.model.OrderApprovalModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ResponseModel
import com.apps.rdpl_apps_blue_kaktus.data.model.RightsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.VerifyOrderPlanQuantityModel
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.gson.JsonObject

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.json.JSONObject

import timber.log.Timber

class OrderApprovalViewModel(application: Application) : AndroidViewModel(application){

    // Navigator
    private var navigator: OrderApprovalNavigator? = null
    fun getNavigator(): OrderApprovalNavigator? {
        return navigator
    }

    fun setNavigator(navigator: OrderApprovalNavigator?) {
        this.navigator = navigator
    }

    // get Rights
    var uploadImageRights = false

    // verify status check
    @Volatile
    private var statusChange: Boolean = false

    //compositeDisposable is used to add disposable object which can dispose at the end using compositeDisposable.clear()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Full, unfiltered list. loadList replaces it whenever a fetch delivers, and callApiVerify
     * reads it. While searchKey is empty, searchList holds this same instance, so writes through
     * either one show in both.
     */
    var orderApprovalModelArrayList = java.util.ArrayList<OrderApprovalModel>()
    val searchList = MutableLiveData<java.util.ArrayList<OrderApprovalModel>>()

    // Searching
    val searchPipe = PublishSubject.create<String>()
    /**
     * Written on the computation thread by the search observer and read by loadList on whichever
     * thread calls it.
     */
    var searchKey = ""

    // status change verify
    private var updatePipe = PublishSubject.create<Boolean>()

    init {
        // Debounce keeps only the last key typed within 500 ms. For example, "a" at 0 ms and "ab"
        // at 200 ms lead to a single refilter with "ab" at 700 ms.
        compositeDisposable.add(
            searchPipe.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(key: String) {
                        searchKey = key
                        // Passing null keeps the stored list and only reapplies the new key.
                        loadList(null)
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        )

        // The emitted Boolean only triggers the check; the decision reads statusChange at the
        // moment the debounce fires.
        compositeDisposable.add(
            updatePipe.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeWith(object : DisposableObserver<Boolean>() {
                    override fun onNext(key: Boolean) {
                        if (statusChange) {
                            // Reset before the verify work is scheduled; changes made in the
                            // meantime set the flag again and are sent on a later emission.
                            statusChange = false
                            callApiVerify()
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        )
    }

    /**
     * With refresh false and a non-empty list already posted, no request is made. Otherwise the
     * method refetches orders and rights in one zipped call.
     */
    fun callingGetOrderDetails(context: Context, refresh: Boolean) {
        // Skip reloading when a list is already shown and no refresh was asked for
        if (!refresh && !searchList.value.isNullOrEmpty()) {
            return
        }
        // Rights are requested with application-context params tagged with the screen id. Orders
        // use the caller's context params plus ORDER_PARAMS, which carries the filters the user
        // saved in preferences.
        val basicParams = Utils.getBasicParams(getApplication<Application>())
        basicParams.addProperty("SCREEN_ID", "222")
        val basicParams1 = Utils.getBasicParams(context)
        val orderParams = JsonObject()
        orderParams.addProperty("FROM_DATE", SharedPreference.getStringPreference(context, "order_from_date"))
        orderParams.addProperty("TO_DATE", SharedPreference.getStringPreference(context, "order_to_date"))
        orderParams.addProperty("BUYER_ID", SharedPreference.getStringPreference(context, "order_buyer_id"))
        orderParams.addProperty("MERCHANT_ID", SharedPreference.getStringPreference(context, "order_merchant_id"))
        // The four pending-approval filters are sent as booleans taken from their saved switches.
        orderParams.addProperty("QUALITY_APPROVAL_PENDING", SharedPreference.getBooleanPreference(context, "order_qty_verified"))
        orderParams.addProperty("BOM_APPROVAL_PENDING", SharedPreference.getBooleanPreference(context, "order_bom_verified"))
        orderParams.addProperty("BOM_PLAN_APPROVAL_PENDING", SharedPreference.getBooleanPreference(context, "order_plan_verified"))
        orderParams.addProperty("ANY_APPROVAL_PENDING", SharedPreference.getBooleanPreference(context, "order_anything_verified"))
        basicParams1.add("ORDER_PARAMS", orderParams)

        // Orders and screen rights are fetched together and combined into one object
        val service = Single.zip(
            ServiceGenerator.getInstance().services.getOrderApprovalListByModel(basicParams1),
            ServiceGenerator.getInstance().services.getScreenSecurity(basicParams),
            BiFunction<java.util.ArrayList<OrderApprovalModel>, java.util.ArrayList<RightsModel>, JSONObject> { orders, rights ->
                val data = JSONObject()
                // Both lists travel inside one JSONObject and are read back with casts in
                // onSuccess, so these keys must match the ones read there. If either request
                // fails, zip goes to onError and neither list is used.
                data.put("ORDERS", orders)
                data.put("RIGHTS", rights)
                data
            })

        compositeDisposable.add(
            service.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<JSONObject>() {
                    // Runs on the computation thread, which is why loadList posts with postValue
                    // rather than setValue.
                    override fun onSuccess(data: JSONObject) {
                        @Suppress("UNCHECKED_CAST")
                        val list = data.get("ORDERS") as java.util.ArrayList<OrderApprovalModel>
                        @Suppress("UNCHECKED_CAST")
                        val rights = data.get("RIGHTS") as java.util.ArrayList<RightsModel>
                        // Counts entries that grant an add or modify right. With add=true and
                        // modify=true the count is 2 and uploads are allowed; with only add
                        // granted it is 1 and they are not.
                        var count = 0
                        for (model in rights) {
                            if ((model.actionType == "add" || model.actionType == "modify") && model.userRight) {
                                count++
                            }
                        }
                        // Both add and modify rights are needed to upload images
                        uploadImageRights = count >= 2
                        loadList(list)
                    }

                    // The failure is logged, and the message is shown from the main thread because
                    // this callback runs on a computation thread.
                    override fun onError(e: Throwable) {
                        Timber.e("Error $e")
                        AndroidSchedulers.mainThread().scheduleDirect {
                            Utils.showError(getApplication<Application>(), e.message)
                        }
                    }
                })
        )
    }

    /**
     * Called from the fetch with new data and from the search pipe with null. Matching is
     * case-insensitive against order number, style, buyer and merchandiser, so the key "ab"
     * matches the order number "AB-12".
     */
    fun loadList(list: java.util.ArrayList<OrderApprovalModel>?) {
        if (list != null) {
            orderApprovalModelArrayList = list
        }
        if (searchKey.isEmpty()) {
            // Posting the same instance means searchList positions line up with the full list
            // while no search is active.
            searchList.postValue(orderApprovalModelArrayList)
        } else {
            searchList.postValue(orderApprovalModelArrayList.filter {
                it.orderNo.contains(searchKey, true)
                        || it.styleNo.contains(searchKey, true)
                        || it.buyerName.contains(searchKey, true)
                        || it.merchandiser.contains(searchKey, true)
            } as java.util.ArrayList<OrderApprovalModel>)
        }
    }

    /**
     * Blocked once BOM is verified ("1"). Otherwise "0" becomes "1" and any other value becomes
     * "0". Nothing is sent here; the change waits for the debounced update pipe.
     */
    fun updateQuantityChange(orderApprovalModel: OrderApprovalModel, position: Int) {
        if (orderApprovalModel.isBOMVerify == "1") {
            navigator?.showValidationMessage("You can't unverify because BOM is already verify.")
            return
        }
        orderApprovalModel.isQuantityStatusChange = "Y"
        if (orderApprovalModel.isQuantityVerify.equals("0", true)) {
            orderApprovalModel.isQuantityVerify = "1"
        } else {
            orderApprovalModel.isQuantityVerify = "0"
        }
        orderApprovalModel.overAllStatusChange = "Y"
        statusChange = true
        navigator?.updateCard(position)
    }

    /**
     * Same toggle as quantity but with no BOM check, so plan verification can be flipped at any
     * time.
     */
    fun updatePlanChange(orderApprovalModel: OrderApprovalModel, position: Int) {
        orderApprovalModel.isPlanStatusChange = "Y"
        if (orderApprovalModel.isPlanVerify.equals("0", true)) {
            orderApprovalModel.isPlanVerify = "1"
        } else {
            orderApprovalModel.isPlanVerify = "0"
        }
        orderApprovalModel.overAllStatusChange = "Y"
        statusChange = true
        navigator?.updateCard(position)
    }

    /**
     * Runs its work on the computation scheduler, so the caller is never blocked by reading
     * preferences or building the request.
     */
    fun callApiVerify() {
        Schedulers.computation().scheduleDirect {
            // Reads the full order list, so changed orders are checked even when the current search
            // key hides them.
            if (orderApprovalModelArrayList.isNotEmpty()) {
                val clientCode = SharedPreference.getStringPreference(getApplication<Application>(), "setting_client_code")
                val userId = SharedPreference.getStringPreference(getApplication<Application>(), "user_id")
                val order = VerifyOrderPlanQuantityModel.VerifyOrder()
                val list = java.util.ArrayList<VerifyOrderPlanQuantityModel.Data>()
                order.client_code = clientCode
                order.user_id = userId
                // The version is sent with an "A_" prefix before the app version.
                order.device_version = "A_" + Utils.getAppVersion(getApplication<Application>())
                val models = orderApprovalModelArrayList
                if (models != null) {
                    // Only changed orders are sent; unchanged verify flags go as empty strings
                    for (model in models) {
                        // Only orders touched since the last send are included.
                        if (model.overAllStatusChange.equals("Y", true)) {
                            val data = VerifyOrderPlanQuantityModel.Data()
                            if (model.isPlanStatusChange.equals("Y", true)) {
                                data.order_plan_verify = model.isPlanVerify
                            } else {
                                data.order_plan_verify = ""
                            }
                            if (model.isQuantityStatusChange.equals("Y", true)) {
                                data.order_quantity_verify = model.isQuantityVerify
                            } else {
                                data.order_quantity_verify = ""
                            }
                            data.so_dt_id = model.soDtId
                            list.add(data)
                            // Clearing the overall flag stops the same order from being resent.
                            // The per-field flags stay "Y", so if quantity was sent earlier and
                            // the plan is toggled later, the next request carries both current
                            // values.
                            model.overAllStatusChange = ""
                        }
                    }
                    order.data = list
                }
                // When no order changed, no request is made.
                if (list.isNotEmpty()) {
                    ServiceGenerator.getInstance().services.verifyOrderQtyPlan(VerifyOrderPlanQuantityModel(order))
                        .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                        .subscribeWith(object : DisposableSingleObserver<java.util.ArrayList<ResponseModel>>() {
                            override fun onSuccess(responseModelArrayList: java.util.ArrayList<ResponseModel>) {
                                // Only the first response message is shown, and an empty response
                                // shows nothing.
                                if (responseModelArrayList.size > 0) {
                                    Utils.showToast(getApplication<Application>(), responseModelArrayList[0].message)
                                }
                            }

                            override fun onError(e: Throwable) {
                                AndroidSchedulers.mainThread().scheduleDirect {
                                    Utils.showError(getApplication<Application>(), e.message)
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Swaps the model at the visible position, then finds the same old object in the full list by
     * identity. With no search active both lists are one instance, so the first write already
     * replaced it and the lookup finds nothing. This raises statusChange but leaves the model's
     * own change flags as the caller set them.
     */
    fun updateList(orderApprovalModel: OrderApprovalModel, position: Int) {
        val value = searchList.value
        if (value != null) {
            val old = value[position]
            value[position] = orderApprovalModel
            val index = orderApprovalModelArrayList.indexOfFirst { it === old }
            if (index >= 0) {
                orderApprovalModelArrayList[index] = orderApprovalModel
            }
            navigator?.updateCard(position)
            statusChange = true
        }
    }

    /**
     * Every call restarts the one-second window. For example, calls at 0, 400 and 900 ms lead to a
     * single check at 1900 ms.
     */
    fun onUserInteraction() {
        updatePipe.onNext(statusChange)
    }

    /**
     * Disposing stops both pipelines and any fetch still pending, so none of them can post after
     * the screen is gone.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
        compositeDisposable.clear()
    }

}
