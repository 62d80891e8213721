/*
 * Backs the order approval detail screen by loading one order line with its BOM items and the
 * user's screen rights, grouping the items into categories and letting the user toggle
 * verification of items, whole categories, plan and quantity. Each toggle edits the models in
 * place, sets a "Y" change marker and the shared statusChange flag, then asks the navigator to
 * redraw. Nothing is sent until onUserInteraction pushes into a debounced pipe. After a second
 * with no further calls, the BOM sender and the plan/quantity sender each post only the marked
 * entries and clear their markers. If a request fails, that sender restores its markers and
 * statusChange.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderApprovalDetail

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.apps.rdpl_apps_blue_kaktus.data.model.OAModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OrderApprovalModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ResponseModel
import com.apps.rdpl_apps_blue_kaktus.data.model.RightsModel
import com.apps.rdpl_apps_blue_kaktus.data.model.VerifyOrderPlanQuantityModel
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.gson.JsonArray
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

class OrderApprovalDetailsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds the load, the toggle tasks, the BOM sender task and the debounced pipe subscription so
     * onCleared can dispose them together.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Holds a single-element list with the loaded order; isPlanVerify, isQuantityVerify and the
     * toggles read or write index 0.
     */
    val orderApprovalModelArrayList = MutableLiveData<java.util.ArrayList<OrderApprovalModel>>()
    /**
     * One entry per itemGroupType, in the order the groups first appear in the response.
     */
    val bomDetailsArrayList = MutableLiveData<java.util.ArrayList<OAModel.BomCategoryModel>>()
    /**
     * Receives the current statusChange value on each interaction; after debounce only the latest
     * emission reaches onNext, which reads the field rather than the emitted value.
     */
    private var updatePipe: PublishSubject<Boolean> = PublishSubject.create()
    var navigator: OrderApprovalDetailsNavigator? = null
    /**
     * Stays "0" until initialize sets it; it feeds the load request and every BOM entry sent.
     */
    internal var soDtId: String = "0"
    /**
     * Volatile because the toggles and the send error callbacks write it on background threads
     * while the debounced observer reads it on another.
     */
    @Volatile
    internal var statusChange = false
    var position = -1
    /**
     * Becomes true once the load finds at least two granted add or modify rights.
     */
    var uploadImageRights = false

    init {
        // Sends pending status changes once user interaction has paused
        compositeDisposable.add(
            updatePipe
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeWith(object : DisposableObserver<Boolean>() {

                    // The emitted key is ignored; the decision rests on statusChange as it stands
                    // when the debounce fires.
                    override fun onNext(key: Boolean) {
                        if (statusChange) {
                            statusChange = false
                            callApiVerifyBomItem()
                            verifyPlanAndQuantity()
                            // The flag is cleared before both calls schedule their work. What
                            // gets sent is decided by the "Y" markers on each model, not by this flag.
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        )
    }

    /**
     * To initialize value
     */
    fun initialize(soDtId: String, position: Int) {
        // Position is later passed to navigator.updateCard by the plan and quantity toggles.
        this.soDtId = soDtId
        this.position = position
    }

    /**
     * To get BOM details from api
     */
    fun callAPiGetBomItemDetails(context: Context) {
        // Screen id 222 goes only to the rights lookup, while the order request is built from
        // soDtId.
        val basicParams = Utils.getBasicParams(getApplication())
        basicParams.addProperty("SCREEN_ID", "222")
        val orderBasicParams = Utils.getOrderBasicParams(context, soDtId)
        // Zip waits for both requests; if either fails, onError shows the message and neither
        // LiveData is updated.
        compositeDisposable.add(Single.zip(
            ServiceGenerator.getInstance().services.getOrderApprovalBomDetails(
                orderBasicParams
            ),
            ServiceGenerator.getInstance().services.getScreenSecurity(basicParams),
            BiFunction<OAModel, java.util.ArrayList<RightsModel>, JSONObject> { orders, rights ->
                val obj = JSONObject()
                // Both results are stored as raw objects so onSuccess can cast them straight back
                // to their types.
                obj.put("ORDER", orders)
                obj.put("RIGHTS", rights)
                return@BiFunction obj
            })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeWith(object : DisposableSingleObserver<JSONObject>() {
                override fun onSuccess(jsonObject: JSONObject) {
                    val rights = jsonObject.get("RIGHTS") as java.util.ArrayList<RightsModel>
                    // Counts entries, not distinct actions: add and modify both granted gives 2
                    // and sets the flag, only add gives 1 and clears it, and two granted "add"
                    // entries also give 2.
                    var addOrModify = 0
                    for (rightsModel in rights) {
                        if ((rightsModel.actionType == "add" || rightsModel.actionType == "modify") && rightsModel.userRight) {
                            addOrModify++
                        }
                    }
                    uploadImageRights = addOrModify >= 2
                    val oaModel = jsonObject.get("ORDER") as OAModel
                    val finalOrderDetails = oaModel.order
                    // postValue is used because this callback runs on the computation scheduler,
                    // not the main thread.
                    orderApprovalModelArrayList.postValue(arrayListOf(finalOrderDetails))
                    val bomDetailsArrayList = java.util.ArrayList<OAModel.BomCategoryModel>()
                    val orderDetails = oaModel.orderDetails
                    // LinkedHashMap keeps first-seen group order: items in groups A, B, A yield
                    // category A with two items, then B with one.
                    val mapOrderDetails: MutableMap<String, java.util.ArrayList<OAModel.BOMItemDetailModel>> =
                        LinkedHashMap()
                    for (orderDetail in orderDetails) {
                        val key = orderDetail.itemGroupType
                        if (mapOrderDetails.containsKey(key)) {
                            mapOrderDetails.getValue(key).add(orderDetail)
                        } else {
                            val arrayList: java.util.ArrayList<OAModel.BOMItemDetailModel> =
                                java.util.ArrayList()
                            arrayList.add(orderDetail)
                            mapOrderDetails[key] = arrayList
                        }
                    }
                    for ((key1, value) in mapOrderDetails) {
                        val bomCategoryModel =
                            OAModel.BomCategoryModel()
                        bomCategoryModel.bomName = key1
                        bomCategoryModel.bomItemDetails = value
                        val bomItemDetailModelList =
                            bomCategoryModel.bomItemDetails
                        // A category counts as verified when no item has status exactly "0";
                        // statuses "1", "1", "0" give a count of 1 and bomStatus false.
                        val count = bomItemDetailModelList.stream()
                            .filter { x: OAModel.BOMItemDetailModel ->
                                x.itemVerifyStatus == "0"
                            }
                            .count()
                        bomCategoryModel.bomStatus = count <= 0
                        bomDetailsArrayList.add(bomCategoryModel)
                    }
                    // The qualified this reaches the LiveData field, which the local list of the
                    // same name otherwise hides.
                    this@OrderApprovalDetailsViewModel.bomDetailsArrayList.postValue(
                        bomDetailsArrayList
                    )
                }

                override fun onError(e: Throwable) {
                    Timber.e("Error " + e)
                    Utils.showError(getApplication<Application>(), e.message)
                }
            }))
    }

    /**
     * To update category status
     */
    fun updateCategoryStatus(
        bomCategoryModel: OAModel.BomCategoryModel,
        adapterPositionNormal: Int,
    ) {
        val orderDetailsList = orderApprovalModelArrayList.value
        // Unverifying a category is refused while the loaded order has plan verified, checked on
        // the caller's thread before any work is scheduled.
        if (orderDetailsList != null && orderDetailsList[0] != null && isPlanVerify) {
            navigator?.showValidationMessage("You can't unverify because Plan is already verify.")
            return
        }
        // Edits run on the computation scheduler; the redraw is handed back to the main thread
        // afterwards.
        compositeDisposable.add(Schedulers.computation()
            .scheduleDirect {
                var status = false
                // bomStatus is only changed after the loop, so every item takes the same branch: a
                // verified category sets all items to "0", an unverified one sets all to "1". With
                // no items, status stays false.
                for (bomItemDetailModel in bomCategoryModel.bomItemDetails) {
                    if (bomCategoryModel.bomStatus!!) {
                        bomItemDetailModel.itemVerifyStatus = "0"
                        status = false
                    } else {
                        bomItemDetailModel.itemVerifyStatus = "1"
                        status = true
                    }
                    // Marks each item so the next BOM send includes it.
                    bomItemDetailModel.isItemVerifyStatusChange = "Y"
                }
                // The order-level isBOMVerify follows this category's new status alone, not the
                // state of the other categories.
                orderApprovalModelArrayList.value?.get(0)?.isBOMVerify = if (status) "1" else "0"
                bomCategoryModel.bomStatus = status
                // Setting the flag only arms the next debounced send; nothing is posted until
                // onUserInteraction is called.
                statusChange = true
                AndroidSchedulers.mainThread()
                    .scheduleDirect {
                        navigator?.updateCategoryList(
                            adapterPositionNormal
                        )
                    }
            })
    }

    /**
     * To update item status
     */
    fun updateItemStatus(
        bomItemDetailModel: OAModel.BOMItemDetailModel,
        bomCategoryModel: OAModel.BomCategoryModel,
        adapterPositionNormal: Int,
    ) {
        // Same plan-verified guard as the category toggle, but it reads the order through
        // isPlanVerify.
        if (isPlanVerify) {
            navigator?.showValidationMessage("You can't unverify because Plan is already verify.")
            return
        }
        compositeDisposable.add(Schedulers.computation()
            .scheduleDirect {
                var status = true
                // Verifying an item re-checks its whole category: statuses "1", "0", "0" with the
                // second toggled give "1", "1", "0", so the category stays unverified. Unverifying
                // any item always makes the category unverified.
                if (bomItemDetailModel.itemVerifyStatus != "1") {
                    bomItemDetailModel.itemVerifyStatus = "1"
                    status = bomCategoryModel.bomItemDetails.stream()
                        .noneMatch { bomItemDetailModel1: OAModel.BOMItemDetailModel -> bomItemDetailModel1.itemVerifyStatus == "0" }
                } else {
                    status = false
                    bomItemDetailModel.itemVerifyStatus = "0"
                }
                bomItemDetailModel.isItemVerifyStatusChange = "Y"
                bomCategoryModel.bomStatus = status
                // As in the category toggle, the order's isBOMVerify mirrors this category's
                // status.
                orderApprovalModelArrayList.value?.let { it[0].isBOMVerify = if (status) "1" else "0" }
                statusChange = true
                AndroidSchedulers.mainThread()
                    .scheduleDirect { navigator?.updateCategoryList(adapterPositionNormal) }
            }
        )
    }

    val isPlanVerify: Boolean
        /**
         * To get plan verified status
         */
        get() {
            // Returns false while nothing is loaded, so the toggle guards let edits through before
            // the order arrives.
            if (orderApprovalModelArrayList.value == null || orderApprovalModelArrayList.value!!.isEmpty()) return false
            return orderApprovalModelArrayList.value!![0].isPlanVerify == "1"
        }

    val isQuantityVerify: Boolean
        /**
         * To get quantity verified status
         */
        get() {
            // Same empty-list rule as isPlanVerify, applied to the quantity flag.
            if (orderApprovalModelArrayList.value == null || orderApprovalModelArrayList.value!!.isEmpty()) return false
            return orderApprovalModelArrayList.value!![0].isQuantityVerify == "1"
        }

    /**
     * To send changed BOM item statuses to the api
     */
    private fun callApiVerifyBomItem() {
        compositeDisposable.add(
            Schedulers.computation().scheduleDirect {
                val bomCategoryModelList = bomDetailsArrayList.value
                // With no categories loaded the call does nothing, and statusChange, already
                // cleared by the caller, stays false.
                if (bomCategoryModelList != null && bomCategoryModelList.isNotEmpty()) {
                    //Get required fields to call the API
                    val clientCode = SharedPreference.getStringPreference(
                        getApplication(),
                        "setting_client_code"
                    )
                    val userId = SharedPreference.getStringPreference(
                        getApplication(),
                        "user_id"
                    )

                    //Create a json data array with the required list data
                    val jsonObject = JsonObject()
                    // The request body nests the client code, "A_" plus the app version, the user
                    // id and the DATA array under VERIFYORDER.
                    val verifyOrder = JsonObject()
                    val dataArray = JsonArray()
                    // Records every item whose marker is cleared below so a failed request can
                    // mark them again.
                    val sentItems = java.util.ArrayList<OAModel.BOMItemDetailModel>()
                    for (bomCategoryModel in bomCategoryModelList) {
                        for (bomItemDetailModel in bomCategoryModel.bomItemDetails) {
                            val dataObject = JsonObject()
                            // Only items marked "Y" are sent. The marker is then cleared, so the
                            // same change is not resent in the next batch unless the request fails.
                            if (bomItemDetailModel.isItemVerifyStatusChange.equals("Y", ignoreCase = true)) {
                                if (bomItemDetailModel.isItemVerifyStatusChange.equals("Y", ignoreCase = true)) {
                                    dataObject.addProperty(
                                        "ORDER_BOM_VERIFY",
                                        bomItemDetailModel.itemVerifyStatus
                                    )
                                } else {
                                    dataObject.addProperty("ORDER_BOM_VERIFY", "")
                                }
                                dataObject.addProperty("ITEM_ID", bomItemDetailModel.itemId)
                                dataObject.addProperty(
                                    "ORDER_ITEM_BOM_ID",
                                    bomItemDetailModel.bomItemId
                                )
                                // Every entry carries this screen's soDtId rather than a per-item
                                // id.
                                dataObject.addProperty("SO_DT_ID", soDtId)
                                dataArray.add(dataObject)
                                sentItems.add(bomItemDetailModel)
                                bomItemDetailModel.isItemVerifyStatusChange = ""
                            }
                        }
                    }

                    verifyOrder.addProperty("CLIENT_CODE", clientCode)
                    verifyOrder.addProperty("APP_VERSION", "A_" + Utils.getAppVersion(getApplication()))
                    verifyOrder.addProperty("USER_ID", userId)
                    verifyOrder.add("DATA", dataArray)
                    jsonObject.add("VERIFYORDER", verifyOrder)

                    //If any value changed then send the changes
                    if (dataArray.size() > 0) {
                        ServiceGenerator.getInstance().services.verifyBomItem(jsonObject)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.computation())
                            .subscribeWith(object :
                                DisposableSingleObserver<java.util.ArrayList<ResponseModel>>() {
                                override fun onSuccess(responseModels: java.util.ArrayList<ResponseModel>) {
                                    if (responseModels.size > 0) {
                                        // Only the first response message is shown.
                                        Utils.showToast(
                                            getApplication(),
                                            responseModels[0].message
                                        )
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    Timber.e("Error " + e.message)
                                    // Restoring the markers and the flag makes the next debounced
                                    // interaction resend these items; there is no automatic retry.
                                    for (sentItem in sentItems) {
                                        sentItem.isItemVerifyStatusChange = "Y"
                                    }
                                    statusChange = true
                                }
                            })
                    }
                }
            })
    }

    /**
     * To update quantity and plan data
     */
    fun verifyPlanAndQuantity() {
        // Reads the orders on the computation scheduler, like the BOM sender.
        Schedulers.computation().scheduleDirect { ->
            val orderApprovalModels = orderApprovalModelArrayList.value
            if (orderApprovalModels != null && orderApprovalModels.isNotEmpty()) {
                val clientCode = SharedPreference.getStringPreference(
                    getApplication(),
                    "setting_client_code"
                )
                val userId = SharedPreference.getStringPreference(
                    getApplication(),
                    "user_id"
                )
                val verifyOrder = VerifyOrderPlanQuantityModel.VerifyOrder()
                val dataList = ArrayList<VerifyOrderPlanQuantityModel.Data>()
                val sentOrders = ArrayList<OrderApprovalModel>()
                verifyOrder.client_code = clientCode
                verifyOrder.user_id = userId
                verifyOrder.device_version = "A_" + Utils.getAppVersion(getApplication())
                for (orderDetail in orderApprovalModels) {
                    // Only orders whose overAllStatusChange is "Y" are sent, and that marker is
                    // cleared once the order is added.
                    if (orderDetail.overAllStatusChange.equals("Y", ignoreCase = true)) {
                        val data = VerifyOrderPlanQuantityModel.Data()
                        // Each value is sent only when its own marker is "Y", else as an empty
                        // string: a plan toggled to "1" with quantity untouched sends plan "1" and
                        // quantity "".
                        if (orderDetail.isPlanStatusChange.equals("Y", ignoreCase = true)) {
                            data.order_plan_verify = orderDetail.isPlanVerify
                        } else {
                            data.order_plan_verify = ""
                        }
                        if (orderDetail.isQuantityStatusChange.equals("Y", true)) {
                            data.order_quantity_verify = orderDetail.isQuantityVerify
                        } else {
                            data.order_quantity_verify = ""
                        }
                        data.so_dt_id = orderDetail.soDtId
                        dataList.add(data)
                        // Kept so onError can set overAllStatusChange back to "Y" on exactly the
                        // orders sent.
                        sentOrders.add(orderDetail)
                        orderDetail.overAllStatusChange = ""
                    }
                }
                verifyOrder.data = dataList
                if (dataList.isNotEmpty()) {
                    ServiceGenerator.getInstance().services.verifyOrderQtyPlan(
                        VerifyOrderPlanQuantityModel(verifyOrder)
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(object :
                            DisposableSingleObserver<java.util.ArrayList<ResponseModel>>() {
                            override fun onError(e: Throwable) {
                                for (sentOrder in sentOrders) {
                                    // Restores the markers and flag so a later interaction resends
                                    // these orders.
                                    sentOrder.overAllStatusChange = "Y"
                                }
                                statusChange = true
                            }
                            override fun onSuccess(responseModels: java.util.ArrayList<ResponseModel>) {
                                if (responseModels.size > 0) {
                                    Utils.showToast(
                                        getApplication(),
                                        responseModels[0].message
                                    )
                                }
                            }
                        })
                }
            }
        }
    }

    fun updateQuantityChange(orderDetail: OrderApprovalModel) {
        // Quantity cannot be toggled while BOM is verified; the plan toggle has no such guard.
        if (orderDetail.isBOMVerify == "1") {
            navigator?.showValidationMessage("You can't unverify because BOM is already verify.")
            return
        }
        orderDetail.isQuantityStatusChange = "Y"
        // Any value other than "0" flips to "0": "1" becomes "0", and so does an empty or unknown
        // value.
        if (orderDetail.isQuantityVerify.equals("0", ignoreCase = true)) {
            orderDetail.isQuantityVerify = "1"
        } else {
            orderDetail.isQuantityVerify = "0"
        }
        orderDetail.overAllStatusChange = "Y"
        statusChange = true
        // Runs on the caller's thread with no scheduler hop, then redraws the card at the position
        // given to initialize.
        navigator?.updateCard(position)
    }

    fun updatePlanChange(orderDetail: OrderApprovalModel) {
        orderDetail.isPlanStatusChange = "Y"
        // Same toggle rule as quantity: "0" becomes "1", anything else becomes "0".
        if (orderDetail.isPlanVerify.equals("0", ignoreCase = true)) {
            orderDetail.isPlanVerify = "1"
        } else {
            orderDetail.isPlanVerify = "0"
        }
        orderDetail.overAllStatusChange = "Y"
        statusChange = true
        navigator?.updateCard(position)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops the pipe, so no queued status changes are sent after the ViewModel is
        // cleared.
        compositeDisposable.dispose()
        compositeDisposable.clear()
    }

    fun onUserInteraction() {
        // The screen should call this on every interaction; the send runs one second after the
        // last call, and only if statusChange is true at that moment.
        updatePipe.onNext(statusChange)
    }
}
