/*
 * Holds the purchase-order approval list for a screen and drives the network calls behind it.
 * loadPoApprovalList fetches orders using filters read from SharedPreference, and loadList stores
 * the result in poModelArrayList and publishes it through searchList, filtered by searchKey. Text
 * pushed into searchPipe is debounced and reapplied to the stored list without refetching.
 * verifyPO, verifyPrice and cancelPO send a change only when the order's grnCount is zero or
 * below, then refresh its row or drop it through removeItem. Results arrive on the computation
 * scheduler, navigator callbacks are scheduled on the main thread, and all subscriptions share one
 * CompositeDisposable released in onCleared.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.poApproval

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.POModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ResponseModel
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class POApprovalViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Collects every subscription made here so onCleared can release them together.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Unfiltered list from the last fetch or removeItem; loadList replaces it only when given a
     * non-null list.
     */
    var poModelArrayList = ArrayList<POModel>()
    /**
     * Filtered view of poModelArrayList; loadPoApprovalList also reads it to decide whether a
     * fetch is needed.
     */
    val searchList = MutableLiveData<ArrayList<POModel>>()
    /**
     * Raw search text; each emission goes through the debounced subscription set up in init.
     */
    val searchPipe: PublishSubject<String> = PublishSubject.create()
    /**
     * Every call on the navigator uses a safe call, so with no navigator set the UI callbacks are
     * skipped.
     */
    var navigator: POApprovalNavigator? = null
    /**
     * Current filter text, where empty means no filtering; only the debounced search observer
     * writes it.
     */
    var searchKey = ""

    init {
        // Debounced search: filters the current list once typing pauses
        compositeDisposable.add(
                searchPipe.subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .subscribeWith(object : DisposableObserver<String?>() {
                            // Only the last text before a 500 ms pause arrives here, so typing
                            // "PO1" quickly gives one call with "PO1". Passing null keeps the
                            // stored list and just refilters it.
                            override fun onNext(s: String) {
                                searchKey = s
                                loadList(null)
                            }

                            override fun onError(e: Throwable) {}
                            override fun onComplete() {}
                        })
        )
    }

    /**
     * A fetch happens when nothing has been published yet, when the published list is empty, or
     * when refresh is true; otherwise the current result is kept.
     */
    fun loadPoApprovalList(context: Context, refresh: Boolean) {
        if (searchList.value == null || searchList.value!!.isEmpty() || refresh) {
            // The request body is the basic params plus a PO_PARAMS object built from the stored
            // vendor, date range and already-verified preferences.
            val basicParams = Utils.getBasicParams(context)
            val jsonObject = JsonObject()
            jsonObject.addProperty("VENDOR_ID", SharedPreference.getStringPreference(context, "vendor_id"))
            jsonObject.addProperty("FROM_DATE", SharedPreference.getStringPreference(context, "po_from_date"))
            jsonObject.addProperty("TO_DATE", SharedPreference.getStringPreference(context, "po_to_date"))
            jsonObject.addProperty("ALREADY_VERIFIED", SharedPreference.getBooleanPreference(context, "po_verified"))
            basicParams.add("PO_PARAMS", jsonObject)
            // Set on the caller's thread; the matching setLoading(false) is scheduled on the main
            // thread in both the success and the error path.
            navigator?.setLoading(true)
            val observable = ServiceGenerator.getInstance().services.getPOList(basicParams)
            compositeDisposable.add(
                    observable.subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.computation())
                            .subscribeWith(object : DisposableSingleObserver<ArrayList<POModel>?>() {
                                // Runs on the computation scheduler; loadList stores the new list
                                // and posts it filtered by the current searchKey.
                                override fun onSuccess(orderApprovalModels: ArrayList<POModel>) {
                                    loadList(orderApprovalModels)
                                    AndroidSchedulers.mainThread().scheduleDirect { navigator?.setLoading(false) }
                                }

                                // On failure the stored and published lists stay as they were.
                                override fun onError(e: Throwable) {
                                    Timber.e("Error $e")
                                    Utils.showError(getApplication<Application>(), e.message)
                                    AndroidSchedulers.mainThread().scheduleDirect { navigator?.setLoading(false) }
                                }
                            })
            )
        }
    }

    /**
     * A null list means reuse poModelArrayList. Matching is a case-insensitive substring test on
     * five fields: searchKey "abc" keeps an order whose vendorName is "ABC Traders".
     */
    fun loadList(list: ArrayList<POModel>?) {
        if (list != null) {
            this.poModelArrayList = list
        }
        if (searchKey.isEmpty()) {
            // postValue is used because this runs on background schedulers; with no filter the
            // stored list instance itself is published.
            searchList.postValue(this.poModelArrayList)
        } else {
            val searchModels = ArrayList<POModel>()
            for (model in this.poModelArrayList) {
                if (model.poNumber.contains(searchKey, true)
                        || model.vendorName.contains(searchKey, true)
                        || model.poDate.contains(searchKey, true)
                        || model.poID.contains(searchKey, true)
                        || model.poAmount.contains(searchKey, true)) {
                    searchModels.add(model)
                }
            }
            searchList.postValue(searchModels)
        }
    }

    /**
     * Requests the opposite PO flag: "0" becomes "1", and any other value becomes "0". Orders with
     * grnCount above zero are not sent and a dialog is shown instead.
     */
    fun verifyPO(poModel: POModel, position: Int) {
        val `val` = if (poModel.isPoVerify == "0") "1" else "0"
        if (poModel.grnCount <= 0)
            callApiVerify(`val`, true, poModel, position)
        else
            navigator?.showDialog(getApplication<Application>().getString(R.string.grn_done_not_verify_po))
    }

    /**
     * Same as verifyPO but for the price flag, so callApiVerify gets isPOVerify false.
     */
    fun verifyPrice(poModel: POModel, position: Int) {
        val `val` = if (poModel.isPriceVerify == "0") "1" else "0"
        if (poModel.grnCount <= 0)
            callApiVerify(`val`, false, poModel, position)
        else
            navigator?.showDialog(getApplication<Application>().getString(R.string.grn_done_not_verify_po))
    }

    /**
     * isVerify is the requested flag value, isPOVerify picks both the service call and the model
     * flag to change, and adapterPosition is handed back to the navigator for a single-row
     * refresh.
     */
    private fun callApiVerify(isVerify: String, isPOVerify: Boolean, purchaseOrderModel: POModel, adapterPosition: Int) {
        val userId = SharedPreference.getStringPreference(getApplication(), "user_id")
        val clientCode = SharedPreference.getStringPreference(getApplication(), "setting_client_code")
        val observable: Single<ArrayList<ResponseModel>> = if (isPOVerify) {
            ServiceGenerator.getInstance().services.updatePOVerify(purchaseOrderModel.poID, userId, isVerify, clientCode)
        } else {
            ServiceGenerator.getInstance().services.UpdatePriceVerify(purchaseOrderModel.poID, userId, isVerify, clientCode)
        }
        navigator?.setLoading(true)
        compositeDisposable.add(
                observable.subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(object : DisposableSingleObserver<ArrayList<ResponseModel>?>() {
                            override fun onSuccess(responseModelArrayList: ArrayList<ResponseModel>) {
                                // With an empty response only setLoading(false) is scheduled,
                                // and no toast is shown.
                                if (responseModelArrayList.size > 0) {
                                    val message = responseModelArrayList[0].message
                                    // This test reads the flags before this response is applied;
                                    // if both already read "1", the order is dropped without
                                    // changing them.
                                    if (purchaseOrderModel.isPoVerify.equals("1", ignoreCase = true) && purchaseOrderModel.isPriceVerify.equals("1", ignoreCase = true)) {
                                        removeItem(purchaseOrderModel)
                                    } else {
                                        // The new flag comes from the returned message, not from
                                        // isVerify: a message equal to the po_verified or
                                        // price_verified string, ignoring case, sets it to "1",
                                        // and anything else sets it to "0".
                                        if (message.equals(getApplication<Application>().getString(R.string.po_verified), ignoreCase = true)
                                                || message.equals(getApplication<Application>().getString(R.string.price_verified), ignoreCase = true)) {
                                            if (isPOVerify) {
                                                purchaseOrderModel.isPoVerify="1"
                                            } else {
                                                purchaseOrderModel.isPriceVerify="1"
                                            }
                                        } else {
                                            if (isPOVerify) {
                                                purchaseOrderModel.isPoVerify="0"
                                            } else {
                                                purchaseOrderModel.isPriceVerify="0"
                                            }
                                        }
                                        // Once both flags read "1" the order leaves the list;
                                        // otherwise only its row is refreshed. For example, with
                                        // PO already "1", a price call answered with
                                        // price_verified sets price to "1" and the order is
                                        // removed.
                                        if (purchaseOrderModel.isPoVerify.equals("1", ignoreCase = true) && purchaseOrderModel.isPriceVerify.equals("1", ignoreCase = true))
                                            removeItem(purchaseOrderModel)
                                        else
                                            AndroidSchedulers.mainThread().scheduleDirect { navigator?.updatePosition(adapterPosition) }
                                    }
                                    // The server message is shown as a toast in every non-empty
                                    // response, including when the order was removed.
                                    AndroidSchedulers.mainThread().scheduleDirect {
                                        navigator?.setLoading(false)
                                        Utils.showToast(getApplication(), message)
                                    }
                                } else {
                                    AndroidSchedulers.mainThread().scheduleDirect { navigator?.setLoading(false) }
                                }
                            }

                            // On error the model's flags are left as they were.
                            override fun onError(e: Throwable) {
                                AndroidSchedulers.mainThread().scheduleDirect {
                                    navigator?.setLoading(false)
                                    Utils.showError(getApplication(), e.message)
                                }
                            }
                        })
        )
    }

    /**
     * Cancelling follows the same rule as verification: it is blocked with a dialog when grnCount
     * is above zero.
     */
    fun cancelPO(model: POModel) {
        if (model.grnCount <= 0)
            callApiCancelPO(model)
        else
            navigator?.showDialog(getApplication<Application>().getString(R.string.grn_done_not_cancel_po))
    }

    /**
     * Sends the order id with PO_STATUS "N" and empty REMARKS inside PO_DETAILS on top of the
     * basic params.
     */
    private fun callApiCancelPO(model: POModel) {
        val basicParams = Utils.getBasicParams(getApplication())
        val jsonObject = JsonObject()
        jsonObject.addProperty("PO_ID", model.poID)
        jsonObject.addProperty("PO_STATUS", "N")
        jsonObject.addProperty("REMARKS", "")
        basicParams.add("PO_DETAILS", jsonObject)
        val observable = ServiceGenerator.getInstance().services.cancelStopPO(basicParams)
        navigator?.setLoading(true)
        compositeDisposable.add(
                observable.subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribeWith(object : DisposableSingleObserver<ResponseModel?>() {
                            override fun onSuccess(responseModel: ResponseModel) {
                                // Only the exact string "true" removes the order; any other status
                                // keeps it, but the message is still shown.
                                if (responseModel.status == "true") {
                                    removeItem(model)
                                }
                                AndroidSchedulers.mainThread().scheduleDirect {
                                    Utils.showToast(getApplication(), responseModel.message)
                                    navigator?.setLoading(false)
                                }
                            }

                            override fun onError(e: Throwable) {
                                AndroidSchedulers.mainThread().scheduleDirect {
                                    Utils.showError(getApplication(), e.message)
                                    navigator?.setLoading(false)
                                }
                            }
                        })
        )
    }

    /**
     * Applies an edited order on the computation scheduler. A fully verified order is removed;
     * otherwise the stored entry with the same poID is replaced at its own position and the list
     * is refiltered.
     */
    fun updatePO(poModel: POModel?) {
        if (poModel != null) {
            compositeDisposable.add(Schedulers.computation().scheduleDirect {
                if (poModel.isPoVerify.equals("1", ignoreCase = true)
                        && poModel.isPriceVerify.equals("1", ignoreCase = true))
                    removeItem(poModel)
                else {
                    val index = poModelArrayList.indexOfFirst { it.poID == poModel.poID }
                    poModelArrayList.removeAt(index)
                    poModelArrayList.add(index, poModel)
                    loadList(null)
                }
            })
        }
    }

    /**
     * Builds a new list without any entry that shares poModel's poID, duplicates included, and
     * hands it to loadList so the current search filter is reapplied.
     */
    fun removeItem(poModel: POModel) {
        val models = ArrayList(poModelArrayList.filter { e -> e.poID != poModel.poID })
        loadList(models)
    }

    /**
     * Releases every subscription, so pending network and search callbacks stop running once the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
        compositeDisposable.clear()
    }

}
